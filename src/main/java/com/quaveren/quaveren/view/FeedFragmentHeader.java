package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 *
 * 首页Header
 */
public class FeedFragmentHeader extends LinearLayout implements View.OnClickListener {

    public FeedFragmentHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FeedFragmentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedFragmentHeader(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Registered once, at construction, if it declares event handlers. It is unregistered when
        // detached, and re-attaching does not register it again.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No event-handler methods declared yet; nothing to subscribe.
        }

        // Inflating with a parent but without attaching keeps the layout's root parameters; the
        // view is then added explicitly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_header,this,false);
        this.addView(view);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
