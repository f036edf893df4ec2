/*
 * Drives a registration screen by phone number, with WeChat and Weibo sign-in as alternatives. In
 * the phone flow, the code button asks the server for a verification code for a valid number; on
 * success it disables itself and starts a 60 s countdown. The header's next item checks the
 * inputs, has the server verify the code (plus any invite code) and passes phone, password and
 * invite code on to RegistInfoPerfectActivity. WeChat runs as a chain of event handlers (auth
 * code, access token, user info, server login). Both third-party logins share loginRequest and end
 * in onLoginSuccess, which routes by account state.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.CopyWordsManager;
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.api.Events.ToggleEvent;
import com.quaveren.quaveren.api.Events.UserInfoEvent;
import com.quaveren.quaveren.api.Events.WeixinEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.api.user.weibo.WeiboAuth;
import com.quaveren.quaveren.api.user.wxlogin.WXApi;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.cache.ThirdPartyPrefs;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.CheckVertifyCodeModel;
import com.quaveren.quaveren.model.RegistModel;
import com.quaveren.quaveren.model.SendVertifyCodeModel;
import com.quaveren.quaveren.model.WBLoginModel;
import com.quaveren.quaveren.model.WXLoginModel;
import com.quaveren.quaveren.model.WXUserInfo;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private HeaderBarController titleBar;

    private EditText phoneEdit, pwdEdit, codeEdit;
    EditText inviteCodeEdit;
    Button getCodeButton;

    private LinearLayout weiboLayout, weixinLayout;
    private CheckBox protocolCheckBox;

    /**
     * Each request field keeps the latest request of its kind so that the next attempt can cancel
     * it before replacing it.
     */
    private ServerRequest sendCodeRequest;
    private ServerRequest checkCodeRequest;
    /**
     * Shared by the WeChat and Weibo logins, so starting either one cancels whichever login is
     * still pending.
     */
    private ServerRequest loginRequest;

    private CustomProgressDialog progressDialog;
    WeiboAuth weiboAuthHelper;
    /**
     * Created anew on each successful code send: 60000 ms in 1000 ms ticks, so 60 ticks.
     */
    CountDownTimer countDownTimer;

    private WXApi wxApi;
    /**
     * Kept after the login request is sent, so that WxLoginCallback.onError can hand the same data
     * to the bind-phone screen.
     */
    private WXLoginModel.WXLoginRequestInfo wxRequestInfo;
    /**
     * Only read in this class: WbLoginCallback forwards it on a nickname error, but only when it
     * is non-null.
     */
    WBLoginModel.WBLoginRequestInfo wbRequestInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        initViews();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the header items, the code button, the protocol link and both third-party
        // rows all arrive here and are dispatched by view id.
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                onNextClick();
                break;
            case R.id.btn_getcode_regist:
                sendVertifyCode();
                break;
            case R.id.tv_service_protocol:
                ProtocolActivity.start(this, ProtocolActivity.ProtocolType.SERVICE_PROTOCOL);
                break;
            case R.id.linear_weibo_regist:
                startWbLogin();
                break;
            case R.id.linear_weixin_regist:
                // WeChat login starts only when that package is installed; otherwise the user just
                // gets a toast.
                if (DeviceInfo.isPackageInstalled("com.tencent.mm")) {
                    startWxLogin();
                } else {
                    ToastUtil.showToast(R.string.wx_not_installed);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Weibo helper exists only after startWbLogin has run once, so results are forwarded
        // to it only from then on.
        if (weiboAuthHelper != null) {
            weiboAuthHelper.onActivityResult(requestCode, resultCode, data);
        }

        AppLogger.info("requestCode:" + requestCode + "......................" + "resultCode:" + resultCode);
        // 1001 is the request code passed to BindPhoneActivity and RegistInfoPerfectActivity from
        // this screen. When one of them returns RESULT_OK, this screen closes with RESULT_OK too.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initViews() {
        progressDialog = new CustomProgressDialog(this);

        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        // The right header item uses the id header_right_menu, which onClick maps to onNextClick.
        HeaderBarController.HeaderItem itemRight = new HeaderBarController.HeaderItem(getString(R.string.next_step), R.id.header_right_menu);
        titleBar.setHeader(true, getString(R.string.regist), itemRight);

        phoneEdit = (EditText) findViewById(R.id.edt_phonenum_regist);
        pwdEdit = (EditText) findViewById(R.id.edt_pwd_regist);
        codeEdit = (EditText) findViewById(R.id.edt_identifycode_regist);
        inviteCodeEdit = (EditText) findViewById(R.id.edt_invite_code);
        getCodeButton = (Button) findViewById(R.id.btn_getcode_regist);
        weiboLayout = (LinearLayout) findViewById(R.id.linear_weibo_regist);
        weixinLayout = (LinearLayout) findViewById(R.id.linear_weixin_regist);
        protocolCheckBox = (CheckBox) findViewById(R.id.cbx_protcol_regist);

        findViewById(R.id.tv_service_protocol).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        // Gives the invite-code field its own editor-action listener; the listener is handed this
        // activity.
        inviteCodeEdit.setOnEditorActionListener(new RegistEditorActionListener(this));

        // Opens the keyboard on the phone field after a 500 ms delay.
        KeyboardUtil.showKeyboardDelayed(phoneEdit, 500L);
    }

    /**
     * Phone and password are checked first. If either is invalid, the method returns false without
     * any toast of its own. Next an empty code gives a toast, then an unchecked agreement box
     * gives a toast. Only when all four pass is the result true.
     */
    private boolean checkRegistInput() {
        boolean result = false;
        if (InputValidator.isPhoneValid(phoneEdit.getText().toString())
                && InputValidator.isPasswordValid(pwdEdit.getText().toString())) {
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtil.showToast(R.string.please_input_vertify_code);
            } else if (!protocolCheckBox.isChecked()) {
                ToastUtil.showToast(R.string.please_read_agree_servic_protocl);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * The server check runs only after the local checks pass, so invalid input never sends a
     * request.
     */
    final void onNextClick() {
        if (checkRegistInput()) {
            checkVertifyCode();
        }
    }

    private void startCountDown() {
        countDownTimer = new RegistCountDownTimer(this, 60000L, 1000L);
        countDownTimer.start();
    }

    private void showProgress() {
        // The isShowing guards make showProgress and dismissProgress safe to call more than once,
        // as the WeChat event chain does.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing when AccountManager reports no login, so the screen stays open. A user level of
     * DELETED or BLACK goes to AccountLockedActivity and skips the other routing.
     */
    private void onLoginSuccess() {
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountInfo info = AccountManager.getInstance().getAccountInfo();
            if (info.getUserAuthorities() != null) {
                AccountInfo.Authorities.UserLevel userLevel = info.getUserAuthorities().getUserLevel();
                if (userLevel == AccountInfo.Authorities.UserLevel.DELETED
                        || userLevel == AccountInfo.Authorities.UserLevel.BLACK) {
                    AccountLockedActivity.start(this);
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
            }

            AccountInfo.CheckInfo checkInfo = info.getCheckInfo();
            // The checks are applied in order: binding a phone comes before fixing the name or
            // adding extra info, and the main screen is used only when none of these is needed.
            if (checkInfo.isNeedBindPhone()) {
                // 1. 第三方登录时的绑定手机号
                BindPhoneActivity.startWithType(this, 0, 3);
            } else if (checkInfo.isNeedFixName() || checkInfo.isNeedCompExtralInfo()) {
                // 2. 补充用户信息
                RegistInfoPerfectActivity.startForProfile(this, 1001);
            } else {
                // 3. 直接进入主页
                MainActivity.start(this);
            }

            // This screen closes with RESULT_OK on every routed path, once the next screen has
            // been started.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The intent is built by IntentUtil with null as its last argument, and the caller's
     * requestCode receives this screen's result.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = IntentUtil.createActivityIntent(activity, RegistActivity.class, null);

        activity.startActivityForResult(intent, requestCode);
    }

    // ------------------------------------------------------------------------------------------
    // 微信登录
    private void startWxLogin() {
        // The WXApi instance is created lazily and then reused, so the later token and user-info
        // handlers work on the same object.
        if (wxApi == null) {
            wxApi = new WXApi(this);
        }
        wxApi.sendAuthRequest();
    }

    /**
     * First handler in the WeChat chain. The event carries the auth code, which is exchanged for
     * an access token, and the progress dialog stays up until user info arrives or the token step
     * fails.
     */
    public void onEventMainThread(WeixinEvent event) {
        AppLogger.debug("微信授权成功 called");

        showProgress();
        if (wxApi != null) {
            wxApi.requestAccessToken(event.code);
        }
    }

    /**
     * On failure the chain stops here and the progress dialog is closed. On success, the token and
     * open id are read back from ThirdPartyPrefs to request the user profile.
     */
    public void onEventMainThread(ToggleEvent event) {
        AppLogger.debug("微信token成功 called");
        if (!event.success) {
            dismissProgress();
            return;
        }
        String applyToken = ThirdPartyPrefs.getWxAccessToken();
        String openId = ThirdPartyPrefs.getWxOpenId();
        if (wxApi != null) {
            wxApi.requestUserInfo(applyToken, openId);
        }
    }

    /**
     * The progress dialog closes before the login request is built. Without a WXApi instance or
     * user info, no login is attempted.
     */
    public void onEventMainThread(UserInfoEvent event) {
        AppLogger.debug("微信用户信息成功 called");
        dismissProgress();
        if (wxApi != null && event.userInfo != null) {
            AppLogger.debug("微信信息不为空");
            WXUserInfo wxUserInfo = event.userInfo;
            wxRequestInfo = new WXLoginModel.WXLoginRequestInfo();
            wxRequestInfo.avatar = wxUserInfo.getHeadimgurl();
            wxRequestInfo.nickName = wxUserInfo.getNickame();
            wxRequestInfo.gender = wxUserInfo.getSex();
            // Intro and profession are sent as empty strings because the WeChat profile supplies
            // neither.
            wxRequestInfo.intro = "";
            wxRequestInfo.profession = "";
            wxRequestInfo.wuid = wxUserInfo.getOpenID();
            // The access token comes from the WXApi instance's token model, not from
            // ThirdPartyPrefs.
            wxRequestInfo.accessToken = wxApi.getAccessTokenModel().getAccessToken();
            wxRequestInfo.living = wxUserInfo.getCity();

            loginWithWx(wxRequestInfo);
        } else {
            AppLogger.debug("微信空信息");
        }
    }

    private void loginWithWx(WXLoginModel.WXLoginRequestInfo requestInfo) {
        ServerRequest.cancelRequest(loginRequest);
        loginRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/login/wechat"),
                new WXLoginModel(), WXLoginModel.formatParams(requestInfo));
        loginRequest.setCallback(new WxLoginCallback());
        loginRequest.execute();
    }

    /**
     * On a nickname error (NICKNAME_EXISTS or INVALID_NICKNAME), login continues on the bind-phone
     * screen, with the tip text stored in the request info. Other errors get no handling here
     * beyond the toast decided by isShowErrorToast.
     */
    private class WxLoginCallback extends ApiCallback {
        @Override
        public void onDownload(IModel iModel) {
            WXLoginModel model = (WXLoginModel) iModel;
            AppLogger.debugPair("微信登录", model.getData());

            // The saved phone for quick login is cleared before the account is stored. login must
            // run before onLoginSuccess, which checks isLoggedIn.
            AccountInfo accountInfo = model.getDataResult();

            // 清除手机号登录的已保存的手机号
            FastLoginPrefs.setAccountPhone("");
            // 保存登录数据
            AccountManager.getInstance().login(accountInfo);

            onLoginSuccess();
        }

        @Override
        public void onError(int errCode, String errMsgKey) {
            if (wxRequestInfo != null) {
                AppLogger.debug("errCode:" + errCode + " errMsgKey:" + errMsgKey);
                if (errMsgKey.equals("NICKNAME_EXISTS") || errMsgKey.equals("INVALID_NICKNAME")) {
                    wxRequestInfo.errMsg = CopyWordsManager.getInstance().getTipText(errMsgKey);
                    BindPhoneActivity.startForWeixin(RegistActivity.this, 1001, wxRequestInfo);
                }
            }
        }

        /**
         * Hides the default error toast for the two nickname keys, because those move the user to
         * another screen instead; every other key uses the base decision.
         */
        @Override
        public boolean isShowErrorToast(int errCode, String errMsgKey) {
            return !errMsgKey.equals("NICKNAME_EXISTS") && !errMsgKey.equals("INVALID_NICKNAME")
                    && super.isShowErrorToast(errCode, errMsgKey);
        }
    }

    // ------------------------------------------------------------------------------------------
    // 微信登录

    // 微博登录
    private void startWbLogin() {
        // Like WXApi, the Weibo helper is created once and reused. Its callback gets this
        // activity, and onActivityResult forwards results to it.
        if (weiboAuthHelper == null) {
            weiboAuthHelper = new WeiboAuth(this, new RegistWeiboLoginCallback(this));
        }
        weiboAuthHelper.authorize();
    }

    /**
     * Package-private, unlike the WeChat counterpart: this screen's own code never calls it.
     */
    void loginWithWb(WBLoginModel.WBLoginRequestInfo requestInfo) {
        ServerRequest.cancelRequest(loginRequest);
        loginRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/login/weibo"),
                new WBLoginModel(), WBLoginModel.formatParams(requestInfo));
        loginRequest.setCallback(new WbLoginCallback());
        loginRequest.execute();
    }

    /**
     * Follows the same success, nickname-error and toast rules as WxLoginCallback, using
     * wbRequestInfo and the Weibo bind-phone entry.
     */
    private class WbLoginCallback extends ApiCallback {

        @Override
        public void onDownload(IModel iModel) {
            WBLoginModel model = (WBLoginModel) iModel;
            AppLogger.debugPair("微博登录", model.getData());

            AccountInfo accountInfo = model.getDataResult();

            FastLoginPrefs.setAccountPhone("");
            AccountManager.getInstance().login(accountInfo);

            onLoginSuccess();
        }

        @Override
        public void onError(int errCode, String errMsgKey) {
            if (wbRequestInfo != null && (errMsgKey.equals("NICKNAME_EXISTS") || errMsgKey.equals("INVALID_NICKNAME"))) {
                wbRequestInfo.errMsg = CopyWordsManager.getInstance().getTipText(errMsgKey);
                BindPhoneActivity.startForWeibo(RegistActivity.this, 1001, wbRequestInfo);
            }
        }

        @Override
        public boolean isShowErrorToast(int errCode, String errMsgKey) {
            return !errMsgKey.equals("NICKNAME_EXISTS") && !errMsgKey.equals("INVALID_NICKNAME")
                    && super.isShowErrorToast(errCode, errMsgKey);
        }
    }
    // 微博登录

    // ------------------------------------------------------------------
    private void sendVertifyCode() {
        // An invalid phone number means no request is sent.
        if (InputValidator.isPhoneValid(phoneEdit.getText().toString())) {
            ServerRequest.cancelRequest(sendCodeRequest);
            String phoneNum = phoneEdit.getText().toString();
            sendCodeRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/message/sendcode/register"),
                    new SendVertifyCodeModel(), SendVertifyCodeModel.formatParams(phoneNum));
            sendCodeRequest.setCallback(new SendCodeCallback());
            sendCodeRequest.execute();
        }
    }

    /**
     * The button is disabled and the countdown starts only after the server confirms that the code
     * was sent, so a failed send leaves the button usable.
     */
    public class SendCodeCallback extends ApiCallback {
        @Override
        public void onDownload(IModel iModel) {
            ToastUtil.showToast(R.string.vertify_code_send_success);
            getCodeButton.setEnabled(false);
            startCountDown();
        }
    }

    private void checkVertifyCode() {
        ServerRequest.cancelRequest(checkCodeRequest);
        String phoneNum = phoneEdit.getText().toString();
        // The code and the invite code are trimmed, but the phone text is sent as typed.
        String code = codeEdit.getText().toString().trim();
        String inviteCode = inviteCodeEdit.getText().toString().trim();

        HashMap<String, String> params = CheckVertifyCodeModel.formatParams(phoneNum, code, 1);
        // The invite_code parameter is added only when the trimmed invite code is non-empty.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("invite_code", inviteCode);
        }
        checkCodeRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/message/verifycode"),
                new CheckVertifyCodeModel(), params);
        checkCodeRequest.setCallback(new CheckCodeCallback());
        checkCodeRequest.execute();
    }

    /**
     * When the response data equals "false" (in any case), the invite code was rejected. A dialog
     * then offers "跳过" (skip) and "立即修改" (modify now), and each button's listener gets this
     * callback. Any other data goes straight to the profile step.
     */
    public class CheckCodeCallback extends ApiCallback {
        /** The screen, for the invite-code dialog's listeners. */
        final RegistActivity outer = RegistActivity.this;

        @Override
        public void onDownload(IModel iModel) {
            CheckVertifyCodeModel m = (CheckVertifyCodeModel) iModel;
            if ("false".equalsIgnoreCase(m.getData())) {
                CustomDialog.showWithButtons(RegistActivity.this, RegistActivity.this.getString(R.string.invitecode_error_tip),
                        "跳过", "立即修改",
                        new RegistDialogConfirmListener(this),
                        new ClearPhoneDialogListener(this));
            } else {
                goToRegistInfoPerfect();
            }
        }

        @Override
        public void onError(int errCode, String errMsgKey) {
            // A timed-out code only clears the code field and skips the base error handling; every
            // other error goes to ApiCallback.
            if (errMsgKey.equals("VERIFY_CODE_TIMEOUT")) {
                codeEdit.setText("");
            } else {
                super.onError(errCode, errMsgKey);
            }
        }
    }

    /**
     * Phone, password and invite code are read straight from the fields, untrimmed, and passed to
     * RegistInfoPerfectActivity with request code 1001.
     */
    final void goToRegistInfoPerfect() {
        RegistModel.RegistRequestInfo info = new RegistModel.RegistRequestInfo();
        info.phone = phoneEdit.getText().toString();
        info.pwd = pwdEdit.getText().toString();
        info.inviteCode = inviteCodeEdit.getText().toString();
        RegistInfoPerfectActivity.startForRegist(RegistActivity.this, 1001, info);
    }
}
