/*
 * Lets the user choose who can see their feed from four scopes, shows a check mark beside the
 * chosen scope, and sends the choice to the server. `initViews` builds the header and
 * membership-level display. It gathers the four check images into `checkViews` and marks the one
 * matching the account's stored feed switch. A row tap goes through `onClick` to
 * `selectFeedScope`, which moves the mark at once and hands the index to `saveSwitch`.
 * `saveSwitch` replaces any request still in flight and passes the server's answer to
 * `FeedPrivateSettingCallback`.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.SwitchModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class FeedPrivateSettingActivity extends BaseActivity implements View.OnClickListener {

    private ServerRequest switchRequest;
    private ImageView allPeopleCheck;
    private ImageView attendCheck;
    private ImageView membershipCheck;
    private ImageView myselfCheck;
    /**
     * Position in this array is the scope value itself: 0 all people, 1 attend, 2 membership, 3
     * only myself, matching the indices used in onClick and the account's stored feed switch.
     */
    private View[] checkViews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seemyfeed_setting);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        HeaderBarController controller = new HeaderBarController(this, findViewById(R.id.header_root_view));
        controller.setHeader(true, getResources().getString(R.string.who_can_see_my_feed), null);
        allPeopleCheck = (ImageView) findViewById(R.id.iv_checked_allpeople);
        attendCheck = (ImageView) findViewById(R.id.iv_checked_attend);
        membershipCheck = (ImageView) findViewById(R.id.iv_checked_membership);
        myselfCheck = (ImageView) findViewById(R.id.iv_checked_myself);
        // The order here must match the scope indices; swapping two entries would mark the wrong
        // row, both on load and after a tap.
        checkViews = new View[] {allPeopleCheck, attendCheck, membershipCheck, myselfCheck};
        findViewById(R.id.layout_allprople).setOnClickListener(this);
        findViewById(R.id.layout_attend).setOnClickListener(this);
        findViewById(R.id.layout_membership).setOnClickListener(this);
        findViewById(R.id.layout_onlymyself).setOnClickListener(this);

        // The tip row does not change the scope; onClick opens the membership plan screen for it
        // instead.
        findViewById(R.id.layout_private_membership_tip).setOnClickListener(this);
        TextView levelText = (TextView) findViewById(R.id.tv_private_membership_level);
        ImageView levelIcon = (ImageView) findViewById(R.id.iv_private_membership_level);


        // With no account info, the level text, icon and check marks stay as the layout defines
        // them, so no scope appears selected.
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        if (info != null) {
            levelText.setText(AccountManager.getInstance().getVipLevelText());
            if (AccountManager.getInstance().showVipIcon(levelIcon)) {
                levelIcon.setVisibility(View.VISIBLE);
            } else {
                levelIcon.setVisibility(View.INVISIBLE);
            }
            // Only levels 1 and 2 get special colours; any other value, including 0, falls through
            // to black.
            int idLevel = info.getIdentity_level();
            if (idLevel == 1) {
                levelText.setTextColor(getResources().getColor(R.color.M));
            } else if (idLevel == 2) {
                levelText.setTextColor(Color.parseColor("#303346"));
            } else {
                levelText.setTextColor(getResources().getColor(R.color.black));
            }

            // 显示可见状态
            int feed = info.getSwitches().getFeed();
            // Guards the array index, so a stored value such as -1 or 4 leaves every mark hidden
            // instead of throwing.
            if (feed >= 0 && feed < checkViews.length) {
                checkViews[feed].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The caller's value becomes the request code for startActivityForResult.
     */
    public static void startForResult(Activity activity, int fromReplay) {
        Intent intent = IntentUtil.createActivityIntent(activity, FeedPrivateSettingActivity.class, null);
        activity.startActivityForResult(intent, fromReplay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.layout_allprople:
                selectFeedScope(0);
                break;
            case R.id.layout_attend:
                selectFeedScope(1);
                break;
            case R.id.layout_membership:
                selectFeedScope(2);
                break;
            case R.id.layout_private_membership_tip:
                MemberShipPlanActivity.start(FeedPrivateSettingActivity.this);
                break;
            case R.id.layout_onlymyself:
                selectFeedScope(3);
                break;
        }
    }

    /**
     * Hides all four marks first so exactly one stays visible. The mark changes before the server
     * replies, and nothing here reverts it if the save fails.
     */
    private void selectFeedScope(int index) {
        for (View checkView : checkViews) {
            checkView.setVisibility(View.INVISIBLE);
        }
        checkViews[index].setVisibility(View.VISIBLE);
        // The index travels as text, so scope 2 is sent as "2".
        saveSwitch(index + "");
    }

    private void saveSwitch(String switchState) {
        // Cancelling the previous request means rapid taps send only the latest choice instead of
        // racing each other.
        ServerRequest.cancelRequest(switchRequest);
        HashMap<String, String> params = new HashMap<>();
        params.put("switchfeed", switchState);
        switchRequest = new ServerRequest(ApiUrls.buildUrl("/api/user/setting"), new SwitchModel(), params);
        switchRequest.setCallback(new FeedPrivateSettingCallback(FeedPrivateSettingActivity.this));
        switchRequest.execute();
    }
}
