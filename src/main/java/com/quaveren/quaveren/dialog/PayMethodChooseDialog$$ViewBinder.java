package com.quaveren.quaveren.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;

/**
 * Binds the dialog's views and click handlers by id. The Binding it returns is the Unbinder the
 * dialog keeps.
 */
public class PayMethodChooseDialog$$ViewBinder<T extends PayMethodChooseDialog> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new Binding<>(target, finder, source);
	}

	/** Simple unbinder that holds a reference to the target. */
	protected static class Binding<T extends PayMethodChooseDialog> implements Unbinder {
		private View viewClose;
		private View viewWechatPay;
		private View viewAlipay;
		private View viewUnionPay;
		private View viewEpay;
		private View viewDeterminPayment;
		protected T target;

		protected Binding(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// findRequiredView throws if the id is missing, so every id bound here must exist in
			// dialog_pay_method_choose.
			view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'close'");
			target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
			viewClose = view;
			// DebouncingOnClickListener drops clicks until the current click has been handled, so
			// a double tap calls the target only once.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.close();
				}
			});
			// The four pay rows share OnPayMethodClick and pass the clicked view, whose id decides
			// the method.
			view = finder.findRequiredView(source, R.id.linear_wechat_pay, "field 'linearWechatPay' and method 'OnPayMethodClick'");
			target.linearWechatPay = finder.castView(view, R.id.linear_wechat_pay, "field 'linearWechatPay'");
			viewWechatPay = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.OnPayMethodClick(p0);
				}
			});
			view = finder.findRequiredView(source, R.id.linear_alipay, "field 'linearAlipay' and method 'OnPayMethodClick'");
			target.linearAlipay = finder.castView(view, R.id.linear_alipay, "field 'linearAlipay'");
			viewAlipay = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.OnPayMethodClick(p0);
				}
			});
			view = finder.findRequiredView(source, R.id.linear_union_pay, "field 'linearUnionPay' and method 'OnPayMethodClick'");
			target.linearUnionPay = finder.castView(view, R.id.linear_union_pay, "field 'linearUnionPay'");
			viewUnionPay = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.OnPayMethodClick(p0);
				}
			});
			view = finder.findRequiredView(source, R.id.linear_epay, "field 'linearEpay' and method 'OnPayMethodClick'");
			target.linearEpay = finder.castView(view, R.id.linear_epay, "field 'linearEpay'");
			viewEpay = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.OnPayMethodClick(p0);
				}
			});
			// Image and tip views get no listeners, so only their fields are cleared on unbind.
			target.imgWechatPay = finder.findRequiredView(source, R.id.img_wechat_pay, "field 'imgWechatPay'");
			target.imgAlipay = finder.findRequiredView(source, R.id.img_alipay, "field 'imgAlipay'");
			target.imgUnionPay = finder.findRequiredView(source, R.id.img_union_pay, "field 'imgUnionPay'");
			target.imgEpay = finder.findRequiredView(source, R.id.img_epay, "field 'imgEpay'");
			target.tvWXPay = finder.findRequiredView(source, R.id.tv_wxpay_tip, "field 'tvWXPay'");
			target.tvAliPay = finder.findRequiredView(source, R.id.tv_alipay_tip, "field 'tvAliPay'");
			target.tvEPay = finder.findRequiredView(source, R.id.tv_epay_tip, "field 'tvEPay'");
			target.tvUnionPay = finder.findRequiredView(source, R.id.tv_unionpay_tip, "field 'tvUnionPay'");
			view = finder.findRequiredView(source, R.id.btn_determin_payment, "field 'btnDeterminToPay' and method 'onDeterminToPayClick'");
			target.btnDeterminToPay = finder.castView(view, R.id.btn_determin_payment, "field 'btnDeterminToPay'");
			viewDeterminPayment = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onDeterminToPayClick();
				}
			});
		}

		@Override public void unbind() {
			T target = this.target;
			// A second unbind throws, so each Binding can be released only once.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.btnClose = null;
			target.linearWechatPay = null;
			target.linearAlipay = null;
			target.linearUnionPay = null;
			target.linearEpay = null;
			target.imgWechatPay = null;
			target.imgAlipay = null;
			target.imgUnionPay = null;
			target.imgEpay = null;
			target.tvWXPay = null;
			target.tvAliPay = null;
			target.tvEPay = null;
			target.tvUnionPay = null;
			target.btnDeterminToPay = null;

			// Removing the listeners stops the views from holding the dialog through their
			// anonymous handlers.
			viewClose.setOnClickListener(null);
			viewClose = null;
			viewWechatPay.setOnClickListener(null);
			viewWechatPay = null;
			viewAlipay.setOnClickListener(null);
			viewAlipay = null;
			viewUnionPay.setOnClickListener(null);
			viewUnionPay = null;
			viewEpay.setOnClickListener(null);
			viewEpay = null;
			viewDeterminPayment.setOnClickListener(null);
			viewDeterminPayment = null;

			// A null target marks this binding as released.
			this.target = null;
		}
	}
}
