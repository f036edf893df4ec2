/*
 * Edits the user's nickname and returns it under "name". The field is filled from the "name"
 * extra, and a watcher built with this activity reacts to edits. updateLengthHint shows the halved
 * display width and turns it red above 10. Done trims the text, checks it with InputValidator, and
 * rejects it when empty or when its halved width exceeds 10. Otherwise it returns the name, hides
 * the keyboard and finishes.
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
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

/**
 * 修改用户昵称页面
 */
public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener {

    private HeaderBarController titleBar;
    private TextView lengthText;
    private EditText nameInput;
    /**
     * Holds the extra at first; submitName overwrites it with the trimmed input on every attempt,
     * accepted or not.
     */
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_username);
        name = getIntent().getStringExtra("name");
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                // The keyboard is hidden before finishing, since this screen opens it on start.
                KeyboardUtil.hideKeyboard(getCurrentFocus());
                finish();
                break;
            case R.id.header_right_menu:
                submitName();
                break;
        }
    }

    private void initViews() {
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        HeaderBarController.HeaderItem headerItem = new HeaderBarController.HeaderItem(getString(R.string.done), R.id.header_right_menu);
        titleBar.setHeader(true, getString(R.string.edit_nickname), headerItem);

        lengthText = (TextView) findViewById(R.id.tv_lenght_modifyname);
        nameInput = (EditText) findViewById(R.id.edt_nickname_modify);

        // The watcher is added before the text is set, so the prefill also passes through it.
        nameInput.addTextChangedListener(new ModifyUserNameWatcher(this));

        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
            nameInput.setSelection(name.length());
        } else
            nameInput.setText("");
        nameInput.setSelection(nameInput.getText().toString().length());
        // Called with the original extra, so the hint is right before the first edit.
        updateLengthHint(name);
        KeyboardUtil.showKeyboard(nameInput, 500);
    }


    /**
     * Rounds half the display width up: width 21 becomes 11 and is drawn red, while width 20
     * becomes 10 and is shown plain.
     */
    final void updateLengthHint(String text) {
        int length = TextFormatter.getDisplayWidth(text);
        if (length % 2 == 0)
            length = length / 2;
        else
            length = (length + 1) / 2;
        if (length > 10)
            lengthText.setText(TextFormatter.colorWhole(length + "", getResources().getColor(R.color.red)));
        else
            lengthText.setText(length + "");
    }


    public void submitName() {
        name = nameInput.getText().toString();
        name = name.trim();
        // When InputValidator rejects the name, this method returns with no toast of its own.
        if (InputValidator.isValidName(name)) {
            name = name.trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(R.string.please_input_valid_name);
            } else {
                // Uses the same halving as updateLengthHint, so the limit of 10 matches the red
                // hint.
                int length = TextFormatter.getDisplayWidth(name);
                if (length % 2 == 0) {
                    length = length / 2;
                } else {
                    length = (length + 1) / 2;
                }
                if (length > 10) {
                    ToastUtil.show(R.string.nickname_size_limit);
                } else {
                    Intent intent = new Intent();
                    // The name is already trimmed here, so the caller gets it without outer
                    // spaces.
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    finish();
                }
            }
        }
    }

    public static void start(Activity from, int requestCode, String name) {
        Bundle bundle = new Bundle();
        // The "name" key must match the one onCreate reads back.
        bundle.putString("name", name);
        from.startActivityForResult(IntentUtil.createActivityIntent(from, ModifyUserNameActivity.class, bundle), requestCode);
    }

}
