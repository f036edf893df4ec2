/*
 * Builds the list cell for a short review: an optional same-flight or same-hotel header, then the
 * user bar, text, hotel node, airline node and bottom bar, added in that child order. initViews
 * creates the children and passes this cell to each as its feed-info callback, so they read the
 * current item through it. bindData chooses what is visible from feedItemInfo and asks each child
 * to refresh. refreshView clears the children and hides both trip nodes, so a reused cell starts
 * blank before the next bind.
 */
package com.quaveren.quaveren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;

/**
 * 短评
 */
public class NormalFeedCell extends FeedCell {
	// 短评头部
    private View headerView;
	// 短评用户栏
    private FeedNodeUserBar userBar;
    // 文字内容
    private FeedNodeMsgContent msgContent;
    // 底部栏
    private FeedNodeBottomBar bottomBar;
    // 酒店节点
    private FeedNodeHotel hotelNode;
    // 机票节点
    private FeedNodeAirline airlineNode;
    // 航班头
    private LinearLayout sameFlightLayout;
    // 住店头
    private LinearLayout sameHotelLayout;
	
	public NormalFeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NormalFeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NormalFeedCell(Context context) {
		super(context);
	}
	
	@SuppressLint("InflateParams") 
	@Override
	protected void initViews() {
		// Inflated with no parent, so the header root's layout parameters are not applied; the two
		// banner layouts found next live inside it and can only be found after addView.
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_samemembershipck_header, null);
		addView(headerView);
		sameFlightLayout = (LinearLayout) findViewById(R.id.layout_sameflight);
		sameHotelLayout = (LinearLayout) findViewById(R.id.layout_samehotel);
		userBar = new FeedNodeUserBar(getContext());
		msgContent = new FeedNodeMsgContent(getContext());
		bottomBar = new FeedNodeBottomBar(getContext());
		hotelNode = new FeedNodeHotel(getContext());
		hotelNode.setVisibility(GONE);
		airlineNode = new FeedNodeAirline(getContext());
		airlineNode.setVisibility(GONE);
		userBar.setGetFeedInfoCallback(this);
		msgContent.setGetFeedInfoCallback(this);
		bottomBar.setGetFeedInfoCallback(this);
		hotelNode.setGetFeedInfoCallback(this);
		airlineNode.setGetFeedInfoCallback(this);
		userBar.setType(1);
		addView(userBar);
		addView(msgContent);
		addView(hotelNode);
		addView(airlineNode);
		addView(bottomBar);
	}

	@Override
	protected void bindData() {
		// Current type 2 shows the header with the flight banner and 3 shows it with the hotel
		// banner; any other value hides the whole header and leaves the inner banners as they
		// were.
		if (feedItemInfo.getCurrentType() == 2) {
			headerView.setVisibility(View.VISIBLE);
			sameFlightLayout.setVisibility(View.VISIBLE);
			sameHotelLayout.setVisibility(View.GONE);
		} else if (feedItemInfo.getCurrentType() == 3) {
			headerView.setVisibility(View.VISIBLE);
			sameFlightLayout.setVisibility(View.GONE);
			sameHotelLayout.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
		userBar.refreshContent();
		msgContent.refreshContent();
		bottomBar.refreshContent();
		String subject = feedItemInfo.getSubject();
		// A subject of "{}" counts as empty. Only type 1 shows the airline node and only type 2
		// shows the hotel node; nothing here sets them back to GONE, which is left to initViews
		// and refreshView.
		if (!TextUtils.isEmpty(subject) && !subject.equals("{}")) {
			int type = feedItemInfo.getType();
			switch (type) {
			case 1:// 飞机
				airlineNode.setVisibility(View.VISIBLE);
				airlineNode.refreshContent();
				break;
			case 2:// 酒店
				hotelNode.setVisibility(View.VISIBLE);
				hotelNode.refreshContent();
				break;
			default:
				break;
			}
		}
		/* 航班和酒店节点都隐藏时，赞列表不需要顶部间距 */
		if (airlineNode.getVisibility() == View.GONE && hotelNode.getVisibility() == View.GONE) {
			bottomBar.setHasPraiseListPaddingTop(false);
		} else {
			bottomBar.setHasPraiseListPaddingTop(true);
		}
	}
	
	@Override
	public void refreshView() {
		if (initialized) {
			userBar.reset();
			msgContent.clearContent();
			bottomBar.refresh();
			hotelNode.setVisibility(GONE);
			airlineNode.setVisibility(GONE);
		}
	}
}
