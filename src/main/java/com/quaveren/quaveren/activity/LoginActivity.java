/*
 * Signs a user in by phone and password, by WeChat or by Weibo. All three paths end in
 * AccountManager.login followed by onLoginSuccess, which sends the user to a locked-account
 * screen, phone binding, profile completion or the main screen. WeChat runs as a chain of event
 * callbacks: auth code, then access token, then user info, then server login. The three server
 * logins share loginRequest, and each one cancels the one before. The user's phone is saved for
 * the next quick login, and a watchdog service is started on pause unless Back or Home was just
 * pressed.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.QuaverenApplication;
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
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.quaveren.model.WBLoginModel;
import com.quaveren.quaveren.model.WBLoginModel.WBLoginRequestInfo;
import com.quaveren.quaveren.model.WXLoginModel;
import com.quaveren.quaveren.model.WXLoginModel.WXLoginRequestInfo;
import com.quaveren.quaveren.model.WXUserInfo;
import com.quaveren.quaveren.service.CKWatchdogService;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

/**
 * Purpose: 登录Activity
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	/** 是否显示老用户 */
	boolean 				isOldNumberLogin 	= false;
	
	/** header controller */
	private HeaderBarController header;
	/** 用户名输入框（手机号） */
	EditText 				phoneInput;
	/** 密码输入框 */
	private EditText 		pwdInput;
	/** 登录按钮 */
	private Button 			loginButton;
	/** 微博登录 */
	private LinearLayout 	weiboButton;
	/** 微信登录 */
	private LinearLayout 	weixinButton;
	/** 忘记密码按钮 */
	private Button 			forgetPwdButton;
	/** 登录请求 */
	private ServerRequest 	loginRequest;
	/** 微信Api */
	private WXApi			wxApi;
	/** Weibo Api */
	WeiboAuth				weiboAuth;
	
	/** 微信登录信息 */
	private WXLoginRequestInfo wxRequestInfo;
	/** 微博登录参数 */
	WBLoginRequestInfo		weiboRequestInfo;
	/** loading dialog */
	private CustomProgressDialog progressDialog;
	/** 消息登录链接 */
	private TextView messageLoginLink;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews(); // 初始化视图
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_left_menu:	// 返回按钮
				goBack();
				break;
			case R.id.btn_forgetpwd_login:	// 忘记密码
				goFindPassword();
				break;
			case R.id.btn_submit_login:	// 登录
				doLogin();
				break;
			case R.id.tv_message_login:
				MessageLoginActivity.start(this);
				break;

			case R.id.linear_weibo_login:	// 微博登录
				startWeiboAuth();
				break;
			case R.id.linear_weixin_login: // 微信登录
				// WeChat login is started only if the WeChat package is on the device; otherwise a
				// toast is shown.
				if (DeviceInfo.isPackageInstalled("com.tencent.mm")) // 检查微信是否安装
					loginWithWechat();
				else
					ToastUtil.show(R.string.wx_not_installed);
				break;
		}
	}



	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the Weibo helper first, so a pending Weibo authorization can
		// finish whatever the request code is.
		if (weiboAuth != null)
			weiboAuth.onActivityResult(requestCode, resultCode, data);

		AppLogger.info("requestCode:" + requestCode + "......................resultCode:"
				+ resultCode);

		switch (requestCode) {
		// 1001 is the request code used for profile completion and for binding a phone after a
		// WeChat or Weibo nickname error. OK closes login with RESULT_OK.
		case 1001:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		KeyboardUtil.hideKeyboard(getCurrentFocus());
		super.onDestroy();
	}

	/***********************************************************************************************/
	// UI相关
	/***********************************************************************************************/

	private void initViews() {
		progressDialog	 = new CustomProgressDialog(this);
		initHeader();			// 初始化Header

		phoneInput 		= (EditText) findViewById(R.id.edt_phonenum_login);
		pwdInput 		= (EditText) findViewById(R.id.edt_pwd_login);
		loginButton 	= (Button) 			findViewById(R.id.btn_submit_login);
		forgetPwdButton = (Button) 			findViewById(R.id.btn_forgetpwd_login);
		weiboButton 	= (LinearLayout) 	findViewById(R.id.linear_weibo_login);
		weixinButton 	= (LinearLayout) 	findViewById(R.id.linear_weixin_login);
		messageLoginLink = (TextView) findViewById(R.id.tv_message_login);
		messageLoginLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		//        注册点击
		messageLoginLink.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);

		pwdInput.setOnEditorActionListener(new LoginEditorActionListener(this));

		// 是否是老用户切换，是否显示上次登录的账号
		AccountInfo accountInfo = FastLoginPrefs.getLastLoginAccount();

		// Old-number mode needs the intent flag and a saved last account with a non-empty phone.
		// The first failing check makes it false.
		isOldNumberLogin = getIntent().getBooleanExtra("data_isshowoldnumber", false) &&
				accountInfo != null && !(TextUtils.isEmpty(accountInfo.getPhone_num()));

		// In old-number mode the saved phone is filled in, a text watcher is attached to the phone
		// field, and the password field gets focus.
		if (isOldNumberLogin){
			String phoneNum = accountInfo.getPhone_num();
			phoneInput.setText(phoneNum);
			phoneInput.addTextChangedListener(new LoginTextWatcher(this));
			// 弹出键盘，焦点在password
			pwdInput.requestFocus();
			KeyboardUtil.showKeyboard(pwdInput, 500);
		}
		else{
			// 弹出键盘，焦点在用户名
			KeyboardUtil.showKeyboard(phoneInput, 500);
		}
	}

	/**
	 *  初始化Header
	 */
	private void initHeader() {
		View headerView = findViewById(R.id.header_root_view);
		header = new HeaderBarController(this, headerView, this);
		header.setHeader(true, getString(R.string.login), null);
	}

	/**
	 *  返回事件
	 */
	private void goBack() {
		finish();
	}

	/**
	 * 忘记密码事件
	 */
	private void goFindPassword(){
		FindPwdActivity.start(this);
	}
	
	/**
	 * 	输入验证
	 * @return 是否验证通过
	 */
	private boolean validateInput() {
		// 手机号码是否为空
		boolean flag = false;
		// Checks only that the fields are empty or not, phone first. A single toast is shown for
		// the first empty field.
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			ToastUtil.show("请输入您的手机号");
		} else if (TextUtils.isEmpty(pwdInput.getText().toString())) {
			ToastUtil.show("请输入您的密码");
		} else
			flag = true;
		return flag;
	}
	
	/**
	 * 显示进度
	 */
	private void showProgress() {
		// The guards stop the dialog being shown twice or dismissed when it is not showing.
		if (progressDialog != null && progressDialog.isShowing() == false)
			progressDialog.show();
	}
	
	/**
	 *  隐藏进度
	 */
	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	/**
	 *  登录成功后进行的跳转
	 */
	private void onLoginSuccess() {
		// 登陆成功后跳转到账户界面
		if (AccountManager.getInstance().isLoggedIn() == false) return;

		// 是否需要设置手机号
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();

		// When authorities are present, deleted or blacklisted users go to the locked screen. The
		// result is still RESULT_OK, and the later routing is skipped.
		if(accountInfo.getUserAuthorities() != null){
			AccountInfo.Authorities.UserLevel userLevel = accountInfo.getUserAuthorities().getUserLevel();

			// 被删除或拉黑的用户
			if(userLevel == AccountInfo.Authorities.UserLevel.DELETED || userLevel == AccountInfo.Authorities.UserLevel.BLACK){
				AccountLockedActivity.start(this);
				setResult(RESULT_OK);
				finish();
				return;
			}
		}

		AccountInfo.CheckInfo checkInfo = accountInfo.getCheckInfo();
		// Phone binding is checked before the name and extra-info checks. Only one next screen is
		// opened, and this activity always finishes with RESULT_OK.
		if (checkInfo.isNeedBindPhone()){
			BindPhoneActivity.startWithType(this, 0, 3);
		}
		else if (checkInfo.isNeedFixName() || checkInfo.isNeedCompExtralInfo()){
			RegistInfoPerfectActivity.startForProfile(this, 1001);
		}
		else {
			MainActivity.start(LoginActivity.this);
		}
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * 获取帐号名称
	 * @return	帐号名称
	 */
	private String getAccountName() {
		String accountName = phoneInput.getText().toString();
		// In old-number mode the phone saved in FastLoginPrefs is used, not the text in the field.
		if (isOldNumberLogin) {
			accountName = FastLoginPrefs.getAccountPhone();
		}
		return accountName;
	}
	/***********************************************************************************************/
	// 登录
	/***********************************************************************************************/
	
	/**
	 * 	密码登录
	 */
	private class PasswordLoginCallback extends ApiCallback {
		@Override
		public void onDownload(IModel model) {
			// A null model is ignored, so nothing is stored and the user is not logged in.
			if (model != null) {
				LoginModel loginModel = (LoginModel) model;
				AccountInfo account = loginModel.getDataResult();
				// Saves the phone for the next quick login before the account is marked as logged
				// in.
				FastLoginPrefs.setAccountPhone(getAccountName());
				AccountManager.getInstance().login(account);
				onLoginSuccess();
			}
		}
	}

	/**
	 * 执行登录
	 */
	final void doLogin() {
		String accountName = getAccountName();
		String password	   = pwdInput.getText().toString();

		// Phone format is checked only for new entries; old-number mode trusts the saved number.
		if (validateInput() && (isOldNumberLogin || InputValidator.validate(accountName))) {
			ServerRequest.cancelRequest(loginRequest);			// 取消登录请求
			loginRequest = new ServerRequest(this, ApiUrls.getUrl("/api/user/login"), new LoginModel(), LoginModel.formatParams(accountName, password));
			loginRequest.setCallback(new PasswordLoginCallback());
			loginRequest.execute();
		}
	}

	/***********************************************************************************************/
	// 微信
	/***********************************************************************************************/

	/**
	 * 执行微信登录
	 */
	private void loginWithWechat() {
		// A new WXApi is made on each tap, and the token and user-info steps run through this
		// instance.
		wxApi = new WXApi(this);
		wxApi.sendAuthRequest();
	}
	
	/**
	 *  微信登录返回code回调
	 * @param event 
	 */
	public void onEventMainThread(WeixinEvent event) {
		AppLogger.debug("微信授权成功 called");
		// An empty auth code ends the flow with a toast, before the progress dialog is shown.
		if (TextUtils.isEmpty(event.code))
			ToastUtil.show(R.string.auth_failed);
		else {
			showProgress();
			// 请求token
			if (wxApi != null) 
				wxApi.requestAccessToken(event.code);
		}
	}
	
	/**
	 * 微信登录获取token回调
	 * @param event 
	 */
	public void onEventMainThread(ToggleEvent event) {
		AppLogger.debug("微信token成功 called");
		// On failure the progress dialog started at the auth step is closed. On success the access
		// token and open id held in ThirdPartyPrefs are used to request the user profile.
		if (event.success == false) {
			hideProgress();
			ToastUtil.show(R.string.auth_failed);
		}
		else {
			String accessToken 	= ThirdPartyPrefs.getWxAccessToken();
			String openId			= ThirdPartyPrefs.getWxOpenId();
			// 获取用户信息
			if (wxApi != null)
				wxApi.requestUserInfo(accessToken, openId);
		}
	}
	
	public void onEventMainThread(UserInfoEvent event) {
		AppLogger.debug("微信用户信息成功 called");
		// Progress is hidden whether or not user info arrived.
		hideProgress();
		if (wxApi != null && event.userInfo != null)
		{
			AppLogger.debug("微信信息不为空");
			WXUserInfo wxUserInfo = event.userInfo;
			
			// Kept in a field so that a nickname error in WechatLoginCallback can send the same
			// data to phone binding. Intro and profession are sent as empty strings.
			wxRequestInfo = new WXLoginRequestInfo();
			wxRequestInfo.avatar 		= wxUserInfo.getHeadimgurl();
			wxRequestInfo.nickName 	= wxUserInfo.getNickame();
			wxRequestInfo.gender 	= wxUserInfo.getSex();
			wxRequestInfo.intro 		= "";
			wxRequestInfo.profession	= "";
			wxRequestInfo.wuid 		= wxUserInfo.getOpenID();
			wxRequestInfo.unionid		= wxUserInfo.getUnionid();
			wxRequestInfo.accessToken	= wxApi.getAccessTokenModel().getAccessToken();
			wxRequestInfo.living		= wxUserInfo.getCity();
			
			loginWithWechatInfo(wxRequestInfo);
		}else{
			AppLogger.debug("微信空信息");
		}
	}
	
	/**
	 *  微信登录
	 */
	private void loginWithWechatInfo(WXLoginRequestInfo wxRequestInfo) {
		ServerRequest.cancelRequest(loginRequest);			// 取消登录请求
		loginRequest = new ServerRequest(this, ApiUrls.getUrl("/api/user/login/wechat"), 
				new WXLoginModel(), WXLoginModel.formatParams(wxRequestInfo));
		loginRequest.setCallback(new WechatLoginCallback());
		loginRequest.execute();
	}

	private class WechatLoginCallback extends ApiCallback {
		@Override
		public void onDownload(IModel model) {
			WXLoginModel wxLoginModel = (WXLoginModel)model;
			AppLogger.debugPair("微信登录", wxLoginModel.getData());
			
			AccountInfo account = wxLoginModel.getDataResult();
			// Third-party logins clear the saved phone, so the next quick login has no number to
			// fill in.
			FastLoginPrefs.setAccountPhone("");
			AccountManager.getInstance().login(account);
			onLoginSuccess();
		}

		@Override
		public void onError(int errCode, String errMsgKey) {
			if (wxRequestInfo != null) {
				AppLogger.debug("errCode:" + errCode + " errMsgKey:" + errMsgKey);
				// Only the two nickname errors are handled here: a tip text is attached and phone
				// binding opens with request code 1001. Other errors rely on the default toast.
				if (errMsgKey.equals("NICKNAME_EXISTS") || errMsgKey.equals("INVALID_NICKNAME")) {
					wxRequestInfo.errMsg = CopyWordsManager.getInstance().getTipText(errMsgKey);
					BindPhoneActivity.startForWeixin(LoginActivity.this, 1001, wxRequestInfo);
				}
			}
		}

		@Override
		public boolean isShowErrorToast(int errCode, String errMsgKey) {
			// Turns off the default toast for the two nickname errors, since onError already
			// handles them.
			if (errMsgKey.equals("NICKNAME_EXISTS") || errMsgKey.equals("INVALID_NICKNAME"))
				return false;
			else
				return super.isShowErrorToast(errCode, errMsgKey);
		}
	}


	/***********************************************************************************************/
	// 微博登录
	/***********************************************************************************************/
	/**
	 *  开始微博验证
	 */
	private void startWeiboAuth() {
		weiboAuth = new WeiboAuth(this, new LoginWeiboAuthListener(this));
		weiboAuth.authorize();
	}
	
	/**
	 *  微博登录
	 */
	void loginWithWeiboInfo(WBLoginRequestInfo weiboRequestInfo) {
		ServerRequest.cancelRequest(loginRequest);			// 取消登录请求
		loginRequest = new ServerRequest(this, ApiUrls.getUrl("/api/user/login/weibo"), 
				new WBLoginModel(), WBLoginModel.formatParams(weiboRequestInfo));
		loginRequest.setCallback(new WeiboLoginCallback());
		loginRequest.execute();
	}

	private class WeiboLoginCallback extends ApiCallback {
		@Override
		public void onDownload(IModel model) {
			WBLoginModel wbLoginModel = (WBLoginModel)model;
			AppLogger.debugPair("微博登录", wbLoginModel.getData());
			
			AccountInfo account = wbLoginModel.getDataResult();
			FastLoginPrefs.setAccountPhone("");
			AccountManager.getInstance().login(account);
			onLoginSuccess();
		}

		@Override
		public void onError(int errCode, String errMsgKey) {
			// If no Weibo request info has been stored, nickname errors get no binding step.
			if (weiboRequestInfo != null) {
				if (errMsgKey.equals("NICKNAME_EXISTS") || errMsgKey.equals("INVALID_NICKNAME")) {
					weiboRequestInfo.errMsg = CopyWordsManager.getInstance().getTipText(errMsgKey);
					BindPhoneActivity.startForWeibo(LoginActivity.this, 1001, weiboRequestInfo);
				}
			}
		}

		@Override
		public boolean isShowErrorToast(int errCode, String errMsgKey) {
			if (errMsgKey.equals("NICKNAME_EXISTS") || errMsgKey.equals("INVALID_NICKNAME"))
				return false;
			else
				return super.isShowErrorToast(errCode, errMsgKey);
		}
	}
	public static void launch(Context context, int reqCode) {
        Intent i = IntentUtil.createActivityIntent(context, LoginActivity.class, null);
        // Only an Activity can receive a result, so any other context starts login without a
        // request code.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(i, reqCode);
        } else {
            context.startActivity(i);
        }
    }

	public static void launchWithOldNumber(Activity activity, int reqCode) {
		Intent i = IntentUtil.createActivityIntent(activity, LoginActivity.class, null);
		i.putExtra("data_isshowoldnumber", true);
		activity.startActivityForResult(i, reqCode);
	}

	/**
	 * Starts true, so leaving by any path other than Back or Home starts the watchdog on pause.
	 */
	private boolean shouldStartWatchdog = true;//默认立即监听

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back or Home press (repeat count 0) clears the flag.
		if((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0){
			shouldStartWatchdog = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The service is started with the application context, not with this activity.
		if (shouldStartWatchdog){
			// 启动看门狗服务
			Intent service = new Intent(QuaverenApplication.getAppContext(), CKWatchdogService.class);
			QuaverenApplication.getAppContext().startService(service);
		}
		super.onPause();
	}
}
