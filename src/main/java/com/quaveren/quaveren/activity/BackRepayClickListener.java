package com.quaveren.quaveren.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * "重新支付" on the pay result screen: the binder's click target for btn_back_repay, handed to the
 * screen's onClick.
 */
class BackRepayClickListener extends DebouncingOnClickListener {
    final PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder;
    final PayResultHandleActivity target;

    BackRepayClickListener(PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder, PayResultHandleActivity target) {
        this.unbinder = unbinder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
