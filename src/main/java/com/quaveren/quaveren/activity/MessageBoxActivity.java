/*
 * Lists four message categories (mentions, comments, likes and notices) with unread badges taken
 * from static counters in PushNotReadModel. refreshBadges draws all four badges from those
 * counters at creation. Tapping a row opens that category's screen, zeroes its counter and redraws
 * the badges. A route event delivered on the main thread also triggers a redraw, so counts changed
 * elsewhere show up while this screen is open.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;

/**
 * 查看四类消息
 */
public class MessageBoxActivity extends BaseActivity implements View.OnClickListener {

    private TextView atMeText;
    private TextView commentText;
    private TextView praiseText;
    private TextView noticeText;
    private HeaderBarController titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);
        initViews();
        refreshBadges();
    }

    /**
     * Each badge shows its count when it is above zero, for example "3", and is GONE otherwise, so
     * a zero count takes no space.
     */
    private void refreshBadges() {
        // 如果@我/评论/赞/通知未读
        if (PushNotReadModel.atMeCountInfeed > 0) {
            atMeText.setVisibility(View.VISIBLE);
            atMeText.setText(PushNotReadModel.atMeCountInfeed + "");
        } else
            atMeText.setVisibility(View.GONE);
        if (PushNotReadModel.recomentMeCount > 0) {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(PushNotReadModel.recomentMeCount + "");
        } else
            commentText.setVisibility(View.GONE);
        if (PushNotReadModel.praiseMeInfeed > 0) {
            praiseText.setVisibility(View.VISIBLE);
            praiseText.setText(PushNotReadModel.praiseMeInfeed + "");
        } else
            praiseText.setVisibility(View.GONE);
        if (PushNotReadModel.noticeCount > 0) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(PushNotReadModel.noticeCount + "");
        } else
            noticeText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back item in the header comes from the header layout; initViews attaches
            // listeners only to the four rows.
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.layout_atme:
                AtMeFeedActivity.start(this);
                // The counter is a shared static field, so clearing it here also clears it for any
                // other screen that reads it; the redraw then hides this badge at once.
                PushNotReadModel.atMeCountInfeed = 0;
                refreshBadges();
                break;
            case R.id.layout_comment:
                CommentMeFeedActivity.start(this);
                PushNotReadModel.recomentMeCount = 0;
                refreshBadges();
                break;
            case R.id.layout_praise:
                PraiseMeFeedActivity.start(this);
                PushNotReadModel.praiseMeInfeed = 0;
                refreshBadges();
                break;
            case R.id.layout_notify:
                NotificationActivity.start(this);
                PushNotReadModel.noticeCount = 0;
                refreshBadges();
                break;
        }
    }

    private void initViews() {
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.messagebox_tittle), null);

        atMeText = (TextView) findViewById(R.id.tv_redpoint_atme);
        commentText = (TextView) findViewById(R.id.tv_redpoint_comment);
        praiseText = (TextView) findViewById(R.id.tv_redpoint_praise);
        noticeText = (TextView) findViewById(R.id.tv_redpoint_notify);

        // Whole rows take the clicks, not just the badge views.
        findViewById(R.id.layout_atme).setOnClickListener(this);
        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.layout_praise).setOnClickListener(this);
        findViewById(R.id.layout_notify).setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(IntentUtil.createActivityIntent(context, MessageBoxActivity.class, null));
    }


    /**
     * The event's content is not read; any route event simply redraws all four badges from the
     * current counters.
     */
    public void onEventMainThread(Events.RouteEvent event) {
        refreshBadges();
    }
}
