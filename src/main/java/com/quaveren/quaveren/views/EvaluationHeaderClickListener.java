package com.quaveren.quaveren.views;

import android.view.View;

import com.quaveren.quaveren.activity.ShopEvaluationActivity;

/**
 * A tap on the evaluation result ("85%常客认同 >") opens the shop's evaluation page.
 */
class EvaluationHeaderClickListener implements View.OnClickListener {
    final ShopEvaluationView view;

    EvaluationHeaderClickListener(ShopEvaluationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.orderDetailInfo != null && view.orderDetailInfo.getShopInfo() != null) {
            ShopEvaluationActivity.start(view.getContext(), view.orderDetailInfo.getShopInfo().getId());
        }
    }
}
