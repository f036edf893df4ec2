/*
 * Builds the vertical header of a feed detail page: a user bar, a body chosen by the feed's
 * category, a white spacer and a 10 dp grey gap. bindData refreshes the user bar, resets the
 * gallery dialog and swaps the category body in at child index 1, right under the user bar.
 * Post-type bodies stack the text, an optional topic chip, one image view per image and an
 * optional category node. Each image starts at a placeholder height and is resized to screen width
 * by ImageSizeAdjuster once loaded. Image taps open the gallery at that image's index, and size
 * changes go to an OnHeightChangedListener.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.api.HomeCategory;
import com.quaveren.quaveren.dialog.ImageGalleryDialog;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.DimenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 *
 * Feed的详细页头部
 */
public class FeedDetailHeaderV2 extends FeedCell implements View.OnClickListener {

    /**
     * Field initializers read the padding dimensions; initViews reads the same two resources again
     * before using them.
     */
    private int horPadding = getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
    private int verPadding = getResources().getDimensionPixelSize(R.dimen.feed_ver_padding);

    private FeedNodeUserBar userBar;
    /**
     * Receives the new height on every onSizeChanged.
     */
    private OnHeightChangedListener heightListener;
    /**
     * The category body currently added, kept so the next bindData can remove it.
     */
    private View extraView;
    /**
     * Created only when the context is an Activity; every use checks for null.
     */
    ImageGalleryDialog galleryDialog;

    /**
     * Receives the bitmap loaded for one ImageView and stretches the view's height so the bitmap
     * keeps its aspect ratio at full screen width.
     */
    private class ImageSizeAdjuster implements ImageLoadingListener {

        private ImageView imageView;

        public ImageSizeAdjuster(ImageView iv) {
            this.imageView = iv;
        }

        @Override
        public void onLoadingStarted(String s, View view) {	//在下载开始前调用。

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {	//下载或解码过程中发生了错误

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {		//下载图片成功完成。Bitmap被加载，有了新的尺寸。
            // A null or recycled bitmap, or a null view, leaves the placeholder in place.
            if (imageView == null || bitmap == null || bitmap.isRecycled()) return;

            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            // Multiplying before dividing keeps integer precision. For example, an 800x600 bitmap
            // on a 1080 px wide screen gives 600*1080/800 = 810 px.
            int newHeight = bmpHeight * DimenUtil.getDisplayMetrics().widthPixels / bmpWidth;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = newHeight;
            imageView.setLayoutParams(lp);
            // loadImage does not bind to a view, so the bitmap is set here by hand.
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {	//由于imageLoader暂停(ImageLoader.ｐause())或停止(ImageLoader.stop())，被取消调用。

        }
    }

    /**
     * Placeholder height for each image before it loads, computed once in the constructor.
     */
    int imageHeight = 0;

    public FeedDetailHeaderV2(Context context) {
        this(context, null);
    }

    public FeedDetailHeaderV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedDetailHeaderV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOrientationAndImageHeight();
        // The gallery is built only for an Activity context; in other contexts image taps do
        // nothing.
        if(context instanceof Activity){
        	galleryDialog = new ImageGalleryDialog(context);
        }
    }

    @Override
    protected void initViews() {
        // Child order matters: the user bar is index 0, so bindData inserts the category body at
        // index 1, above the white and grey spacers.
        userBar = new FeedNodeUserBar(getContext());

        //用户栏的边距
        horPadding = getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
        verPadding = getResources().getDimensionPixelSize(R.dimen.feed_ver_padding);

        userBar.setPadding(horPadding, verPadding, horPadding, verPadding);
        userBar.setOnClickListener(this);
        userBar.setGetFeedInfoCallback(this);
        userBar.setType(2);
        this.addView(userBar);
        
        //空出白色区域
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // White strip as tall as the horizontal padding.
        this.addView(linearLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, horPadding));
        
        //空出10dp的大灰色区域
        LinearLayout linearLayoutGray = new LinearLayout(getContext());
        linearLayoutGray.setBackgroundColor(getResources().getColor(R.color.D));
        this.addView(linearLayoutGray,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DimenUtil.dpToPx(10)));

    }

    @Override
    protected void bindData() {
        userBar.refreshContent();
        // After refreshing, the bottom padding drops to zero, unlike the padding set in initViews.
        userBar.setPadding(horPadding, verPadding, horPadding, 0);
        if(galleryDialog!=null){
        	// Gallery images are cleared here and refilled by buildPostView only when the feed has
        	// images.
        	galleryDialog.clearImages();
        	galleryDialog.setFeedInfo(feedItemInfo);
        }
        if (null != extraView) {
            // The previous body is removed first, so binding again does not stack bodies.
            this.removeView(extraView);
        }
        
        int info_type = feedItemInfo.getType();
        // Flight, Hotel, Life and Store share the post layout; Location, Membership and Share get
        // their own builders.
        if(HomeCategory.Flight.matchesValue(info_type) ||
        		HomeCategory.Hotel.matchesValue(info_type)|| 
        		HomeCategory.Life.matchesValue(info_type) ||
        		HomeCategory.Store.matchesValue(info_type)) {

            extraView = buildPostView(feedItemInfo);
        }
        else if(HomeCategory.Location.matchesValue(info_type)) {
            extraView = buildLocationView();
        }
        else if(HomeCategory.Membership.matchesValue(info_type)) {
            extraView = buildMembershipView();
        }
        else if(HomeCategory.Share.matchesValue(info_type)){
            extraView = buildShareView(feedItemInfo);
        }
        if (extraView != null) {
            // Index 1 places the body directly below the user bar.
            this.addView(extraView,1);
        }
    }

    @Override
    public void refreshView() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fires on every size change, including the first layout, and passes only the new height.
        if (heightListener != null)
            heightListener.onHeightChanged(h);
    }

    @Override
    public void onClick(View v) {
        // Only a view with id img_user_avator is handled. It opens the profile for the feed's uid
        // when a feed is bound.
        switch (v.getId()) {
            case R.id.img_user_avator:
                if (feedItemInfo != null)
                    OtherUserPageAcivity.start(getContext(), feedItemInfo.getUid());
                break;
        }
    }
    
    private void initOrientationAndImageHeight() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.transparent));

        //计算图片高度
        Drawable preview = getContext().getResources().getDrawable(R.drawable.default_flight);
        int imageIntrinsicHeight = preview.getIntrinsicHeight();
        int imageIntrinsicWidth = preview.getIntrinsicWidth();
        imageHeight = imageIntrinsicHeight * DimenUtil.getDisplayMetrics().widthPixels / imageIntrinsicWidth;
    }

    /**
     * 构建帖子内容：文字、话题、图片和附加信息
     */
    private View buildPostView(final FeedListModel.FeedItemInfo feedItemInfo) {
        // Pieces go into one white vertical layout in this order: text, topic chip, images, then
        // the category node.
        LinearLayout ll2 = new LinearLayout(getContext());
        ll2.setOrientation(LinearLayout.VERTICAL);
        ll2.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        //瀑布流文字
        FeedMsgTextView tv = new FeedMsgTextView(getContext());
        tv.setPadding(horPadding, DimenUtil.dpToPx(13), horPadding, DimenUtil.dpToPx(13));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_l));
        
        String text = feedItemInfo.getContent();
        ArrayList<String> images = feedItemInfo.getImages();
        boolean hasImages = (images != null && !images.isEmpty());

        tv.setFeedText(text);
        ll2.addView(tv);

        TopicListModel.TopicItemInfo topicItemInfo = feedItemInfo.getTopic();
        // The topic chip appears only when the topic has a non-empty title. Tapping it opens
        // TopicDetailActivity with the topic under "topic_info".
        if (topicItemInfo != null && !TextUtils.isEmpty(topicItemInfo.getTitle())) {
            TextView textView = new TextView(getContext());
            textView.setText(topicItemInfo.getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_s));
            textView.setBackgroundResource(R.drawable.drawable_round_cylinder);
            textView.setTextColor(getContext().getResources().getColor(R.color.C_dark));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(horPadding,0, horPadding,0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = horPadding;
            layoutParams.rightMargin = horPadding;
            layoutParams.bottomMargin = horPadding;
            final TopicListModel.TopicItemInfo finalTopicItemInfo = topicItemInfo;
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                    intent.putExtra("topic_info", finalTopicItemInfo);
                    getContext().startActivity(intent);
                }
            });
            ll2.addView(textView, layoutParams);
        }

        if (hasImages) {
        	// The gallery receives the same list, so gallery positions match the image tags set
        	// below.
        	if(galleryDialog!=null)
        		galleryDialog.setImages(images);
            LinearLayout errorIconContainer = new LinearLayout(getContext());
            errorIconContainer.setOrientation(LinearLayout.VERTICAL);
            // The placeholder drawable depends on the category; Store and any other type fall back
            // to default_flight.
            int fgResource = 0;
            int type = feedItemInfo.getType();
            if (HomeCategory.Flight.matchesValue(type)) {
                fgResource = R.drawable.default_flight;
            } else if (HomeCategory.Hotel.matchesValue(type)) {
                fgResource = R.drawable.default_hotel;
            } else if (HomeCategory.Life.matchesValue(type)) {
                fgResource = R.drawable.default_lifed;
            } else
                fgResource = R.drawable.default_flight;

            for (int i = 0; i < images.size(); i++) {
                String url = images.get(i);
                // Each image starts at full width and imageHeight; ImageSizeAdjuster then resets
                // the height once its bitmap arrives.
                LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                        imageHeight);
                lp.bottomMargin = DimenUtil.dpToPx(8);
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setAdjustViewBounds(true);
                iv.setImageResource(fgResource);
                // imageClickListener reads this index tag to open the gallery at this image.
                iv.setTag(i);
                iv.setOnClickListener(imageClickListener);
                errorIconContainer.addView(iv, lp);

                ImageLoader.getInstance().loadImage(url, new ImageSizeAdjuster(iv));
            }
            ll2.addView(errorIconContainer);
        }

        String subject = feedItemInfo.getSubject();
        // An empty subject or the literal "{}" means no attached item, so no node is built.
        if (!TextUtils.isEmpty(subject) && !subject.equals("{}")) {
            FeedNode feedNode = null;
            int type = feedItemInfo.getType();
            // Only Flight, Hotel and Store have a node class, each set inactive; for Life nothing
            // is added here.
            if (HomeCategory.Flight.matchesValue(type)) {
                feedNode = new FeedNodeAirline(getContext());
                ((FeedNodeAirline) feedNode).setActive(false);
            } else if (HomeCategory.Hotel.matchesValue(type)) {
                feedNode = new FeedNodeHotel(getContext());
                ((FeedNodeHotel) feedNode).setActive(false);
            } else if (HomeCategory.Store.matchesValue(type)) {
                feedNode = new FeedNodeShop(getContext());
                ((FeedNodeShop) feedNode).setActive(false);
            }

            if (feedNode != null) {
                // The node reads the feed through this header's provider, so it shows the
                // currently bound feed.
                feedNode.setGetFeedInfoCallback(this);
                feedNode.refreshContent();
                LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DimenUtil.dpToPx(8);
                ll2.addView((View) feedNode, layoutParams);
            }
        }
        return ll2;
    }
    
    private OnClickListener imageClickListener = new OnClickListener() {    	
		@Override
		public void onClick(View v) {
			// Ignored when no feed is bound or there is no gallery dialog.
			if(feedItemInfo==null) return;
			if(galleryDialog==null) return;
			// Casts the tag set in buildPostView back to the image index.
			int position = (Integer)v.getTag();
			galleryDialog.show(position);
		}
	};

    /**
     * Location and membership bodies are single nodes that read the feed through this header's
     * provider.
     */
    private View buildLocationView() {
        FeedNodeLocationSign feedNodeLocationSign = new FeedNodeLocationSign(getContext());
        feedNodeLocationSign.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        feedNodeLocationSign.setGetFeedInfoCallback(this);
        feedNodeLocationSign.refreshContent();
        return feedNodeLocationSign;
    }

	/**
	 * Share bodies show the feed text in colour E above a FeedNodeShare. The node's provider
	 * always returns the feedItemInfo passed in, not the header's own.
	 */
	private View buildShareView(final FeedListModel.FeedItemInfo feedItemInfo) {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll.setOrientation(LinearLayout.VERTICAL);
        FeedMsgTextView msgTextView = new FeedMsgTextView(getContext());
        msgTextView.setPadding(horPadding, DimenUtil.dpToPx(13), horPadding, DimenUtil.dpToPx(13));
        msgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_l));
        msgTextView.setTextColor(getContext().getResources().getColor(R.color.E));
        msgTextView.setFeedText(feedItemInfo.getContent());
        ll.addView(msgTextView);

        FeedNodeShare feedNodeShare = new FeedNodeShare(getContext());
        feedNodeShare.setGetFeedInfoCallback(new FeedInfoProvider() {
            @Override
            public FeedListModel.FeedItemInfo getFeedInfo() {
                return feedItemInfo;
            }
        });
        feedNodeShare.refreshContent();
        ll.addView(feedNodeShare);
        return ll;
    }

    private View buildMembershipView() {
        FeedNodeMembership membership = new FeedNodeMembership(getContext());
        membership.setGetFeedInfoCallback(this);
        membership.refreshContent();
        return membership;
    }

    public void setOnHeightChangedListener(OnHeightChangedListener listener) {
        this.heightListener = listener;
    }

    /**
     * Receives the header height in pixels from onSizeChanged.
     */
    public interface OnHeightChangedListener {
        void onHeightChanged(int height);
    }
}
