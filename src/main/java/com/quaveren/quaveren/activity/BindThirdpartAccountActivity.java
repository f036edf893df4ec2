/*
 * Lets the user link an external travel account by entering its account and password. The launcher
 * passes a type extra (10 or 11), which onCreate reads into bindType, and setupViews adapts the
 * logo, labels and phone-prefix row to it. The bind button shows a progress dialog and sends the
 * credentials to the shared MembershipClient, with this activity as the callback. The request is
 * tagged with a group and, for type 11, a country code. The callbacks close the dialog; on success
 * they mark the account info, set RESULT_OK and open the success screen, while failures and
 * cancels show toasts.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.membership.MembershipCallback;
import com.quaveren.quaveren.api.membership.MembershipClient;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.CountryCodeBean;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MembershipClientLoginModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.log.Logger;

import de.greenrobot.event.EventBus;

public class BindThirdpartAccountActivity extends BaseActivity implements View.OnClickListener, MembershipCallback {

    private Unbinder unbinder;
    @BindView(R.id.iv_app_logo)
    ImageView ivAppLogo;
    @BindView(R.id.tv_app_desc)
    TextView tvAppDesc;
    @BindView(R.id.layout_phone_prefix)
    LinearLayout layoutPhonePrefix;
    @BindView(R.id.tv_thirdpart_phone_prefix)
    TextView tvThirdpartPhonePrefix;
    @BindView(R.id.tv_thirdpart_account)
    TextView tvThirdpartAccount;
    @BindView(R.id.et_thirdpart_account)
    EditText etThirdpartAccount;
    @BindView(R.id.tv_thirdpart_password)
    TextView tvThirdpartPassword;
    @BindView(R.id.et_thirdpart_password)
    EditText etThirdpartPassword;
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.tv_statement)
    TextView tvStatement;

    // 10: Umetrip, 11: Veryzhun
    private int bindType = 10;
    /**
     * Set only when bindType is not 10: a default in setupViews, then replaced by the area-code
     * picker's result; bindVeryzhunAccount reads it.
     */
    private CountryCodeBean countryCodeBean;
    CustomProgressDialog progressDialog;

    /**
     * Started for a result so the caller can see the RESULT_OK set in onAuthSuccess; type becomes
     * bindType.
     */
    public static void start(Activity activity, int requestCode, int type) {

        Intent intent = IntentUtils.buildIntent(activity, BindThirdpartAccountActivity.class, null);
        intent.putExtra("intentkey_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields bound in onCreate; unbind throws if run a second time.
        unbinder.unbind();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_thirdpart_account);
        // Binding must come after setContentView so the views exist, and before setupViews, which
        // uses the bound fields.
        unbinder = ButterKnife.bind(this);

        // A missing extra falls back to 10, matching the field's initial value.
        bindType = getIntent().getIntExtra("intentkey_type", 10);
        setupViews();
    }

    private void setupViews() {
        new HeaderBar(this, findViewById(R.id.header_root_view)).init(true, getString(R.string.auto_import_flightcalendar), null);

        String thirdpartName;
        // Any value other than 10 takes the second branch, so 11 is never checked explicitly here.
        if (bindType == 10) {
            ivAppLogo.setBackgroundResource(R.drawable.icon_umetrip);
            thirdpartName = getString(R.string.hanglvzongheng);
            tvAppDesc.setText(getString(R.string.bind_thirdpart_acount_tip,thirdpartName));
            // For type 10 the country row is hidden and countryCodeBean stays null.
            layoutPhonePrefix.setVisibility(View.GONE);

            // The labels are the short provider name followed by the Chinese words for account and
            // password.
            String thirdpartNameShort = getString(R.string.hanglvzongheng_short);
            tvThirdpartAccount.setText(thirdpartNameShort + "账号");
            tvThirdpartPassword.setText(thirdpartNameShort + "密码");
        } else {
            ivAppLogo.setBackgroundResource(R.drawable.icon_veryzhun);
            thirdpartName = getString(R.string.veryzhun);
            tvAppDesc.setText(getString(R.string.bind_thirdpart_acount_tip,thirdpartName));
            layoutPhonePrefix.setVisibility(View.VISIBLE);
            tvThirdpartAccount.setText(thirdpartName + "账号");
            tvThirdpartPassword.setText(thirdpartName + "密码");
            // Defaults to China with code 86 until the picker returns another country.
            countryCodeBean = new CountryCodeBean();
            countryCodeBean.setCountryNameCn("中国");
            countryCodeBean.setCountryCode("86");
            tvThirdpartPhonePrefix.setText(countryCodeBean.getCountryNameCn() + " +" + countryCodeBean.getCountryCode());
        }

        tvThirdpartPhonePrefix.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        tvStatement.setOnClickListener(this);

        progressDialog = new CustomProgressDialog(this);
        progressDialog.setOnDismissListener(new ProgressDismissListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.tv_thirdpart_phone_prefix:
                // Request code 100 must match the case handled in onActivityResult.
                AreaCodeActivity.startForResult(this, 100);
                break;
            case R.id.btn_bind:
                onBindClicked();
                break;
            case R.id.tv_statement:
                ProtocolActivity.start(this, ProtocolActivity.ProtocolType.PRIVACY_PROTOCOL);
                break;
        }
    }

    private void onBindClicked() {
        if(bindType == 10){
            // The dialog is shown before the request starts, so onAuthProgress has a visible
            // dialog to update.
            showProgress();
            bindUmetripAccount();
        }else{
            showProgress();
            bindVeryzhunAccount();
        }
    }

    private void bindVeryzhunAccount() {

        String account = etThirdpartAccount.getText().toString();
        String password = etThirdpartPassword.getText().toString();
        // Non-null here because setupViews creates it for every type other than 10, and only that
        // branch calls this method.
        String countryCode = countryCodeBean.getCountryCode();

        MembershipClientLoginModel.AuthInputInfo inputInfo = new MembershipClientLoginModel.AuthInputInfo();
        // group selects the provider; the country code travels in extral.
        inputInfo.group = "VZHUN";
        inputInfo.membershipID = account;
        inputInfo.password = password;
        inputInfo.extral = countryCode;

        MembershipClient.getInstance().login(inputInfo,this);
    }

    private void bindUmetripAccount() {
        String account = etThirdpartAccount.getText().toString();
        String password = etThirdpartPassword.getText().toString();

        MembershipClientLoginModel.AuthInputInfo inputInfo = new MembershipClientLoginModel.AuthInputInfo();
        // Same request as the other provider's, but with group UMETRIP and no country code.
        inputInfo.group = "UMETRIP";
        inputInfo.membershipID = account;
        inputInfo.password = password;

        MembershipClient.getInstance().login(inputInfo,this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A cancelled picker keeps the previous country.
                if (resultCode == RESULT_OK) {
                    countryCodeBean = (CountryCodeBean) data.getSerializableExtra("intentkey_result_areacode");
                    // For example, name 中国 and code 86 produce the label "中国 +86".
                    tvThirdpartPhonePrefix.setText(countryCodeBean.getCountryNameCn() + " +" + countryCodeBean.getCountryCode());
                }
                break;
        }
    }

    @Override
    public void onAuthSuccess(MemberServerLoginModel.AuthSuccessInfo authSuccessInfo) {
        dismissProgress();

        AccountInfo accountInfo = UserManager.getInstance().getAccountInfo();
        // Without cached account info, a success only triggers a refresh: no result is set and the
        // success screen is not opened.
        if (accountInfo == null) {
            UserManager.getInstance().refreshAccountInfo();
        } else {

            // Type 10 records 1 and type 11 records 2; any other type leaves the value unchanged.
            if(bindType == 10){
                accountInfo.setExtralAppinfo(1);
            }else if(bindType == 11){
                accountInfo.setExtralAppinfo(2);
            }

            // The result is set before the success screen starts; the caller receives it when this
            // activity finishes.
            setResult(RESULT_OK);
            BindThirdpartAccountSuccessActivity.start(this);
        }

    }

    @Override
    public void onAuthFailure(MembershipClient.MembershipError membershipError) {
        // The error message is posted on the EventBus only while the activity is not finishing;
        // the toast below appears only for a non-empty message.
        if(!isFinishing()){
            EventBus.getDefault().post(new ApiEvents.MessageEvent(membershipError.message));
        }

        if(!TextUtils.isEmpty(membershipError.message)){
            ToastUtil.show(membershipError.message);
        }

        dismissProgress();
    }

    @Override
    public void onAuthCancel() {
        dismissProgress();
        ToastUtil.show(R.string.cancle_already);
    }

    @Override
    public void onAuthProgress(int progress) {
        // Progress values arrive from MembershipClient; showProgress starts the bar at 5.
        progressDialog.updateProgress(progress);
    }

    final void showProgress() {
        try {
            // The isShowing check keeps repeated bind taps from reopening the dialog;
            // setCancelable lets the back key dismiss it.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.updateProgress(5);
                progressDialog.setCancelable(true);
            }
        } catch (Exception e) {
            // Failures while showing are logged by their cause and otherwise ignored, so the bind
            // request still proceeds.
            Logger.log(e.getCause());
        }
    }

    private void dismissProgress() {
        try {
            // Dismisses only a dialog that is showing, so the success, failure and cancel
            // callbacks can each call this without conflict.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.log(e.getCause());
        }
    }
}
