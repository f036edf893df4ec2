/*
 * A ScrollView that reports each change of its scroll offset to one optional listener, passing the
 * new and previous offsets in pixels.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HasCallbackScrollView extends ScrollView {

    public interface ScrollChangeListener {
        /**
         * 更新回调函数，在onScrollChanged的过程中回调，传入当前和之前的滚动偏移
         */
        public void onScrolled(int x, int y, int old_x, int old_y);
    }

    private ScrollChangeListener callback;

    public HasCallbackScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HasCallbackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HasCallbackScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int old_x, int old_y) {
        // The super call runs first so the view's own scroll state is updated before the listener
        // sees it; with no listener set, scrolling behaves as in a plain ScrollView.
        super.onScrollChanged(x, y, old_x, old_y);
        if (callback != null) {
            callback.onScrolled(x, y, old_x, old_y);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollViewCallback(ScrollChangeListener callback) {
        this.callback = callback;
    }
}
