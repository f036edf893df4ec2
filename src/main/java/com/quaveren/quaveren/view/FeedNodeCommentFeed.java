/*
 * Shows a comment feed entry: the user's own comment text above a quoted child item, rendered as
 * "@nickname:content". Data comes from the FeedInfoProvider and is read again on every refresh and
 * every click. The two FeedMsgTextView children share one click listener. Tapping the top comment
 * opens a bottom menu whose entries depend on whether the current account wrote the item. Tapping
 * the quoted text opens the child item's article or detail screen.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ArticleDetailActivity;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

public class FeedNodeCommentFeed extends LinearLayout implements OnClickListener, FeedNode  {
	private FeedInfoProvider feedInfoProvider;
	
	private FeedMsgTextView commentText, childCommentText;
	
	public FeedNodeCommentFeed(Context context) {
		super(context);
		initViews();
	}
	
	public FeedNodeCommentFeed(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public FeedNodeCommentFeed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider feedInfoProvider) {
        this.feedInfoProvider = feedInfoProvider;
    }

	@Override
	public void refreshContent() {
		bindContent();
	}
	
    /**
     * Only the texts are cleared. The visibility of the card and of the top comment is left for
     * bindContent to set.
     */
    public void clearView() {

        childCommentText.setText("");
        commentText.setText("");
    }
	
	@Override
	public void onClick(View v) {
		if (feedInfoProvider == null) {
			return;
		}
		
		FeedItemInfo feedInfo = feedInfoProvider.getFeedInfo();
		if (feedInfo == null) {
			return;
		}
		
		// Both click targets need a child item, so without one neither the menu nor the detail
		// screen opens.
		final FeedItemInfo childFeedInfo = feedInfo.getChildFeedItemInfo();
		if (childFeedInfo == null) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.tv_feed_comment:
			showMenu();
			break;
		case R.id.tv_text_feed_comment:
			// A child item in invalid status shows a deleted notice instead of opening.
			if(childFeedInfo.isInvalidStatus())
            {
                ToastUtil.show(R.string.feed_already_delete);
                return;
            }
			openChildFeed(childFeedInfo);
			break;
		default:
			break;
		}
	}
	
	private void initViews() {
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_node_comment, this, true);
        
        commentText = (FeedMsgTextView)findViewById(R.id.tv_feed_comment);
        childCommentText = (FeedMsgTextView)findViewById(R.id.tv_text_feed_comment);
        commentText.setOnClickListener(this);
        childCommentText.setOnClickListener(this);
	}
	
	private void bindContent() {
		if (feedInfoProvider == null) {
			return;
		}
		
		FeedItemInfo feedInfo = feedInfoProvider.getFeedInfo();
       // The whole card is hidden when there is no item or no child item. This method sets
       // the card back to VISIBLE otherwise.
       if (feedInfo == null) {
           this.setVisibility(View.GONE);
			return;
		}
       

		// A null or empty content hides the top comment and leaves only the quoted child line.
		if (!TextUtils.isEmpty(feedInfo.getContent())) {
			commentText.setVisibility(View.VISIBLE);
			commentText.setFeedText(feedInfo.getContent());
		} else {
			commentText.setVisibility(View.GONE);
		}

		FeedItemInfo childFeedInfo = feedInfo.getChildFeedItemInfo();
		if (childFeedInfo == null) {
		    this.setVisibility(View.GONE);
			return;
		}
		this.setVisibility(View.VISIBLE);
		// For a child whose author nickname is Ann and whose content is hi, the line reads
		// @Ann:hi.
		String textComment = "@"+childFeedInfo.getUserInfo().getNickname()+":"+childFeedInfo.getContent();
		childCommentText.setFeedText(textComment);
	}
	   /**
     * 展示菜单
     * */
    private void showMenu(){
        if(null == feedInfoProvider){
            return;
        }
        
        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if(feedItemInfo == null){
            return;
        }
        
        String[] menus = null;
        // Compares the logged-in account's uid with the uid of the item's author. Equal uids get
        // the own-item menu, and any other result gets the menu for others.
        if(AccountManager.getInstance().getAccountInfo().getUid().equals(feedItemInfo.getUserInfo().getUid())){
            menus = getResources().getStringArray(R.array.commentmefeed_my_menu);
        }else{
            menus = getResources().getStringArray(R.array.commentmefeed_others_menu);
        }
        // The listener receives this view and the item, so menu actions apply to the item that was
        // bound when the tap happened.
        BottomMenuDialog.showMenu(getContext(),menus , new  FeedCommentMenuListener(this, feedItemInfo));
    }
    
    protected void openChildFeed(FeedItemInfo childFeedItemInfo) {
        // feed type 1 is an article
        if (childFeedItemInfo.getFeedType() == 1) {
            ArticleDetailActivity.start(this.getContext(), childFeedItemInfo.getId());
        } else {
            FeedDetailActivity.start(this.getContext(), childFeedItemInfo);
        }
    }
}
