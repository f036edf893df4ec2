/*
 * A vertical, centered panel shown when the user has no cards. It shows the account's nickname and
 * a rounded avatar, uses a blurred copy of the avatar as its background, and answers two clicks.
 * The add-card area opens group selection with requestCode. The auth-error text opens the feedback
 * screen.
 */
package com.quaveren.quaveren.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedbackActivity;
import com.quaveren.quaveren.activity.GroupChoosenAcivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class NoCardTipView2 extends LinearLayout implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private LinearLayout addCardButton;
    private TextView authErrorView;

    /**
     * Passed to the group selection screen when the add-card area is clicked; defaults to 0, so
     * set it before that click.
     */
    private int requestCode = 0;

    public NoCardTipView2(Context context) {
        super(context);
        initView();
    }

    public NoCardTipView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoCardTipView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int padding = getResources().getDimensionPixelSize(R.dimen.padding_hor_standard);
        setPadding(padding, padding, padding, padding);
        // The layout is inflated into this view, after orientation, gravity and padding are set on
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_card_tip2, this);
        avatarView = (ImageView) findViewById(R.id.img_avator);
        nicknameView = (TextView) findViewById(R.id.tv_username);
        addCardButton = (LinearLayout) findViewById(R.id.linear_add_card);
        authErrorView = (TextView) findViewById(R.id.tv_membership_autherror);

        addCardButton.setOnClickListener(this);
        // This view handles clicks on both children; onClick tells them apart by view id.
        authErrorView.setOnClickListener(this);

        // Runs once at build time; call it again after the account changes to refresh the panel.
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // Reads the current account from AccountManager each time it is called.
        nicknameView.setText(AccountManager.getInstance().getAccountInfo().getNickname());

        String avatar = AccountManager.getInstance().getAccountInfo().getExtralInfo().getAvatar();
        // The avatar is cached in memory and on disk and drawn with a corner radius of 14.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(14))
                .build();
        // The listener also uses the loaded avatar to build this view's blurred background.
        ImageLoader.getInstance().displayImage(avatar, avatarView, imageOptions, new CardImageLoadingListener(NoCardTipView2.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_add_card:
                // Group selection needs an Activity to start from; with any other context the
                // click does nothing.
                if (getContext() instanceof Activity) {
                    GroupChoosenAcivity.start((Activity) getContext(), requestCode);
                }
                break;
            case R.id.tv_membership_autherror:
                FeedbackActivity.start(getContext());
                break;
        }
    }
}
