/*
 * Edits the personal signature and returns the trimmed text under "signature". The text comes from
 * the intent extra; after recreation, a non-empty saved value replaces it. A watcher built with
 * this activity reacts to edits. Done runs validateSignature and only returns a result when the
 * signature is non-blank and its halved display width is at most 50.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

public class ModifySignatureActivity extends BaseActivity implements View.OnClickListener {
    private HeaderBarController titleBar;
    /**
     * Package-private like lengthText, so the watcher built with this activity can reach it.
     */
    EditText signatureInput;
    TextView lengthText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_signature);
        initViews();
        // If reading the extra throws, only the cause is logged and the field keeps its current
        // text.
        try {
            String signature = getIntent().getStringExtra("signature");
            signatureInput.setText(signature);
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
        // Saved state wins over the extra, but an empty saved value leaves the extra's text in
        // place.
        if (savedInstanceState != null && savedInstanceState.containsKey("signature")) {
            String signature = savedInstanceState.getString("signature");
            if (!TextUtils.isEmpty(signature))
                signatureInput.setText(signature);
        }
        // Places the cursor after the last character before the keyboard opens.
        signatureInput.setSelection(signatureInput.getText().toString().length());
        KeyboardUtil.showKeyboard(signatureInput, 500);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard from the focused view before the activity is torn down.
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                // On failure validateSignature has already shown a toast, so nothing more happens
                // here.
                if (validateSignature()) {
                    submitSignature();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current edit so onCreate can restore it after recreation.
        outState.putString("signature", signatureInput.getText().toString());
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.modify_signature_title), getString(R.string.done));

        lengthText = (TextView) findViewById(R.id.tv_signature_length);
        signatureInput = (EditText) findViewById(R.id.edt_my_signature);

        signatureInput.addTextChangedListener(new ModifySignatureWatcher(this));
    }


    private boolean validateSignature() {
        boolean result = false;
        String signature = signatureInput.getText().toString();
        if (TextUtils.isEmpty(signature)) {
            ToastUtil.show(R.string.input_personal_intro);
        } else if (TextUtils.isEmpty(signature.trim())) {
            ToastUtil.show(R.string.input_valid_personal_intro);
        } else {
            // The display width is halved, rounding up: 100 becomes 50 and is accepted, while 101
            // becomes 51 and shows the limit toast.
            int length = TextFormatter.getDisplayWidth(signature);
            if (length % 2 == 0)
                length = length / 2;
            else
                length = (length + 1) / 2;
            if (length > 50) {
                ToastUtil.show(R.string.signature_length_limit);
            } else {
                result = true;
            }
        }
        return result;
    }

    private void submitSignature() {

        Intent intent = new Intent();
        // The result is trimmed, while validation measured the untrimmed text.
        intent.putExtra("signature", signatureInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void start(Activity from, String signature, int requestCode) {
        Intent intent = IntentUtil.createActivityIntent(from, ModifySignatureActivity.class, null);
        // The extra key matches the one onCreate reads.
        intent.putExtra("signature", signature);
        from.startActivityForResult(intent, requestCode);
    }
}
