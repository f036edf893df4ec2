/*
 * Takes an invite code from the user and sends it to the server's verify endpoint;
 * InviteCodeCallback handles the response. A blank entry shows a tip and sends nothing.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.InviteCodeModel;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener{

    private HeaderBarController header;

    private EditText codeInput;

    private Button submitButton;

    /**
     * Held so that a repeated submit cancels the earlier verify before starting a new one.
     */
    private ServerRequest verifyRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.btn_invite_code:
                verifyInviteCode();
                break;
        }
    }

    private void initViews() {
        header = new HeaderBarController(this, findViewById(R.id.header_root_view));
        header.setHeader(true,getString(R.string.invitecode_title), null);
        codeInput = (EditText) findViewById(R.id.edt_invite_code);
        submitButton = (Button) findViewById(R.id.btn_invite_code);
        submitButton.setOnClickListener(this);
        // Opens the keyboard on the code field after a 500 ms delay.
        KeyboardUtil.showKeyboard(codeInput, 500L);
    }

    private void verifyInviteCode() {
        // The code is trimmed, so input that is only spaces counts as empty.
        String inviteCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(inviteCode)){
            ToastUtil.show(R.string.invitecode_input_tip);
            return;
        }
        HashMap<String ,String > params = new HashMap<>();
        params.put("code", inviteCode);
        // Cancel first, so only the latest submitted code is left pending.
        ServerRequest.cancelRequest(verifyRequest);
        verifyRequest = new ServerRequest(this, ApiUrls.getUrl("/api/invite/verifycode"), new InviteCodeModel(), params);
        verifyRequest.setCallback(new InviteCodeCallback(this));
        verifyRequest.execute();
    }

    public static void launch(Activity activity, int reqCode){
        activity.startActivityForResult(IntentUtil.createActivityIntent(activity, InviteCodeActivity.class, null),reqCode);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard for the focused view before the window is destroyed.
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        super.onDestroy();
    }
}
