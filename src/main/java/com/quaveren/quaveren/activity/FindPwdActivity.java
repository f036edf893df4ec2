/*
 * Runs phone-code verification before a password reset or change. The user requests an SMS code,
 * then submits it for checking. Once the server accepts it, `ResetPwdActivity` opens with request
 * code 1001 and receives the phone and code. `intent_type` 1 is change-password mode: the
 * account's phone is shown locked, and only type 0 reads and validates the typed number, so other
 * types send an empty phone. A successful code send disables the get-code button and starts a
 * 60-second `FindPwdCountDownTimer`. When the reset screen returns RESULT_OK, this screen finishes
 * too.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.CheckVertifyCodeModel;
import com.quaveren.quaveren.model.SendVertifyCodeModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private HeaderBarController header;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button submitButton;
    Button getCodeButton;

    private ServerRequest sendRequest;
    private ServerRequest checkRequest;

    CountDownTimer codeTimer;
    /**
     * 0, the default when the extra is absent, means find password from a typed phone; 1 switches
     * the title to modify password and locks the phone field.
     */
    private int intentType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.btn_get_vertifycode_findpwd:
                sendVerifyCode();
                break;
            case R.id.btn_submit_findpwd:
                checkVerifyCode();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that VerifyCodeCallback passes to ResetPwdActivity, so a
        // successful reset closes this screen as well.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void initViews() {
        intentType = getIntent().getIntExtra("intent_type", 0);
        header = new HeaderBarController(this, findViewById(R.id.header_root_view));
        String title = intentType == 1 ? getString(R.string.modify_pwd) : getString(R.string.find_pwd);
        header.setHeader(true, title, null);

        phoneEdit = (EditText) findViewById(R.id.edt_phonenum_findpwd);
        codeEdit = (EditText) findViewById(R.id.edt_vertifycode_findpwd);
        getCodeButton = (Button) findViewById(R.id.btn_get_vertifycode_findpwd);
        submitButton = (Button) findViewById(R.id.btn_submit_findpwd);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        // The phone is filled in and locked only in type 1 with a stored number. In every other
        // case the keyboard opens after 500 ms. In type 1 without a stored phone the field stays
        // editable but its text is never sent.
        if (account != null && intentType == 1
                && !TextUtils.isEmpty(account.getPhone_num())) {
            phoneEdit.setText(account.getPhone_num());
            phoneEdit.setFocusable(false);
            phoneEdit.setEnabled(false);
        } else {
            KeyboardUtil.showKeyboardDelayed(phoneEdit, 500L);
        }
    }

    /**
     * An inner class so the callback can reach the button and start the countdown on this
     * activity.
     */
    public class SendCodeCallback extends ApiCallback {

        @Override
        public void onDownload(IModel response) {
            ToastUtil.show(R.string.vertify_code_send_success);
            getCodeButton.setEnabled(false);
            startCountdown();
        }
    }


    private void sendVerifyCode() {
        String phonenum = "";
        // Only type 0 reads and checks the typed number; every other type sends an empty phone.
        if(intentType == 0) {
            phonenum = phoneEdit.getText().toString();
            if (!InputValidator.checkPhoneNumber(phonenum)) {
                return;
            }
        }
        // Cancelling comes after validation here, so an invalid number leaves any earlier send
        // request running.
        ServerRequest.cancelRequest(sendRequest);

        Map<String, String> params = SendVertifyCodeModel.formatParams(phonenum);
        sendRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/message/sendcode/password"),
                new SendVertifyCodeModel(), params);
        sendRequest.setCallback(new SendCodeCallback());
        sendRequest.execute();
    }

    public class VerifyCodeCallback extends ApiCallback {

        /**
         * Re-reads both fields after the server accepted the code, so the values passed on are the
         * current text. A typed number that fails the check, or an empty code, stops here without
         * opening the reset screen.
         */
        @Override
        public void onDownload(IModel response) {
            String phonenum = "";
            if(intentType == 0) {
                phonenum = phoneEdit.getText().toString();
                if (!InputValidator.checkPhoneNumber(phonenum)) {
                    return;
                }
            }
            String vertifycode = codeEdit.getText().toString();
            if (TextUtils.isEmpty(vertifycode)) {
                ToastUtil.show(R.string.please_input_indentifycode);
                return;
            }
            ResetPwdActivity.start(FindPwdActivity.this, 1001, phonenum, vertifycode);
        }
    }

    private void checkVerifyCode() {
        // Unlike sendVerifyCode, the pending check is cancelled before validation, so an invalid
        // number also drops it.
        ServerRequest.cancelRequest(checkRequest);

        String phonenum = "";
        if(intentType == 0) {
            phonenum = phoneEdit.getText().toString();
            if (!InputValidator.checkPhoneNumber(phonenum)) {
                return;
            }
        }
        String vertifycode = codeEdit.getText().toString();
        // An empty code is not blocked before this request; it is caught only in the callback
        // after the server answers.
        HashMap<String, String> params = CheckVertifyCodeModel.formatParams(phonenum, vertifycode, 2);
        checkRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/message/verifycode"),
                new CheckVertifyCodeModel(), params);
        checkRequest.setCallback(new VerifyCodeCallback());
        checkRequest.execute();
    }

    private void startCountdown() {
        // 60 × 1000 ms total with a 1000 ms interval gives one tick per second for a minute; each
        // new code send creates a fresh timer.
        codeTimer = new FindPwdCountDownTimer(this, 60 * 1000L, 1000L);
        codeTimer.start();
    }

    public static void start(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context,
                FindPwdActivity.class, null);
        context.startActivity(intent);
    }

    public static void startWithType(Activity activity, int type) {
        Intent intent = IntentUtil.createActivityIntent(activity,
                FindPwdActivity.class, null);
        intent.putExtra("intent_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the focused view still exists, before the base class tears the
        // activity down.
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        super.onDestroy();
    }
}
