package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CopyWordsManager;
import com.quaveren.quaveren.api.PayChannel;

public class PayMethodChooseDialog extends Dialog {

	@BindView(R.id.btn_close)
	ImageButton btnClose;

	@BindView(R.id.linear_wechat_pay)
	LinearLayout linearWechatPay;

	@BindView(R.id.linear_alipay)
	LinearLayout linearAlipay;

	@BindView(R.id.linear_union_pay)
	LinearLayout linearUnionPay;

	@BindView(R.id.linear_epay)
	LinearLayout linearEpay;

	@BindView(R.id.img_wechat_pay)
	ImageView imgWechatPay;

	@BindView(R.id.img_alipay)
	ImageView imgAlipay;

	@BindView(R.id.img_union_pay)
	ImageView imgUnionPay;

	@BindView(R.id.img_epay)
	ImageView imgEpay;

	@BindView(R.id.tv_wxpay_tip)
	TextView tvWXPay;
	@BindView(R.id.tv_alipay_tip)
	TextView tvAliPay;
	@BindView(R.id.tv_epay_tip)
	TextView tvEPay;
	@BindView(R.id.tv_unionpay_tip)
	TextView tvUnionPay;

	@BindView(R.id.btn_determin_payment)
	Button btnDeterminToPay;

	PayChannel selectedMethod;

	Unbinder unbinder;

	OnPayMethodSelectedListener listener;
	String amount;

	public PayMethodChooseDialog(Context context) {
		super(context, R.style.Dialog_Theme);
		// The layout must be set before ButterKnife.bind, which requires every bound view to
		// exist.
		setContentView(R.layout.dialog_pay_method_choose);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_Dialog_Bottom);

		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		unbinder = ButterKnife.bind(this);

		// Configured texts replace a tip only when they are non-empty. The UnionPay tip always
		// keeps the layout text.
		String alipayDes = CopyWordsManager.getInstance().getTipText("Pay_Alipay");
		if(!TextUtils.isEmpty(alipayDes)){
			tvAliPay.setText(alipayDes);
		}
		String wechatPay = CopyWordsManager.getInstance().getTipText("PAY_WechatPay");
		if(!TextUtils.isEmpty(wechatPay)){
			tvWXPay.setText(wechatPay);
		}
		String epayPay = CopyWordsManager.getInstance().getTipText("Pay_Epay");
		if(!TextUtils.isEmpty(epayPay)){
			tvEPay.setText(epayPay);
		}

		resetPayImages();
		// WeChat Pay is preselected, so confirming works without a tap.
		selectPayMethod(R.id.linear_wechat_pay);

	}

	@Override
	public void dismiss() {
		// After unbinding, the bound fields are null, so setAmount must be called before dismiss.
		// Dismissing a second time makes unbind throw IllegalStateException.
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.dismiss();
	}

	public void setAmount(String amount) {
		this.amount = amount;
		// The amount is shown as given and later passed to the listener unchanged. If it was never
		// set, it is null.
		btnDeterminToPay.setText(getContext().getString(R.string.determine_payment_f, amount));
	}

	public void setListener(OnPayMethodSelectedListener listener) {
		this.listener = listener;
	}

	@OnClick( {
			R.id.linear_alipay,
			R.id.linear_union_pay,
			R.id.linear_wechat_pay,
			R.id.linear_epay
	} )
	void OnPayMethodClick(View v) {
		// Clearing every check mark first keeps exactly one method marked.
		resetPayImages();
		selectPayMethod(v.getId());
	}

	@OnClick( R.id.btn_close )
	void close() {
		cancel();
	}

	@OnClick( R.id.btn_determin_payment )
	void onDeterminToPayClick() {
		// The dialog is closed before the listener is told. With no selection, the tap does
		// nothing.
		if (selectedMethod != null) {
			cancel();
			if (listener != null) {
				listener.onPayConfirm(selectedMethod, amount);
			}
		}
	}

	private void resetPayImages() {
		imgAlipay.setImageResource(R.drawable.pay_menu_check);
		imgUnionPay.setImageResource(R.drawable.pay_menu_check);
		imgWechatPay.setImageResource(R.drawable.pay_menu_check);
		imgEpay.setImageResource(R.drawable.pay_menu_check);
	}

	private void selectPayMethod(int viewId) {
		switch (viewId) {
			case R.id.linear_wechat_pay:
				imgWechatPay.setImageResource(R.drawable.pay_menu_checked);
				selectedMethod = PayChannel.WechatPay;
				break;
			case R.id.linear_alipay:
				imgAlipay.setImageResource(R.drawable.pay_menu_checked);
				selectedMethod = PayChannel.Alipay;
				break;
			case R.id.linear_epay:
				imgEpay.setImageResource(R.drawable.pay_menu_checked);
				selectedMethod = PayChannel.Epay;
				break;
			case R.id.linear_union_pay:
				imgUnionPay.setImageResource(R.drawable.pay_menu_checked);
				selectedMethod = PayChannel.UnionPay;
				break;
			// An unknown id clears the selection, and confirming is then ignored.
			default:
				selectedMethod = null;
				break;
		}

	}


	public interface OnPayMethodSelectedListener {
		void onPayConfirm(PayChannel payMethod, String amount);
	}


}
