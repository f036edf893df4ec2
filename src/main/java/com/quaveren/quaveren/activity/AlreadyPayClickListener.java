package com.quaveren.quaveren.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * "我已支付" on the pay result screen: the binder's click target for btn_already_pay, handed to the
 * screen's onClick.
 */
class AlreadyPayClickListener extends DebouncingOnClickListener {
    final PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder;
    final PayResultHandleActivity target;

    AlreadyPayClickListener(PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder, PayResultHandleActivity target) {
        this.unbinder = unbinder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
