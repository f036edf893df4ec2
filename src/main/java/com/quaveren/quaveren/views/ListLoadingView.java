/*
 * Builds a loading row for lists: a spinning ProgressBar centred in a full-width row with
 * AbsListView layout parameters, so it can be placed directly inside a list.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quaveren.quaveren.util.DimenUtil;

/**
 * 列表加载视图
 */
public class ListLoadingView extends LinearLayout{

    public ListLoadingView(Context context) {
        this(context, null);
    }

    public ListLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        // The 100dp minimum height keeps the row at least that tall, even if the spinner alone
        // would be shorter.
        setMinimumHeight(DimenUtil.dpToPx(100));
        setGravity(Gravity.CENTER);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(getContext());
        addView(progressBar);
    }
}
