/*
 * Bottom bar for an image gallery that shows a feed item's praise and comment counts and offers
 * praise, comment and share actions. The feed item comes from a FeedInfoProvider set through
 * setGetFeedInfoCallback, and bindFeedInfo (also reached through refreshContent) copies its state
 * into the views. A tap on praise flips the item's praise flag and adjusts the shown count
 * locally. The praise and cancel server calls run only when a praise list invokes
 * onPraiseRequested or onCancelRequested. Sharing either opens a share dialog with
 * recommentContent as its URL or, while that is empty, asks the server for the feed's share URL.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.article.FeedContentParser;
import com.quaveren.quaveren.dialog.ImageGalleryDialog;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.QueryFeedUrlModel;
import com.quaveren.quaveren.util.TextStyler;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * Implements PraiseListener so a praise list can trigger the server calls, and FeedNode so a cell
 * can supply its feed item and ask for a refresh.
 */
public class GalleryOptionBar extends LinearLayout implements View.OnClickListener, FeedNodePraiseList.PraiseListener, FeedNode{

 private LinearLayout praiseLayout;
 private LinearLayout commentLayout;
 private LinearLayout recommentLayout;
 private ImageView praiseIcon;
 private TextView praiseCountView;
 private TextView commentCountView;
 private TextView recommentView;

 private ServerRequest praiseRequest;
 private ServerRequest shareRequest;

 /**
  * URL passed to the share dialog. While it is empty, the share button sends a server request
  * instead of opening the dialog. It is package-private, so code in the same package can set it.
  */
 String recommentContent;

 /**
  * Source of the current feed item. onClick, openFeedDetail and the praise requests dereference it
  * without a null check, so it must be set before the bar receives clicks.
  */
 private FeedInfoProvider feedInfoCallback;

 /**
  * Provides the bitmap of the image currently shown, used as the share thumbnail. It must be set
  * through setGalleryDialog before showShareDialog runs.
  */
 private ImageGalleryDialog galleryDialog;


    public GalleryOptionBar(Context context) {
        super(context);
        initViews();
    }

    public GalleryOptionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GalleryOptionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Shared by all three constructors. The inflated layout takes the full width and a fixed
     * height from feed_item_option_height, and this view then becomes the click listener for the
     * three action areas.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.feed_item_option_height));
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_gallery_bottom_optionbar, this, false), params);

        praiseLayout = (LinearLayout) findViewById(R.id.linear_praise);
        commentLayout = (LinearLayout) findViewById(R.id.linear_comment);
        recommentLayout = (LinearLayout) findViewById(R.id.linear_recomment);
        praiseIcon = (ImageView) findViewById(R.id.img_praise_icon);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        recommentView = (TextView) findViewById(R.id.tv_recomment);

        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        recommentLayout.setOnClickListener(this);

        TextStyler.applyStyle(praiseIcon);
        TextStyler.applyStyle(commentCountView);
        TextStyler.applyStyle(recommentView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_praise://赞
                // The stored praise flag picks the direction: an unpraised item gets praised and a
                // praised one loses its praise. Only the model flag and the views change here; no
                // request is sent.
                if (!feedInfoCallback.getFeedInfo().isPraise()) {
                	applyPraise();
                } else {
                	applyUnpraise();
                }
                break;

            case R.id.linear_comment://评论
                openFeedDetail();
                break;

            case R.id.linear_recomment://分享
                // With no share URL yet, ask the server for one; otherwise open the dialog
                // directly.
                if(TextUtils.isEmpty(recommentContent)){
                    shareToWeibo();
                }else{
                    showShareDialog();
                }
                break;
        }
    }
    
    @Override
    public void refreshContent() {
        bindFeedInfo();
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider callback) {
        this.feedInfoCallback = callback;
    }

    @Override
    public void onPraiseRequested() {
        requestPraise();
    }

    @Override
    public void onCancelRequested() {
        requestCancelPraise();
    }

    public void bindFeedInfo() {
        if (feedInfoCallback != null) {
            FeedListModel.FeedItemInfo feedInfo = feedInfoCallback.getFeedInfo();
            if (feedInfo == null) {
                return;
            }

            // 是否显示转发
            if (!feedInfo.canRecomment()) {
                recommentLayout.setVisibility(View.GONE);
            } else {
                recommentLayout.setVisibility(View.VISIBLE);
            }

            // 点赞
            if (feedInfo.isPraise()) {
                praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
                praiseCountView.setTextColor(getResources().getColor(R.color.B_dark));
            } else {
                praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
                // Opaque grey (alpha FF) for the unpraised state; applyUnpraise uses the same
                // value.
                praiseCountView.setTextColor(0xFF808D98);
            }

            // 点赞数
            praiseCountView.setTag(feedInfo.getPraiseCount());
            praiseCountView.setText(feedInfo.getPraiseCount() + "");

            // 评论
            commentCountView.setText(feedInfo.getCommentCount() + "");
        }
    }

    public void setGalleryDialog(ImageGalleryDialog galleryDialog2) {
        galleryDialog = galleryDialog2;
    }

    private void applyPraise(){
        feedInfoCallback.getFeedInfo().setPraise(true);
        // Increments the count cached in the tag and writes it to both text and tag. For example,
        // 5 becomes 6, so a following unpraise starts from 6.
        int count = ((Integer) praiseCountView.getTag()) + 1;
        praiseCountView.setText(count + "");
        praiseCountView.setTag(count);
        praiseCountView.setTextColor(getResources().getColor(R.color.B_dark));
        praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
    }

    private void applyUnpraise(){
        feedInfoCallback.getFeedInfo().setPraise(false);
        // Mirror of applyPraise: a tag of 6 becomes 5 in both tag and text, and the grey colour
        // and unpraised icon return.
        int count = ((Integer) praiseCountView.getTag()) - 1;
        praiseCountView.setText(count + "");
        praiseCountView.setTag(count);
        praiseCountView.setTextColor(0xFF808D98);
        praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
    }

    private void openFeedDetail() {
        FeedDetailActivity.startFromList(getContext(), feedInfoCallback.getFeedInfo());
    }

    /**
     * Needs an Activity context for the dialog, and returns quietly without a provider or feed
     * item. The title is the feed content run through FeedContentParser, the URL is
     * recommentContent, and the feed item travels along as the payload.
     */
    final void showShareDialog() {
        if (getContext() instanceof Activity && feedInfoCallback != null) {
            FeedListModel.FeedItemInfo feedInfo = feedInfoCallback.getFeedInfo();
            if (feedInfo == null) {
                return;
            }

            FeedContentParser parser = new FeedContentParser(getContext());
            CharSequence summary = parser.parse(feedInfo.getContent());
            ShareDialog.ShareContent shareModel = new ShareDialog.ShareContent();
            shareModel.thumbnail = galleryDialog.getCurrentImageBitmap();
            shareModel.title = summary.toString();
            shareModel.style = 3;
            shareModel.url = recommentContent;
            shareModel.payload = feedInfoCallback.getFeedInfo();

            ShareDialog shareDialog = new ShareDialog((Activity) getContext(),
                    shareModel, new ShareDialog.CkFriendFirstChannelProvider());
            shareDialog.show();
        }
    }

    private void shareToWeibo(){
        if (feedInfoCallback != null) {
            FeedListModel.FeedItemInfo feedInfo = feedInfoCallback.getFeedInfo();
            if (feedInfo == null) {
                return;
            }

            // Cancels any earlier share lookup so that only the newest one reaches
            // requestCallback.
            ServerRequest.cancelRequest(shareRequest);
            // String.format fills the %s placeholder in the built URL with the feed id.
            String url = String.format(ApiUrls.url("/api/share/ios/weibo/%s"), feedInfo.getId());
            shareRequest = new ServerRequest(getContext(), url, new QueryFeedUrlModel());
            shareRequest.setCallback(requestCallback);
            shareRequest.execute();
        }
    }

    private void requestPraise() {
        // Praise and cancel share this one request slot, so starting either one cancels any praise
        // call still running and the latest choice is the one sent last.
        ServerRequest.cancelRequest(praiseRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the signed-in user's uid and the feed id as wid. The null callback means no
        // response handling happens in this class.
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        params.put("wid", feedInfoCallback.getFeedInfo().getId());
        praiseRequest = new ServerRequest(ApiUrls.url("/api/feed/praise"), new BaseModel(), params);
        praiseRequest.setCallback((RequestCallback) null);
        praiseRequest.execute();
    }

    private void requestCancelPraise() {
        // Same flow as requestPraise, but against the cancel endpoint.
        ServerRequest.cancelRequest(praiseRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        params.put("wid", feedInfoCallback.getFeedInfo().getId());
        praiseRequest = new ServerRequest(ApiUrls.url("/api/feed/praise/cancel"), new BaseModel(), params);
        praiseRequest.setCallback((RequestCallback) null);
        praiseRequest.execute();
    }

    /**
     * Field initialisers run before the constructor body, so this callback already exists by the
     * time a click can reach shareToWeibo. It receives this view as its argument.
     */
    private ApiCallback requestCallback = new QueryFeedUrlCallback(this);

}
