/*
 * A bottom-navigation tab that pairs a checkable text with an icon and a number badge. init
 * inflates the layout before reading attributes and applying them, so the text, icon and badge
 * count are already in fields when initViews sets up the child views. Checking the tab tells the
 * listener only when the checked state really changes. setRedPointView shows the badge only for
 * counts above zero.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

/**
 * 首页底部导航控件
 */
public class MainTabItem extends RelativeLayout {
    private CheckedTextView tabView;
    private TextView badgeView;
    /**
     * Stays empty when the tab is built from code without attributes.
     */
    private String tabText = "";
    private int badgeCount;
    private Drawable icon;

    private TabCheckedListener checkListener;

    public MainTabItem(Context context) {
        super(context);
        init(null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MainTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tab, this, true);
        readAttributes(attributeSet);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MainTabItem);
            try {
                // Reads by position in R.styleable.MainTabItem: the text, then the icon resource,
                // then the starting badge count.
                tabText = a.getString(0);
                int iconId = a.getResourceId(1, 0);
                badgeCount = a.getInt(2, 0);
                icon = getResources().getDrawable(iconId);
            } finally {
                // The finally block returns the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }
    }

    private void initViews() {
        tabView = (CheckedTextView) findViewById(R.id.ctv);
        badgeView = (TextView) findViewById(R.id.tv_badge);
        tabView.setText(tabText);
        if (icon != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
            // given a 25dp square here.
            icon.setBounds(0, 0, DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(25));
        }
        tabView.setCompoundDrawables(null, icon, null, null);
        // A count of zero or below hides the badge; any positive count is shown as its decimal
        // text.
        if (badgeCount <= 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setText("" + badgeCount);
            badgeView.setVisibility(VISIBLE);
        }
    }

    public void clearRedPoint() {
        badgeCount = 0;
        badgeView.setText("");
        badgeView.setVisibility(GONE);
    }

    public void showRedPoint(int badgeCount) {
        this.badgeCount = badgeCount;
        badgeView.setText("" + badgeCount);
        badgeView.setVisibility(VISIBLE);
    }

    public void setChecked(boolean checked) {
        // Reads the old state before changing it, so setting the same state twice does not notify
        // the listener.
        boolean origChecked = tabView.isChecked();
        tabView.setChecked(checked);
        if (origChecked != checked && checkListener != null) {
            checkListener.onCheckedChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return tabView.isChecked();
    }

    public void setOnCheckeChangeListener(TabCheckedListener listener) {
        this.checkListener = listener;
    }

    /**
     * For example, 3 shows "3", while 0 or -1 clears the badge and hides it.
     */
    public void setRedPointView(int num) {
        if (num > 0) {
            showRedPoint(num);
        } else {
            clearRedPoint();
        }
    }

    public interface TabCheckedListener {
        void onCheckedChanged(MainTabItem tabView, boolean isChecked);
    }
}
