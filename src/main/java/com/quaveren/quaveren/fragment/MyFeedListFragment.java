package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.EliteRecommendlistModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.SameMembershipCkFeedModel;
import com.quaveren.quaveren.view.GreetView;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The home feed tab: the greeting header, drafts being published, then the feeds of the people
 * the user follows in pages of 40, with elite recommendations and same-card flight and hotel
 * feeds mixed in. Pull down reloads everything; scrolling to the end loads the next page.
 */
public class MyFeedListFragment extends BaseFragment implements FragmentSwitcherActivity.FragmentSwitchListener {

    PullableListView listView;
    FeedListAdapter feedAdapter;
    ServerRequest feedRequest;
    boolean hasMore = true;
    boolean loading;
    PullLayout loadMoreHelper;
    View loadMoreView;
    View emptyView;

    private GreetView greetView;
    private ServerRequest eliteRequest;
    private ServerRequest sameMembershipRequest;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_feed_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        listView = (PullableListView) view.findViewById(R.id.listview_my_feed);
        emptyView = view.findViewById(R.id.tv_my_feed_empty);
        loadMoreHelper = (PullLayout) view.findViewById(R.id.pulllayout_my_feed);
        loadMoreHelper.setPullable(listView);
        loadMoreHelper.setOnPullDownListener(new PullLayout.OnPullDownListener() {
            @Override
            public void onPullDown(PullLayout pullLayout) {
                refresh();
            }
        });

        greetView = new GreetView(this);
        listView.addHeaderView(greetView);
        loadMoreView = LayoutInflater.from(activity).inflate(R.layout.view_listview_bottom_loading, listView, false);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        feedAdapter = new FeedListAdapter(activity);
        feedAdapter.loadDrafts();
        listView.setAdapter(feedAdapter);
        listView.setOnScrollListener(new MyFeedListAdapterCallback(this));
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ServerRequest.cancelRequest(feedRequest);
        ServerRequest.cancelRequest(eliteRequest);
        ServerRequest.cancelRequest(sameMembershipRequest);
        super.onDestroyView();
    }

    /** Reloads the header, the first page and the mixed-in lists. Without a network it offers a retry. */
    private void refresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            loadMoreHelper.finishPulling(-1);
            CustomDialog.showConfirm(activity, getString(R.string.network_unavailable_retry),
                    new MyFeedRetryDialogListener(this), new MyFeedCancelDialogListener(this));
            return;
        }
        greetView.refresh();
        loadFeeds(null);
        loadEliteRecommend();
        loadSameMembershipFeeds();
    }

    void onConfirm() {
        refresh();
    }

    /** A null last id asks for the first page. */
    private void loadFeeds(String lastId) {
        ServerRequest.cancelRequest(feedRequest);
        loading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        params.put("pagesize", "40");
        feedRequest = new ServerRequest(ApiUrls.buildUrl("/api/feed/list"), new FeedListModel(), params);
        feedRequest.setCallback(new FeedListDownloadCallback(this));
        feedRequest.execute();
    }

    static void access$4000(MyFeedListFragment fragment, String lastId) {
        fragment.loadFeeds(lastId);
    }

    private void loadEliteRecommend() {
        ServerRequest.cancelRequest(eliteRequest);
        eliteRequest = new ServerRequest(ApiUrls.buildUrl("/api/recommend/newusers"), new EliteRecommendlistModel());
        eliteRequest.setCallback(new EliteRecommendCallback(this));
        eliteRequest.execute();
    }

    private void loadSameMembershipFeeds() {
        ServerRequest.cancelRequest(sameMembershipRequest);
        sameMembershipRequest = new ServerRequest(ApiUrls.buildUrl("/api/feed/samemembership"), new SameMembershipCkFeedModel());
        sameMembershipRequest.setCallback(new SameMembershipFeedCallback(this));
        sameMembershipRequest.execute();
    }

    /** A post sent from the publish screen: it shows at the top as a draft and publishes itself. */
    public void addDraft(BasePublishFeedRequest request) {
        feedAdapter.addDraft(request);
        handler.post(new MyFeedScrollToTopTask(this));
    }

    /** The adapter has already put the published feed at the top. */
    public void addPublishedFeed(FeedListModel.FeedItemInfo feed) {
        emptyView.setVisibility(View.GONE);
        handler.post(new MyFeedScrollToTopTask(this));
    }

    public void onEventMainThread(Events.PageEvent event) {
        feedAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Events.ShareEvent event) {
        feedAdapter.onCommentCountChanged(event);
    }

    public void onEventMainThread(Events.ShareImageEvent event) {
        feedAdapter.onPraiseChanged(event);
    }

    /** Tapping the tab again goes back to the top and reloads. */
    @Override
    public void onShow() {
        if (listView != null) {
            handler.post(new MyFeedScrollToTopTask(this));
            refresh();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onReset() {
    }
}
