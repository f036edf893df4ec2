package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.lib.server.http.NetworkUtils;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FragmentSwitcherActivity;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.views.DiscoveryTopicHeader;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;

import java.util.HashMap;

/**
 * The discover tab: topic banners on top, then everyone's feeds in pages of 20. Pull down reloads
 * both; scrolling to the end loads the next page.
 */
public class DiscoveryFragment extends BaseFragment implements FragmentSwitcherActivity.FragmentSwitchListener {

    PullableListView listView;
    View footerView;
    PullLayout refreshView;
    FeedListAdapter feedAdapter;
    DiscoveryTopicHeader topicAdapter;
    ServerRequest feedRequest;
    boolean hasMore = true;

    private ServerRequest topicRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullableListView) view.findViewById(R.id.listview_discovery);
        refreshView = (PullLayout) view.findViewById(R.id.pulllayout_discovery);
        refreshView.setPullable(listView);
        refreshView.setOnPullDownListener(new PullLayout.OnPullDownListener() {
            @Override
            public void onPullDown(PullLayout pullLayout) {
                refresh();
            }
        });
        topicAdapter = new DiscoveryTopicHeader(activity);
        listView.addHeaderView(topicAdapter);
        footerView = LayoutInflater.from(activity).inflate(R.layout.view_listview_bottom_loading, listView, false);
        feedAdapter = new FeedListAdapter(activity);
        listView.setAdapter(feedAdapter);
        listView.setOnScrollListener(new DiscoveryListAdapterCallback(this));
        refresh();
    }

    @Override
    public void onDestroyView() {
        ServerRequest.cancelRequest(feedRequest);
        ServerRequest.cancelRequest(topicRequest);
        super.onDestroyView();
    }

    private void refresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            refreshView.finishPulling(-1);
            CustomDialog.showConfirm(activity, getString(R.string.network_unavailable_retry),
                    new DiscoveryRetryDialogListener(this), new DiscoveryCancelDialogListener(this));
            return;
        }
        loadTopics();
        loadFeeds(null);
    }

    void onConfirm() {
        refresh();
    }

    private void loadTopics() {
        ServerRequest.cancelRequest(topicRequest);
        topicRequest = new ServerRequest(ApiUrls.buildUrl("/api/topic/list"), new TopicListModel());
        topicRequest.setCallback(new DiscoveryTopicDownloadCallback(this));
        topicRequest.execute();
    }

    /** A null last id asks for the first page. */
    private void loadFeeds(String lastId) {
        ServerRequest.cancelRequest(feedRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        params.put("pagesize", "20");
        feedRequest = new ServerRequest(ApiUrls.buildUrl("/api/feed/discovery"), new FeedListModel(), params);
        feedRequest.setCallback(new DiscoveryFeedDownloadCallback(this));
        feedRequest.execute();
    }

    static void access$4000(DiscoveryFragment fragment, String lastId) {
        fragment.loadFeeds(lastId);
    }

    @Override
    public void onShow() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onReset() {
    }
}
