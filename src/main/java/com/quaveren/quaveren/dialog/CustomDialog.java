/*
 * Centered message dialog with up to two buttons, configured through chained setters and handed
 * out as a shared static instance. create reuses that instance when the same Context asks again
 * and builds a new one for a different Context. It returns null when the same Context's dialog is
 * already on screen, so callers skip showing a second copy. showWithButtons, showMessage and
 * showConfirm build on create and call show(). A button with a listener delegates to it with the
 * positive or negative constant, while a button without one just cancels the dialog.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaveren.quaveren.R;

/**
 * 自定义对话框
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	/**
	 * Last dialog handed out by create; held statically so repeated calls from one Context get the
	 * same object.
	 */
	private static CustomDialog instance;

	/**
	 * Compared by reference in create to decide whether the cached instance may be reused.
	 */
	private Context ownerContext;

	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;

	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;

	public CustomDialog(Context context) {
		super(context, R.style.Dialog_Theme);
		ownerContext = context;
		setContentView(R.layout.dialog_custom_center);
		initViews();
		initLayout();
	}

	private void initViews() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
	}

	private void initLayout() {
		messageView = (TextView) findViewById(R.id.dialog_tv_content);
		confirmButton = (Button) findViewById(R.id.dialog_btn_confirm);
		cancelButton = (Button) findViewById(R.id.dialog_btn_cancle);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 设置主要信息
	 */
	public CustomDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * 设置确定按钮，文字为空时隐藏按钮
	 */
	public CustomDialog setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Empty or null text hides the button; the listener is stored only when the button is
		// shown.
		if (TextUtils.isEmpty(text)) {
			confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(text);
			this.confirmListener = listener;
		}
		return this;
	}

	/**
	 * 设置取消按钮，文字为空时隐藏按钮
	 */
	public CustomDialog setCancelButton(CharSequence text, DialogInterface.OnClickListener listener) {
		if (TextUtils.isEmpty(text)) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(text);
			this.cancelListener = listener;
		}
		return this;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancle:
			onCancel();
			break;

		case R.id.dialog_btn_confirm:
			onConfirm();
			break;
		}
	}

	/**
	 * 点击确定
	 */
	private void onConfirm() {
		if (this.confirmListener != null) {
			// With a listener the dialog stays open, and closing it is up to the listener, which
			// receives this dialog as its DialogInterface.
			confirmListener.onClick(this, Dialog.BUTTON_POSITIVE);
		} else {
			// Without a listener the button just cancels, so a message-only dialog closes on its
			// button.
			this.cancel();
		}
	}

	/**
	 * 点击取消
	 */
	private void onCancel() {
		if (this.cancelListener != null) {
			cancelListener.onClick(this, Dialog.BUTTON_NEGATIVE);
		} else {
			this.cancel();
		}
	}
	
	public static CustomDialog create(Context context, CharSequence message, CharSequence confirmBtn, CharSequence cancelBtn, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		// Three cases: no instance yet, a different Context (reference compare), or the same
		// Context; only the last can reuse or refuse.
		if(instance == null) {
			instance = new CustomDialog(context);
		} else {
			if(instance.ownerContext != context) {
				instance = new CustomDialog(context);
			} else if(instance.isShowing()){
				// Same Context and already visible: returns null, and the visible dialog is left
				// unchanged.
				return null;
			}
		}
		// Reused instances get new message, button text and visibility here before being returned.
		instance.setMessage(message)
		        .setConfirmButton(confirmBtn, confirmListener)
		        .setCancelButton(cancelBtn, cancelListener);
		return instance;
	}

	/** Same as create. */
	public static CustomDialog createConfirmDialog(Context context, CharSequence message, CharSequence confirmBtn, CharSequence cancelBtn, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) { return create(context, message, confirmBtn, cancelBtn, confirmListener, cancelListener); }

	public static void showWithButtons (Context activity, CharSequence message, CharSequence confirmBtn, CharSequence cancelBtn, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		CustomDialog dia = CustomDialog.create(activity, message, confirmBtn, cancelBtn, confirmListener, cancelListener);
		// null means a dialog for this Context is already showing.
		if (dia == null) return;
		try {
			// Any exception thrown by show() is swallowed, so callers never see it.
			dia.show();
		}catch (Exception ignored) {}
	}

	/**
	 * 仅显示消息和“确定”按钮，无任何其它动作
	 */
	public static void showMessage(Context activity, CharSequence message) {
		// A null cancel text hides the cancel button, and the null confirm listener makes the
		// single button simply close the dialog.
		CustomDialog.showWithButtons(activity, message, activity.getString(R.string.sure), null, null, null);
	}

	/**
	 * 显示“确定”，“取消”按钮，并传播相应的事件。
	 */
	public static void showConfirm (Context activity, CharSequence message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		// Both button labels come from app string resources; a null listener on either button
		// falls back to cancelling.
		CustomDialog.showWithButtons(activity, message, activity.getString(R.string.sure), activity.getString(R.string.cancle), confirmListener, cancelListener);
	}

	/** Same as showConfirm. */
	public static void show(Context activity, CharSequence message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) { showConfirm(activity, message, confirmListener, cancelListener); }
	
}
