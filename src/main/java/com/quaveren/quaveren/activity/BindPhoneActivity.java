/*
 * Lets the user enter a phone number, password, verification code and invite code, in one of three
 * modes taken from the "type" extra (1 plain bind, 2 completing a third-party login, 3 forced
 * bind). Requesting a code calls the send-code endpoint and starts a 60 second countdown. In mode
 * 2, submitting checks the code, then hands the Weibo or WeChat login data plus the entered fields
 * to RegistInfoPerfectActivity. Modes 1 and 3 call the bind endpoint, update the cached account,
 * then go to profile completion or the main screen. An OK result for request code 1001 is passed
 * back to the caller.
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
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.api.Events.ScanEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CheckVertifyCodeModel;
import com.quaveren.quaveren.model.SendVertifyCodeModel;
import com.quaveren.quaveren.model.WBLoginModel;
import com.quaveren.quaveren.model.WXLoginModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private HeaderBarController titleBar;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText verifyCodeEdit;
    private EditText inviteCodeEdit;

    Button getCodeButton;

    private Button submitButton;

    /**
     * Weibo or WeChat login request data from the "data" extra; completeRegistration acts only on
     * those two types and does nothing for anything else, including null when started without
     * data.
     */
    private Serializable loginInfo;

    // 1:普通绑手机 2:第三方登录完善个人信息 3:强制绑定手机
    public int bindType = 1;

    /**
     * Time of the previous back press in mode 3; 0 means no press yet.
     */
    private long lastBackPressTime = 0;

    /**
     * The send and check requests are cancelled before being replaced, so only the latest of each
     * runs.
     */
    private ServerRequest sendCodeRequest;
    private ServerRequest checkCodeRequest;
    private ServerRequest bindRequest;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Defaults to mode 1 when no "type" extra is present, as with startForResult.
        bindType = getIntent().getIntExtra("type", 1);
        loginInfo = getIntent().getSerializableExtra("data");
        initViews();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu: {
                // In mode 3 the right header button skips binding and leaves this screen; in other
                // modes it continues registration without a verified phone.
                if (bindType == 3) {
                    goToPerfectInfo();
                    finish();
                } else {
                    completeRegistration();
                }

                break;
            }
            case R.id.btn_get_vertifycode_bindphone: {
                requestVerifyCode();
                break;
            }
            case R.id.btn_submit_bindphone: {
                // When a phone is entered but the password or code is missing, a toast names the
                // first missing field (password before code) and nothing is sent. Example: phone
                // filled, password empty gives the password prompt.
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())
                        && (TextUtils.isEmpty(passwordEdit.getText().toString()) || TextUtils.isEmpty(verifyCodeEdit.getText().toString()))) {

                    if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                        ToastUtil.show("请输入密码");
                    } else if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                        ToastUtil.show("请输入验证码");
                    }
                    return;
                }
                // Mode 2 checks the code only if something was typed, otherwise it registers
                // directly; mode 3 either binds or skips to profile completion.
                if (bindType == 2) {
                    if (hasInput()) {
                        checkVerifyCode();
                    } else {
                        completeRegistration();
                    }
                } else if (bindType == 3) {
                    if (hasInput()) {
                        bindPhone();
                    } else {
                        goToPerfectInfo();
                    }
                } else if (bindType == 1) {
                    bindPhone();
                }
                break;
            }
        }
    }

    /**
     * True when any of phone, code or password is non-empty; the invite code is not considered.
     */
    public boolean hasInput() {
        return !TextUtils.isEmpty(phoneEdit.getText().toString())
                || !TextUtils.isEmpty(verifyCodeEdit.getText().toString())
                || !TextUtils.isEmpty(passwordEdit.getText().toString());
    }

    @Override
    public void onBackPressed() {
        if (bindType == 3) {
            // 强制绑定手机时，双击才算退出
            if (lastBackPressTime == 0 || System.currentTimeMillis() - lastBackPressTime > 1000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show(R.string.back_again_to_quit);
            } else {
                // 退出app
                Analytics.onAppLaunch(BindPhoneActivity.this);
                // BaseActivity handles ScanEvent by finishing, so every registered activity, this
                // one included, closes.
                EventBus.getDefault().post(new ScanEvent());
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code this screen uses for RegistInfoPerfectActivity; its OK result
        // is forwarded to this screen's caller.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    //校验验证码
    private void checkVerifyCode() {
        // Invalid input stops here silently, with no toast.
        if (isInputValid()) {
            ServerRequest.cancelRequest(checkCodeRequest);
            HashMap<String, String> params = CheckVertifyCodeModel.formatParams(
                    phoneEdit.getText().toString(), verifyCodeEdit.getText().toString().trim(), 1);
            checkCodeRequest = new ServerRequest(this,
                    ApiUrls.buildUrl("/api/message/verifycode"),
                    new CheckVertifyCodeModel(),
                    params);
            checkCodeRequest.setCallback(new CheckCodeCallback());
            checkCodeRequest.start();
        }
    }

    /**
     * 验证通过后，进行后续操作
     */
    private void completeRegistration() {
        // Phone and invite code are trimmed but the password is passed unchanged, and the updated
        // login object is sent on with request code 1001.
        if (loginInfo instanceof WBLoginModel.WBLoginRequestInfo) {
            WBLoginModel.WBLoginRequestInfo info = (WBLoginModel.WBLoginRequestInfo) loginInfo;
            info.phone = this.phoneEdit.getText().toString().trim();
            info.password = this.passwordEdit.getText().toString();
            info.invitecode = this.inviteCodeEdit.getText().toString().trim();
            RegistInfoPerfectActivity.startFromWeibo(this, 1001, info);
        } else if (loginInfo instanceof WXLoginModel.WXLoginRequestInfo) {
            WXLoginModel.WXLoginRequestInfo info = (WXLoginModel.WXLoginRequestInfo) loginInfo;
            info.phone = this.phoneEdit.getText().toString().trim();
            info.password = this.passwordEdit.getText().toString();
            info.invitecode = this.inviteCodeEdit.getText().toString().trim();
            RegistInfoPerfectActivity.startFromWechat(this, 1001, info);
        }
    }


    private void initViews() {
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        // The back arrow is hidden only in forced-bind mode, and the right "pass" text appears in
        // modes 2 and 3.
        titleBar.setHeader(bindType != 3, getString(R.string.vertify_phone), bindType != 1 ? getString(R.string.pass) : null);
        phoneEdit = (EditText) findViewById(R.id.edt_phonenum_bindphone);
        passwordEdit = (EditText) findViewById(R.id.edt_pwd_bindphone);
        verifyCodeEdit = (EditText) findViewById(R.id.edt_vertifycode_bindphone);
        inviteCodeEdit = (EditText) findViewById(R.id.edt_invitecode_bindphone);
        getCodeButton = (Button) findViewById(R.id.btn_get_vertifycode_bindphone);
        submitButton = (Button) findViewById(R.id.btn_submit_bindphone);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The invite field starts visible only in modes 2 and 3, but the account check below hides
        // it in any mode when no extra info is required.
        if (bindType == 1) {
            inviteCodeEdit.setVisibility(View.GONE);
        } else {
            inviteCodeEdit.setVisibility(View.VISIBLE);
        }
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        if (info != null && info.getCheckInfo() != null
                && !info.getCheckInfo().isNeedCompExtralInfo()) {
            inviteCodeEdit.setVisibility(View.GONE);
        }

        KeyboardUtil.showKeyboardDelayed(phoneEdit, 500L);
    }

    //绑手机
    private void bindPhone() {
        if (isInputValid()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("phone", phoneEdit.getText().toString());
            String pwd = passwordEdit.getText().toString();
            // The password is optional; when present it is sent AES-encrypted through
            // AesUtils.encryptSafe, while phone and code go as typed.
            if (!TextUtils.isEmpty(pwd))
                params.put("password", AesUtils.encryptSafe(pwd, "AES_KEY_16_BYTES"));
            params.put("code", verifyCodeEdit.getText().toString());
            bindRequest = new ServerRequest(this,
                    ApiUrls.buildUrl("/api/user/phone"),
                    new BaseModel(),
                    params);
            bindRequest.setCallback(new BindPhoneCallback());
            bindRequest.start();
        }
    }

    /**
     * Requires a phone accepted by InputValidator.checkPhone and a non-empty code; the password is
     * not checked here.
     */
    private boolean isInputValid() {
        return InputValidator.checkPhone(phoneEdit.getText().toString())
                && !TextUtils.isEmpty(verifyCodeEdit.getText().toString());
    }

    //请求验证码
    private void requestVerifyCode() {
        // With an invalid phone number the tap does nothing.
        if (InputValidator.checkPhone(phoneEdit.getText().toString())) {
            ServerRequest.cancelRequest(sendCodeRequest);
            String phone = phoneEdit.getText().toString();

            sendCodeRequest = new ServerRequest(this,
                    ApiUrls.buildUrl("/api/message/sendcode/register"),
                    new SendVertifyCodeModel(),
                    SendVertifyCodeModel.formatParams(phone));
            sendCodeRequest.setCallback(new SendCodeCallback());
            sendCodeRequest.start();
        }
    }

    public class SendCodeCallback extends ApiCallback {
        @Override
        public void onDownload(IModel model) {
            ToastUtil.show(R.string.vertify_code_send_success);
            // The button is disabled only after the server confirms the send, then the countdown
            // starts.
            getCodeButton.setEnabled(false);
            startCountDown();
        }
    }

    private void startCountDown() {
        // 60000 ms in total with a 1000 ms interval, which gives one tick per second for a minute.
        countDownTimer = new BindPhoneCountDownTimer(this, 60000, 1000).start();
    }

    public class CheckCodeCallback extends ApiCallback {
        @Override
        public void onDownload(IModel model) {
            // A passed check leads straight to completeRegistration; on error, ApiCallback's
            // default handling runs and the message is also logged.
            completeRegistration();
        }

        @Override
        public void onError(int failCode, String errorMsg) {
            super.onError(failCode, errorMsg);
            AppLogger.info(errorMsg);
        }
    }

    public class BindPhoneCallback extends ApiCallback {
        @Override
        public void onDownload(IModel model) {
            // The full number goes to FastLoginPrefs but the cached account stores the masked
            // form; clearing needBindPhone and notifying listeners happen before navigation and
            // the OK result.
            String phoneNum = BindPhoneActivity.this.phoneEdit.getText().toString();
            FastLoginPrefs.setAccountPhone(phoneNum);
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            accountInfo.setPhone_num(TextFormatter.maskMiddle(phoneNum));
            accountInfo.getCheckInfo().setNeedBindPhone(false);
            AccountManager.getInstance().notifyAccountChanged();
            goToPerfectInfo();
            Intent intent = new Intent();
            BindPhoneActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void goToPerfectInfo() {
        AccountInfo.CheckInfo checkInfo = AccountManager.getInstance().getAccountInfo().getCheckInfo();
        // The main screen opens only when the invite code is empty, check info exists and neither
        // name fixing nor extra info is needed. Example: empty invite code with needFixName true
        // opens RegistInfoPerfectActivity with an empty code.
        if (TextUtils.isEmpty(inviteCodeEdit.getText().toString())
                && checkInfo != null
                && !checkInfo.isNeedFixName()
                && !checkInfo.isNeedCompExtralInfo()) {
            MainActivity.start(this);
        } else {
            RegistInfoPerfectActivity.startWithInviteCode(this, 1001, inviteCodeEdit.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // 隐藏输入法
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        super.onDestroy();
    }

    /**
     * 打开绑定手机界面
     */
    public static void startWithType(Activity context, int requestCode, int type) {
        // No "data" extra is added here, so loginInfo stays null in the started screen.
        Intent intent = IntentUtil.createActivityIntent(context, BindPhoneActivity.class, null);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Omits the "type" extra, so the screen runs in mode 1.
     */
    public static void startForResult(Activity context, int requestCode) {
        context.startActivityForResult(IntentUtil.createActivityIntent(context, BindPhoneActivity.class, null), requestCode);
    }

    /**
     * 打开绑定手机界面
     *
     * @param data 微博登录数据
     */
    public static void startForWeibo(Activity context, int requestCode, WBLoginModel.WBLoginRequestInfo data) {
        Intent intent = IntentUtil.createActivityIntent(context, BindPhoneActivity.class, null);
        // Mode 2 with Weibo login data; startForWeixin does the same with WeChat data.
        intent.putExtra("type", 2);
        intent.putExtra("data", data);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开绑定手机页面
     *
     * @param data 微信登录数据
     */
    public static void startForWeixin(Activity context, int requestCode, WXLoginModel.WXLoginRequestInfo data) {
        Intent intent = IntentUtil.createActivityIntent(context, BindPhoneActivity.class, null);
        intent.putExtra("type", 2);
        intent.putExtra("data", data);
        context.startActivityForResult(intent, requestCode);
    }
}
