package com.quaveren.quaveren.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * "继续支付" on the pay result screen: the binder's click target for btn_continue_pay, handed to the
 * screen's onClick.
 */
class ContinuePayClickListener extends DebouncingOnClickListener {
    final PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder;
    final PayResultHandleActivity target;

    ContinuePayClickListener(PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder, PayResultHandleActivity target) {
        this.unbinder = unbinder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
