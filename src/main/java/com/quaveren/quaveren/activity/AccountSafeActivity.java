/*
 * Account-and-security screen showing phone, WeChat and Weibo binding state from the cached
 * AccountInfo, and starting a bind when one is needed. The WeChat flow runs over events:
 * startWxBind sends an auth request; an ErrorEvent carrying the code triggers refreshAccessToken;
 * a FlagEvent reporting that result leads to bindWxToken posting to /api/user/bindapp. The Weibo
 * flow uses WeiboAuth, which needs onActivityResult forwarded, and then bindWbToken posts to the
 * same endpoint. An AccountEvent re-runs every refresh so the rows follow account changes.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.api.user.weibo.WeiboAuth;
import com.quaveren.quaveren.api.user.wxlogin.WXApi;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.cache.ThirdPartyPrefs;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private View phoneSettingLayout;
    private TextView phoneNumberText;
    private TextView modifyPhoneText;
    private TextView wxBindText;
    private TextView wbBindText;

    /**
     * Created only when the user starts a bind; handlers null-check them because events or results
     * can arrive before that.
     */
    private WeiboAuth weiboAuth;
    private WXApi wxApi;

    private CustomProgressDialog progressDialog;

    /**
     * Each bind request is kept so a repeated bind cancels the earlier request before sending a
     * new one.
     */
    private ServerRequest wxBindRequest;
    private ServerRequest wbBindRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_safe);

        initViews();
        // Each refresh method reads getAccountInfo() afresh and looks up its own views, so they
        // can be re-run in any order.
        refreshPhoneStatus();
        refreshWxBindStatus();
        refreshWbBindStatus();
        updateSafeSettingVisibility();
    }

    private void updateSafeSettingVisibility(){
        // The layout is shown only when the account has a phone number.
        phoneSettingLayout = findViewById(R.id.layout_safesetting);
        //没有设置手机号
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getPhone_num())){
            phoneSettingLayout.setVisibility(View.GONE);
        }else {

            phoneSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    final void refreshWxBindStatus(){
        wxBindText = (TextView) findViewById(R.id.tv_bind_winxin);
        AccountInfo.CheckInfo checkInfo = AccountManager.getInstance().getAccountInfo().getCheckInfo();
        // A null checkInfo counts as already bound. Only the not-bound branch attaches the click
        // listener that starts binding.
        if(checkInfo != null && checkInfo.isNeedBindWX()){
            wxBindText.setText(R.string.accountsafe_not_has_bind);
            wxBindText.setTextColor(getResources().getColor(R.color.M));

            findViewById(R.id.bindwx_password_layout).setOnClickListener(this);
        }else{
            wxBindText.setText(R.string.accountsafe_has_bind);
            wxBindText.setTextColor(getResources().getColor(R.color.G));
        }
    }

    /**
     * Runs all four refreshes that onCreate runs, so a changed account updates every row.
     */
    public void onEventMainThread(Events.AccountEvent event){
        refreshPhoneStatus();
        refreshWxBindStatus();
        refreshWbBindStatus();

        updateSafeSettingVisibility();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WeiboAuth started in startWbBind needs this result to complete its authorization.
        if(weiboAuth != null) {
            weiboAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startWxBind(){
        wxApi = new WXApi(this);
        wxApi.sendAuth("quaveren_wx_bind");
    }

    public void onEventMainThread(Events.ErrorEvent event) {
        AppLogger.debug("微信授权成功 called");

        // The event's token field holds the WeChat auth code; an empty code ends the flow with an
        // auth-failed toast.
        String code = event.token;
        if(TextUtils.isEmpty(code))
            ToastUtil.show(R.string.auth_failed);
        else {
            showProgress();
            // The progress dialog stays up until FlagEvent or the bind callback resolves.
            if(wxApi != null)
                wxApi.refreshAccessToken(code);
        }
    }

    /**
     * Second step of the WeChat flow: it fires after refreshAccessToken reports whether a token
     * was obtained.
     */
    public void onEventMainThread(Events.FlagEvent event) {
        AppLogger.debug("微信token成功 called");
        if(event.success) {
            // The bind request sends the WeChat open id stored in ThirdPartyPrefs as its token,
            // not the auth code.
            String wxToken = ThirdPartyPrefs.getWxOpenId();
            // Binding only proceeds if this screen started the WeChat auth and so holds a wxApi.
            if(wxApi != null)
                bindWxToken(wxToken);
        } else {
            hideProgress();
            ToastUtil.show(R.string.auth_failed);
        }
    }

    private void bindWxToken(String token) {
        Map<String, String> requestParams = new HashMap<String, String>();
        // The WeChat path sends type 2 and the Weibo path sends type 1 to the same bindapp
        // endpoint.
        requestParams.put("type", "2");
        requestParams.put("token", token);
        AppLogger.debug("wxToken=" + token);
        // Only the latest WeChat bind request stays live.
        ServerRequest.cancelRequest(wxBindRequest);
        wxBindRequest = new ServerRequest(this, ApiUrls.getFullUrl("/api/user/bindapp"), new BaseModel(), requestParams);

        wxBindRequest.setCallback(new BindWxCallback(this));
        wxBindRequest.execute();
    }

    private void startWbBind() {
        weiboAuth = new WeiboAuth(this, new WeiboBindCallback(this));
        weiboAuth.authorize();
    }

    /**
     * Package-private rather than private so other classes in this package, such as the Weibo
     * callback, can call it.
     */
    final void bindWbToken(String token) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("type", "1");
        requestParams.put("token", token);
        AppLogger.debug("wbToken=" + token);
        // Only the latest Weibo bind request stays live.
        ServerRequest.cancelRequest(wbBindRequest);
        wbBindRequest = new ServerRequest(this, ApiUrls.getFullUrl("/api/user/bindapp"), new BaseModel(), requestParams);

        wbBindRequest.setCallback(new AccountSafeWeiboCallback(this));
        wbBindRequest.execute();
    }

    final void refreshWbBindStatus() {
        wbBindText = (TextView) findViewById(R.id.tv_bind_weibo);
        AccountInfo.CheckInfo checkInfo = AccountManager.getInstance().getAccountInfo().getCheckInfo();
        if(checkInfo != null && checkInfo.isNeedBindWB()){
            wbBindText.setText(R.string.accountsafe_not_has_bind);
            wbBindText.setTextColor(getResources().getColor(R.color.M));

            findViewById(R.id.bindwb_password_layout).setOnClickListener(this);
        }else{
            wbBindText.setText(R.string.accountsafe_has_bind);
            wbBindText.setTextColor(getResources().getColor(R.color.G));
        }
    }

    private void refreshPhoneStatus(){
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
        modifyPhoneText = (TextView) findViewById(R.id.tv_modify_phone_number);
        // An empty number shows "未绑定" and routes the row to the bind listener. Otherwise the row
        // shows the number with "修改" and routes to the change listener; each refresh replaces the
        // listener.
        String phone = AccountManager.getInstance().getAccountInfo().getPhone_num();
        if(TextUtils.isEmpty(phone)){
            phoneNumberText.setVisibility(View.GONE);
            modifyPhoneText.setText("未绑定");
            findViewById(R.id.modify_phone_num_layout).setOnClickListener(new AccountSafeBindClickListener(this));
        }else{
            phoneNumberText.setVisibility(View.VISIBLE);
            modifyPhoneText.setText("修改");

            phoneNumberText.setText(phone);
            findViewById(R.id.modify_phone_num_layout).setOnClickListener(new AccountSafeChangePhoneListener(this));
        }
    }

    private void initViews() {
        progressDialog = new CustomProgressDialog(this);
        new HeaderBarController(this, findViewById(R.id.header_root_view))
                .setHeader(true, getResources().getString(R.string.account_and_safty), null);
        findViewById(R.id.accountsafe_password_layout).setOnClickListener(this);

    }

    public static void start(Context ctx) {
        ctx.startActivity(IntentUtil.createActivityIntent(ctx, AccountSafeActivity.class, null));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.bindwx_password_layout:
                startWxBind();
                break;
            case R.id.bindwb_password_layout:
                startWbBind();
                break;
            case R.id.accountsafe_password_layout:
                FindPwdActivity.startWithType(this, 1);
                break;
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    private void showProgress(){
        // The isShowing checks make repeated show and hide calls harmless.
        if(progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    final void hideProgress(){
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
