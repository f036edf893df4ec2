/*
 * Shows every topic in a pull-to-refresh list, loaded in pages of 20, where pulling down reloads
 * from the first page and pulling up asks for the page after the adapter's last id. A single
 * request field holds the live load, and each new load cancels the one before it. Results and
 * scrolling are handled by helper objects that receive this activity, which is why hasMore,
 * adapter, pullLayout and request are package-visible.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.TopicListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 话题列表
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener, PullLayout.OnPullDownListener, PullLayout.OnPullUpListener {
    private HeaderBarController headerBar;
    private PullableListView listView;

    PullLayout pullLayout;
    ServerRequest request;
    TopicListAdapter adapter;
    boolean hasMore = true;

    private RequestCallback listCallback = new TopicListCallback(this);
    private AbsListView.OnScrollListener scrollListener = new TopicListScrollListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        initViews();
        loadTopics(this, null);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after a previous one are ignored, so the back button cannot
        // close the screen twice.
        if (isRapidClick()) return;
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    @Override
    public void onPullDown(PullLayout who) {
        // A refresh resets paging, so a list that had run out can load further pages again.
        hasMore = true;
        loadTopics(null, null);
    }

    @Override
    public void onPullUp(PullLayout who) {
        if (hasMore) {
            loadTopics(null, adapter.getLastId());
        } else {
            ToastUtil.show(R.string.no_more_content);
            // With nothing left to load, the pull gesture is ended here, since no request will end
            // it.
            pullLayout.finishPulling(0);
        }
    }

    @Override
    public void finish() {
        // Cancels a load still in flight before the activity closes.
        ServerRequest.cancelRequest(request);
        super.finish();
    }

    private void initViews() {
        headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        // The null argument leaves the header with no right-hand action.
        headerBar.setHeader(true, getString(R.string.quaveren_topic), null);

        listView = (PullableListView) findViewById(R.id.listview_topic_list);
        pullLayout = (PullLayout) findViewById(R.id.pulllayout);
        pullLayout.setPullable(listView);
        pullLayout.setPullDownable(true);
        pullLayout.setPullUpable(true);
        pullLayout.setOnPullDownListener(this);
        pullLayout.setOnPullUpListener(this);

        adapter = new TopicListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
    }

    final void loadTopics(Context context, String lastId) {
        // Only the newest load stays active; a refresh started during a page load cancels that
        // load.
        ServerRequest.cancelRequest(request);
        HashMap<String, String> params = new HashMap<>();
        params.put("pagesize", "20");
        // A null or empty lastId fetches the first page; otherwise, for example lastId "t7" sends
        // pagesize=20 and lastid=t7.
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        request = new ServerRequest(context, ApiUrls.resolve
                ("/api/topic/list"), new TopicListModel(), params);
        request.setCallback(listCallback);
        request.execute();
    }

    public static void start(Context context) {
        context.startActivity(IntentUtil.createActivityIntent(context, TopicListActivity.class, null));
    }
}
