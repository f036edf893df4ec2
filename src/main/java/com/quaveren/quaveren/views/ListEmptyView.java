/*
 * Builds a placeholder row for a list with no items: a single centred line of text, whose message
 * callers set after construction.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.util.DimenUtil;

/**
 * 列表空视图
 */
public class ListEmptyView extends LinearLayout{

    private TextView tipView;

    public ListEmptyView(Context context) {
        this(context, null);
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        setMinimumHeight(DimenUtil.dpToPx(100));
        setGravity(Gravity.CENTER);
        // AbsListView.LayoutParams let the view be added directly as a row of a ListView or
        // GridView, filling the list's width.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tipView = new TextView(getContext());
        this.addView(tipView);
    }

    /**
     * A null or empty message is ignored, so any text already shown stays.
     */
    public void setEmptyTipMsg(String emptyMessage) {
        if(!TextUtils.isEmpty(emptyMessage)){
            tipView.setText(emptyMessage);
        }
    }
}
