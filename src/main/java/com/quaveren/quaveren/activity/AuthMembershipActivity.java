/*
 * Signs a user in to a membership program and reports the result to the calling screen. start
 * passes the program as a GroupItemInfo, an optional card number and an origin flag. onCreate
 * finishes at once when the program info is missing; otherwise loadMembershipConfig reads
 * per-program hint texts and a web address, and initView builds the form. Submitting validates the
 * fields and, depending on auth_method, sends them through MembershipManager with this activity as
 * the LoginCallback. onSuccess stores the login and opens the success screen with request 102, and
 * onActivityResult turns that screen's result into this one's. The password is typed on a
 * ShuffledKeyboardController popup instead of the system keyboard, and onPause starts
 * CKWatchdogService unless a back or home key press came first.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CopyWordsManager;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.RecommendUsersManager;
import com.quaveren.quaveren.api.membership.LoginCallback;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.GroupListModel;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MembershipClientLoginModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.service.CKWatchdogService;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.ShuffledKeyboardController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 手机自动弹出键盘，开关为EditText的shopInputOnFocus属性
 */
@SuppressLint("ClickableViewAccessibility")
public class AuthMembershipActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    private HeaderBarController headerBar;
    private TextView nameView, protocolView;
    EditText extraEdit, passwordEdit;
    EditText accountEdit;
    private Button submitButton;
    private Button officialWebButton;
    private ImageView logoView;
    /**
     * Upper-cased program code, used to build the hint keys and sent with every login.
     */
    private String groupCode;
    private String loginIdHint;
    private String passwordHint;
    /**
     * True only when the program has a non-empty hint for the extra field.
     */
    private boolean hasExtraField = false;
    private String extraNameHint;
    private View extraDivider;
    private String groupType;
    /**
     * Replaced by a new controller each time showOrHideKeyboardPopup finds it showing.
     */
    ShuffledKeyboardController keyboardPopup;
    KeyboardView keyboardView;
    CustomProgressDialog progressDialog;
    private String cardNo;
    private GroupListModel.GroupItemInfo groupItemInfo;
    /**
     * 0 sends the form through authByClient and 1 through authByServer; any other value makes
     * submit do nothing.
     */
    private int authMethod;

    private String webUrl;


    /**
     * Set by onSuccess. Its presence is what makes the back button and the success screen's result
     * report success.
     */
    private MemberServerLoginModel.AuthSuccessInfo authSuccessInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autority_membership);

        // The extras are read inside a try, so a bad extra leaves the fields at their defaults and
        // is caught by the null check below.
        try {
            groupItemInfo = (GroupListModel.GroupItemInfo) getIntent().getSerializableExtra(INTENT_EXTRA);
            cardNo = getIntent().getStringExtra(INTENT_EXTRA_CARDNO);
            authFrom = getIntent().getIntExtra(AUTH_FROM_KEY, AUTH_FROM_1);
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
        // onCreate exits here before any views are set up.
        if (groupItemInfo == null) {
            finish();
            ToastUtil.show("membership info error");
            return;
        }
        loadMembershipConfig();
        initView();
    }

    @Override
    public void onSuccess(MemberServerLoginModel.AuthSuccessInfo result) {
        hideProgress();
        authSuccessInfo = result;
        // The new account is stored before DismissEvent is posted and before the recommendation
        // reload checks for a signed-in account.
        AccountManager.getInstance().updateAccountInfo(result.getAccount());
        EventBus.getDefault().post(new Events.DismissEvent());
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            RecommendUsersManager.getInstance().loadRecommendUsers();
        }
        final ArrayList<MyCardListModel.MembershipInfo> membershipInfos = result.getMembershipInfo();
        // A failure to serialise or store the list is only logged, and the flow continues.
        try {
            AccountPrefs.setMembershipListJson(JSON.toJSONString(membershipInfos));
        } catch (Exception e) {
            AppLogger.debugThrowable(e);
        }
        MyCardListModel.MembershipInfo info=null;
        // Picks the membership whose code matches the program code, ignoring case. info stays null
        // when none matches and is passed on as null.
        for(MyCardListModel.MembershipInfo membershipInfo:membershipInfos){
            if(membershipInfo.getCode().equalsIgnoreCase(groupItemInfo.getCode())){
                info=membershipInfo;
                break;
            }
        }
        // A rise is reported only when rankup exceeds rank. With rank 2 and rankup 3, growUp is 1
        // and upTo is 3; with rankup 2, upTo is 0.
        int growUp = authSuccessInfo.getRankup() - authSuccessInfo.getRank();
        int upTo=growUp>0?authSuccessInfo.getRankup():0;
        // Request code 102 ties the success screen's result to onActivityResult.
        MembershipAuthSuccessActivity.start(this,102,info,upTo,authFrom);

    }

    @Override
    public void onFailure(MembershipManager.AuthState result) {
        // The error event is posted only while this screen is not finishing, but the toast and the
        // hiding of the dialog happen either way.
        if (!isFinishing())
            EventBus.getDefault().post(new Events.ShareErrorEvent(result.error));
        if (!TextUtils.isEmpty(result.error)) {
            ToastUtil.show(result.error);
        }
        hideProgress();
    }

    @Override
    public void onCancel() {
        hideProgress();
        ToastUtil.showRes(R.string.cancle_already);
    }

    @Override
    public void onWait(int progress) {
        // progressDialog is created in initView, so this callback expects the form to have been
        // built.
        progressDialog.setProgressPercent(progress);
    }

    @Override
    public void onClick(View view) {
        // Any click first closes the shuffled keyboard popup if it is open.
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.hideKeyboard();
        }
        switch (view.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.tv_protocol:
                ProtocolActivity.start(this, ProtocolActivity.ProtocolType.PRIVACY_PROTOCOL);
                break;
            case R.id.btn_submit_authomembership:
                submit();
                break;
            case R.id.btn_forward_officalweb_authomembership:
                openOfficialWeb();
                break;
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests are ignored here.
        if (requestCode == 102) {
            Intent intent = new Intent();
            intent.putExtra("result", authSuccessInfo);
            intent.putExtra("code", groupItemInfo.getCode());
            // A result of 0 (RESULT_CANCELED, which is also what a screen closed with back
            // returns) or of 16 becomes RESULT_OK for this screen's caller. RESULT_OK from the
            // success screen becomes 16. Both carry the login result and the program code, and any
            // other code leaves this screen open.
            if (resultCode == 0 || resultCode == 16) {
                setResult(RESULT_OK, intent);
                finish();
            } else if (resultCode == RESULT_OK) {
                setResult(16, intent);
                finish();
            }
        }
    }


    private void loadMembershipConfig() {
        // Upper-casing with the default locale means a code "abc" looks up keys such as
        // "ABC_login_id" and "ABC_weburl".
        groupCode = groupItemInfo.getCode().toUpperCase(Locale.getDefault());
        groupType = groupItemInfo.getType();
        authMethod = groupItemInfo.getAuth_method();
        loginIdHint = CopyWordsManager.getInstance().getTipText(String.format("%s_login_id", groupCode));
        passwordHint = CopyWordsManager.getInstance().getTipText(String.format("%s_password", groupCode));
        extraNameHint = CopyWordsManager.getInstance().getTipText(String.format("%s_extraname", groupCode));
        webUrl = CopyWordsManager.getInstance().getTipText(String.format("%s_weburl", groupCode));
        // An empty extra-name hint means the program has no extra field, so that field stays
        // hidden and is not validated.
        if (!TextUtils.isEmpty(extraNameHint)) {
            hasExtraField = true;
        }
    }


    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));

        headerBar.setHeader(true, getString(R.string.title_membershipautho), null);
        accountEdit = (EditText) findViewById(R.id.edt_account_memberautho);
        passwordEdit = (EditText) findViewById(R.id.edt_pwd_memberautho);
        showPasswordCheck = (CheckBox) findViewById(R.id.iv_show_psw);
        extraEdit = (EditText) findViewById(R.id.edt_extral_memberautho);
        submitButton = (Button) findViewById(R.id.btn_submit_authomembership);
        officialWebButton= (Button) findViewById(R.id.btn_forward_officalweb_authomembership);
        extraDivider = findViewById(R.id.divider_extral_membershipauth);
        logoView = (ImageView) findViewById(R.id.img_logo_memberautho);
        nameView = (TextView) findViewById(R.id.tv_name_memberautho);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolView.getPaint().setAntiAlias(true);
        protocolView.setOnClickListener(this);
        showPasswordCheck.setOnCheckedChangeListener(checkedChangeListener);
        submitButton.setOnClickListener(this);
        officialWebButton.setOnClickListener(this);
        // This second button repeats submit's steps: validate, show progress, then pick the login
        // path by authMethod.
        findViewById(R.id.btn_submit_updatemembership).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    if (authMethod == 0) {
                        showProgress();
                        authByClient();
                    } else if (authMethod == 1) {
                        showProgress();
                        authByServer();
                    }
                }
            }
        });
        ImageLoader.getInstance().displayImage(groupItemInfo.getLogolarge(), logoView);
        nameView.setText(groupItemInfo.getMembershipName());
        accountEdit.setHint(loginIdHint);
        passwordEdit.setHint(passwordHint);
        if (hasExtraField) {
            extraEdit.setVisibility(View.VISIBLE);
            extraDivider.setVisibility(View.VISIBLE);
            extraEdit.setHint(extraNameHint);
        }
        setupKeyboard();
        // A card number prefills the account field, except for the FAIRMONT program, which is
        // compared ignoring case. Focusing the password field then opens the shuffled keyboard
        // through its focus listener.
        if (!TextUtils.isEmpty(cardNo) && !"FAIRMONT".equalsIgnoreCase(groupItemInfo.getCode())) {
            accountEdit.setText(cardNo);
            passwordEdit.requestFocus();
        } else {
            // Otherwise the system keyboard is raised on the account field after 500 ms.
            KeyboardUtil.showKeyboardDelayed(accountEdit, 500L);
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.iv_show_psw:
                    if (isChecked) {
                        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        // In both directions, switching the transformation is followed by moving
                        // the cursor to the end of the text.
                        passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    } else {
                        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    }
                    break;
            }

        }
    };
    private CheckBox showPasswordCheck;
    /**
     * Cleared by a first press of back or home, which stops onPause from starting the watchdog.
     */
    private boolean watchdogEnabled = true;
    /**
     * Overwritten in onCreate from the AUTH_FROM_KEY extra, defaulting to AUTH_FROM_1, and passed
     * on to the success screen.
     */
    private int authFrom = 1;
    private void setupKeyboard() {
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        // Keeps the system keyboard hidden when the window opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try {
            // setShowSoftInputOnFocus(false) stops focus on the password field from raising the
            // system keyboard. The method is found by reflection, and if the lookup or the call
            // fails the exception is only logged.
            Class<?> cls = passwordEdit.getClass();
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordEdit, false);
        } catch (SecurityException e) {
            AppLogger.debugThrowable(e.getCause());
        } catch (NoSuchMethodException e) {
            AppLogger.debugThrowable(e.getCause());
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    // Both the system keyboard and keyboardView are hidden before the shuffled
                    // popup is shown.
                    keyboardView.setVisibility(View.GONE);
                    v.performClick();
                    showOrHideKeyboardPopup();
                }
                // Returning true consumes every touch on the password field, so the field reacts
                // only through this handler and never processes touches itself.
                return true;
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showOrHideKeyboardPopup();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the popup keyboard.
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.hideKeyboard();
            return;
        }
        // After a successful login, backing out still reports RESULT_OK with the result and the
        // program code.
        if (authSuccessInfo!= null) {
            Intent intent = new Intent();
            intent.putExtra("result", authSuccessInfo);
            intent.putExtra("code", groupItemInfo.getCode());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Shows the hint of the first empty field as a toast and stops there. The extra field is
     * checked only when the program has one.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(accountEdit.getText().toString())) {
            ToastUtil.show(loginIdHint);
            return false;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtil.show(passwordHint);
            return false;
        }
        if (hasExtraField) {
            if (TextUtils.isEmpty(extraEdit.getText().toString())) {
                ToastUtil.show(extraNameHint);
                return false;
            }
        }
        return true;
    }

    /**
     * The popup is always shown at the end. A showing popup is hidden and thrown away so that a
     * new controller is built, while an existing hidden one is reused.
     */
    private void showOrHideKeyboardPopup() {
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.hideKeyboard();
            keyboardPopup = null;
        }
        if (keyboardPopup == null || !keyboardPopup.isShowing()) {
            if (keyboardPopup == null) {
                keyboardPopup = new ShuffledKeyboardController(this, keyboardView, passwordEdit);
            }
            keyboardPopup.showKeyboard();
        }
    }

    private void submit() {
        if (validateInput()) {
            if (authMethod == 0) {
                showProgress();
                authByClient();
            } else if (authMethod == 1) {
                showProgress();
                authByServer();
            }
        }
    }

    private void authByServer() {
        String membershipId = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The extra field is read even when the program has none.
        String extral = extraEdit.getText().toString();

        MembershipClientLoginModel.AuthInputInfo input = new MembershipClientLoginModel.AuthInputInfo();
        input.group = groupCode;
        input.membershipID = membershipId;
        input.password = password;
        input.extral = extral;

        MembershipManager manager = MembershipManager.getInstance();
        // Results come back through this activity's LoginCallback methods.
        manager.login(input, this);
    }

    private void authByClient() {
        MembershipManager.LoginForm input = new MembershipManager.LoginForm();
        input.username = accountEdit.getText().toString();
        input.password = passwordEdit.getText().toString();
        input.extra = extraEdit.getText().toString();
        input.group = groupCode;
        input.type = groupType;
        MembershipManager manager = MembershipManager.getInstance();
        // Unlike authByServer, this form also carries the program type and goes to
        // requestServerLogin.
        manager.requestServerLogin(input, this);
    }

    private void openOfficialWeb() {
        // webUrl is the per-program "_weburl" hint text read in loadMembershipConfig.
        BrowserActivity.open(this, webUrl, groupItemInfo.getGroupName());
    }


    final void showProgress() {
        try {
            // Nothing happens if the dialog is already up. Any exception from show is logged and
            // ignored.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(true);
            }
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
    }

    private void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
    }

    /**
     * A BindEvent ends the wait with a generic membership error toast.
     */
    public void onEventMainThread(Events.BindEvent event) {
        hideProgress();
        ToastUtil.showRes(R.string.membership_auth_error);
    }

    public static String INTENT_EXTRA = "membership_info";
    public static String INTENT_EXTRA_CARDNO = "membership_cardno";
    public static String AUTH_FROM_KEY = "auth_from";
    public static int AUTH_FROM_1 = 1;
    /**
     * The card number is stored under INTENT_EXTRA_CARDNO, and the origin is always AUTH_FROM_1.
     * The caller receives "result" and "code" extras, with RESULT_OK or 16, in onActivityResult
     * under its requestCode.
     */
    public static void start(Activity context, int requestCode, GroupListModel.GroupItemInfo groupItemInfo, String cardno) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA, groupItemInfo);
        bundle.putSerializable(INTENT_EXTRA_CARDNO, cardno);
        bundle.putInt(AUTH_FROM_KEY, AUTH_FROM_1);
        Intent intent = IntentUtil.createActivityIntent(context, AuthMembershipActivity.class, bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back or home disables the watchdog, not auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
            watchdogEnabled = false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_HOME&&event.getRepeatCount() == 0) {
                watchdogEnabled = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The service is started from the application context. It also starts when opening the
        // protocol, web or success screens pauses this activity.
        if (watchdogEnabled)
        QuaverenApplication.getAppContext().startService(new Intent(QuaverenApplication.getAppContext(), CKWatchdogService.class));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The system keyboard and the progress dialog are closed before the activity goes away.
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        hideProgress();
        super.onDestroy();
    }
}
