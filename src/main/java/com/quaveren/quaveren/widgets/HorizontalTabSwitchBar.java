/*
 * Lays out a row of text tabs, each a CheckedTextView registered under a string key, and reports
 * taps by key. addTab creates a tab, tags it, attaches it and records it in tabViews. onMeasure
 * sizes each tab to its text width, with MIN_TAB_WIDTH as the lower bound. onLayout then places
 * the tabs according to gravity. Taps reach onClick, which looks up the key and passes it to the
 * listener, while the checked state changes only through selectTab.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DimenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class HorizontalTabSwitchBar extends ViewGroup implements View.OnClickListener {

    /**
     * Maps each tab key to its view; findKeyByView scans this map to go from a view back to its
     * key.
     */
    private Map<String, View> tabViews = new HashMap<>();

    // 1: left, 2: right, 4: centered, 8: split to both sides by each tab's tag
    private @TabGravity int gravity = 4;

    private OnTabSwitchListener tabSwitchListener;

    /**
     * The last tab checked by selectTab, remembered so the next selectTab can uncheck it.
     */
    private View selectedView = null;

    private static final int MIN_TAB_WIDTH = DimenUtil.dpToPx(50);


    public HorizontalTabSwitchBar(Context context) {
        this(context, null);
    }

    public HorizontalTabSwitchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTabSwitchBar(Context context, AttributeSet attrs, int defStyleAttribute) {
        super(context, attrs, defStyleAttribute);
        init();
    }

    protected void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        CheckedTextView childView;
        Paint childPaint;
        String content;
        for (int i = 0; i < count; i++) {
            // Each child is cast to CheckedTextView, which holds as long as children are added
            // only through addTab.
            childView = (CheckedTextView) getChildAt(i);
            content = childView.getText().toString();
            childPaint = childView.getPaint();
            int widthSpec;
            // Children are measured to exactly the bar's current height.
            int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            int width = (int) childPaint.measureText(content);
            // Width is the text width or MIN_TAB_WIDTH, whichever is larger, so 30dp of text gets
            // 50dp and 80dp keeps 80dp. The tab's own padding is not added.
            if (width > MIN_TAB_WIDTH) {
                widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(MIN_TAB_WIDTH, MeasureSpec.EXACTLY);
            }
            childView.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int width = getWidth();
        int height = getHeight();
        int childLeft;
        // With no children there is nothing to place.
        if (count == 0) {
            return;
        }
        // Centered: leftover space is split evenly on both sides. For example, a width of 400 with
        // tabs of 100 and 120 starts at 90 and ends at 310; padding is not used in this mode.
        if (gravity == 4) {
            int measuredWidth = 0;
            for (int i = 0; i < count; i++) {
                measuredWidth += getChildAt(i).getMeasuredWidth();
            }
            childLeft = (width - measuredWidth) / 2;
            int offset = 0;
            for (int i = 0; i < count; i++) {
                View childView = getChildAt(i);
                childView.layout(childLeft + offset, 0, childLeft + offset + childView.getMeasuredWidth(), height);
                offset += childView.getMeasuredWidth();
            }
        } else if (gravity == 8) {
            // Split: tabs tagged 2 are stacked from the right padding inward in add order, and all
            // others run from the left padding.
            childLeft = 0 + getPaddingLeft();
            int childRight = 0 + getPaddingRight();
            View childView;
            for (int i = 0; i < count; i++) {
                childView = getChildAt(i);
                // The tag set in addTab is unboxed here, so every tab needs an int tag in this
                // mode.
                if ((int) childView.getTag() == 2) {
                    childView.layout(width - childRight - childView.getMeasuredWidth(), 0, width - childRight, height);
                    childRight += childView.getMeasuredWidth();
                } else {
                    childView.layout(childLeft, 0, childLeft + childView.getMeasuredWidth(), height);
                    childLeft += childView.getMeasuredWidth();
                }
            }
        } else if (gravity == 1) {
            // Left: tabs follow one another from the left padding in add order.
            childLeft = 0 + getPaddingLeft();
            for (int i = 0; i < count; i++) {
                View childView = getChildAt(i);
                childView.layout(childLeft, 0, childLeft + childView.getMeasuredWidth(), height);
                childLeft += childView.getMeasuredWidth();
            }
        } else if (gravity == 2) {
            // Right: the first added tab is rightmost, and each later tab sits to its left,
            // starting from the right padding.
            childLeft = 0 + getPaddingRight();
            for (int i = 0; i < count; i++) {
                View childView = getChildAt(i);
                childView.layout(width - childLeft - childView.getMeasuredWidth(), 0, width - childLeft, height);
                childLeft += childView.getMeasuredWidth();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing, and a tap never changes the checked tab by itself.
        if (tabSwitchListener != null) {
            String tabName = findKeyByView(v);
            tabSwitchListener.onTabSwitch(tabName);
        }
    }

    /**
     * 创建 Tab 视图
     * @param tabName tab 的名称
     * @return tab 对应的 CheckedTextView
     */
    private CheckedTextView createTab(String tabName) {
        // A null or empty name ends up as a tab with no text.
        if (TextUtils.isEmpty(tabName)) {
            tabName = "";
        }
        // The tab takes its look from the HorizontalSwitchTab style through the wrapped context.
        CheckedTextView tab = new CheckedTextView(
                new ContextThemeWrapper(getContext(), R.style.HorizontalSwitchTab), null);
        if (!TextUtils.isEmpty(tabName)) {
            tab.setText(tabName);
        }
        tab.setGravity(Gravity.CENTER);
        return tab;
    }

    /**
     * 清除之前的 tab 选中情况
     */
    private void clearSelection() {
        if (selectedView != null) {
            ((CheckedTextView) selectedView).setChecked(false);
        }
    }

    /**
     * 根据 View 找到对应的 Key
     * @param view
     * @return
     */
    private String findKeyByView(View view) {
        if (view != null) {
            // Compares by identity and returns null for a view that is not registered as a tab.
            for (String key : tabViews.keySet()) {
                View value = tabViews.get(key);
                if (value == view) {
                    return key;
                }
            }
        }
        return null;
    }

    public void addTab(String tabKey, String tabName, @Nullable int tag) {
        // An empty key adds no tab. A repeated key replaces the map entry while the earlier view
        // stays among the children, so its taps then report a null key.
        if (!TextUtils.isEmpty(tabKey)) {
            View tabView = createTab(tabName);
            tabView.setTag(tag);
            tabView.setOnClickListener(this);
            addView(tabView);
            tabViews.put(tabKey, tabView);
        }
    }

    public void selectTab(String selectedKey) {
        if (!TextUtils.isEmpty(selectedKey)) {
            // The previous tab is unchecked before the lookup, so an unknown key leaves it
            // unchecked and selectedView unchanged.
            clearSelection();
            View view = tabViews.get(selectedKey);
            if (view != null) {
                ((CheckedTextView) view).setChecked(true);
                selectedView = view;
            }
        }
    }

    public void setTabText(String tabKey, String content) {
        if (!TextUtils.isEmpty(tabKey)) {
            View view = tabViews.get(tabKey);
            if (view != null) {
                ((CheckedTextView) view).setText(content);
            }
        }
    }

    public void setOrientation(@TabGravity int orientation) {
        // Only stored here; onLayout reads it on the next layout pass.
        this.gravity = orientation;
    }

    public void setOnTabSwitchListener(OnTabSwitchListener l) {
        this.tabSwitchListener = l;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabGravity {}

    public interface OnTabSwitchListener {
        /**
         * Receives the key of the tapped tab, or null when findKeyByView finds no key for the
         * view.
         */
        void onTabSwitch(String key);
    }

}
