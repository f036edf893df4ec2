package com.quaveren.quaveren.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * "分享到动态" on the pay result screen: the binder's click target for btn_share_feed, handed to the
 * screen's onClick.
 */
class ShareFeedClickListener extends DebouncingOnClickListener {
    final PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder;
    final PayResultHandleActivity target;

    ShareFeedClickListener(PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder, PayResultHandleActivity target) {
        this.unbinder = unbinder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
