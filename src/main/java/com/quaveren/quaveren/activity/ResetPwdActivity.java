/*
 * Final step of a password reset: the phone number and verification code come in as extras, and
 * the user types the new password twice. On submit the password must pass InputValidator and both
 * fields must match. Only then is the password encrypted with AesUtils and sent, together with the
 * phone and code, to the password endpoint. The outcome is handled by ResetPwdSuccessCallback, and
 * the screen is started for a result so the caller can react.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	private HeaderBarController headerBar;
	private EditText pwdEdit, pwdAgainEdit;
	private Button submitButton;

	private String phone;
	private String code;

	private ServerRequest resetRequest;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Hides the keyboard while the focused view still exists, before the superclass tears the
		// activity down.
		KeyboardUtil.hideKeyboard(getCurrentFocus());
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_menu:
			finish();
			break;
		case R.id.btn_submit_resetpwd:
			submit();
			break;
		}
	}

	private void initViews() {
		headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
		headerBar.setHeader(true, getString(R.string.reset_pwd), null);
		pwdEdit = (EditText) findViewById(R.id.edt_pwd_resetpwd);
		pwdAgainEdit = (EditText) findViewById(R.id.edt_pwdagain_resetpwd);
		submitButton = (Button) findViewById(R.id.btn_submit_resetpwd);
		submitButton.setOnClickListener(this);
		// The 500 ms delay gives the layout time to attach before the keyboard is requested for
		// the first field.
		KeyboardUtil.showKeyboardDelayed(pwdEdit, 500L);
	}

	private void submit() {
		String pwd = pwdEdit.getText().toString();
		if (InputValidator.checkPassword(pwd)) {
			// The two entries are compared exactly as typed, without trimming, so a trailing space
			// on only one of them counts as a mismatch.
			if (!pwd.equals(pwdAgainEdit.getText().toString())) {
				ToastUtil.show(R.string.twice_pwd_input_need_same);
			} else {
				// Cancels any earlier reset request before building the new one.
				ServerRequest.cancelRequest(resetRequest);
				HashMap<String, String> map = new HashMap<>();
				map.put("phone", phone);
				map.put("code", code);
				// Only the password is encrypted; the phone and code are sent as they arrived.
				map.put("password", AesUtils.encryptSafe(pwd, "AES_KEY_16_CHARS"));
				resetRequest = new ServerRequest(this, ApiUrls.getUrl("/api/user/password"), new BaseModel(), map);
				resetRequest.setCallback(resetListener);
				resetRequest.execute();
			}
		}
	}

	private ApiCallback resetListener = new ResetPwdSuccessCallback(this);

	/**
	 * Packs the code and phone into a bundle under the same keys that onCreate reads back.
	 */
	public static void start(Activity activity, int requestCode, String phone, String code) {
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putString("phone", phone);
		Intent intent = IntentUtil.createActivityIntent(activity, ResetPwdActivity.class, bundle);
		activity.startActivityForResult(intent, requestCode);
	}
}
