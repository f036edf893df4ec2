/*
 * Shown when the account is locked. It reads the cached AccountInfo, fills in the avatar and
 * nickname, and hands the appeal and logout buttons to their own listener classes. With no account
 * info it calls logout instead and leaves the views unbound. Back needs two presses within one
 * second; the second press logs an app launch and posts a ScanEvent instead of closing the screen.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

/**
 * 账号锁定页面
 */
public class AccountLockedActivity extends BaseActivity {

    private Button logoutButton;
    private Button appealButton;
    private TextView nicknameView;
    private ImageView avatarView;

    private AccountInfo accountInfo;

    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_locked);

        // When this is null the views are never bound, since initViews dereferences accountInfo.
        accountInfo = AccountManager.getInstance().getAccountInfo();
        if(accountInfo == null)
            AccountManager.getInstance().logout();
        else
            initViews();
    }

    @Override
    public void onBackPressed() {
        // A stored time of 0 marks the first press. For presses at t and t+800 ms the branch
        // fires; a press at t+1500 ms is treated as a new first press and shows the toast again.
        // super.onBackPressed is never called, so back never finishes this activity.
        if(lastBackPressTime != 0 && System.currentTimeMillis() - lastBackPressTime <= 1000L){
            Analytics.onAppLaunch(this);
            EventBus.getDefault().post(new Events.ScanEvent());
        }else{
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(R.string.back_again_to_quit);
        }
    }

    private void initViews() {
        appealButton = (Button) findViewById(R.id.btn_appeal);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        avatarView = (ImageView) findViewById(R.id.img_usericon);
        nicknameView = (TextView) findViewById(R.id.tv_username);

        // The avatar is drawn with corners rounded to a 14-pixel radius.
        ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), avatarView,
                BitmapUtil.createDisplayOptionsBuilder(-1, -1).displayer(new RoundedBitmapDisplayer(14)).build());
        nicknameView.setText(accountInfo.getNickname());

        // Each listener receives this activity; the appeal and logout actions are carried out
        // there.
        appealButton.setOnClickListener(new AccountLockedClickListener(this));
        logoutButton.setOnClickListener(new AccountLockedClickListener2(this));
    }

    public static void start(Context ctx) {
        ctx.startActivity(IntentUtil.createActivityIntent(ctx, AccountLockedActivity.class, null));
    }
}
