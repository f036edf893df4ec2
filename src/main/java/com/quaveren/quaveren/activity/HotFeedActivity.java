/*
 * Shows a pull-to-refresh list of hot feeds, or of hot-profit feeds when the type extra is 1,
 * titled to match. loadFeeds asks /api/hot/feeds for 40 items, with an optional lastid cursor and
 * the type when it is set, and HotFeedCallback receives the reply. Pulling down sets refreshing
 * and reloads from the start. Pulling up asks for the items after the adapter's last id only while
 * refreshing is true; otherwise it ends the gesture and shows a no-more-content toast.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class HotFeedActivity extends BaseActivity implements View.OnClickListener, PullLayout.OnPullDownListener, PullLayout.OnPullUpListener{

    private PullableListView feedListView;
    PullLayout pullLayout;
    FeedListAdapter feedAdapter;

    ServerRequest feedRequest;

    /**
     * Starts false and is set to true in onPullDown; onPullUp reads it to decide whether to load
     * the next page.
     */
    boolean refreshing;

    /**
     * 0 when opened with start; startHotProfit sets 1, which changes the title and adds type=1 to
     * every request.
     */
    private int feedType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);

        feedType = getIntent().getIntExtra("intentkey_type", 0);
        initViews();

        // The first load sends no lastid, so it fetches from the start of the list.
        loadFeeds(this, "");
    }

    private void initViews() {
        HeaderBar titleBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        titleBar.setup(true, feedType==1? AppUtils.getString(R.string.hot_profit_feed) : getString(R.string.discovery_share), null);

        feedListView = (PullableListView) findViewById(R.id.listview_discovery_feedlist);

        pullLayout = (PullLayout) findViewById(R.id.pulllayout);
        // Turns on the pull-up gesture and attaches the list the layout tracks, with this activity
        // handling both pull directions.
        pullLayout.setPullUpable(true);
        pullLayout.setPullable(feedListView);
        pullLayout.setOnPullDownListener(this);
        pullLayout.setOnPullUpListener(this);

        feedAdapter = new FeedListAdapter(this);
        feedListView.setAdapter(feedAdapter);
        feedListView.setOnScrollListener(scrollListener);

    }

    private ApiCallback requestCallback = new HotFeedCallback(this);
    private AbsListView.OnScrollListener scrollListener = new HotFeedScrollListener(this);

    final void loadFeeds(Context context, String lastId) {
        // Cancels any request still running so only the newest reply reaches requestCallback.
        ServerRequest.cancel(feedRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pagesize", "40");
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        // type goes into the request only when it is positive, so the plain hot feed sends none.
        if (feedType>0) {
            params.put("type", ""+feedType);
        }
        feedRequest = new ServerRequest(context, ApiUrls.getUrl("/api/hot/feeds"), new FeedListModel(), params);
        feedRequest.setListener(requestCallback);
        feedRequest.execute();
    }

    public static void start(Context context) {
        Intent intent = IntentUtils.createIntent(context, HotFeedActivity.class, null);
        context.startActivity(intent);
    }
    public static void startHotProfit(Context context) {
        Intent intent = IntentUtils.createIntent(context, HotFeedActivity.class, null);
        intent.putExtra("intentkey_type", 1);
        context.startActivity(intent);
    }

    @Override
    public void onPullDown(PullLayout layout) {
        refreshing = true;
        // Reloads from the start with no cursor; unlike onCreate, this passes null as the request
        // context.
        loadFeeds(null, "");
    }

    @Override
    public void onPullUp(PullLayout layout) {
        // Example: after a pull-down has set refreshing, a pull-up loads the items after
        // getLastId(); before any pull-down, it closes the gesture and shows the toast.
        if (refreshing) {
            loadFeeds(null, feedAdapter.getLastId());
        }else {
            pullLayout.finishLoadMore(-1);
            ToastUtil.show(getString(R.string.no_more_content));
        }
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity when the header's left menu view reports a click to this listener.
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }
}
