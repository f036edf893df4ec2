/*
 * Shows one feed's detail screen: the feed in a list header, then one list that switches between
 * the feed's comments and the users who praised it. onCreate resolves the feed id from the intent,
 * starts the feed request and the first page of the list that comeFrom picks, and the network
 * listeners append pages to the two in-memory lists and settle the footer. Both tabs share one
 * adapter, ListView and footer, so showingComments decides which list the adapter, the paging and
 * the spacer math use. A spacer footer is resized after layouts so that the switch bar can always
 * scroll to the top of the list, even when there are few rows. Praise, comment and collection
 * actions change the model and views locally and send a request.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedDetailTabListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.CollectionHelper;
import com.quaveren.quaveren.api.Events.ShareImageEvent;
import com.quaveren.quaveren.api.Events.LoginStateEvent;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.api.user.weibo.WeiboShareFactory;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.quaveren.model.FeedItemModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedShareHelper;
import com.quaveren.quaveren.model.PraiseUserlistModel;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.view.FeedDetailHeaderV2;
import com.quaveren.quaveren.view.FeedDetailSwitchBar;
import com.quaveren.quaveren.view.FeedFooterView;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.ListScrollListener;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.log.Logger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own button taps, list row taps, height changes from the feed header, tab selections
 * from both switch bars and Weibo share results through the interfaces it implements.
 */
public class FeedDetailActivityV2 extends BaseNotificationActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FeedDetailHeaderV2.OnHeightChangedListener, FeedDetailSwitchBar.OnListTabSelectedListener, IWeiboHandler.Response {

    // Source page passed as "comefrom": 1, 2 or 3
    private int comeFrom=1;
    /**
     * Wraps the shared header layout; its left menu leaves the screen and its right menu toggles
     * the collection state (see onClick).
     */
    private HeaderBar titleBar;

    /**
     * Pinned bar from the layout, above the list; the scroll listener shows it only once the feed
     * header has scrolled off, so it stands in for headerSwitchBar.
     */
    private FeedDetailSwitchBar topSwitchBar;
    /**
     * Second list header, directly under the feed header; kept in the same selection state and
     * counts as topSwitchBar.
     */
    private FeedDetailSwitchBar headerSwitchBar;
    /**
     * First list header; reports height changes to onHeightChanged.
     */
    private FeedDetailHeaderV2 headerView;
    FeedDetailTabListAdapter adapter;
    PullLayout pullLayout;
    PullableListView listView;
    FeedFooterView footerView;
    /**
     * Last, non-selectable footer; its height comes from updateSpacerHeight.
     */
    View spacerView;
    ImageView praiseIcon;
    LinearLayout praiseButton;
    private LinearLayout commentButton;
    private LinearLayout recommentButton;
    /**
     * Hidden by updateViews when the feed cannot be recommented.
     */
    private View recommentContainer;

    /**
     * Each request is kept so that a load is not started twice while running and so that onDestroy
     * can cancel it.
     */
    private ServerRequest feedRequest;
    private ServerRequest commentListRequest;
    private ServerRequest praiseListRequest;
    private ServerRequest praiseActionRequest;

    private CollectionHelper collectionHelper;
    private IWeiboShareAPI weiboShareApi;

    private String feedId;
    /**
     * Read once when the activity is constructed; praise and cancelPraise add or remove this
     * object, and leave the praise list alone when it is null.
     */
    private AccountInfo currentUser = UserManager.getInstance().getCurrentUser();
    /**
     * Null until it comes from the intent or from the feed response; every action that needs it
     * checks for null first.
     */
    FeedListModel.FeedItemInfo feedInfo;

    /**
     * Set when a list load starts while that list is empty; the listener that answers chooses the
     * empty or normal footer and clears it.
     */
    boolean loadingEmpty = false;
    boolean showingComments = false;
    /**
     * Asks for a spacer recompute; the scroll listener schedules one when the list's last row is
     * visible, and updateSpacerHeight clears it on success.
     */
    boolean needsHeightUpdate = false;
    /**
     * Turns true on the first touch scroll and then stops onHeightChanged from moving the list.
     */
    private boolean userScrolled = false;
    /**
     * Positions saved when switching tabs, used by the two tab handlers to choose where the list
     * lands.
     */
    private int savedCommentPosition = 0;
    private int savedPraisePosition = 0;
    /**
     * Last height reported by headerView, used in the bottom case of updateSpacerHeight.
     */
    private int headerHeight = 0;
    private FeedScrollListener scrollListener;

    /**
     * Backing lists for the two tabs; the adapter is pointed at one of them, and pages are
     * appended while the activity lives.
     */
    List<AccountInfo> praiseUsers = new ArrayList<AccountInfo>();
    List<CommentListModel.CommentItemInfo> comments = new ArrayList<CommentListModel.CommentItemInfo>();

    /**
     * Matches the 40dp height that initViews gives headerSwitchBar; computed once, when the class
     * loads.
     */
    static final int barHeight = DimenUtil.dpToPx(40);

    /**
     * Resolves the feed id, builds the views and starts the loads; if no id can be found it leaves
     * through exitToSplash without setting a layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Web pages may pass a JSON string whose feed_id is read; malformed JSON is only logged,
        // and the extras below can still supply an id.
        if (getIntent().hasExtra("js_actiondata")) {
            String actiondata = getIntent().getStringExtra("js_actiondata");
            try {
                JSONObject jsonObject = new JSONObject(actiondata);
                feedId = jsonObject.getString("feed_id");
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        }

        // A serialized feed takes priority over feed_id and over the JSON id; the instanceof test
        // also rejects a null extra.
        if (getIntent().hasExtra("feed_info") && getIntent().getSerializableExtra("feed_info") instanceof FeedListModel.FeedItemInfo) {
            feedInfo = (FeedListModel.FeedItemInfo) getIntent().getSerializableExtra("feed_info");
            feedId = feedInfo != null ? feedInfo.getId() : "";
        } else if (getIntent().hasExtra("feed_id")) {
            feedId = getIntent().getStringExtra("feed_id");
        }

        if (TextUtils.isEmpty(feedId)) {
            ToastUtil.show("Feed is is null !");
            exitToSplash();
        } else {
            setContentView(R.layout.activity_feed_detail_v2);
            // Launchers put 1, 2 or 3 here; a missing value counts as 1.
            comeFrom=getIntent().getIntExtra("comefrom",1);
            collectionHelper = new CollectionHelper(this);
            initViews();

            loadFeedDetail();

            // Only comeFrom 3 opens on the praise list. The switch bars show the praise tab as a
            // cleared selection. The first list's answer settles the footer.
            loadingEmpty = true;
            if (comeFrom == 3) {
                showingComments = false;
                headerSwitchBar.clearSelection();
                topSwitchBar.clearSelection();
                adapter.setItems(praiseUsers);
                loadPraiseUsers(null);
            } else {
                showingComments = true;
                headerSwitchBar.selectCommentTab();
                topSwitchBar.selectCommentTab();
                adapter.setItems(comments);
                loadComments(null);
            }

            // The launching intent may already carry a Weibo share result, so it is handled before
            // the app registers.
            weiboShareApi = WeiboShareFactory.getInstance().getApi(this);
            weiboShareApi.handleWeiboResponse(getIntent(), this);
            weiboShareApi.registerApp();
        }

    }


    /**
     * The Weibo SDK returns share results through a new intent; the SDK passes them on to
     * onResponse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboShareApi.handleWeiboResponse(intent, this);
    }


    /**
     * Praise, comment and share need the feed to be loaded and the matching authority from
     * UserManager; praise toggles on the model's current state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                exitToSplash();
                break;
            case R.id.header_right_menu:
                toggleCollection();
                break;
            case R.id.linear_praise:
                if (feedInfo != null && UserManager.getInstance().checkAuthority(QuaverenApplication.getInstance(), AccountInfo.Authorities.UserOption.PRAISE)){
                    if (feedInfo.isPraise()) {
                        cancelPraise();
                    } else {
                        praise();
                    }
                }
                break;
            case R.id.linear_comment:
                if (feedInfo != null && UserManager.getInstance().checkAuthority(QuaverenApplication.getInstance(), AccountInfo.Authorities.UserOption.COMMENT))
                    openCommentPage();
                break;
            case R.id.linear_recomment:
                if (feedInfo != null && UserManager.getInstance().checkAuthority(QuaverenApplication.getInstance(), AccountInfo.Authorities.UserOption.SHARE))
                    share();
                break;
        }
    }

    /**
     * Switches to the praise tab only when the user has praise authority and comments are showing,
     * so a second tap is a no-op.
     */
    @Override
    public void onPraiseTabSelected() {
        if ( UserManager.getInstance().checkAuthority(QuaverenApplication.getInstance(), AccountInfo.Authorities.UserOption.PRAISE)) {
            if (showingComments) {
                // Before the new list is laid out, the spacer is stretched to the list height
                // minus the bar, so there is room to keep the switch bar at the top; the flag asks
                // for the exact height later.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) spacerView.getLayoutParams();
                params.height = listView.getHeight() - barHeight;
                spacerView.setLayoutParams(params);
                needsHeightUpdate = true;

                showingComments = false;
                headerSwitchBar.clearSelection();
                topSwitchBar.clearSelection();

                // The first visible position at the switch is stored in savedPraisePosition; if it
                // is nonzero, the list goes to savedCommentPosition, or to the last header
                // (headerSwitchBar, index 1) when that is 0. Example: comments scrolled to
                // position 5, no earlier switch → savedPraisePosition 5, savedCommentPosition 0 →
                // selection 1.
                savedPraisePosition = listView.getFirstVisiblePosition();
                adapter.setItems(praiseUsers);
                // One-shot listener: recomputes the spacer after the layout that this data change
                // causes, then removes itself.
                listView.addOnLayoutChangeListener(layoutChangeListener);
                adapter.notifyDataSetChanged();
                if (savedPraisePosition != 0) {
                    if (savedCommentPosition == 0) {
                        listView.setSelection(listView.getHeaderViewsCount() - 1);
                    } else {
                        listView.setSelection(savedCommentPosition);
                    }
                }

                // Rows loaded before are kept; only an empty list triggers a first-page load, with
                // the loading footer and loadingEmpty set.
                if (praiseUsers.size() <= 0) {
                    loadingEmpty = true;
                    footerView.showLoading();
                    loadPraiseUsers(null);
                } else {
                    footerView.showNormal();
                }
            }
        }
    }

    /**
     * Mirror of onPraiseTabSelected for the comment tab, with the roles of the two saved positions
     * swapped.
     */
    @Override
    public void onCommentTabSelected() {
        if ( UserManager.getInstance().checkAuthority(QuaverenApplication.getInstance(), AccountInfo.Authorities.UserOption.COMMENT)) {
            if (!showingComments) {
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) spacerView.getLayoutParams();
                params.height = listView.getHeight() - barHeight;
                spacerView.setLayoutParams(params);
                needsHeightUpdate = true;

                showingComments = true;
                headerSwitchBar.selectCommentTab();
                topSwitchBar.selectCommentTab();

                savedCommentPosition = listView.getFirstVisiblePosition();
                adapter.setItems(comments);
                listView.addOnLayoutChangeListener(layoutChangeListener);
                adapter.notifyDataSetChanged();
                if (savedCommentPosition != 0) {
                    if (savedPraisePosition == 0) {
                        listView.setSelection(listView.getHeaderViewsCount() - 1);
                    } else {
                        listView.setSelection(savedPraisePosition);
                    }
                }

                if (comments.size() <= 0) {
                    loadingEmpty = true;
                    footerView.showLoading();
                    loadComments(null);
                } else {
                    footerView.showNormal();
                }
            }
        }
    }

    /**
     * Only for comeFrom 2 or 3, and only when the height really changed: until the user scrolls,
     * each change re-posts a selection so that comeFrom 2 keeps the switch bar at the top and
     * comeFrom 3 the top of the list. After a scroll, the next change unregisters this listener so
     * the list is never moved again.
     */
    @Override
    public void onHeightChanged(int height) {
        int previousHeight = headerHeight;
        headerHeight = height;
        if (comeFrom != 1 && headerHeight != previousHeight) {
            if (userScrolled) {
                headerView.setOnHeightChangedListener(null);
            } else {
                // Posted so the selection runs after the layout that the new header height
                // triggers.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (comeFrom == 2) {
                            listView.setSelection(listView.getHeaderViewsCount() - 1);
                        } else {
                            listView.setSelection(0);
                        }
                    }
                });
            }
        }
    }


    /**
     * Error codes 0, 1 and 2 map to success, cancel and failure toasts; any other code shows
     * nothing.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0:
                ToastUtil.show(R.string.share_result_success);
                break;
            case 1:
                ToastUtil.show(R.string.share_result_canceled);
                break;
            case 2:
                ToastUtil.show(R.string.share_result_failure);
                break;
        }
    }

    /**
     * Request code 100 is the one openCommentPage uses; a new comment is added locally rather than
     * by reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The posting screen returns the created comment under "result"; its author is set
                // to the current user.
                CommentListModel.CommentItemInfo info = (CommentListModel.CommentItemInfo) data.getSerializableExtra("result");
                info.setUserinfo(UserManager.getInstance().getCurrentUser());
                // Inserted at index 0 so that the newest comment is shown first.
                comments.add(0, info);
                if (showingComments) {
                    listView.addOnLayoutChangeListener(layoutChangeListener);
                    adapter.notifyDataSetChanged();
                    if (comments.size() <= 0) {
                        footerView.showEmpty();
                    } else {
                        footerView.showNormal();
                    }
                }

                // Both bars show the count kept in the model, so the model is incremented first.
                feedInfo.setCommentCount(feedInfo.getCommentCount() + 1);
                headerSwitchBar.setCommentTabCount(feedInfo.getCommentCount());
                topSwitchBar.setCommentTabCount(feedInfo.getCommentCount());
            }
        }
    }


    /**
     * Cancels all four tracked requests before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        ServerRequest.cancel(praiseActionRequest);
        ServerRequest.cancel(commentListRequest);
        ServerRequest.cancel(feedRequest);
        ServerRequest.cancel(praiseListRequest);
        super.onDestroy();
    }

    /**
     * Positions include the two headers, so they are shifted. Example: position 2 → index 0, the
     * first praise user. Only praise rows open a user page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - listView.getHeaderViewsCount();
        if (!showingComments && index >= 0 && index < adapter.getCount()) {
            OtherUserPageAcivity.start(FeedDetailActivityV2.this, ((AccountInfo) adapter.getItem(index)).getUid());
        }
    }

    //init
    private void initViews() {
        titleBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        titleBar.init(true, getString(R.string.feed_detail_title), getString(R.string.collection));

        topSwitchBar = (FeedDetailSwitchBar) findViewById(R.id.view_switch_bar);
        topSwitchBar.setOnListTabSelectedListener(this);

        headerSwitchBar = new FeedDetailSwitchBar(this);
        headerSwitchBar.setOnListTabSelectedListener(this);
        // 40dp, the same height as barHeight, which the spacer math subtracts.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, DimenUtil.dpToPx(40));
        headerSwitchBar.setLayoutParams(params);

        pullLayout = (PullLayout) findViewById(R.id.pulllayout);
        pullLayout.setPullDownable(false);

        listView = (PullableListView) findViewById(R.id.listview);
        pullLayout.setPullable(listView);
        pullLayout.setPullDownable(false);


        headerView = new FeedDetailHeaderV2(this);
        headerView.setOnHeightChangedListener(this);
        
        listView.addHeaderView(headerView);
        // Added as not selectable, so it cannot take selection or row taps.
        listView.addHeaderView(headerSwitchBar, null, false);

        footerView = new FeedFooterView(this);
        footerView.showEmpty();
        listView.addFooterView(footerView);

        spacerView = new View(this);
        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(-1, 0);
        spacerView.setLayoutParams(params2);
        listView.addFooterView(spacerView, null, false);

        adapter = new FeedDetailTabListAdapter(this);
        // When the screen is opened by id the feed is not known yet; updateViews sets the uid once
        // the feed arrives.
        if (feedInfo != null) {
            adapter.setFeedUid(feedInfo.getUid());
        }
        listView.setAdapter(adapter);
        scrollListener = new FeedScrollListener("feed detail");
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(this);
        listView.addOnLayoutChangeListener(layoutChangeListener);

        praiseIcon = (ImageView) findViewById(R.id.img_praise_icon);
        praiseButton = (LinearLayout) findViewById(R.id.linear_praise);
        commentButton = (LinearLayout) findViewById(R.id.linear_comment);
        recommentButton = (LinearLayout) findViewById(R.id.linear_recomment);
        recommentContainer = findViewById(R.id.authority_container_recomment);
        praiseButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        recommentButton.setOnClickListener(this);

        // Recomputes the spacer after every layout pass of the pull layout; this listener is never
        // removed.
        pullLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateSpacerHeight();
            }
        });
    }

    /**
     * Copies the loaded feed into the header, both bars' counts, the praise icon, the recomment
     * button and the collect button text; does nothing while feedInfo is null.
     */
    final void updateViews() {
        if (feedInfo != null) {
            adapter.setFeedUid(feedInfo.getUserInfo().getUid());
            headerView.setFeedItemInfo(feedInfo);
            topSwitchBar.setPraiseTabCount(feedInfo.getPraiseCount());
            topSwitchBar.setCommentTabCount(feedInfo.getCommentCount());
            headerSwitchBar.setPraiseTabCount(feedInfo.getPraiseCount());
            headerSwitchBar.setCommentTabCount(feedInfo.getCommentCount());
            if (feedInfo.isPraise()) {
                praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
            } else {
                praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
            }
            if (!feedInfo.canRecomment()){
                recommentContainer.setVisibility(View.GONE);
            }else
                recommentContainer.setVisibility(View.VISIBLE);
            Button collectButton = (Button) findViewById(R.id.header_right_menu);
            if (feedInfo.isCollected()) {
                collectButton.setText(R.string.collectioned);
            } else {
                collectButton.setText(R.string.collection);
            }
        }
    }


    // Updating data
    private void loadFeedDetail() {
        // A running feed request is not restarted; list listeners call this again when the feed is
        // still missing.
        if (feedRequest == null || !feedRequest.isRunning()) {
            String url = String.format(ApiUrls.buildUrl("/api/feed/%s"), feedId);
            feedRequest = new ServerRequest(this, url, new FeedItemModel());
            feedRequest.setListener(feedListener);
            feedRequest.start();
        }
    }

    /**
     * Requests 40 users per page; lastId is the uid of the last loaded user and is left out for
     * the first page. Ignored while a praise-list request is running.
     */
    private void loadPraiseUsers(String lastId) {
        if (praiseListRequest == null || !praiseListRequest.isRunning()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagesize", "40");
            if (!TextUtils.isEmpty(lastId)) {
                params.put("lastid", lastId);
            }
            String url = String.format(ApiUrls.buildUrl("/api/feed/%s/praiselist"), feedId, params);
            praiseListRequest = new ServerRequest(url, new PraiseUserlistModel(), params);
            praiseListRequest.setListener(praiseListener);
            praiseListRequest.start();
        }
    }

    /**
     * Same paging as loadPraiseUsers, with the id of the last loaded comment as the cursor.
     */
    private void loadComments(String lastId) {
        if (commentListRequest == null || !commentListRequest.isRunning()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagesize", "40");
            if (!TextUtils.isEmpty(lastId)) {
                params.put("lastid", lastId);
            }
            String url = String.format(ApiUrls.buildUrl("/api/feed/%s/commentlist"), feedId);
            commentListRequest = new ServerRequest(url, new CommentListModel(), params);
            commentListRequest.setListener(commentListener);
            commentListRequest.start();
        }
    }

    /**
     * The model and the button text change only after the server reports success; a failure only
     * shows a toast.
     */
    private void toggleCollection() {
        if (feedInfo != null) {
            if (feedInfo.isCollected()) {
                collectionHelper.cancelCollect(feedInfo.getId(), new CollectionHelper.Callback() {
                    @Override
                    public void doAfterSuccess(String id, boolean collected) {
                        feedInfo.setIsCollected(false);
                        updateViews();
                    }

                    @Override
                    public void doAfterFail(String id, boolean collected) {
                        ToastUtil.show(QuaverenApplication.getInstance().getString(R.string.cancel_collect_feed_fail));
                    }
                });
            } else {
                collectionHelper.collect(feedInfo.getId(), new CollectionHelper.Callback() {
                    @Override
                    public void doAfterSuccess(String id, boolean collected) {
                        feedInfo.setIsCollected(true);
                        updateViews();
                    }

                    @Override
                    public void doAfterFail(String id, boolean collected) {
                        ToastUtil.show(QuaverenApplication.getInstance().getString(R.string.collect_feed_fail));
                    }
                });
            }
        }
    }

    /**
     * Applies the praise locally before the server answers: model, event, counts, list, spacer,
     * animation, then the request. The response is not read, so nothing is rolled back if it
     * fails.
     */
    private void praise() {
        // Update model
        feedInfo.setPraise(true);
        feedInfo.setPraiseCount(feedInfo.getPraiseCount() + 1);

        // Posts the feed id with the value 1 here and 2 in cancelPraise.
        EventBus.getDefault().post(new ShareImageEvent(feedInfo.getId(), 1));

        // Update view
        headerSwitchBar.setPraiseTabCount(feedInfo.getPraiseCount());
        topSwitchBar.setPraiseTabCount(feedInfo.getPraiseCount());
        if (currentUser != null) {
            // The current user goes to the front of the praise list; the adapter is refreshed only
            // if that tab is showing.
            praiseUsers.add(0, currentUser);
            if (!showingComments) {
                needsHeightUpdate = true;
                listView.addOnLayoutChangeListener(layoutChangeListener);
                adapter.notifyDataSetChanged();
                if (praiseUsers.size() <= 0) {
                    footerView.showEmpty();
                } else {
                    footerView.showNormal();
                }
            }
        }

        updateSpacerHeight();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.feed_praise_click_anim);
        // The three action buttons are not clickable while the animation runs, so no repeat tap
        // can start a second toggle during it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                praiseButton.setClickable(false);
                commentButton.setClickable(false);
                recommentButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                praiseButton.setClickable(true);
                commentButton.setClickable(true);
                recommentButton.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        praiseIcon.startAnimation(animation);

        // Request server
        sendPraiseRequest();
    }

    /**
     * Mirror of praise, undoing the local praise before the cancel request.
     */
    private void cancelPraise() {
        // Update model
        feedInfo.setPraise(false);
        feedInfo.setPraiseCount(feedInfo.getPraiseCount() - 1);

        EventBus.getDefault().post(new ShareImageEvent(feedInfo.getId(), 2));

        // Update view
        headerSwitchBar.setPraiseTabCount(feedInfo.getPraiseCount());
        topSwitchBar.setPraiseTabCount(feedInfo.getPraiseCount());
        if (currentUser != null) {
            // When no entry equals currentUser, as with users loaded from the server, the first
            // entry with the same uid is removed; break stops the for-each right after the
            // removal, before it can step on the changed list.
            if (!praiseUsers.remove(currentUser)) {
                for (AccountInfo item : praiseUsers) {
                    if (item.getUid().equals(currentUser.getUid())) {
                        praiseUsers.remove(item);
                        break;
                    }
                }
            }
            if (!showingComments) {
                needsHeightUpdate = true;
                listView.addOnLayoutChangeListener(layoutChangeListener);
                adapter.notifyDataSetChanged();
                if (praiseUsers.size() <= 0) {
                    footerView.showEmpty();
                } else {
                    footerView.showNormal();
                }
            }
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.feed_praise_click_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                praiseButton.setClickable(false);
                commentButton.setClickable(false);
                recommentButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                praiseButton.setClickable(true);
                commentButton.setClickable(true);
                recommentButton.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        praiseIcon.startAnimation(animation);

        // Request server
        sendCancelPraiseRequest();
    }

    /**
     * Cancels any pending praise or cancel request so that only the latest toggle is in flight;
     * the null listener means the answer is ignored.
     */
    private void sendPraiseRequest() {
        ServerRequest.cancel(praiseActionRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserManager.getInstance().getCurrentUser().getUid());
        params.put("wid", feedInfo.getId());
        praiseActionRequest = new ServerRequest(ApiUrls.buildUrl("/api/feed/praise"), new BaseModel(), params);
        praiseActionRequest.setListener((RequestListener) null);
        praiseActionRequest.start();
    }

    private void sendCancelPraiseRequest() {
        ServerRequest.cancel(praiseActionRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserManager.getInstance().getCurrentUser().getUid());
        params.put("wid", feedInfo.getId());
        praiseActionRequest = new ServerRequest(ApiUrls.buildUrl("/api/feed/praise/cancel"), new BaseModel(), params);
        praiseActionRequest.setListener((RequestListener)null);
        praiseActionRequest.start();
    }

    /**
     * Request code 100 brings the new comment back to onActivityResult.
     */
    private void openCommentPage() {
        FeedPostCommentActivity.startForResult(this, 100, feedInfo.getUserInfo().getNickname(), feedInfo.getId(), null);
    }


    private void share() {
        FeedShareHelper.getInstance().shareFeedChooseChannel(this, feedInfo);
    }


    // Load more data from server
    private void loadMoreComments() {
        if (commentListRequest == null || !commentListRequest.isRunning()) {
            int commentCount = feedInfo == null ? -1 : feedInfo.getCommentCount();
            if (commentCount > 0 && comments.size() < commentCount) {
                footerView.showLoading();
                if (comments.size() > 0) {
                    loadComments(comments.get(comments.size() - 1).getId());
                } else {
                    loadComments(null);
                }
            }
        }
    }

    /**
     * Same rule as loadMoreComments for praise users, with the last user's uid as the cursor.
     */
    private void loadMorePraises() {
        if (praiseListRequest == null || !praiseListRequest.isRunning()) {
            int praiseCount = feedInfo == null ? -1 : feedInfo.getPraiseCount();
            if (praiseCount > 0 && praiseUsers.size() < praiseCount) {
                footerView.showLoading();
                if (praiseUsers.size() > 0) {
                    loadPraiseUsers(praiseUsers.get(praiseUsers.size() - 1).getUid());
                } else {
                    loadPraiseUsers(null);
                }
            }
        }
    }


    // Events processing
    public void onEventMainThread(LoginStateEvent event) {
        if (feedInfo.isPraise() ^ event.praised) {
            if (event.praised) {
                praise();
            } else {
                cancelPraise();
            }
        }
    }


    /**
     * Posted so the recompute runs after the current scroll callback and the layout it may cause.
     */
    final void scheduleSpacerUpdate() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                updateSpacerHeight();
            }
        });
    }

    /**
     * Sizes the spacer so that the rows below the header switch bar fill at least the list height
     * minus the bar, which lets the list scroll the bar to the top. The result depends on which
     * rows are on screen; if it cannot be measured, the method returns early and leaves the flag
     * set.
     */
    final synchronized void updateSpacerHeight() {
        final int headers = listView.getHeaderViewsCount();
        final int footers = listView.getFooterViewsCount();
        final int first = listView.getFirstVisiblePosition();
        final int last = listView.getLastVisiblePosition();
        final int height = listView.getHeight();
        // Counts only the rows of the visible tab; total is the adapter position just past the
        // last footer.
        int count = showingComments ? comments.size() : praiseUsers.size();
        final int total = count + headers + footers;
        final int listScrolledY = scrollListener.getScrolledY();
        final boolean footerShown = footerView.getVisibility() == View.VISIBLE;
        final int footerHeight = footerShown ? footerView.getHeight() : 0;

        int spacerHeight = 0;

        // No rows: the spacer fills everything under the bar except the footer. Example: height
        // 1200, footer 100, bar 120 → 980.
        if (count <= 0) {
            spacerHeight = height - footerHeight - barHeight;
            Logger.debug("list height", "height = " + spacerHeight);
        } else {
            // A header is still on screen, so the rows can be measured from the top.
            if (first < headers) {
                // 顶天
                if (last < total - footers) {
                    // 当列表数量很少时
                    Logger.debug("list height", "顶天 无法计算");
                    needsHeightUpdate = true;
                    return;
                }
                int lastTotal = 0;
                // Child indexes are relative to the first visible position, so row positions
                // headers..total-footers-1 become children headers-first onward. Example: first 0,
                // headers 2, 3 rows of 150 → 450; height 1200, bar 120, footer 100 → spacer 530.
                for (int i = headers - first; i < total - footers - first; i++) {
                    View child = listView.getChildAt(i);
                    lastTotal += child.getHeight();
                }
                int newSpacer = height - barHeight - lastTotal - footerHeight;
                spacerHeight = newSpacer >= 0 ? newSpacer : 0;
                Logger.debug("list height", "顶天立地 height = " + spacerHeight);
            } else {
                // The headers are scrolled off but the last row is visible, so the spacer only has
                // to fill the gap under the last row.
                if (last >= total - footers) {
                    // 立地
                    int otherTotal = 0;
                    for (int i = 0; i < total - footers - first; i++) {
                        View child = listView.getChildAt(i);
                        otherTotal += child.getHeight();
                    }
                    // Estimates how far down the list the last row ends: the summed rows from the
                    // first visible child, plus that child's top offset, plus the scrolled
                    // distance from the scroll listener beyond headerHeight. The spacer takes the
                    // remaining height above the footer, and never goes below 0.
                    int prev = otherTotal + listView.getChildAt(0).getTop() + (listScrolledY - headerHeight);
                    int newSpacer = height - footerHeight - prev;
                    spacerHeight = newSpacer >= 0 ? newSpacer : 0;
                    Logger.debug("list height", "立地 = " + spacerHeight);
                } else {
                    // 居中
                    Logger.debug("list height", "居中 height = " + spacerHeight);
                }
            }
        }

        AbsListView.LayoutParams params = (AbsListView.LayoutParams) spacerView.getLayoutParams();
        // Only a changed height is written: writing lays the list out again, which runs this again.
        if (params.height != spacerHeight) {
            params.height = spacerHeight;
            spacerView.setLayoutParams(params);
        }
        needsHeightUpdate = false;
    }


    /**
     * Decrements the model's count and refreshes the bars; when the comment tab is showing an
     * empty list, the footer shows the empty state.
     */
    public void onCommentDeleted() {
        // Update Model
        feedInfo.setCommentCount(feedInfo.getCommentCount() - 1);

        // Update view
        updateViews();
        if (showingComments && comments.size() <= 0) {
            footerView.showEmpty();
        }
    }

    /**
     * Opens with comeFrom 1: comment tab, with no automatic repositioning from onHeightChanged.
     */
    public static void openWithFeed(Context context, FeedListModel.FeedItemInfo feed) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_info", feed);
        bundle.putInt("comefrom", 1);
        Intent intent = new Intent(context, FeedDetailActivityV2.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * comeFrom 2: comment tab, with the header switch bar kept at the top until the user scrolls.
     */
    public static void openWithFeedSource2(Context context, FeedListModel.FeedItemInfo feed) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_info", feed);
        bundle.putInt("comefrom", 2);
        Intent intent = new Intent(context, FeedDetailActivityV2.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * comeFrom 3: praise tab first, with the list kept at its top until the user scrolls.
     */
    public static void openWithFeedSource3(Context context, FeedListModel.FeedItemInfo feed) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_info", feed);
        bundle.putInt("comefrom", 3);
        Intent intent = new Intent(context, FeedDetailActivityV2.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Only the id is known here, so the feed comes from loadFeedDetail; onCreate reads this value
     * back as a string.
     */
    public static void openWithFeedId(Context context, String feedId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_id", feedId);
        bundle.putInt("comefrom", 1);
        Intent intent = new Intent(context, FeedDetailActivityV2.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * On success the server copy replaces whatever the intent supplied, and the views are
     * refreshed; any failure leaves the screen through exitToSplash.
     */
    private ApiCallback feedListener = new ApiCallback() {
        @Override
        public void onDownload(IModel model) {
            FeedItemModel result = (FeedItemModel) model;
            if (result.isOK()) {
                feedInfo = result.getDataResult();

                updateViews();
            } else {
                exitToSplash();
            }
        }
    };


    /**
     * Appends a page of users whichever tab is showing; a feed that is still missing is requested
     * again after each page.
     */
    private ApiCallback praiseListener = new ApiCallback() {
        @Override
        public void onDownload(IModel model) {
            PraiseUserlistModel result = (PraiseUserlistModel) model;
            if (result.isOK()) {
                praiseUsers.addAll(result.getDataResult().getUserList());
                adapter.notifyDataSetChanged();
            }

            if (feedInfo == null) {
                loadFeedDetail();
            }
            // loadingEmpty marks the first load or a tab switch that found its list empty. The footer is settled
            // only if the response belongs to the visible tab, and the flag is cleared either way.
            if (loadingEmpty && !showingComments) {
                if (praiseUsers.size() > 0) {
                    footerView.showNormal();
                } else {
                    footerView.showEmpty();
                }
            }
            loadingEmpty = false;
        }
    };


    /**
     * Appends a page of comments; the adapter and the one-shot spacer recompute run only while the
     * comment tab is showing.
     */
    private ApiCallback commentListener = new ApiCallback() {
        @Override
        public void onDownload(IModel model) {
            CommentListModel result = (CommentListModel) model;
            if (result.isOK()) {
                comments.addAll(result.getDataResult().getCommentList());
                if (showingComments) {
                    listView.addOnLayoutChangeListener(layoutChangeListener);
                    adapter.notifyDataSetChanged();
                }
            }

            if (feedInfo == null) {
                loadFeedDetail();
            }
            if (loadingEmpty && showingComments) {
                if (comments.size() > 0) {
                    footerView.showNormal();
                } else {
                    footerView.showEmpty();
                }
            }
            loadingEmpty = false;
        }
    };

    /**
     * Added before each data change and removed after the first layout that follows, so each
     * change causes one extra recompute.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            updateSpacerHeight();
            listView.removeOnLayoutChangeListener(layoutChangeListener);
        }
    };



    /**
     * Adds to the base listener, which also supplies getScrolledY for the spacer math, three
     * things: noting the first touch scroll, loading the next page near the end, and spacer
     * retries.
     */
    private class FeedScrollListener extends ListScrollListener {
        public FeedScrollListener(String listTag) {
            super(listTag);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            if (!userScrolled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Prefetches when 10 or fewer positions, headers and footers included, remain below
            // the screen; the load methods skip a request that is already running.
            if (totalItemCount - firstVisibleItem - visibleItemCount <= 10 && totalItemCount > 0) {
                if (showingComments) loadMoreComments();
                else loadMorePraises();
            }

            // Position 0 is the feed header; once it is off screen, the pinned bar covers the
            // inline one.
            topSwitchBar.setVisibility(firstVisibleItem < 1 ? View.INVISIBLE : View.VISIBLE);

            if (needsHeightUpdate) {
                // A pending recompute is retried only when the last position is on screen, because
                // updateSpacerHeight has to measure the rows down to the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    scheduleSpacerUpdate();
                }
            }
        }
    }

}
