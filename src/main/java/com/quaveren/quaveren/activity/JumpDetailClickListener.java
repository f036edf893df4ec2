package com.quaveren.quaveren.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * "查看订单" on the pay result screen: the binder's click target for btn_jump_detail_page, handed to
 * the screen's onClick.
 */
class JumpDetailClickListener extends DebouncingOnClickListener {
    final PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder;
    final PayResultHandleActivity target;

    JumpDetailClickListener(PayResultHandleActivity$$ViewBinder.BindingUnbinder unbinder, PayResultHandleActivity target) {
        this.unbinder = unbinder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
