/*
 * Two-tab bar for a feed detail page, one tab for praises and one for comments, each keyed by a
 * string tag. Taps arrive through onTabSwitch and are forwarded to an OnListTabSelectedListener.
 * Callers use the same tags to select tabs and to put counts into their labels.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.widgets.HorizontalTabSwitchBar;

/**
 *
 * Feed的详细页导航
 */

public class FeedDetailSwitchBar extends HorizontalTabSwitchBar implements HorizontalTabSwitchBar.OnTabSwitchListener {

    private OnListTabSelectedListener listener;

    public FeedDetailSwitchBar(Context context) {
        this(context, null);
    }

    public FeedDetailSwitchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedDetailSwitchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();

        setBackgroundResource(R.drawable.bg_feed_detail_switch_bar);
        setOrientation(8);
        setPadding(DimenUtil.dpToPx(8), 0, DimenUtil.dpToPx(8), 0);

        // These tags are the keys used by onTabSwitch, selectTab and setTabText, so all of them
        // must match.
        addTab("praise_list", getContext().getString(R.string.praise), 1);
        addTab("comment_list", getContext().getString(R.string.comment), 2);

        setOnTabSwitchListener(this);
    }

    /**
     * Unknown tags are ignored, and nothing is forwarded while no listener is set.
     */
    @Override
    public void onTabSwitch(String tag) {
        if (tag.equals("praise_list")) {
            if (listener != null)
                listener.onPraiseTabSelected();
        } else if (tag.equals("comment_list")) {
            if (listener != null)
                listener.onCommentTabSelected();
        }
    }

    /**
     * Clearing the selection means selecting the praise tab, not leaving both tabs unselected.
     */
    public void clearSelection() {
        selectTab("praise_list");
    }

    public void selectCommentTab() {
        selectTab("comment_list");
    }

    public void setOnListTabSelectedListener(OnListTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setPraiseTabCount(int count) {
        // The label becomes the string resource, a space and the count. For example, a count of 12
        // appends " 12" to the praise label, while the tag stays "praise_list".
        setTabText("praise_list", getContext().getString(R.string.praise) + " " + count);
    }

    public void setCommentTabCount(int count) {
        // Same format as the praise tab, keyed by "comment_list".
        setTabText("comment_list", getContext().getString(R.string.comment) + " " + count);
    }

    public interface OnListTabSelectedListener {
        public void onPraiseTabSelected();
        public void onCommentTabSelected();
    }
}
