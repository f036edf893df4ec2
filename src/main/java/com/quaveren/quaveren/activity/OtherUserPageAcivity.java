package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.BlackListModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.DateUtils;
import com.quaveren.quaveren.view.OtherUserPageHeader;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户个人页面
 */

public class OtherUserPageAcivity extends BaseActivity implements View.OnClickListener, PullLayout.OnPullDownListener, PullLayout.OnPullUpListener {

    PullableListView feedListView;
    PullLayout pullLayout;
    FeedListAdapter feedAdapter;
    TextView titleView;
    View titleBgDarkBlueView, titleBgBlackView;
    OtherUserPageHeader headerView;
    private View footerView;
    ServerRequest feedRequest;
    private ServerRequest userRequest, attendRequest, membershipRequest, blacklistRemoveRequest, blacklistAddRequest;
    boolean hasMore = true; //时间线是否还有更多
    private String userId = null;
    private LinearLayout bottomMenuLayout;
    private LinearLayout attendStateLayout;
    private TextView attendStateText, becomeQuaverenTimeView;
    private Button atUserButton;
    private View authorityLimitView;
    private ApiCallback attendCallback = new OtherUserPageShipParser(this);
    private ApiCallback userCallback = new OtherUserPageLoadCallback(this);
    private AbsListView.OnScrollListener scrollListener = new OtherUserScrollListener(this);
    AccountInfo accountInfo = null;
    private ApiCallback feedCallback = new OtherUserFeedCallback(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty user_id finishes the page before setContentView, so no views exist;
        // every later method relies on userId being non-empty.
        if (getIntent().hasExtra("user_id")) {
            userId = getIntent().getStringExtra("user_id");
        }
        if (TextUtils.isEmpty(userId)) {
            finish();
        } else {
            setContentView(R.layout.activity_user_introduction_page);
            initViews();
            requestUserInfo();
            requestMemberships();
            // Only the first feed load passes a context; pull-down refreshes pass null, which
            // requestFeeds accepts.
            requestFeeds(this, null);
        }
    }

    @Override
    public void onPullDown(PullLayout pullLayout) {
        // A refresh resets paging: hasMore goes back to true and pull-up is re-enabled, since
        // showAuthorityLimit turns pull-up off.
        hasMore = true;
        this.pullLayout.setPullUpable(true);
        hideFooter();
        requestUserInfo();
        requestMemberships();
        requestFeeds(null, null);
    }

    @Override
    public void onPullUp(PullLayout pullLayout) {
        if (hasMore) {
            // The next page continues after the adapter's last feed id.
            requestFeeds(null, feedAdapter.getLastId());
        } else {
            // With nothing left to load, the footer is closed and a toast is shown, and no request
            // is sent.
            this.pullLayout.finishFooter(-1);
            ToastUtil.show(getString(R.string.no_more_content));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_attend_state:
                // Nothing happens until user info has loaded and accountInfo is set.
                if (accountInfo != null) {
                    int ac = accountInfo.getShip();
                    // Following or mutual following asks for confirmation before cancelling. Every
                    // other ship value, including -1 for blacklisted, follows at once.
                    if (ac == AttendStatus.KnownEachOther.getValue() || ac == AttendStatus.Attended.getValue()) {
                        CustomDialog.showConfirm(this, "确定取消关注？", new OtherUserCancelListener(this), null);
                    } else {
                        attendUser();
                    }
                }
                break;
            case R.id.btn_at_user:
                if (accountInfo != null) {
                    PublishFeedActivity.startWithUsername(OtherUserPageAcivity.this, accountInfo.getNickname());
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_moreoperation:
                if (accountInfo != null) {
                    showMoreMenu();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Pending feed and user-info requests are cancelled before the activity closes.
        ServerRequest.cancelRequest(feedRequest);
        ServerRequest.cancelRequest(userRequest);
        super.finish();
    }

    public void onEventMainThread(Events.PageEvent event) {
        // The list is redrawn only when the event's feed id was actually in it.
        if (feedAdapter.removeFeedById(event.feedId)) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Events.ShareEvent event) {
        feedAdapter.onCommentCountChanged(event);
    }

    public void onEventMainThread(Events.ShareImageEvent event) {
        feedAdapter.onPraiseChanged(event);
    }

    private void initViews() {
        feedListView = (PullableListView) findViewById(R.id.listview_user_feed);
        pullLayout = (PullLayout) findViewById(R.id.pulllayout);
        pullLayout.setPullable(feedListView);
        pullLayout.setPullUpable(true);
        pullLayout.setPullDownable(true);
        pullLayout.setOnPullDownListener(this);
        pullLayout.setOnPullUpListener(this);

        feedAdapter = new FeedListAdapter(this);

        headerView = new OtherUserPageHeader(this);
        // The header must be added before setAdapter; older Android versions reject addHeaderView
        // after an adapter is set.
        feedListView.addHeaderView(headerView);
        feedListView.setAdapter(feedAdapter);
        feedListView.setOnScrollListener(scrollListener);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleBgBlackView = findViewById(R.id.view_titlebg_black);
        titleBgDarkBlueView = findViewById(R.id.view_titlebg_darkblue);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_moreoperation).setOnClickListener(this);

        bottomMenuLayout = (LinearLayout) findViewById(R.id.linear_bottom_menu);
        attendStateLayout = (LinearLayout) findViewById(R.id.linear_attend_state);
        attendStateText = (TextView) findViewById(R.id.tv_attend_state);
        atUserButton = (Button) findViewById(R.id.btn_at_user);
        attendStateLayout.setOnClickListener(this);
        atUserButton.setOnClickListener(this);
        // On the viewer's own page, the follow/@ bar and the more button are hidden. This assumes
        // a logged-in account, because getAccountInfo() is dereferenced without a null check.
        if (userId.equals(AccountManager.getInstance().getAccountInfo().getUid())) {
            bottomMenuLayout.setVisibility(View.GONE);
            findViewById(R.id.btn_moreoperation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_moreoperation).setVisibility(View.VISIBLE);
            bottomMenuLayout.setVisibility(View.VISIBLE);
        }

        // The footer is inflated against the list for its layout params but not attached;
        // showFooter adds it later.
        footerView = LayoutInflater.from(this).inflate(R.layout.view_otheruserpage_footer, feedListView, false);

        becomeQuaverenTimeView = (TextView) footerView.findViewById(R.id.tv_becomeck_time);  //成为长客时间
    }

    /**
     * Only Attended and KnownEachOther get their own label and icon; any other ship value shows
     * the follow prompt.
     */
    public void updateAttendState() {
        if (accountInfo != null) {
            int ac = accountInfo.getShip();
            if (ac == AttendStatus.Attended.getValue()) {  //已关注
                attendStateText.setText(getString(R.string.attended));
                attendStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_has_attended, 0, 0, 0);
            } else if (ac == AttendStatus.KnownEachOther.getValue()) {        //互相关注
                attendStateText.setText(getString(R.string.attend_eachother));
                attendStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attend_each, 0, 0, 0);
            } else {    //未关注
                attendStateText.setText(getString(R.string.do_attend));
                attendStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus_black, 0, 0, 0);
            }
        }
    }

    private void showMoreMenu() {
        if (accountInfo != null) {
            // Remove fan is offered only when the other user follows this one, either one way or
            // mutually.
            boolean showRemoveFan = accountInfo.getShip() == AttendStatus.BeingAttended.getValue()
                    || accountInfo.getShip() == AttendStatus.KnownEachOther.getValue();

            ArrayList<String> otherUserMenus = new ArrayList<>();
            otherUserMenus.add(getString(R.string.set_extra_nickname));

            // A ship value of -1 counts as blacklisted. Then unblock replaces block, and remove
            // fan is never offered. Entries go in this order: nickname, block or unblock, optional
            // remove fan, report.
            boolean isInBlacklist = accountInfo.getShip() == -1; //标记是否在黑名单中
            if (isInBlacklist) {  //已加入黑名单
                otherUserMenus.add(getString(R.string.unbind_blacklist));
            } else { //不在黑名单里面
                otherUserMenus.add(getString(R.string.add_blacklist));
                if (showRemoveFan) {  //显示移除粉丝
                    otherUserMenus.add(getString(R.string.remove_fans));
                }
            }
            otherUserMenus.add(getString(R.string.report_somebody));

            BottomMenuDialog.showMenu(this, otherUserMenus.toArray(new String[otherUserMenus.size()]),
                    new OtherUserMenuListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the remark name is saved, the header, title and feed rows are redrawn so the new
        // display name appears.
        if (requestCode == 1000 && resultCode == RESULT_OK) { //成员备注名设置成功
            headerView.setAccountInfo(accountInfo);
            titleView.setText(AccountPrefs.getDisplayName(accountInfo));
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 举报用户
     */
    final void reportUser() {
        ReportUserActivity.start(this, userId);
    }

    /**
     * 移除粉丝
     */
    final void removeFan() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        ServerRequest request = new ServerRequest(this, ApiUrls.buildUrl("/api/user/fan/remove"), new BaseModel(), params);
        request.setCallback(new OtherUserRemoveFansCallback(this));
        request.execute();
    }

    /**
     * 获取他人时间线
     *
     * @param context 可为null
     * @param lastId  传入lastId，获取更多，不传获取最新
     */
    final void requestFeeds(Context context, String lastId) {
        // Any pending feed request is cancelled before the new one replaces it, so feedRequest
        // always holds the latest.
        ServerRequest.cancelRequest(feedRequest);
        Map<String, String> params = new HashMap<>();
        params.put("pagesize", "40");
        // Without lastid the server returns the newest page; with it, the page after that id.
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        // userId is put into the path after buildUrl, so the built URL must keep %s. For example,
        // userId "42" gives ".../api/user/42/feeds".
        feedRequest = new ServerRequest(context, String.format(ApiUrls.buildUrl("/api/user/%s/feeds"), userId), new FeedListModel(), params);
        feedRequest.setCallback(feedCallback);
        feedRequest.execute();
    }

    /**
     * 获取他人信息
     */
    private void requestUserInfo() {
        ServerRequest.cancelRequest(userRequest);
        Map<String, String> params = new HashMap<>();
        // Only this request sends the uid encrypted; the others send userId or getUid() as plain
        // text.
        params.put("uid", AesUtils.encryptSafe(userId, "AES_KEY_16_BYTES"));
        userRequest = new ServerRequest(null, ApiUrls.buildUrl("/api/user"), new LoginModel(), params);
        userRequest.setCallback(userCallback);
        userRequest.execute();
    }

    /**
     * 大长会员卡
     */
    private void requestMemberships() {
        ServerRequest.cancelRequest(membershipRequest);
        Map<String, String> params = new HashMap<>();
        membershipRequest = new ServerRequest(null, String.format(ApiUrls.buildUrl("/api/user/%s/memberships"), userId), new MyCardListModel(), params);
        membershipRequest.setCallback(new OtherUserCardCallback(this));
        membershipRequest.execute();
    }

    /**
     * 关注他人
     */
    private void attendUser() {
        ServerRequest.cancelRequest(attendRequest);
        Map<String, String> params = new HashMap<>();
        // Uses accountInfo's uid, not userId, so accountInfo must be loaded before this is called;
        // onClick checks that.
        params.put("uid", accountInfo.getUid());
        attendRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/attend"), new BaseModel(), params);
        attendRequest.setCallback(attendCallback);
        attendRequest.execute();
    }

    /**
     * 取消关注
     */
    final void cancelAttend() {
        ServerRequest.cancelRequest(attendRequest);
        Map<String, String> params = new HashMap<>();
        // Same precondition as attendUser: accountInfo must be non-null.
        params.put("uid", accountInfo.getUid());
        attendRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/attend/cancel"), new BaseModel(), params);
        attendRequest.setCallback(attendCallback);
        attendRequest.execute();
    }

    /**
     * 确认加入黑名单弹出框
     */
    final void confirmBlacklist() {
        String content = "确定加入黑名单？你们将自动解除好友关系，TA不能在关注你或给你评论、赞、推荐体验，且不能看到你的主页动态";
        CustomDialog.showConfirm(this, content, new OtherUserDismissListener(this),
                null);
    }

    /**
     * 加入黑名单
     */
    public void addToBlacklist() {
        ServerRequest.cancelRequest(blacklistAddRequest);
        // With no logged-in account, the previous request is still cancelled, but no new one is
        // sent.
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        blacklistAddRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/blacklist/add"), new BlackListModel(), params);
        blacklistAddRequest.setCallback(new OtherUserShipResetCallback(this));
        blacklistAddRequest.execute();
    }

    /**
     * 从黑名单中移除用户
     */
    public void removeFromBlacklist() {
        ServerRequest.cancelRequest(blacklistRemoveRequest);
        // Same rule as addToBlacklist: with no logged-in account, nothing is sent.
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        blacklistRemoveRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/blacklist/delete"), new BlackListModel(), params);
        blacklistRemoveRequest.setCallback(new OtherUserPageShipReset(this));
        blacklistRemoveRequest.execute();
    }

    /**
     * 显示权限受限的UI
     */
    final void showAuthorityLimit() {
        // Inflated once and reused, so adding and removing always refer to the same view instance.
        if (authorityLimitView == null) {
            authorityLimitView = LayoutInflater.from(this).inflate(R.layout.view_authority_limit, feedListView, false);
        }
        // The limit view and the normal footer share the footer slot: showing one removes the
        // other. removeFooterView on a view that isn't attached just returns false.
        if (feedListView.getFooterViewsCount() > 0) { //有FOOTER
            feedListView.removeFooterView(authorityLimitView);
            hideFooter();
        }
        feedListView.addFooterView(authorityLimitView);
        // Pull-up stays off until the next pull-down re-enables it.
        pullLayout.setPullUpable(false);
    }

    /**
     * 显示footer
     */
    final void showFooter() {
        // Mirror of showAuthorityLimit: the limit view is removed so that only this footer
        // remains.
        if (feedListView.getFooterViewsCount() > 0) { //有FOOTER
            feedListView.removeFooterView(footerView);
            hideAuthorityLimit();
        }
        feedListView.addFooterView(footerView);
    }

    /**
     * 隐藏权限受限的UI
     */
    final void hideAuthorityLimit() {
        if (authorityLimitView != null) {
            feedListView.removeFooterView(authorityLimitView);
        }
    }

    /**
     * 隐藏Footer
     */
    final void hideFooter() {
        if (footerView != null) {
            feedListView.removeFooterView(footerView);
        }
    }

    /**
     * 更新成为长客时间
     */
    final void updateCreateTime() {
        // Skipped when create_time is empty, which leaves the footer text unchanged.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getCreate_time())) {
            becomeQuaverenTimeView.setText(DateUtils.formatTimestamp(accountInfo.getCreate_time(), "yyyy年MM月dd日")
                    + " " + getString(R.string.become_quaveren));
        }
    }

    /**
     * The page closes itself at once if userId is null or empty.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, OtherUserPageAcivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

}
