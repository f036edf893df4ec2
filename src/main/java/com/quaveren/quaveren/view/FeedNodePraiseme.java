/*
 * A clickable row tied to a feed item that has a child feed. When that child exists, the row shows
 * a fixed string resource. A tap on the row opens the child: a toast if the child is invalid, the
 * article detail by id for type 1, or otherwise the feed detail. The FeedInfoProvider must be set
 * first, or both binding and taps do nothing.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ArticleDetailActivity;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

public class FeedNodePraiseme extends LinearLayout implements View.OnClickListener, FeedNode{

    private TextView praiseTextView;

    private FeedInfoProvider feedInfoProvider;

    public FeedNodePraiseme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FeedNodePraiseme(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedNodePraiseme(Context context) {
        super(context);
        initView();
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider callback){
        this.feedInfoProvider = callback;
    }

    @Override
    public void refreshContent() {
        bindPraiseText();
    }

    /**
     * bindPraiseText never clears the text, so without this call the old text stays when there is
     * no child feed.
     */
    public void resetText(){
        praiseTextView.setText("");
    }

    @Override
    public void onClick(View view) {
        if(feedInfoProvider == null) return;
        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if(feedItemInfo != null){
            FeedItemInfo childInfo = feedItemInfo.getChildFeedItemInfo();
            if(childInfo == null)return;
            // The invalid status is checked before the type, so a deleted article gives the toast
            // and not the article screen.
            if(childInfo.isInvalidStatus()){ // 不存在
                ToastUtil.show(R.string.feed_already_delete);
            }else if(childInfo.getFeedType() == 1){ // 文章
                // An article opens by id alone, while any other type passes the full child info.
                ArticleDetailActivity.start(getContext(), childInfo.getId());
            }else{
                FeedDetailActivity.start(getContext(), childInfo);
            }
        }
    }

    private void initView(){
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_node_praise_me, this, true);
        // The whole row is the tap target, not just the text.
        setOnClickListener(this);
        praiseTextView = (TextView)findViewById(R.id.tv_text_feed_praise_me);
    }

    private void bindPraiseText(){
        if(feedInfoProvider != null){
            FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
            if(feedItemInfo != null){
                FeedItemInfo childItemInfo = feedItemInfo.getChildFeedItemInfo();
                if(childItemInfo != null){
                    praiseTextView.setText(getContext().getString(R.string.praise_your_feed));
                }
            }
        }
    }
}
