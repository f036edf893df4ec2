/*
 * Full-screen welcome dialog for the profit feature that shows the channel description. When its
 * acknowledge text is tapped, it may open MyProfitsActivity and then cancels itself. Channel type
 * 2 opens the channel URL, type 3 opens with an empty URL, and any other type only closes the
 * dialog.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MyProfitsActivity;
import com.quaveren.quaveren.model.AccountInfo;

/**
 * 功能：收益功能的欢迎弹出窗口
 */
public class ProfitWelcomeDialog extends Dialog implements View.OnClickListener {
    /**
     * Supplies both the text and the click routing; the constructor reads its description, so it
     * must not be null.
     */
    AccountInfo.ChannelInfo channelInfo;

    public ProfitWelcomeDialog(Context context, AccountInfo.ChannelInfo channelInfo) {
        super(context, R.style.Dialog_Theme);
        this.channelInfo = channelInfo;

        // setupWindow must run first because it sets the content view that bindViews searches.
        setupWindow();
        bindViews();
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.tv_welcome)).setText(channelInfo.getDesc());
        findViewById(R.id.tv_i_know).setOnClickListener(this);
    }

    private void setupWindow() {
        setContentView(R.layout.dialog_profit_welcome);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_i_know:
                // 跳转到我的收益页面
                if (channelInfo.getType() == 2) {
                    MyProfitsActivity.startWithUrl(getContext(), channelInfo.getUrl());
                } else if (channelInfo.getType() == 3) {
                    MyProfitsActivity.startWithUrl(getContext(), "");
                }

                // Cancel runs for every channel type, so the dialog closes even when nothing is
                // opened.
                cancel();
                break;
        }
    }
}
