/*
 * A horizontal bar of praise, comment and share controls for one feed item, filled from whatever
 * FeedItemInfo the FeedInfoProvider returns on each call. Nothing shows or reacts until
 * setGetFeedInfoCallback has been given a provider. A praise tap changes the model at once and
 * then sends a request whose reply is ignored. With a FeedNodePraiseList attached, the list edits
 * the model and animates, and it calls back onPraiseRequested or onCancelRequested to send the
 * request. Draft feeds are dimmed and ignore every tap.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.model.FeedListModel.PraiseUser;
import com.quaveren.quaveren.model.FeedShareHelper;
import com.quaveren.quaveren.util.TextStyler;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedNodeOptionBar extends LinearLayout implements View.OnClickListener, FeedNodePraiseList.PraiseListener, FeedNode{

    /**
     * These are the three tap regions from the inflated panel; this bar listens to all of them and
     * onClick tells them apart by view id.
     */
    private LinearLayout praiseLayout; // 赞
    private LinearLayout commentLayout; // 评论
    private LinearLayout recommentLayout; // 转发

    private ImageView praiseIcon; // 赞图标
    private TextView praiseCountView; // 点赞tv
    private TextView commentCountView; // 评论tv
    private TextView recommentView; // 转发tv

    /**
     * Optional; when set, praise toggles are handed to it instead of being applied to the model
     * here.
     */
    private FeedNodePraiseList praiseListView; // 点赞列表
    /**
     * The latest praise or cancel request; each new request cancels it first, so only the newest
     * toggle stays in flight.
     */
    private ServerRequest praiseRequest;
    private FeedInfoProvider feedInfoProvider;
    
    private View recommentAuthorityContainer;

    public FeedNodeOptionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FeedNodeOptionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedNodeOptionBar(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBaselineAligned(false);
        setBackgroundResource(R.drawable.bg_optionbar_feednode);
        // The height is fixed by a dimension resource, and the width follows the parent.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.feed_item_option_height));
        setLayoutParams(params);

        // Inflating with attachToRoot true makes the panel's views children of this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_node_optionpanel, this, true);
        praiseLayout = (LinearLayout)findViewById(R.id.linear_praise);
        commentLayout = (LinearLayout)findViewById(R.id.linear_comment);
        recommentLayout = (LinearLayout)findViewById(R.id.linear_recomment);

        praiseIcon = (ImageView)findViewById(R.id.img_praise_icon);
        praiseCountView = (TextView)findViewById(R.id.tv_praise_count);
        commentCountView = (TextView)findViewById(R.id.tv_comment_count);
        recommentView = (TextView)findViewById(R.id.tv_recomment);
        recommentAuthorityContainer = findViewById(R.id.authority_container_recomment);

        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        recommentLayout.setOnClickListener(this);
        TextStyler.apply(praiseIcon);
        TextStyler.apply(commentCountView);
        TextStyler.apply(recommentView);
    }

    /**
     * Does nothing until both the provider and its feed info exist; a draft is drawn at half alpha
     * on every label and the praise icon.
     */
    public void refreshViews(){
        if(feedInfoProvider != null){
            FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
            if(feedItemInfo != null){
                if(feedItemInfo.isDraft()){
                    commentCountView.setAlpha(0.5f);
                    praiseIcon.setAlpha(0.5f);
                    praiseCountView.setAlpha(0.5f);
                    recommentView.setAlpha(0.5f);
                }else{
                    commentCountView.setAlpha(1.0f);
                    praiseIcon.setAlpha(1.0f);
                    praiseCountView.setAlpha(1.0f);
                    recommentView.setAlpha(1.0f);
                }

                if(!feedItemInfo.canRecomment()){
                    recommentAuthorityContainer.setVisibility(GONE);
                }else{
                    recommentAuthorityContainer.setVisibility(VISIBLE);
                }
                // 初始化赞image数据
                updatePraiseView();

                // 初始化评论数量
                int commentCount = feedItemInfo.getCommentCount();
                // A count of 3 shows "3", while 0 shows the comment label string instead of a
                // number.
                if(commentCount > 0){
                    commentCountView.setText(commentCount + "");
                }else{
                    commentCountView.setText(R.string.comment);
                }
            }
        }
    }

    /**
     * Resets only the views, to the unpraised icon, the gray text and "0" in both counts; the
     * model is left untouched.
     */
    public void resetPraiseView(){
        praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
        praiseCountView.setTextColor(0xFF808D98);
        praiseCountView.setText("0");
        commentCountView.setText("0");
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider callback){
        this.feedInfoProvider = callback;
    }

    @Override
    public void refreshContent() {

        refreshViews();
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when there is no provider, no feed info, or the feed is a draft.
        if(feedInfoProvider == null)return;
        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if(feedItemInfo == null || feedInfoProvider.getFeedInfo().isDraft()){ // 草稿推文点赞！！！
            return;
        }
        switch (view.getId()){
            case R.id.linear_praise:
                // Toggles on the model's current praise flag, not on what the icon shows.
                if(!feedItemInfo.isPraise()) {
                    doPraise();
                }else {
                    doCancelPraise();
                }
                break;
            case R.id.linear_comment:
                int commentCount = feedItemInfo.getCommentCount();
                // With existing comments the feed detail opens; with none, the user goes straight
                // to writing the first comment.
                if(commentCount > 0){
                    openComments();
                }else{
                    openPostComment();
                }
                break;
            case R.id.linear_recomment:
                // The context must be an Activity for this cast.
                FeedShareHelper.getInstance().shareFeedChooseChannel((Activity)getContext(), feedItemInfo);
                break;
        }
    }

    /**
     * This needs feedInfoProvider to be set; both callers have already checked it.
     */
    private void updatePraiseView(){
        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if(feedItemInfo.isPraise()){
            praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
            praiseCountView.setTextColor(getResources().getColor(R.color.B_dark));
        }else{
            praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
            praiseCountView.setTextColor(0xFF808D98);
        }

        int praiseCount = feedItemInfo.getPraiseCount();
        // The raw count is kept as the tag, so the number stays readable even when the text shows
        // the praise label.
        praiseCountView.setTag(praiseCount);
        if(praiseCount > 0){
            praiseCountView.setText(praiseCount + "");
        }else{
            praiseCountView.setText(R.string.praise);
        }
    }

    /**
     * 设置点赞列表
     * @param list
     */
    public void setPraiseListView(FeedNodePraiseList list){
        this.praiseListView = list;
        if(praiseListView != null) {
            // Registers this bar so the list can ask it to send praise and cancel requests.
            praiseListView.setPraiseAnimationListener(this);
        }
    }

    @Override
    public void onPraiseRequested() { // 添加点赞
        requestPraise();
    }

    @Override
    public void onCancelRequested() { // 取消点赞
        requestCancelPraise();
    }

    // 点赞
    private void doPraise(){
        // With a list, addMyPraise edits the model and animates. Without one, the user is put
        // first in the praise list, the flag is set, the count is raised by one and the request
        // goes out at once.
        if(praiseListView != null){
            praiseListView.addMyPraise();
        }else{
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            FeedItemInfo feedInfo = feedInfoProvider.getFeedInfo();
            PraiseUser praiseUser = new FeedListModel.PraiseUser(accountInfo.getNickname(),
                    accountInfo.getUid(), accountInfo.getExtralInfo().getAvatar());
            feedInfo.getPraiseUserList().add(0, praiseUser);
            feedInfo.setPraise(true);
            feedInfo.setPraiseCount(feedInfo.getPraiseCount() + 1);
            requestPraise();
        }
        // Runs on both paths, so the icon and count follow the updated model.
        updatePraiseView();
    }


    // 撤销点赞
    private void doCancelPraise(){
        if(praiseListView != null){
            praiseListView.removeMyPraise();
        }else {
            FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
            ArrayList<PraiseUser> praiseUsers = feedItemInfo.getPraiseUserList();
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            // Removes entries by matching the current account's uid.
            for(int index = 0 ; index < praiseUsers.size() ; index ++){
                PraiseUser praiseUser = praiseUsers.get(index);
                if(accountInfo.getUid().equals(praiseUser.getUid())){
                    praiseUsers.remove(index);
                }
            }
            feedItemInfo.setPraise(false);
            // The count is taken from the list size after removal rather than decremented, so 5
            // entries that include the user give 4.
            feedItemInfo.setPraiseCount(praiseUsers.size());
            requestCancelPraise();
        }
        updatePraiseView();
    }

    private void openComments(){
        FeedDetailActivity.startFromList(getContext(), feedInfoProvider.getFeedInfo());
    }

    private void openPostComment(){
        FeedItemInfo info = feedInfoProvider.getFeedInfo();
        String feedId = info.getId();
        String nickname = info.getUserInfo().getNickname();
        // Passes the feed author's nickname and the feed id to the comment composer.
        FeedPostCommentActivity.start(getContext(), nickname, feedId,null);
    }

    /**
     * Posts uid and wid to the praise endpoint. With a null callback the reply is never read, so
     * the model changes already made stand whatever the server answers.
     */
    private void requestPraise(){
        ServerRequest.cancelRequest(praiseRequest);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        paramMap.put("wid", feedInfoProvider.getFeedInfo().getId());
        praiseRequest = new ServerRequest(ApiUrls.getApiUrl("/api/feed/praise"), new BaseModel(), paramMap);
        praiseRequest.setCallback(null);
        praiseRequest.execute();
    }

    private void requestCancelPraise(){
        // Shares praiseRequest with requestPraise, so a cancel aborts a pending praise, and a
        // praise aborts a pending cancel.
        ServerRequest.cancelRequest(praiseRequest);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        paramMap.put("wid", feedInfoProvider.getFeedInfo().getId());
        praiseRequest = new ServerRequest(ApiUrls.getApiUrl("/api/feed/praise/cancel"), new BaseModel(), paramMap);
        praiseRequest.setCallback(null);
        praiseRequest.execute();
    }
}
