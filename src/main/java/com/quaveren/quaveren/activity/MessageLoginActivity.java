/*
 * Logs in with a phone number and an SMS code. The send button checks the phone, drops any earlier
 * send request and asks the server for a code. On success, SendCodeCallback disables the button
 * and starts a 60 second countdown. Submit checks both fields and posts them to the login
 * endpoint, and MessageLoginCallback handles the answer. navigateAfterLogin routes a logged-in
 * account to a locked screen, the main screen or profile completion. A successful result for
 * request code 1005 closes this screen with RESULT_OK as well.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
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
import com.quaveren.quaveren.model.MessageLoginModel;
import com.quaveren.quaveren.model.SendVertifyCodeModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 验证码登录
 */
public class MessageLoginActivity extends BaseActivity implements View.OnClickListener {


    private HeaderBarController titleBar;

    private EditText phoneInput, codeInput;
    Button sendCodeButton;
    private Button submitButton;
    private ServerRequest sendCodeRequest;
    private ServerRequest loginRequest;
    /**
     * Kept so the running countdown has an owner; it is replaced on every successful code send.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_login);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the screen started with code 1005 is passed on to this screen's own caller,
        // so both screens close.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.btn_get_vertifycode_messagelogin:
                sendVertifyCode();
                break;
            case R.id.btn_submit_messagelogin:
                login();
                break;
        }
    }


    private void initViews() {
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.phone_message_login_tittle), null);

        phoneInput = (EditText) findViewById(R.id.edt_phonenum_messagelogin);
        codeInput = (EditText) findViewById(R.id.edt_vertifycode_messagelogin);
        sendCodeButton = (Button) findViewById(R.id.btn_get_vertifycode_messagelogin);
        submitButton = (Button) findViewById(R.id.btn_submit_messagelogin);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        KeyboardUtil.showKeyboard(phoneInput, 500);
    }

    /**
     * Invalid input returns silently, with no toast.
     */
    private void login() {
        if (!validateInput())
            return;
        String phone = phoneInput.getText().toString();
        // The phone text is read once and passed to both the params and the callback, so both see
        // the same number.
        HashMap<String, String> params = MessageLoginModel.formatParams(phone, codeInput.getText().toString());
        loginRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/login/code"), new MessageLoginModel(), params);
        loginRequest.setCallback(new MessageLoginCallback(this, phone));
        loginRequest.execute();

    }

    /**
     * Does nothing while not logged in. A deleted or blacklisted account goes to the locked screen
     * and stops there. The main screen opens only when check info exists and neither the name nor
     * extra information needs completing. Otherwise, including when check info is missing, the
     * profile completion screen starts with the given request code.
     */
    void navigateAfterLogin(int triggerRequestCode) {
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountInfo accdountInfo = AccountManager.getInstance().getAccountInfo();
            if (accdountInfo.getUserAuthorities() != null) {
                AccountInfo.Authorities.UserLevel userLevel = accdountInfo.getUserAuthorities().getUserLevel();
                if (userLevel == AccountInfo.Authorities.UserLevel.DELETED || userLevel == AccountInfo.Authorities.UserLevel.BLACK) {
                    AccountLockedActivity.start(this);// 账号被删除或拉黑
                    return;
                }
            }
            // 账号可用 继续登录逻辑
            AccountInfo.CheckInfo checkInfo = accdountInfo.getCheckInfo();
            if (null != checkInfo && !checkInfo.isNeedFixName() && !checkInfo.isNeedCompExtralInfo())
                MainActivity.start(this);
            else
                RegistInfoPerfectActivity.startForProfile(this, triggerRequestCode);
        }
    }

    /**
     * Both conditions must hold: a phone accepted by InputValidator and a code field that is not
     * empty.
     */
    private boolean validateInput() {
        return InputValidator.isValidPhone(phoneInput.getText().toString())
                && !TextUtils.isEmpty(codeInput.getText().toString());


    }


    private void sendVertifyCode() {
        // An invalid phone returns without a message and without sending anything.
        if (!InputValidator.isValidPhone(phoneInput.getText().toString())) {
            return;
        }
        // Drops any earlier send request before a new one is built, so repeated taps do not keep
        // several code requests in flight.
        ServerRequest.cancelRequest(sendCodeRequest);
        String phone = phoneInput.getText().toString();
        sendCodeRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/message/sendcode/login"),
                new SendVertifyCodeModel(), SendVertifyCodeModel.formatParams(phone));
        sendCodeRequest.setCallback(new SendCodeCallback());
        sendCodeRequest.execute();
    }


    /**
     * An inner class, so it can reach sendCodeButton and startCountdown of this activity; the
     * button stays disabled for as long as the countdown leaves it so.
     */
    public class SendCodeCallback extends ApiCallback {

        @Override
        public void onDownload(IModel model) {
            ToastUtil.show(R.string.vertify_code_send_success);
            sendCodeButton.setEnabled(false);
            startCountdown();
        }
    }


    private void startCountdown() {
        // 60 × 1000 ms total with a 1000 ms interval gives 60 ticks; the timer gets this activity
        // so it can update the screen.
        countDownTimer = new MessageLoginCountdownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    public static void start(Activity from) {
        from.startActivity(IntentUtil.createActivityIntent(from, MessageLoginActivity.class, null));
    }
}
