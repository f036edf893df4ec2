package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.dialog.FastLoginDialog;
import com.quaveren.quaveren.util.IntentUtil;

/**
 * Entrance for a logged-out user: log in or register. When an account logged in on this device
 * before, a fast-login dialog offers it once the window is attached.
 */
public class LoginRegistEnteranceActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_LOGIN = 100;

    private static final int REQUEST_REGIST = 101;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regist_enterance);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_regist).setOnClickListener(this);
        handler.post(new LoginEntranceDecorWaiter(this));
    }

    /** A dialog needs the window token, so it is shown only from here. */
    void onWindowReady() {
        if (FastLoginPrefs.getLastLoginAccount() != null && !isFinishing()) {
            FastLoginDialog dialog = new FastLoginDialog(this);
            dialog.setListener(new FastLoginDialogListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            LoginActivity.launch(this, REQUEST_LOGIN);
        } else if (v.getId() == R.id.btn_regist) {
            RegistActivity.startForResult(this, REQUEST_REGIST);
        }
    }

    /** Login and registration open the next screen themselves; the entrance only closes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQUEST_LOGIN || requestCode == REQUEST_REGIST)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context, LoginRegistEnteranceActivity.class, null);
        context.startActivity(intent);
    }
}
