/*
 * Wires the payment result screen's views into the activity's fields and sends clicks on six of
 * them to its onClick, then undoes all of it on unbind. bind creates a BindingUnbinder, whose
 * constructor looks up each view by resource id through the Finder and stores it in the target.
 * For each clickable view it also keeps the view in a private field so the listener can be removed
 * later. unbind is meant to run once after bind: it clears the target's view fields, detaches the
 * six listeners and drops the target, and a second call throws.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.views.ShopEvaluationView;

public class PayResultHandleActivity$$ViewBinder<T extends PayResultHandleActivity> implements ViewBinder<T> {
    /**
     * The returned unbinder is the only handle for undoing this binding, so the caller must keep
     * it and call unbind on it later.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new BindingUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target between bind and unbind; a null target marks the bindings as already
     * cleared.
     */
    protected static class BindingUnbinder<T extends PayResultHandleActivity> implements Unbinder {
        protected T target;

        /**
         * Every lookup is required, so a missing id fails here with the quoted field description
         * instead of leaving a null field for later code to trip over.
         */
        protected BindingUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Reused for each clickable view: the view is looked up once, cast into its typed
            // field, remembered for unbind, and then given its listener.
            View view;
            target.titleBarRoot = finder.findRequiredView(source, R.id.header_root_view, "field 'titleBarRoot'");
            target.tvOrderName = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
            target.tvOrderAmount = finder.findRequiredView(source, R.id.tv_order_amount, "field 'tvOrderAmount'");
            target.tvOrderId = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
            target.tvOrderPaytype = finder.findRequiredView(source, R.id.tv_order_paytype, "field 'tvOrderPaytype'");
            target.tvConsumptionCodeLabel = finder.findRequiredView(source, R.id.tv_consumption_code_label, "field 'tvConsumptionCodeLabel'");
            target.tvOrderConsumecode = finder.findRequiredView(source, R.id.tv_order_consumecode, "field 'tvOrderConsumecode'");
            // The description names both the field and onClick because this one view serves both
            // purposes; the same four steps repeat for the five other clickable views below.
            view = finder.findRequiredView(source, R.id.btn_jump_detail_page, "field 'btnJumpDetailPage' and method 'onClick'");
            target.btnJumpDetailPage = finder.castView(view, R.id.btn_jump_detail_page, "field 'btnJumpDetailPage'");
            jumpDetailClickView = view;
            // The listener is given both this unbinder and the target.
            view.setOnClickListener(new JumpDetailClickListener(this, target));
            target.layoutConsumecode = finder.findRequiredView(source, R.id.layout_consumecode, "field 'layoutConsumecode'");
            target.linearOrderInfoContainer = finder.findRequiredView(source, R.id.linear_order_info_container, "field 'linearOrderInfoContainer'");
            target.evaluationView = finder.findRequiredView(source, R.id.view_paysuccess_shopevaluation, "field 'evaluationView'");
            view = finder.findRequiredView(source, R.id.btn_share_feed, "field 'btnShareFeed' and method 'onClick'");
            target.btnShareFeed = finder.castView(view, R.id.btn_share_feed, "field 'btnShareFeed'");
            shareFeedClickView = view;
            view.setOnClickListener(new ShareFeedClickListener(this, target));
            target.linearPaySuccess = finder.findRequiredView(source, R.id.linear_pay_success, "field 'linearPaySuccess'");
            target.tvErrorMsg = finder.findRequiredView(source, R.id.tv_errorMsg, "field 'tvErrorMsg'");
            view = finder.findRequiredView(source, R.id.btn_back_repay, "field 'btnBackRepay' and method 'onClick'");
            target.btnBackRepay = finder.castView(view, R.id.btn_back_repay, "field 'btnBackRepay'");
            backRepayClickView = view;
            view.setOnClickListener(new BackRepayClickListener(this, target));
            target.linearPayFailure = finder.findRequiredView(source, R.id.linear_pay_failure, "field 'linearPayFailure'");
            view = finder.findRequiredView(source, R.id.btn_continue_pay, "field 'btnContinuePay' and method 'onClick'");
            target.btnContinuePay = finder.castView(view, R.id.btn_continue_pay, "field 'btnContinuePay'");
            continuePayClickView = view;
            view.setOnClickListener(new ContinuePayClickListener(this, target));
            view = finder.findRequiredView(source, R.id.btn_already_pay, "field 'btnAlreadyPay' and method 'onClick'");
            target.btnAlreadyPay = finder.castView(view, R.id.btn_already_pay, "field 'btnAlreadyPay'");
            alreadyPayClickView = view;
            view.setOnClickListener(new AlreadyPayClickListener(this, target));
            target.linearPayDoing = finder.findRequiredView(source, R.id.linear_pay_doing, "field 'linearPayDoing'");
            view = finder.findRequiredView(source, R.id.tv_orderinfo_errormsg, "field 'tvOrderInfoErrorMsg' and method 'onClick'");
            target.tvOrderInfoErrorMsg = finder.castView(view, R.id.tv_orderinfo_errormsg, "field 'tvOrderInfoErrorMsg'");
            orderInfoErrorClickView = view;
            view.setOnClickListener(new OrderInfoErrorClickListener(this, target));
        }

        /**
         * The null check turns a second unbind into an IllegalStateException rather than a silent
         * no-op.
         */
        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling every bound field releases the activity's references to the views, and later
            // use of any of them then fails with a NullPointerException.
            target.titleBarRoot = null;
            target.tvOrderName = null;
            target.tvOrderAmount = null;
            target.tvOrderId = null;
            target.tvOrderPaytype = null;
            target.tvConsumptionCodeLabel = null;
            target.tvOrderConsumecode = null;
            target.btnJumpDetailPage = null;
            target.layoutConsumecode = null;
            target.linearOrderInfoContainer = null;
            target.evaluationView = null;
            target.btnShareFeed = null;
            target.linearPaySuccess = null;
            target.tvErrorMsg = null;
            target.btnBackRepay = null;
            target.linearPayFailure = null;
            target.btnContinuePay = null;
            target.btnAlreadyPay = null;
            target.linearPayDoing = null;
            target.tvOrderInfoErrorMsg = null;

            // Listeners are removed through the remembered views rather than the target fields,
            // because those fields were nulled just above.
            jumpDetailClickView.setOnClickListener(null);
            jumpDetailClickView = null;
            shareFeedClickView.setOnClickListener(null);
            shareFeedClickView = null;
            backRepayClickView.setOnClickListener(null);
            backRepayClickView = null;
            continuePayClickView.setOnClickListener(null);
            continuePayClickView = null;
            alreadyPayClickView.setOnClickListener(null);
            alreadyPayClickView = null;
            orderInfoErrorClickView.setOnClickListener(null);
            orderInfoErrorClickView = null;

            // Cleared last, so that a repeated unbind is caught by the check at the top.
            this.target = null;
        }

        /**
         * These six fields exist only so unbind can detach the listeners; they are set in the
         * constructor and nulled in unbind.
         */
        private View jumpDetailClickView;
        private View shareFeedClickView;
        private View backRepayClickView;
        private View continuePayClickView;
        private View alreadyPayClickView;
        private View orderInfoErrorClickView;
    }
}
