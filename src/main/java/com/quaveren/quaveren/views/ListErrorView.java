/*
 * Builds an error row for lists: a centred message followed by a retry button that starts hidden.
 * Callers set the message with setErrorMsg and wire up the button with setOnRetryClickListener,
 * which replaces the view's own empty click listener and shows the button.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.util.DimenUtil;

/**
 * 列表错误提示视图
 */
public class ListErrorView extends LinearLayout implements View.OnClickListener{

    private TextView messageView;
    private Button retryButton;

    public ListErrorView(Context context) {
        this(context, null);
    }

    public ListErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setMinimumHeight(DimenUtil.dpToPx(100));
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        messageView = new TextView(getContext());
        addView(messageView);
        retryButton = new Button(getContext());
        retryButton.setText("click to retry");
        addView(retryButton);
        // This listener does nothing and is replaced as soon as a retry handler is supplied.
        retryButton.setOnClickListener(this);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * A null or empty message leaves the previous text in place.
     */
    public void setErrorMsg(String message) {
        if(!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A non-null handler becomes the button's listener and makes it visible. Null makes the button
     * INVISIBLE, which keeps its space in the row, unlike the GONE state set in initView.
     */
    public void setOnRetryClickListener(View.OnClickListener retryHandler) {
        if (retryHandler != null) {
            retryButton.setOnClickListener(retryHandler);
            retryButton.setVisibility(VISIBLE);
        }else{
            retryButton.setVisibility(INVISIBLE);
        }
    }
}
