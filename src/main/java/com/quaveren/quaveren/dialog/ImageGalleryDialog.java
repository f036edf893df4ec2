/*
 * Full-screen image viewer. Callers fill the URL list, set a start position and optionally a feed
 * item, then call show, which refreshes the pager and footer before the dialog appears. Each page
 * is an ImageShowZoomView loaded through Universal Image Loader, with its position as its view id,
 * and getCurrentImageBitmap uses that id to find the visible page. The footer appears only when a
 * feed item is set and offers praise toggling, commenting through FeedPostCommentActivity, and
 * sharing the current bitmap through FeedShareHelper.
 */
package com.quaveren.quaveren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedShareHelper;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.TextStyler;
import com.quaveren.quaveren.widgets.ClipZoomView;
import com.quaveren.quaveren.widgets.ImageShowZoomView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 功能：显示大图
 */
public class ImageGalleryDialog extends Dialog implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView indicatorText;
    private LinearLayout footerContainer;

    private GalleryPagerAdapter adapter;

    /**
     * Page sources in display order; the adapter's count is the list's size.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Zero-based page to open on show; the indicator shows this value plus one.
     */
    private int currentPosition = 0;
    /**
     * When this is null, the footer is hidden and footer clicks do nothing.
     */
    private FeedListModel.FeedItemInfo feedItem;

    /**
     * Created during field initialization, before the constructor body runs, and attached to the
     * pager in initViews.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new GalleryPageChangeListener(this);
    /**
     * One callback shared by every page view for single taps.
     */
    private ClipZoomView.SingleTabCallback tapCallback = new GalleryZoomListener(this);

    private LinearLayout praiseLayout, commentLayout, recommentLayout;

    private ImageView praiseIcon;
    private TextView praiseCountText;

    // 转发布局，当动态不允许转发时，不显示
    private View recommentContainer;

    /**
     * Set only when the context is an Activity; it decides between startForResult and start for
     * comments and is passed as-is to sharing.
     */
    private Activity hostActivity;

    public ImageGalleryDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        setContentView(R.layout.dialog_gallery);

        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }

        initViews();
    }

    /**
     * Null or empty URLs are skipped, whereas addImageUrls adds the list's entries without
     * checking them.
     */
    public void addImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            imageUrls.add(url);
        }
    }

    public void addImageUrls(ArrayList<String> urls) {
        if (urls != null) {
            imageUrls.addAll(urls);
        }
    }

    public void clearImageUrls() {
        imageUrls.clear();
    }

    /**
     * The indicator text updates at once, but the pager moves only when refreshViews runs on show;
     * for example, position 2 with 5 URLs shows "3/5".
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        updateIndicator(currentPosition + 1);
    }

    public void setFeedItem(FeedListModel.FeedItemInfo feedItem) {
        this.feedItem = feedItem;
    }

    /** Other names callers use: setImages replaces the URLs; the others are the methods above and show(). */
    public void setImages(ArrayList<String> urls) { clearImageUrls(); addImageUrls(urls); }
    public void clearImages() { clearImageUrls(); }
    public void setCurrentItem(int position) { setCurrentPosition(position); }
    public void setFeedInfo(FeedListModel.FeedItemInfo feedItem) { setFeedItem(feedItem); }
    /**
     * Sets the start page before show, so refreshViews moves the pager there.
     */
    public void show(int position) { setCurrentPosition(position); show(); }

    /**
     * 获取当前页面的Bitmap
     */
    public Bitmap getCurrentImageBitmap() {
        if (adapter == null || viewPager == null) {
            return null;
        }

        int currentIndex = viewPager.getCurrentItem();

        // Finds the page by view id, which instantiateItem sets to the page's position.
        View child = viewPager.findViewById(currentIndex);
        // Returns null when no zoom view with that id is found.
        if (child != null && child instanceof ImageShowZoomView) {
            return BitmapUtil.drawableToBitmap(((ImageShowZoomView) child).getDrawable());
        }

        return null;
    }

    final void updateIndicator(int position) {
        // Shows the one-based position over the URL count, for example "1/4".
        if (indicatorText != null) {
            int total = adapter.getCount();
            indicatorText.setText(position + "/" + total);
        }
    }

    private void initViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // When the window has no attributes, a new full-size params object is used instead of
        // editing the existing one in place.
        if (params == null) {
            params = new WindowManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        getWindow().setAttributes(params);

        viewPager = (ViewPager) findViewById(R.id.viewpager_image_container);
        indicatorText = (TextView) findViewById(R.id.tv_gallery_indicator);
        footerContainer = (LinearLayout) findViewById(R.id.linear_footer_container);

        praiseLayout = (LinearLayout) findViewById(R.id.linear_praise);
        praiseCountText = (TextView) findViewById(R.id.tv_praise_count);
        praiseIcon = (ImageView) findViewById(R.id.img_praise_icon);

        commentLayout  = (LinearLayout) findViewById(R.id.linear_comment);
        recommentLayout = (LinearLayout) findViewById(R.id.linear_recomment);
        recommentContainer = findViewById(R.id.authority_container_recomment);

        // All three footer rows go to this dialog's onClick, which switches on the view id.
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        recommentLayout.setOnClickListener(this);

        TextStyler.applyStyle(praiseIcon);
        TextStyler.applyStyle(findViewById(R.id.tv_comment_count));
        TextStyler.applyStyle(findViewById(R.id.tv_recomment));

        adapter = new GalleryPagerAdapter();
        // Keeps up to 3 pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(DisplayUtils.dpToPx(10));
    }

    private void refreshViews() {
        // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild every
        // page, so changes to the URL list take effect.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);

        if (feedItem != null) {
            footerContainer.setVisibility(View.VISIBLE);

            // 动态是否能被转发
            if(feedItem.canRecomment()) {
                recommentContainer.setVisibility(View.VISIBLE);
            } else {
                recommentContainer.setVisibility(View.GONE);
            }

            // 是否已被赞
            if (feedItem.isPraise()) {
                praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
            } else {
                praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_white_style);
            }
            // 赞数
            if (feedItem.getPraiseCount() > 0) {
                praiseCountText.setText(feedItem.getPraiseCount() + "");
            } else {
                praiseCountText.setText("");
            }
        } else {
            footerContainer.setVisibility(View.GONE);
        }
    }

    private class GalleryPagerAdapter extends PagerAdapter {
        /**
         * The previously primary position; it is -1 until the first call.
         */
        private int lastPosition = -1;

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = imageUrls.get(position);

            ImageShowZoomView imageView = new ImageShowZoomView(getContext());
            // The id equals the position, so getCurrentImageBitmap can find this page with
            // findViewById.
            imageView.setId(position);

            // Loading runs asynchronously through the shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(url, imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnSingleTabCallback(tapCallback);

            return imageView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // Refits the container child whose index equals the previous primary position, but
            // only when that index is within range.
            if (lastPosition >= 0 && container.getChildCount() > lastPosition) {
                View lastChild = container.getChildAt(lastPosition);
                if (lastChild != null && lastChild instanceof ImageShowZoomView) {
                    ((ImageShowZoomView) lastChild).refitImage();
                }
            }

            lastPosition = position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void show() {
        // Refreshes before the window appears, so the first frame shows the right page and footer.
        refreshViews();
        super.show();
    }

    private void onPraised() {
        praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
        // Shows the stored count plus one; for example, 5 becomes 6.
        int count = feedItem.getPraiseCount() + 1;
        if (count > 0) {
            praiseCountText.setText("" + count);
        } else {
            praiseCountText.setText("");
        }

        EventBus.getDefault().post(new Events.LoginStateEvent(true));
    }

    private void onUnpraised() {
        praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_white_style);
        // Shows the stored count minus one and leaves the text blank when the result is zero or
        // less; for example, 1 becomes empty text.
        int count = feedItem.getPraiseCount() - 1;
        if (count > 0) {
            praiseCountText.setText("" + count);
        } else {
            praiseCountText.setText("");
        }

        EventBus.getDefault().post(new Events.LoginStateEvent(false));
    }

    /**
     * Does nothing without a feed item; with an Activity host, it starts the comment screen for a
     * result with request code 100, and otherwise it uses a plain start.
     */
    private void onCommentClicked() {
        if (feedItem != null) {
            if (hostActivity != null) {
                FeedPostCommentActivity.startForResult(hostActivity,
                        100,
                        feedItem.getUserInfo().getNickname(),
                        feedItem.getId(), null);
            } else {
                FeedPostCommentActivity.start(getContext(),
                        feedItem.getUserInfo().getNickname(),
                        feedItem.getId(), null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a feed item, every footer click is ignored.
        if (feedItem != null) {
            switch (v.getId()) {
                case R.id.linear_praise:
                    // Chooses the action from the feed item's stored praise flag.
                    if (!feedItem.isPraise()) {
                        onPraised();
                    } else {
                        onUnpraised();
                    }
                    break;

                case R.id.linear_comment:
                    onCommentClicked();
                    break;

                case R.id.linear_recomment:
                    // Shares the visible page's bitmap, which is null when that page is not found
                    // as a zoom view.
                    FeedShareHelper.getInstance().shareFeedPicture(hostActivity, feedItem, getCurrentImageBitmap());
                    break;
            }
        }
    }
}
