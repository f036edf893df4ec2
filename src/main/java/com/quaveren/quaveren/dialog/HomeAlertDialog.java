/*
 * Full-screen home page alert that pages through HomeAlertModel items, one image per page. Callers
 * add items with addAlertItems before show; show cancels the dialog at once if there are none,
 * which also fires any cancel listener, such as DialogQueue's. Each page image gets a click
 * listener bound to its item, and the first page's layout listener can place the indicator through
 * setIndicatorTopMargin. The close button cancels the dialog.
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
import com.quaveren.quaveren.model.HomeAlertModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页的弹出提示
 */
public class HomeAlertDialog extends Dialog {
    /**
     * Package-private so that the helper listener classes can use it.
     */
    ViewPager viewPager;
    private Button closeButton;
    private CirclePageIndicator pageIndicator;
    private HomeAlertPagerAdapter adapter;

    /**
     * Backing list for the adapter; it only grows, through addAlertItems.
     */
    private List<HomeAlertModel.HomeAlertItem> alertItems = new ArrayList<HomeAlertModel.HomeAlertItem>();

    public HomeAlertDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        setContentView(R.layout.dialog_home_alert);
        // The back key cancels the dialog, but outside taps do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

        viewPager = (ViewPager) findViewById(R.id.viewpager_home_alert_content);
        adapter = new HomeAlertPagerAdapter();
        viewPager.setPageMargin(DisplayUtils.dpToPx(20));
        viewPager.setAdapter(adapter);

        closeButton = (Button) findViewById(R.id.btn_close);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        // 关闭弹出窗口
        closeButton.setOnClickListener(new AlertCloseListener(this));

        findViewById(R.id.rootview).setOnTouchListener(new HomeAlertTouchListener(this));
    }

    /**
     * 调整指示器位置
     */
    void setIndicatorTopMargin(int top) {
        // Adds 20dp below the given top; for example, an image bottom of 400px becomes 400px plus
        // 20dp.
        top += DisplayUtils.dpToPx(20);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageIndicator.getLayoutParams();
        params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
        pageIndicator.setLayoutParams(params);
    }

    /**
     * 添加弹出项
     */
    public void addAlertItems(ArrayList<HomeAlertModel.HomeAlertItem> items) {
        // Null or empty input leaves the list and the pager unchanged.
        if (items == null || items.isEmpty()) {
            return;
        }

        // The limit is this batch's size; after batches of 2 and 3 items it is 3, while 5 pages
        // exist.
        viewPager.setOffscreenPageLimit(items.size());
        alertItems.addAll(items);
        // Notifies the pager after the list grows, so getCount includes the new items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // The dialog is shown first and then cancelled when empty, so an empty alert still goes
        // through the cancel path.
        super.show();

        if (adapter == null || adapter.getCount() <= 0) {
            cancel();
        }
    }

    class HomeAlertPagerAdapter extends PagerAdapter {
        /**
         * Exposed to the helper listeners that need the owning dialog.
         */
        final HomeAlertDialog dialog = HomeAlertDialog.this;

        private HomeAlertPagerAdapter() {
        }

        @Override
        public int getCount() {
            return alertItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_view, viewPager, false);
            ImageView img = (ImageView) item.findViewById(R.id.img_guide_photo);

            final HomeAlertModel.HomeAlertItem alertData = alertItems.get(position);
            // An item without a bitmap shows a placeholder drawable instead.
            if (alertData.getBmp() == null) {
                img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.colordrawable_J));
            } else {
                img.setImageBitmap(alertData.getBmp());
            }

            // The click listener receives the item at this position.
            img.setOnClickListener(new HomeAlertClickListener(this, alertData));

            container.addView(item);
            // Only the first page registers the layout listener.
            if (position == 0) {
                img.getViewTreeObserver().addOnGlobalLayoutListener(new ImageGlobalLayoutListener(this,img));
            }

            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
