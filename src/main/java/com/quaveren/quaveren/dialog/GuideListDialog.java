/*
 * Full-screen, non-cancellable onboarding dialog that pages through a fixed set of guide images.
 * The pager adapter inflates one page per image, and the first page's layout listener places the
 * circle indicator below the image through setIndicatorTopMargin. The page change listener shows
 * the enter button only on the last page, and that button cancels the dialog. Touches on the root
 * layout are forwarded to the pager.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 功能：显示引导页面
 */
public class GuideListDialog extends Dialog {
    /**
     * Package-private, like viewPager and adapter, because the separate listener classes read
     * them.
     */
    Button enterButton;
    ViewPager viewPager;
    GuidePagerAdapter adapter;
    private CirclePageIndicator pageIndicator;

    public GuideListDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        setContentView(R.layout.dialog_guide_list);
        // The back key and outside taps cannot close this dialog; only the enter button cancels
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

        viewPager = (ViewPager) findViewById(R.id.viewpager_guide_content);
        adapter = new GuidePagerAdapter();
        viewPager.setPageMargin(DisplayUtils.dpToPx(20));
        viewPager.setAdapter(adapter);
        // The limit equals the page count (3), so every page stays alive and instantiateItem runs
        // once per page.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        enterButton = (Button) findViewById(R.id.btn_enter_quaveren);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_guide);
        pageIndicator.setViewPager(viewPager);

        // 点击进入按钮，关闭引导页面
        enterButton.setOnClickListener(new CancelClickListener(this));

        // The listener is attached to the indicator, which is bound to the pager above and
        // receives its page changes.
        pageIndicator.setOnPageChangeListener(new GuidePageChangeListener(this));

        // 将根布局的触摸事件转发给ViewPager
        findViewById(R.id.rootview).setOnTouchListener(new GuideTouchListener(this));
    }

    class GuidePagerAdapter extends PagerAdapter {
        /**
         * Drawable ids in page order; the array length is the page count.
         */
        int[] guideImages = new int[]{
                R.drawable.guide1
                , R.drawable.guide2
                , R.drawable.guide3
        };

        /**
         * Exposed so that GuideLayoutListener can reach the owning dialog.
         */
        final GuideListDialog dialog = GuideListDialog.this;

        private GuidePagerAdapter() {
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager is passed only to supply layout params; with attachToRoot false, the page
            // is added to the container explicitly below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_view, viewPager, false);
            ImageView img = (ImageView) item.findViewById(R.id.img_guide_photo);
            img.setImageResource(guideImages[position]);
            container.addView(item);
            // Only the first page measures its image to position the indicator; all pages use the
            // same item layout.
            if (position == 0) {
                img.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this, img));
            }

            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 调整指示器位置
     */
    final void setIndicatorTopMargin(int top) {
        // Adds a fixed 20dp gap below the given bottom; for example, 400px becomes 400px plus
        // 20dp.
        top += DisplayUtils.dpToPx(20);

        // The cast requires the indicator to sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageIndicator.getLayoutParams();
        // Only the top margin changes; the other margins are kept.
        params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
        pageIndicator.setLayoutParams(params);
    }
}
