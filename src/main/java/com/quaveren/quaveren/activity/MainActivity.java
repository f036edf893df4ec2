package com.quaveren.quaveren.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.HomeAlertHelper;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.fragment.CardPackageFragmentV2;
import com.quaveren.quaveren.fragment.DiscoveryFragment;
import com.quaveren.quaveren.fragment.MyFeedListFragment;
import com.quaveren.quaveren.fragment.UserBriefFragment;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AppInitModel;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.views.MainTabItem;

import java.util.HashMap;

/**
 * 主界面: four tabs (feed, discover, card, user) over one fragment container, with unread badges
 * and a sliding underline. On start it refreshes the account, the unread counts and the home
 * alerts.
 */
public class MainActivity extends FragmentSwitcherActivity {

    public static final String EXTRA_TAB = "main_tab";
    private static final String EXTRA_MEMBERSHIP_CODE = "membership_code";
    private static final String EXTRA_CHANNEL = "channel_info";
    private static final String EXTRA_PUBLISH = "publish_request";

    MainTabItem feedTab, discoverTab, cardTab, userTab;

    String currentTag;

    View indicator;
    boolean indicatorPlaced;
    int indicatorOffset;

    private TextView titleView;

    private ServerRequest loginRequest;
    private ServerRequest pushCountRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleView = (TextView) findViewById(R.id.tv_main_title);
        indicator = findViewById(R.id.view_main_tab_indicator);

        addFragment("feed", new MyFeedListFragment(), null);
        addFragment("discover", new DiscoveryFragment(), null);
        addFragment("card", new CardPackageFragmentV2(), null);
        addFragment("user", new UserBriefFragment(), null);

        feedTab = initTab(R.id.tab_main_feed, "feed");
        discoverTab = initTab(R.id.tab_main_discover, "discover");
        cardTab = initTab(R.id.tab_main_card, "card");
        userTab = initTab(R.id.tab_main_user, "user");
        feedTab.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this, feedTab));

        switchTab("feed");
        handleIntent(getIntent());

        loadAccount();
        loadPushCount();
        new HomeAlertHelper(this).requestAlerts();
        AppInitModel.UpdateInfo updateInfo = AppInitManager.getInstance().getUpdateInfo();
        if (updateInfo != null && updateInfo.isNeedUpdate()) {
            AppInitManager.getInstance().showUpdateDialog(this, null);
        }
    }

    private MainTabItem initTab(int id, String tag) {
        MainTabItem tab = (MainTabItem) findViewById(id);
        tab.setTag(tag);
        tab.setOnClickListener(new MainTabClickListener(this));
        tab.setOnCheckeChangeListener(new MainTabSwitchListener(this));
        return tab;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_main_container;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Hands on what the static entry points put in the intent. */
    private void handleIntent(Intent intent) {
        String tab = intent.getStringExtra(EXTRA_TAB);
        if (!TextUtils.isEmpty(tab)) {
            switchTab(tab);
        }
        String code = intent.getStringExtra(EXTRA_MEMBERSHIP_CODE);
        if (!TextUtils.isEmpty(code)) {
            ((CardPackageFragmentV2) getFragment("card")).selectCardByCode(code);
        }
        AccountInfo.ChannelInfo channel = (AccountInfo.ChannelInfo) intent.getSerializableExtra(EXTRA_CHANNEL);
        if (channel != null && !TextUtils.isEmpty(channel.getUrl())) {
            BrowserActivity.open(this, channel.getUrl(), channel.getDesc());
        }
        BasePublishFeedRequest request = (BasePublishFeedRequest) intent.getSerializableExtra(EXTRA_PUBLISH);
        if (request != null) {
            ((MyFeedListFragment) getFragment("feed")).addDraft(request);
        }
    }

    /** Checks the tab of this key and slides the underline under it; the check shows its fragment. */
    void switchTab(String tag) {
        MainTabItem target = getTab(tag);
        if (target == null) {
            return;
        }
        currentTag = tag;
        for (MainTabItem tab : new MainTabItem[]{feedTab, discoverTab, cardTab, userTab}) {
            if (tab != target) {
                tab.setChecked(false);
            }
        }
        target.setChecked(true);
        if (indicatorPlaced) {
            float to = target.getLeft() + target.getWidth() / 2 - indicator.getWidth() / 2;
            ValueAnimator animator = ValueAnimator.ofFloat(indicator.getTranslationX(), to);
            animator.addUpdateListener(new MainAnimatorUpdateListener(this));
            animator.setDuration(200);
            animator.start();
        }
    }

    private MainTabItem getTab(String tag) {
        if ("feed".equals(tag)) {
            return feedTab;
        } else if ("discover".equals(tag)) {
            return discoverTab;
        } else if ("card".equals(tag)) {
            return cardTab;
        } else if ("user".equals(tag)) {
            return userTab;
        }
        return null;
    }

    /** Badges from the unread counts: mentions, comments and praise on feed; card updates; fans and feedback on user. */
    void refreshTabs() {
        feedTab.setRedPointView(PushNotReadModel.atMeCountInfeed + PushNotReadModel.recomentMeCount
                + PushNotReadModel.praiseMeInfeed);
        cardTab.setRedPointView(PushNotReadModel.membershipUpdateCount);
        userTab.setRedPointView(PushNotReadModel.newFansCount + PushNotReadModel.feedbackCount);
    }

    void updateTitle() {
        MainTabItem tab = getTab(currentTag);
        if (tab != null) {
            titleView.setText(((TextView) tab.findViewById(R.id.ctv)).getText());
        }
    }

    /** A fragment that shows itself marks its tab as the current one. */
    public void setCurrentTab(String tag) {
        if (!tag.equals(currentTag)) {
            switchTab(tag);
        }
    }

    public void onPageShown(String tag) {
        setCurrentTab(tag);
    }

    private void loadAccount() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AesUtils.encryptSafe(accountInfo.getUid(), "UID_KEY_16_CHARS"));
        params.put("version", DeviceInfo.getVersionName());
        loginRequest = new ServerRequest(ApiUrls.getUrl("/api/user"), new LoginModel(), params);
        loginRequest.setCallback(new MainLoginCallback(this));
        loginRequest.execute();
    }

    private void loadPushCount() {
        ServerRequest.cancelRequest(pushCountRequest);
        pushCountRequest = new ServerRequest(ApiUrls.getUrl("/api/user/message/count"), new BaseModel());
        pushCountRequest.setCallback(new MainPushCountCallback(this));
        pushCountRequest.execute();
    }

    public void onEventMainThread(Events.RouteEvent event) {
        refreshTabs();
        if (PushNotReadModel.membershipUpdateCount > 0) {
            ((CardPackageFragmentV2) getFragment("card")).onMembershipChanged(PushNotReadModel.membershipExtralData);
        }
    }

    /** UserHomeHandler's periodic tick: the unread counts are asked for again. */
    public void onEventMainThread(Events.UpdateEvent event) {
        loadPushCount();
    }

    @Override
    protected void onDestroy() {
        ServerRequest.cancelRequest(loginRequest);
        ServerRequest.cancelRequest(pushCountRequest);
        super.onDestroy();
    }

    /** Opens the main screen; one already running is brought forward, not stacked again. */
    public static void start(Context context) {
        context.startActivity(createTopIntent(context));
    }

    /** Returns to the main screen already running, closing what lies above it. */
    public static void launch(Context context) {
        context.startActivity(createTopIntent(context));
    }

    public static void backToMain(Context context) {
        launch(context);
    }

    public static void showMembershipCard(Context context, String code) {
        Intent intent = createTopIntent(context);
        intent.putExtra(EXTRA_TAB, "card");
        intent.putExtra(EXTRA_MEMBERSHIP_CODE, code);
        context.startActivity(intent);
    }

    public static void startWithChannel(Context context, AccountInfo.ChannelInfo channelInfo) {
        Intent intent = createTopIntent(context);
        intent.putExtra(EXTRA_CHANNEL, channelInfo);
        context.startActivity(intent);
    }

    /** The request goes to the feed tab as a draft, which publishes itself from the list. */
    public static void startPublish(Context context, BasePublishFeedRequest request) {
        Intent intent = createTopIntent(context);
        intent.putExtra(EXTRA_TAB, "feed");
        intent.putExtra(EXTRA_PUBLISH, request);
        context.startActivity(intent);
    }

    private static Intent createTopIntent(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context, MainActivity.class, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
