/*
 * A feed card made of an optional header, a user bar and a message content node. The header shows
 * either a same-flight or a same-hotel notice, chosen by the feed item's current type. Both child
 * nodes receive this cell as their FeedInfoProvider, so their refreshContent reads the item held
 * by the cell. initViews builds the children and bindData updates the header before refreshing
 * them; refreshView only refreshes the children, and only once they exist.
 */
package com.quaveren.quaveren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;

/**
 * 简单的feed卡片。
 * 暂时只支持信道1（同会员）、2（同航班）、3（同酒店）。
 */
public class SimpleFeedCell extends FeedCell {

    //订单新增头部提示信息
    private View header;
    /**
     * Both notice layouts live inside header and are switched so at most one shows.
     */
    private LinearLayout sameFlightLayout;
    private LinearLayout sameHotelLayout;
    private FeedNodeUserBar userBar;
    private SimpleFeedNodeMsgContent msgContent;

    public SimpleFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFeedCell(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initViews() {
        // Inflated without a parent and then added as the first child, so findViewById on this
        // cell can reach the two notice layouts below.
        header = LayoutInflater.from(getContext()).inflate(R.layout.item_samemembershipck_header, null);
        addView(header);
        sameFlightLayout = (LinearLayout) findViewById(R.id.layout_sameflight);
        sameHotelLayout = (LinearLayout) findViewById(R.id.layout_samehotel);
        userBar = new FeedNodeUserBar(getContext());
        msgContent = new SimpleFeedNodeMsgContent(getContext());
        // The cell itself supplies the feed item to both nodes.
        userBar.setGetFeedInfoCallback(this);
        msgContent.setGetFeedInfoCallback(this);
        userBar.setType(1);
        addView(userBar);
        addView(msgContent);
    }

    @Override
    protected void bindData() {
        //更新头部提示信息：2 同航班，3 同酒店
        if (feedItemInfo.getCurrentType() == 2) {
            // Type 2 shows the same-flight notice and hides the same-hotel one; type 3 does the
            // reverse.
            header.setVisibility(View.VISIBLE);
            sameFlightLayout.setVisibility(View.VISIBLE);
            sameHotelLayout.setVisibility(View.GONE);
        } else if (feedItemInfo.getCurrentType() == 3) {
            header.setVisibility(View.VISIBLE);
            sameHotelLayout.setVisibility(View.VISIBLE);
            sameFlightLayout.setVisibility(View.GONE);
        } else {
            // Any other type hides the whole header, leaving the inner layouts as they were.
            header.setVisibility(View.GONE);
        }
        // The nodes refresh after the header is set, reading the same item through this cell.
        userBar.refreshContent();
        msgContent.refreshContent();
    }

    @Override
    public void refreshView() {
        // Before initViews has run there are no nodes to refresh.
        if (initialized) {
            userBar.refreshContent();
            msgContent.refreshContent();
        }
    }
}
