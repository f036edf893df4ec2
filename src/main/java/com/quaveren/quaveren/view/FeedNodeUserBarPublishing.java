/*
 * Shows a vertical header bar for a feed that is still being published: the avatar, name and group
 * icons, a status line, a retry row and an upload progress bar. The caller drives the status with
 * setPublishState and setUploadProgress. bindData fills in the user's details from the
 * FeedInfoProvider and then reapplies the current status. setOnClickListener stores an external
 * listener that takes every tap from the retry text, delete icon and avatar. Without one, only an
 * avatar tap does anything here.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeedNodeUserBarPublishing extends LinearLayout implements View.OnClickListener, FeedNode {
    private LinearLayout userInfoContainer;
    private LinearLayout usernameContainer;

    private ImageView avatarView;
    private TextView otherInfoView;
    private ProgressBar progressBar;
    private TextView nameView;
    private ImageView deleteView;

    private FeedInfoProvider feedCallback;

    /**
     * Shared display options for the avatar and every group icon.
     */
    private DisplayImageOptions imageOptions = BitmapUtil.defaultDisplayOptions();

    /**
     * Stored by the overridden setOnClickListener, not registered on this view. It only sees taps
     * on the three children wired in initViews.
     */
    private View.OnClickListener clickListener;

    /**
     * Starts false, so a bind before setPublishState(true) shows the error text and the retry row.
     */
    private boolean publishing;

    private RelativeLayout retryLayout;
    private TextView retryText;
    private ImageView deleteIcon;

    public FeedNodeUserBarPublishing(Context context) {
        super(context);
        initViews();
    }

    public FeedNodeUserBarPublishing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedNodeUserBarPublishing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setPublishState(boolean state) {
        publishing = state;
        updatePublishState();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            switch (v.getId()) {
                case R.id.img_user_avator:
                    openUserPage();
                    break;
                case R.id.btn_menu:
                    onDeleteClick();
                    break;
            }
        }
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider callback) {
        feedCallback = callback;
    }

    @Override
    public void refreshContent() {
        bindData();
    }

    public void reset() {

    }

    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.white));
        // Vertical orientation, and no padding is set here.
        setOrientation(VERTICAL);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.view_feed_userinfo_bar_publishing, this, true);

        retryLayout = (RelativeLayout) findViewById(R.id.layout_retry);
        retryText = (TextView) findViewById(R.id.tv_retry_publish);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete_feed);
        userInfoContainer = (LinearLayout) findViewById(R.id.linear_userinfo_container);
        usernameContainer = (LinearLayout) findViewById(R.id.linear_username_container);
        otherInfoView = (TextView) findViewById(R.id.tv_other_info);
        deleteView = (ImageView) findViewById(R.id.img_delete);
        avatarView = (ImageView) findViewById(R.id.img_user_avator);
        nameView = (TextView) findViewById(R.id.tv_username);
        progressBar = (ProgressBar) findViewById(R.id.progress_publishfeed);

        // The retry text and the delete icon report to onClick, and there only the external
        // listener reacts to them.
        retryText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        avatarView.setOnClickListener(this);
    }

    private void bindData() {
        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();

            if (feedItemInfo != null) {
                AccountInfo userInfo = feedItemInfo.getUserInfo();

                if (userInfo != null) {
                    // The avatar loads only when a URL exists; otherwise the earlier image stays.
                    if (userInfo.getExtralInfo() != null && userInfo.getExtralInfo().getAvatar() != null) {
                        ImageLoader.getInstance().displayImage(userInfo.getExtralInfo().getAvatar(), avatarView, imageOptions);
                    }

                    nameView.setText(userInfo.getNickname());

                    ArrayList<AccountInfo.CardInfo> groups = userInfo.getGoupIconList();
                    final int dip17 = DisplayUtils.dpToPx(17);
                    LayoutParams params = new LayoutParams(dip17, dip17);
                    // Removes the icons from an earlier bind while keeping child 0. Each new icon
                    // is a 17dp square with a 5dp left margin, and all of them share one
                    // LayoutParams.
                    for (int i = usernameContainer.getChildCount() - 1; i > 0; i--) {
                        usernameContainer.removeViewAt(i);
                    }
                    params.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
                    if (groups != null && groups.size() > 0) {
                        for (AccountInfo.CardInfo cardInfo : groups) {
                            ImageView iv = new ImageView(getContext());
                            ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), iv, imageOptions);

                            usernameContainer.addView(iv, params);
                        }
                    }

                    // Reapplies the status after rebinding, so the text in otherInfoView matches
                    // the publishing flag again.
                    updatePublishState();
                }
            }
        }
    }

    /**
     * Public so the status can be refreshed without a full rebind. It switches only the status
     * text and the retry row, never the progress bar.
     */
    public void updatePublishState() {
        if (publishing) {
            otherInfoView.setText(getContext().getString(R.string.publishing));
            retryLayout.setVisibility(GONE);
        } else {
            otherInfoView.setText(getContext().getString(R.string.publishfeed_error));
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openUserPage() {
        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedInfo = feedCallback.getFeedInfo();

            if (feedInfo != null) {
                OtherUserPageAcivity.start(getContext(), feedInfo.getUid());
            }
        }
    }

    private void onDeleteClick() {
        if (feedCallback != null && feedCallback.getFeedInfo() != null) {
            ToastUtil.show("feed delete");
        }
    }

    /**
     * Values from 0 to 100 inclusive show the bar and go straight to setProgress. Any value
     * outside that range hides the bar, so -1 hides it and 100 shows it full.
     */
    public void setUploadProgress(int progress) {
        if (progress < 0 || progress > 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }
}
