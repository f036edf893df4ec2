/*
 * Lets the user replace the account's phone number in two steps: request a verification code for a
 * valid number, then submit the number together with the code. Each step builds a ServerRequest
 * whose inner callback handles success. The code callback disables the code button and starts a
 * 60-second countdown. The change callback stores the full number in the fast-login prefs, writes
 * a masked copy into the shared account info and notifies account listeners, then closes the
 * screen. Both callbacks read the phone field again when they run, so they use whatever the field
 * holds at that moment.
 */
package com.quaveren.quaveren.activity;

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
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.SendVertifyCodeModel;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 修改手机号码
 * 
 *
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    private HeaderBarController titleBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    Button getCodeButton;
    private Button submitButton;
    
    private ServerRequest sendCodeRequest;
    private ServerRequest submitRequest;

    /**
     * Keeps the countdown started after each successful code send.
     */
    CountDownTimer countDownTimer;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.btn_get_vertifycode_bindphone:
                requestVertifyCode();
                break;
            case R.id.btn_submit_bindphone:
                submitPhoneChange();
                break;
            default:
                break;
        }
    }
    
    private void initViews() {
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.change_phone), null);
        phoneEdit = (EditText) findViewById(R.id.edt_phonenum_bindphone);
        codeEdit = (EditText) findViewById(R.id.edt_vertifycode_bindphone);
        getCodeButton = (Button) findViewById(R.id.btn_get_vertifycode_bindphone);
        submitButton = (Button) findViewById(R.id.btn_submit_bindphone);
        
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        
        // Shows the keyboard for the phone field 500 ms after layout.
        KeyboardUtil.showKeyboardDelayed(phoneEdit, 500L);
    }
    
    @Override
    protected void onDestroy() {
        // Hides the keyboard through whichever view holds focus before the activity is torn down.
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        super.onDestroy();
    }

    /**
     * Invalid input returns silently with no toast. The phone and code are sent exactly as typed,
     * without trimming.
     */
    private void submitPhoneChange() {
        if (!canSubmit()) {
            return;
        }
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());
        
        submitRequest = new ServerRequest(this,
                ApiUrls.buildUrl("/api/user/phone/change"), new BaseModel(), params);
        
        submitRequest.setCallback(new PhoneChangeCallback());
        submitRequest.execute();
        
    }

    /**
     * Requires a phone number that InputValidator accepts and a non-empty code. The code's format
     * is not checked here.
     */
    private boolean canSubmit() {
        return InputValidator.isValidPhone(phoneEdit.getText().toString())
                && !TextUtils.isEmpty(codeEdit.getText().toString());
    }
    
    /**
     * An invalid number does nothing. Otherwise any earlier code request is cancelled first, so
     * only the newest callback can fire.
     */
    private void requestVertifyCode() {
        if (!InputValidator.isValidPhone(phoneEdit.getText().toString())) {
            return;
        }
        
        ServerRequest.cancelRequest(sendCodeRequest);
        String phone = phoneEdit.getText().toString();
        sendCodeRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/message/sendcode/register"),
                new SendVertifyCodeModel(), SendVertifyCodeModel.formatParams(phone));
        sendCodeRequest.setCallback(new VertifyCodeSendCallback());
        sendCodeRequest.execute();
    }
    
    /**
     * CountDownTimer.start returns the timer itself, so the field keeps the running instance:
     * 60000 ms in 1000 ms ticks, 60 ticks in all.
     */
    private void startCountDown() {
        // 60 秒倒计时，每秒一次
        countDownTimer = new ChangePhoneCountDownTimer(this, 60000L, 1000L).start();
    }
    
    public class PhoneChangeCallback extends ApiCallback {

        @Override
        public void onDownload(IModel model) {
            ToastUtil.showText("修改手机号码成功！");
            String newPhone = phoneEdit.getText().toString();
            FastLoginPrefs.setAccountPhone(newPhone);
            // The prefs keep the full number, while the shared account info gets the form masked
            // by TextFormatter.maskMiddle.
            AccountManager.getInstance().getAccountInfo().setPhone_num(TextFormatter.maskMiddle(newPhone));
            // Listeners are notified only after the account info has been updated, so they read
            // the new number.
            AccountManager.getInstance().notifyAccountChanged();
           
            finish();
        }
    }
    
    /**
     * The button is disabled only on success, so a failed send leaves it usable for another try.
     */
    public class VertifyCodeSendCallback extends ApiCallback {

        @Override
        public void onDownload(IModel model) {
            ToastUtil.show(R.string.vertify_code_send_success);
            getCodeButton.setEnabled(false);
            startCountDown();
        }
    }
    
    public static void start2(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context, ChangePhoneActivity.class, null);
        context.startActivity(intent);
    }
    
}
