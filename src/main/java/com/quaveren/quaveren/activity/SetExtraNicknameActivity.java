/*
 * Edits the remark, a private display name, that the current user keeps for another account, which
 * arrives as a serialized AccountInfo under "name". The field starts with the saved remark from
 * AccountPrefs, or with the account's nickname when none is saved. A counter shows the length in
 * half-width units rounded up, and turns red above 10. The header's done button checks that same
 * limit and then posts the uid and remark; SetNicknameCallback receives the submitted remark.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class SetExtraNicknameActivity extends BaseActivity implements View.OnClickListener {

	private HeaderBarController headerBar;
	private EditText nicknameEdit;
	private TextView lengthText;

	private ServerRequest remarkRequest;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_username);
		accountInfo = (AccountInfo) getIntent().getSerializableExtra("name");
		// Without account data nothing can be shown or submitted, so the screen closes.
		if (accountInfo == null) {
			finish();
			return;
		}
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_menu:
			KeyboardUtil.hideKeyboard(getCurrentFocus());
			finish();
			break;
		case R.id.header_right_menu:
			if (isNicknameValid()) {
				submitRemark();
			}
			break;
		}

	}

	private void initViews() {
		headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
		HeaderBarController.HeaderItem headerItem = new HeaderBarController.HeaderItem(getString(R.string.done),
				R.id.header_right_menu);
		headerBar.setHeaderWithMenu(true, getString(R.string.set_extra_nickname), headerItem);
		lengthText = (TextView) findViewById(R.id.tv_lenght_modifyname);
		nicknameEdit = (EditText) findViewById(R.id.edt_nickname_modify);
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		String remark = AccountPrefs.getRemark(accountInfo.getUid());
		if (TextUtils.isEmpty(remark)) {
			remark = accountInfo.getNickname();
		}
		nicknameEdit.setText(remark);
		// Moves the cursor to the end of the prefilled text.
		nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
		updateLengthHint(remark);
		KeyboardUtil.showKeyboardDelayed(nicknameEdit, 500L);
	}

	/**
	 * The display width is halved and rounded up: a width of 21 becomes 22 and then 11, which is
	 * over 10 and so is drawn red, while 20 gives 10 and stays plain. This method is not private,
	 * so code elsewhere in the package can call it.
	 */
	final void updateLengthHint(String name) {
		int displayWidth = TextFormatter.getDisplayWidth(name);
		int textLength;
		if (displayWidth % 2 == 0) {
			textLength = displayWidth / 2;
		} else {
			displayWidth++;
			textLength = displayWidth / 2;
		}
		if (textLength > 10) {
			CharSequence text = TextFormatter.colorWhole(textLength + "", getResources().getColor(R.color.red));
			lengthText.setText(text);
		} else {
			lengthText.setText(textLength + "");
		}
	}

	/**
	 * Uses the same rounding as updateLengthHint but on the trimmed text, so surrounding spaces
	 * never count against the 10-unit limit. It shows a toast when the text is too long.
	 */
	public boolean isNicknameValid() {
		String nickname = nicknameEdit.getText().toString().trim();
		int displayWidth = TextFormatter.getDisplayWidth(nickname);
		int textLength;
		if (displayWidth % 2 == 0) {
			textLength = displayWidth / 2;
		} else {
			displayWidth++;
			textLength = displayWidth / 2;
		}
		if (textLength > 10) {
			ToastUtil.show(R.string.nickname_size_limit);
			return false;
		}
		return true;
	}

	public void submitRemark() {
		ServerRequest.cancelRequest(remarkRequest);
		String remark = nicknameEdit.getText().toString().trim();
		HashMap<String, String> map = new HashMap<>();
		map.put("uid", accountInfo.getUid());
		// An empty remark leaves out the "remark" key entirely and sends only the uid.
		if (!TextUtils.isEmpty(remark)) {
			map.put("remark", remark);
		}
		remarkRequest = new ServerRequest(this, ApiUrls.getUrl("/api/user/remark"), new BaseModel(), map);
		remarkRequest.setCallback(new SetNicknameCallback(this, remark));
		remarkRequest.execute();
	}

	/**
	 * Package-private; it is set in onCreate before initViews reads it.
	 */
	AccountInfo accountInfo;

	public static void start(Activity activty, int requestCode, AccountInfo accountInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", accountInfo);
		Intent intent = IntentUtil.createActivityIntent(activty, SetExtraNicknameActivity.class, bundle);
		activty.startActivityForResult(intent, requestCode);
	}

}
