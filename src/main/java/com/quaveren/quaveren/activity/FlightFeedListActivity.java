/*
 * Shows the current user's feed posts in a pull-to-refresh list, fetched 40 at a time with type
 * "1". `loadFeeds` builds each request, adding a `lastid` cursor when given one, and every
 * response goes to the shared `requestCallback`. The scroll, pull-down and pull-up listeners are
 * built with this activity. The `onEventMainThread` handlers keep the adapter in step with outside
 * changes: removing a feed by id, updating comment counts and updating praise state.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events.PageEvent;
import com.quaveren.quaveren.api.Events.ShareEvent;
import com.quaveren.quaveren.api.Events.ShareImageEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class FlightFeedListActivity extends BaseNotificationActivity implements View.OnClickListener {

    private PullableListView feedListView;
    PullLayout pullLayout;
    ServerRequest feedRequest;
    FeedListAdapter feedAdapter;
    View emptyView;
    /**
     * Starts true before any page loads; kept as a field so objects outside this class can read
     * and change it.
     */
    boolean canLoadMore = true;

    /**
     * These listener fields are created at construction with this activity, before onCreate runs.
     */
    private RequestCallback requestCallback = new FlightFeedListDownloadCallback(this);

    private AbsListView.OnScrollListener scrollListener = new FlightFeedListScrollListener(this);

    private PullLayout.OnPullDownListener pullDownListener = new FlightFeedListRefreshListener(this);

    PullLayout.OnPullUpListener pullUpListener = new FlightFeedRefreshListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_feed_list);
        initViews();
        // loadFeeds reads the uid from the account info, so with no account it would throw;
        // logging out is taken instead.
        if (AccountManager.getInstance().getAccountInfo() == null) {
            AccountManager.getInstance().logout();
        } else {
            loadFeeds(this, null);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that follows another too quickly is ignored.
        if (isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.header_left_menu:
                exitToSplash();
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        HeaderBarController header = new HeaderBarController(this, findViewById(R.id.header_root_view));
        header.setHeader(true, getString(R.string.publishcomment_talkflight), null);
        feedListView = (PullableListView) findViewById(R.id.listView_flightfeed);
        pullLayout = (PullLayout) findViewById(R.id.pulllayout_flightfeed);
        pullLayout.setPullable(feedListView);
        pullLayout.setOnPullDownListener(pullDownListener);
        pullLayout.setOnPullUpListener(pullUpListener);
        feedAdapter = new FeedListAdapter(this);
        feedListView.setAdapter(feedAdapter);
        emptyView = findViewById(R.id.tv_flightfeed_no_result);
        feedListView.setOnScrollListener(scrollListener);
    }

    /**
     * A null or empty before loads the first page; any other value is sent as lastid to fetch the
     * page after it.
     */
    final void loadFeeds(Context context, String before) {
        // Dropping the earlier request means a refresh and a load-more cannot both deliver into
        // the list.
        ServerRequest.cancelRequest(feedRequest);
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(before)) {
            params.put("lastid", before);
        }
        params.put("pagesize", "40");
        params.put("type", "1");
        // The uid is placed into the path, so uid 42 gives "/api/user/42/feeds"; this needs
        // non-null account info.
        String url = String.format("/api/user/%s/feeds", AccountManager.getInstance().getAccountInfo().getUid());
        feedRequest = new ServerRequest(context,
                ApiUrls.buildUrl(url), new FeedListModel(), params);
        feedRequest.setCallback(requestCallback);
        feedRequest.execute();
    }

    public void onEventMainThread(PageEvent event) {
        String id = event.feedId;
        // The list is redrawn only when a feed with that id was actually removed.
        if (feedAdapter.removeFeedById(id)) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ShareEvent event) {
        feedAdapter.onCommentCountChanged(event);
    }

    public void onEventMainThread(ShareImageEvent event) {
        feedAdapter.onPraiseChanged(event);
    }

    public static void start(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context, FlightFeedListActivity.class, null);
        context.startActivity(intent);
    }
}
