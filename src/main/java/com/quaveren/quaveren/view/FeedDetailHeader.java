/*
 * Header of a feed detail page, built in three steps. initViews adds the user bar, a spacer strip
 * and a praise/comment tab bar. bindData then fills the counts and inserts one content view,
 * picked by feed type, directly below the user bar. The image gallery is cleared and refilled on
 * each bind, and each content image's tag is its index in the feed's image list. Tab taps and size
 * changes go to the host through ActionCallback and MeasureCallback. init and showCommentTab
 * switch which tab looks selected.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.api.HomeCategory;
import com.quaveren.quaveren.dialog.ImageGalleryDialog;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class FeedDetailHeader extends FeedCell implements View.OnClickListener {
	private FeedNodeUserBar userBar;
	private Button commentButton;
	private Button praiseButton;
	/**
	 * bindData fills whichever gallery instance this field holds at bind time.
	 */
	ImageGalleryDialog imageGallery;
	private View typeView;
	private ActionCallback actionCallback;
	private MeasureCallback measureCallback;
	private View praiseUnderline;
	private View commentUnderline;
	int sidePadding = getContext().getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
	/**
	 * Placeholder height for each content image, computed in init2 and replaced per image once its
	 * bitmap arrives.
	 */
	int imageHeight = 0;
	private int horPadding;
	private int verPadding;
	/**
	 * One listener shared by all content images; each image carries its list index as its tag.
	 */
	private OnClickListener imageClickListener = new FeedDetailTagClickListener(this);

	/**
	 * Lets the host react to taps on the praise and comment tabs.
	 */
	public interface ActionCallback{
		void onPraiseClick();
		void onCommentClick();
	}

	/**
	 * Lets the host learn the header's measured height each time its size changes.
	 */
	public interface MeasureCallback{
		void onHeightMeasured(int measuredHeight);
	}
	
	public FeedDetailHeader(Context context) {
		super(context);
		init2();
	}

	public FeedDetailHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init2();
	}

	public FeedDetailHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init2();
	}

	public void setOnclickCallback(ActionCallback actionCallback){
		this.actionCallback = actionCallback;
	}

	public void setOnMeasureHeightCallback(MeasureCallback measureCallback){
		this.measureCallback = measureCallback;
	}
	
	/**
	 * Swaps in a gallery bound to the activity; call it before setFeedItemInfo, since a new
	 * instance holds none of the URLs added by an earlier bind.
	 */
	public void setActivity(Activity activity){
		imageGallery = new ImageGalleryDialog(activity);
	}

	private void init2(){
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(getResources().getColor(R.color.transparent));
		imageGallery = new ImageGalleryDialog(getContext());
		Drawable defaultFlight = getContext().getResources().getDrawable(R.drawable.default_flight);
		int oh = defaultFlight.getIntrinsicHeight();
		int ow = defaultFlight.getIntrinsicWidth();
		// Scales the default flight drawable's height to the full screen width; multiplying before
		// dividing keeps integer precision. Example: a 600×300 drawable on a 1080‑px screen gives
		// 300*1080/600 = 540.
		imageHeight = oh * (DisplayUtils.getDisplayMetrics2().widthPixels) / ow;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);     
		AppLogger.debug("onSizeChanged h = " + h);
		if(measureCallback != null){
			// Reports getMeasuredHeight rather than the h argument.
			measureCallback.onHeightMeasured(getMeasuredHeight());
		}
	}
    
	@Override
	public void onClick(View v) {
		// Routes a tap by view id: the avatar opens the poster's user page, and the two tab
		// buttons go to ActionCallback. Each case does nothing while its required state (feed item
		// or callback) is null.
		switch(v.getId()){
			case R.id.img_user_avator:
				if(feedItemInfo != null){
					OtherUserPageAcivity.start(getContext(), feedItemInfo.getUid());
				}
				break;
			case R.id.btn_show_praise_list:
				if(actionCallback != null){
					actionCallback.onPraiseClick();
				}
				break;
			case R.id.btn_show_comment_list:
				if(actionCallback != null){
					actionCallback.onCommentClick();
				}
				break;
		}
	}

	@Override
	protected void initViews() {
		userBar = new FeedNodeUserBar(getContext());
		horPadding =  getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
		verPadding =  getResources().getDimensionPixelSize(R.dimen.feed_ver_padding);
		userBar.setPadding(horPadding, verPadding, horPadding, verPadding);
		userBar.setOnClickListener(this);
		userBar.setGetFeedInfoCallback(this);
		// The switch bar is inflated with this as parent only for its layout params; attachToRoot
		// false leaves it to the addView below.
		userBar.setType(2);

		View switchView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_praisecomment_switchbar, this, false);
		commentButton = (Button)switchView.findViewById(R.id.btn_show_comment_list);
		praiseButton = (Button)switchView.findViewById(R.id.btn_show_praise_list);
		praiseUnderline = switchView.findViewById(R.id.view_praise_blue_bottom);
		commentUnderline = switchView.findViewById(R.id.view_comment_blue_bottom);
		commentButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);

		// Child order matters: the user bar sits at index 0, so bindData inserts the type view at
		// index 1, above the spacer and tab bar.
		addView(userBar);
		LinearLayout placeHolder = new LinearLayout(getContext());
		placeHolder.setBackgroundColor(getResources().getColor(R.color.white));
		addView(placeHolder,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, sidePadding));
		LinearLayout.LayoutParams switchViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		switchViewParams.topMargin =  getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
		addView(switchView,switchViewParams);
	}

	@Override
	public void bindData() {
		userBar.refreshContent();
		// The bottom padding is set to zero once data is bound, while initViews gave it
		// verPadding.
		userBar.setPadding(horPadding, verPadding, horPadding, 0);
		commentButton.setText(getContext().getString(R.string.comment) + " " + feedItemInfo.getCommentCount());
		praiseButton.setText(getContext().getString(R.string.praise) + " " + feedItemInfo.getPraiseCount());
		// The gallery is cleared before buildContentView adds this item's images, so images from a
		// previously bound item are not kept.
		imageGallery.clearImageUrls();
		imageGallery.setFeedItem(feedItemInfo);
		if(typeView != null){
			removeView(typeView);
		}
		// Flight, hotel and life posts share the text/topic/image layout; location, membership and
		// share posts each get their own node.
		int type = feedItemInfo.getType();
		if(HomeCategory.Flight.matchesValue(type) || HomeCategory.Hotel.matchesValue(type) || HomeCategory.Life.matchesValue(type)){
			typeView = buildContentView(feedItemInfo);
		}else if(HomeCategory.Location.matchesValue(type)){
			typeView = buildLocationView();
		}else if(HomeCategory.Membership.matchesValue(type)){
			typeView = buildMembershipView();
		}else if(HomeCategory.Share.matchesValue(type)){
			typeView = buildShareView(feedItemInfo);
		}
		if(typeView != null){
			// Index 1 places the content directly under the user bar.
			addView(typeView, 1);
		}
	}

	/**
	 * Has no effect if called before initViews has created the user bar.
	 */
	public void setOnRelationshipChangedListener(RelationshipButton.RelationshipChangeListener listener){
		if(userBar != null){
			userBar.setOnRelationshipChangedListener(listener);
		}
	}

	/**
	 * Builds, top to bottom: the message text, an optional topic chip, one image view per URL,
	 * and, for flight or hotel posts with a non-empty subject, a detail node.
	 */
	private View buildContentView(FeedListModel.FeedItemInfo feedItemInfo){

		LinearLayout typeContainer = new LinearLayout(getContext());
		typeContainer.setOrientation(LinearLayout.VERTICAL);
		typeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.white));

		FeedMsgTextView textView = new FeedMsgTextView(getContext());
		textView.setPadding(sidePadding,DisplayUtils.dpToPx(13),sidePadding,DisplayUtils.dpToPx(13));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_l));
		String message = feedItemInfo.getContent();

		ArrayList<String> imageUrlList = feedItemInfo.getImages();
		boolean hasImage = imageUrlList != null && !imageUrlList.isEmpty();

		textView.setFeedText(message);
		typeContainer.addView(textView);

		// 话题
		TopicListModel.TopicItemInfo topicItemInfo = feedItemInfo.getTopic();
		// The chip is shown only when a topic exists and has a non-empty title; long titles are
		// cut to one line with an ellipsis.
		if(topicItemInfo != null && !TextUtils.isEmpty(topicItemInfo.getTitle())){
			TextView topicTextView = new TextView(getContext());
			topicTextView.setText(topicItemInfo.getTitle());
			topicTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_s));
			topicTextView.setBackgroundResource(R.drawable.drawable_round_cylinder);
			topicTextView.setTextColor(getContext().getResources().getColor(R.color.C_dark));
			topicTextView.setMaxLines(1);
			topicTextView.setEllipsize(TextUtils.TruncateAt.END);
			topicTextView.setPadding(sidePadding,0,sidePadding,0);
			LinearLayout.LayoutParams topicParams  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			topicParams.leftMargin = sidePadding;
			topicParams.rightMargin = sidePadding;
			topicParams.bottomMargin = sidePadding;
			topicTextView.setOnClickListener(new FeedTopicClickListener(this,topicItemInfo));
			typeContainer.addView(topicTextView,topicParams);
		}

		if(hasImage){
			// URLs go to the gallery in list order, so an image's tag i matches gallery position
			// i.
			imageGallery.addImageUrls(imageUrlList);
			//添加图片
			LinearLayout imageViewContainer = new LinearLayout(getContext());
			imageViewContainer.setOrientation(LinearLayout.VERTICAL);
			// Picks a per-type placeholder image that is shown until the real bitmap loads; any
			// other type falls back to the flight image.
			int defaultImageId = 0;
			int type = feedItemInfo.getType();
			if(HomeCategory.Flight.matchesValue(type)){
				defaultImageId = R.drawable.default_flight;
			}else if(HomeCategory.Hotel.matchesValue(type)){
				defaultImageId = R.drawable.default_hotel;
			}else if(HomeCategory.Life.matchesValue(type)){
				defaultImageId = R.drawable.default_lifed;
			}else{
				defaultImageId = R.drawable.default_flight;
			}
			for(int i = 0; i < imageUrlList.size(); i++){
				String url = imageUrlList.get(i);
				// Every image starts at the shared imageHeight; BitmapScaleListener resizes it to
				// the bitmap's real aspect once it loads.
				LinearLayout.LayoutParams bitmapParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
				bitmapParams.bottomMargin = DisplayUtils.dpToPx(8);
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setAdjustViewBounds(true);
				imageView.setImageResource(defaultImageId);
				imageView.setTag(i);
				imageView.setOnClickListener(imageClickListener);
				imageViewContainer.addView(imageView, bitmapParams);
				ImageLoader imageLoader = ImageLoader.getInstance();
				// Uses loadImage with a listener, not displayImage, so the view's height can be
				// set from the bitmap before it is shown.
				imageLoader.loadImage(url, new BitmapScaleListener(imageView));
			}
			typeContainer.addView(imageViewContainer);
		}

		//添加酒店或者航班
		String subject = feedItemInfo.getSubject();
		// A subject of "{}" is treated as empty, so no node is added for it.
		if(!TextUtils.isEmpty(subject) && !subject.equals("{}")){
			LinearLayout node = null;
			int type = feedItemInfo.getType();
			if(HomeCategory.Flight.matchesValue(type)){
					node = new FeedNodeAirline(getContext());
				((FeedNodeAirline)node).setActive(false);
			}else if(HomeCategory.Hotel.matchesValue(type)){
					node = new FeedNodeHotel(getContext());
				((FeedNodeHotel)node).setActive(false);
			}

			// Types other than flight and hotel leave node null and add nothing.
			if(node != null){
				((FeedNode)node).setGetFeedInfoCallback(this);
				((FeedNode)node).refreshContent();
				LinearLayout.LayoutParams nodeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				nodeParams.bottomMargin = DisplayUtils.dpToPx(8);
				typeContainer.addView((View)node,nodeParams);
			}
		}
				
		return typeContainer;
	}
	
	private View buildLocationView(){
		FeedNodeLocationSign nodeLocation = new FeedNodeLocationSign(getContext());
		nodeLocation.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		nodeLocation.setGetFeedInfoCallback(this);
		nodeLocation.refreshContent();
		return nodeLocation;
	}

	/**
	 * Share posts show the message text in colour E above a share node.
	 */
	private View buildShareView(FeedListModel.FeedItemInfo feedItemInfo){
		LinearLayout container = new LinearLayout(getContext());
		container.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		container.setOrientation(LinearLayout.VERTICAL);

		FeedMsgTextView shareTextView = new FeedMsgTextView(getContext());
		shareTextView.setPadding(sidePadding,DisplayUtils.dpToPx(13),sidePadding,DisplayUtils.dpToPx(13));
		shareTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_l));
		shareTextView.setTextColor(getContext().getResources().getColor(R.color.E));
		String message = feedItemInfo.getContent();
		shareTextView.setFeedText(message);
		container.addView(shareTextView);
		FeedNodeShare nodeShare = new FeedNodeShare(getContext());
		nodeShare.setGetFeedInfoCallback(new FeedDetailInfoProvider(this, feedItemInfo));
		nodeShare.refreshContent();
		container.addView(nodeShare);
		return container;
	}

	private View buildMembershipView(){
		FeedNodeMembership membershipNode = new FeedNodeMembership(getContext());
		membershipNode.setGetFeedInfoCallback(this);
		membershipNode.refreshContent();
		return membershipNode;
	}
	
	@Override
	public void refreshView() {

	}

	/**
	 * Resets the tab bar to its default look: praise highlighted and underlined, comment dimmed.
	 */
	public void init(){
		commentButton.setTextColor(getResources().getColor(R.color.F));
		praiseButton.setTextColor(getResources().getColor(R.color.C));
		praiseUnderline.setVisibility(View.VISIBLE);
		commentUnderline.setVisibility(View.GONE);
	}

	/**
	 * Opposite of init: comment highlighted and underlined, praise dimmed.
	 */
	public void showCommentTab(){
		commentButton.setTextColor(getResources().getColor(R.color.C));
		praiseButton.setTextColor(getResources().getColor(R.color.F));
		commentUnderline.setVisibility(View.VISIBLE);
		praiseUnderline.setVisibility(View.GONE);
	}
		
	/**
	 * Label format matches bindData: localized word, a space, then the count.
	 */
	public void setPraiseCount(int praiseCount) {
		praiseButton.setText(getContext().getString(R.string.praise) + " " + praiseCount);
	}
	
	public void setCommentCount(int commentCount) {
		commentButton.setText(getContext().getString(R.string.comment) + " " + commentCount);
	}

	/**
	 * Resizes its image view to the loaded bitmap's aspect at full screen width, then shows it;
	 * failure and cancel leave the placeholder.
	 */
	private class BitmapScaleListener implements ImageLoadingListener{

		private ImageView imageView ;

		public BitmapScaleListener(ImageView imageView){
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String s, View view) {

		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			if(imageView != null){
				// Recycled or null bitmaps are ignored, leaving the placeholder in place.
				if(bitmap != null && !bitmap.isRecycled()){
					int bw = bitmap.getWidth();
					int bh = bitmap.getHeight();
					int width = DisplayUtils.getDisplayMetrics2().widthPixels;
					// Example: an 800×600 bitmap on a 1080‑px screen gets height 600*1080/800 =
					// 810.
					int height = bh * width / bw;
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					params.height = height;
					imageView.setLayoutParams(params);
					imageView.setImageBitmap(bitmap);
				}

			}
		}

		@Override
		public void onLoadingCancelled(String s, View view) {

		}
	}
}
