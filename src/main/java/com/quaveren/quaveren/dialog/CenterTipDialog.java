package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DimenUtil;

/**
 * 短暂在{@link android.view.View}的中心位置,显示一个提示的Dialog
 */
public class CenterTipDialog extends Dialog {

	private TextView tipView;
	private String tipText = "";
	private long duration = 2000;
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			cancel();
		}
	};

	public CenterTipDialog(Context context) {
		super(context, R.style.Dialog_Theme);
		initView();
	}


	/**
	 * Empty or null text creates no dialog.
	 */
	public static void showTip(Context context, String str) {
		if (!TextUtils.isEmpty(str)) {
			CenterTipDialog dialog = new CenterTipDialog(context);
			dialog.setTipText(str);
			DialogQueue.getInstance().show(dialog);
		}
	}

	/**
	 * Empty text keeps the previous value instead of clearing it.
	 */
	public void setTipText(String str) {
		if (!TextUtils.isEmpty(str)) {
			tipText = str;
		}
	}

	private void initView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		tipView = new TextView(getContext());
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(tipView, textParams);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.textsize_l));
		tipView.setTextColor(Color.WHITE);

		layout.setBackgroundResource(R.drawable.bg_center_tip_dialog);
		// A minimum height of 150 dp keeps even a one-line tip in a sizable box.
		layout.setMinimumHeight(DimenUtil.dpToPx(150));

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		layoutParams.horizontalMargin = DimenUtil.dpToPx(20);
		layoutParams.verticalMargin = DimenUtil.dpToPx(20);
		layout.setLayoutParams(layoutParams);
		setContentView(layout);

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = getWindow().getAttributes();

		// The dim flag with amount 0 leaves the content behind undimmed.
		params.dimAmount = 0.0f;
		getWindow().setAttributes(params);


		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		// Without text the dialog never shows, and tipText defaults to "", so setTipText must come
		// first.
		if (!TextUtils.isEmpty(tipText)) {
			if (tipView != null) {
				tipView.setText(tipText);
				// The dialog cancels itself 2000 ms after showing. A touch outside or the back key
				// cancels it earlier.
				tipView.postDelayed(hideRunnable, duration);
			}
			super.show();
		}
	}
}
