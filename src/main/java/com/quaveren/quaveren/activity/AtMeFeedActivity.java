/*
 * Shows the feed of posts that mention the current user, thirty per page, in a pull-to-refresh
 * list. onCreate loads the first page. Pulling down reloads from the start, and pulling up asks
 * for the page after the adapter's last id. Both go through loadAtMeFeed, whose results go to
 * AtMeFeedCallback, and the event handlers keep the shown items in step with page, comment-count
 * and praise changes.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.MessageAtMeModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class AtMeFeedActivity extends BaseNotificationActivity implements View.OnClickListener {

    ServerRequest atMeRequest;
    FeedListAdapter adapter;
    PullableListView listView;
    boolean hasMore = true;
    View noResultView;
    View loadingView;
    PullLayout pullLayout;
    private RequestCallback requestCallback = new AtMeFeedCallback(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_me_feed_list);
        initView();
        loadAtMeFeed(this, null);
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive too close together are ignored.
        if (isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.header_left_menu:
                // The back button here goes through exitToSplash rather than finish.
                exitToSplash();
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        HeaderBarController headerBarController = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headerBarController.setHeader(true, getString(R.string.messagebox_atme), null);

        listView = (PullableListView) findViewById(R.id.listView_atme_feed);
        // A header row is added above the feed, so list positions are shifted by one relative to
        // adapter items. It is added before setAdapter, which older platform versions require.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.view_atmefeed_list_header, listView, false));
        pullLayout = (PullLayout) findViewById(R.id.pulllayout_atme_feed);
        pullLayout.setPullable(listView);
        pullLayout.setOnPullDownListener(pullDownListener);
        pullLayout.setOnPullUpListener(pullUpListener);

        adapter = new FeedListAdapter(this);
        adapter.setFeedMode(1);
        listView.setAdapter(adapter);
        noResultView = findViewById(R.id.tv_atme_no_result);

        listView.setOnScrollListener(scrollListener);
        // Inflated without a parent, hence the lint suppression on initView.
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_listview_bottom_loading, null);

    }

    /**
     * Redraws every row when a page event arrives.
     */
    public void onEventMainThread(Events.PageEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Events.ShareEvent event) {
        adapter.onCommentCountChanged(event);
    }

    public void onEventMainThread(Events.ShareImageEvent event) {
        adapter.onPraiseChanged(event);
    }

    /**
     * Every load goes through here. A null or empty lastid asks for the first page; otherwise it
     * asks for the page after that id.
     */
    final void loadAtMeFeed(Context context, String lastid) {
        // Cancelling the previous request keeps a slow earlier page from arriving after a newer
        // one.
        ServerRequest.cancelRequest(atMeRequest);
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(lastid)) {
            params.put("lastid", lastid);
        }
        params.put("pagesize", "30");
        atMeRequest = new ServerRequest(context, ApiUrls.buildUrl("/api/user/message/at"), new MessageAtMeModel(), params);
        atMeRequest.setCallback(requestCallback);
        atMeRequest.execute();
    }


    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Whenever the top row is visible, image loading is switched on and all rows are
            // redrawn. This runs on every scroll callback while the list is at the top.
            if (firstVisibleItem == 0) {
                adapter.setLoadImage(true);
                adapter.notifyDataSetChanged();
            }
        }
    };
    private PullLayout.OnPullDownListener pullDownListener = new AtMeFeedRefreshListener(this) {
        public void onPulling() {

        }

        public void onReleaseRefresh() {
            // Omitting lastid restarts the feed from the first page.
            loadAtMeFeed(null, null);
        }
    };

    PullLayout.OnPullUpListener pullUpListener = new AtMeFeedLoadMoreListener(this) {
        public void onPulling() {

        }

        public void onReleaseRefresh() {
            // Pull-up is re-enabled before each load-more request.
            pullLayout.setPullUpable(true);
            loadAtMeFeed(null, adapter.getLastId());
        }
    };

    public static void start(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context, AtMeFeedActivity.class, null);

        // Started without a request code, so nothing is returned to the caller.
        context.startActivity(intent);
    }
}
