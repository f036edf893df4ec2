/*
 * Shows the profit tab: a pull-to-refresh list with a ProfitTabHeader on top, whose content
 * depends on the user type. Normal users get the rights feed and all other users get the in-city
 * privilege list, each through its own ProfitController. The base list's hooks (loadData,
 * onModelLoaded, hasMore, isRequesting) delegate to the current controller. The controllers call
 * loadFeed or loadCityPrivileges, which share the feedRequest field, the base requestCallback and
 * the refreshing flag. A refresh runs header first, then list: reload refreshes the header, and
 * the header's onRequestDone callback reloads the list from the first page.
 */
package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FragmentSwitcherActivity;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.BaseRequestModel;
import com.quaveren.quaveren.model.CityProfitModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.views.ProfitTabHeader;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权益Tab Fragment
 */

public class ProfitTabFragment extends AbsVerticalListFragment
        implements FragmentSwitcherActivity.TabLifecycleListener,
        ProfitTabHeader.RequestCallback {

    /**
     * Strategy that the base-list hooks delegate to; each implementation owns its adapter and its
     * paging flag, and loads through the fragment's shared feedRequest.
     */
    interface ProfitController {

        BaseAdapter getAdapter();

        void onDataLoaded(IModel model);

        void loadData(Object startId);

        boolean hasMore();

        boolean isLoading();

    }

    @BindView(R.id.pulllayout)
    PullLayout pullLayout;
    @BindView(R.id.listview_profit_feed)
    PullableListView pullableListView;
    @BindView(R.id.header_root_view)
    View titleBarView;

    private Unbinder unbinder;
    /**
     * Shared by both controllers. A load is skipped while this request is running, and isLoading
     * reports it.
     */
    private ServerRequest feedRequest;
    private CustomProgressDialog progressDialog;
    private ProfitTabHeader header;
    /**
     * Null until initViews runs, then set from the user type; refreshController replaces it when
     * the user status changes.
     */
    ProfitController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_profit_tab, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        initViews();
        // Must follow initViews, which binds pullLayout and creates the controller that the
        // resulting load will use.
        pullLayout.autoRefresh();
    }

    @Override
    public void reload() {

        // Refreshes only the header; the list reload follows when the header calls onRequestDone,
        // so header and list load one after the other.
        header.refresh();
    }

    /**
     * startId is null for a refresh, or the last list item for the next page; the controller turns
     * the item into an id.
     */
    @Override
    protected void loadData(Object startId) {

        controller.loadData(startId);
    }

    @Override
    protected void onModelLoaded(IModel model) {

        controller.onDataLoaded(model);
    }

    @Override
    protected boolean hasMore() {

        return controller.hasMore();
    }

    @Override
    protected boolean isRequesting() {

        return controller.isLoading();
    }

    @Override
    public void onRequestDone() {

        // A null start loads the first page, which also sets refreshing so the new items replace
        // the old ones.
        loadData(null);
    }

    @Override
    public void onDestroy() {

        // Stops the list and header requests before unbind nulls the view fields.
        ServerRequest.cancel(feedRequest);
        header.cancelRequests();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onTabSelected() {
        // Only while attached and idle: scroll to the top and refresh, so selecting the tab during
        // a load does not start a second one.
        if (activity != null && !isDetached() && isAdded() && !isRequesting()) {
            pullableListView.setSelection(0);
            pullLayout.autoRefresh();
        }
    }

    @Override
    public void onTabReselected() {
        if (activity != null && !isDetached() && isAdded() && !isRequesting()) {
            final BaseAdapter adapter = controller.getAdapter();
            // On reselect, a refresh happens only when the list is empty; a filled list is left at
            // its current position.
            final boolean hasData = adapter.getCount() > 0;
            if (!hasData) {
                pullableListView.setSelection(0);
                pullLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onTabHidden() {
        if (activity != null && !isDetached() && !isAdded()) {
        }
    }

    private void initViews() {

        // Fills the @BindView fields from the inflated view; every following line uses them, so
        // this has to come first.
        unbinder = ButterKnife.bind(this, getView());
        progressDialog = new CustomProgressDialog(activity);
        final HeaderBar headerBarOldStyle = new HeaderBar(activity, titleBarView);
        headerBarOldStyle.setup(false, getString(R.string.custome_profits), null);
        header = new ProfitTabHeader(activity);
        header.setOnRequestCallback(this);
        // The header is added before setupList attaches the adapter, the order ListView needs on
        // older Android versions.
        pullableListView.addHeaderView(header);
        // Normal users get the feed controller; every other user type gets the city controller.
        controller = UserManager.getInstance().isNormalUser() ? new FeedProfitController() : new CityProfitController();
        setupList(pullLayout, pullableListView, controller.getAdapter());

        pullableListView.setOnItemClickListener(new ProfitItemClickListener(this));
    }

    private void loadFeed(String startId) {
        // A call made while a request runs is dropped, not queued, so a page request during a
        // refresh is ignored.
        if (feedRequest == null || !feedRequest.isRunning()) {
            // 加载权益动态
            if (TextUtils.isEmpty(startId)) {
                // An empty start id means the first page: refreshing makes appendFeedItems clear
                // the adapter before adding.
                refreshing = true;
            }
            final HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(startId)) {
                params.put("lastid", startId);
            }
            // The feed is paged 40 items at a time, with lastid carrying the id of the last shown
            // item for every page after the first.
            params.put("pagesize", "40");
            params.put("rights_id", "0");
            final String apiPath = "/api/rights/feeds";
            feedRequest = new ServerRequest(ApiUrls.buildUrl(apiPath), new FeedListModel(), params);
            feedRequest.setCallback(requestCallback);
            feedRequest.execute();
        }
    }

    private void loadCityPrivileges(String startId) {
        // 加载城市权益列表
        if (feedRequest == null || !feedRequest.isRunning()) {
            if (TextUtils.isEmpty(startId)) {
                refreshing = true;
            }
            final HashMap<String, String> params = new HashMap<>();
            final ArrayList<String> cities = CityListManager.getInstance().getCityList();
            final String curr = QuaverenApplication.currentCity;
            final String city;
            if (cities != null) {
                // The current city is sent if the known list contains it, otherwise the first
                // listed city; e.g. current empty with list [A, B] sends A. With no list, the
                // current city is sent unchanged.
                if (TextUtils.isEmpty(curr) || !cities.contains(curr)) {
                    city = cities.get(0);
                } else {
                    city = curr;
                }
            } else {
                city = curr;
            }
            params.put("city", city);
            params.put("poi", PoiManager.getInstance().getPoi());
            params.put("pagesize", "20");
            if (!TextUtils.isEmpty(startId)) {
                if (!TextUtils.isEmpty(startId)) {
                    params.put("lastid", startId);
                }
            }
            final String apiPath = "/api/rights/list/incity";
            feedRequest = new ServerRequest(ApiUrls.buildUrl(apiPath), new CityProfitModel(), params);
            feedRequest.setCallback(requestCallback);
            feedRequest.execute();
        }
    }

    private void appendFeedItems(ArrayList<FeedListModel.FeedItemInfo> items) {
        if (items != null) {
            // During a refresh the old rows are cleared first, so a first page replaces the list
            // while later pages append to it.
            if (refreshing) {
                ((FeedListAdapter) controller.getAdapter()).clear();
            }
            ((FeedListAdapter) controller.getAdapter()).addItems(items);
        }
    }

    private void appendCityItems(ArrayList<CityProfitModel.CityProfitItem> items) {
        if (items != null) {
            // Same replace-or-append rule as the feed, applied to the city adapter.
            if (refreshing) {
                ((com.common.adapter.CommonAdapter) controller.getAdapter()).clear();
            }
            ((com.common.adapter.CommonAdapter) controller.getAdapter()).addItems(items);
        }
    }

    public void onEventMainThread(final ApiEvents.UserStatusEvent e) {
        // Runs only while the fragment is attached and its activity is not finishing, because
        // refreshController touches the list and header.
        if (isAdded() && !isDetached() && !activity.isFinishing()) {
            refreshController();
        }
    }

    private void refreshController() {
        UserManager.UserLevel s = UserManager.getInstance().getUserLevel();
        // The controller is swapped only when the user level no longer matches it: city to feed
        // when the level becomes Normal, feed to city otherwise. A matching controller keeps its
        // adapter.
        if (controller instanceof CityProfitController && s == UserManager.UserLevel.Normal) {
            controller = new FeedProfitController();
            ((FeedListAdapter) controller.getAdapter()).clear();
        } else if (controller instanceof FeedProfitController && s != UserManager.UserLevel.Normal) {
            controller = new CityProfitController();
            ((com.common.adapter.CommonAdapter) controller.getAdapter()).clear();
        }
        // pullableListView is null after unbind, so the adapter swap and refresh are skipped then;
        // the header refresh reloads the list through onRequestDone.
        if (pullableListView != null) {
            pullableListView.setAdapter(controller.getAdapter());
            header.refresh();
        }
    }

    private class FeedProfitController implements ProfitController {

        private BaseAdapter adapter;
        /**
         * Set to false once a page comes back empty, and back to true when a later page, such as
         * a refresh, has items.
         */
        private boolean canLoadMore = true;

        @Override
        public BaseAdapter getAdapter() {

            // Created lazily, one per controller, so a newly swapped-in controller starts with its
            // own empty adapter.
            if (adapter == null) {
                adapter = new FeedListAdapter(getContext());
            }
            return adapter;
        }

        @Override
        public void loadData(Object start) {

            // A start that is neither null nor a feed item loads nothing.
            if (start == null) {
                loadFeed(null);
            } else if (start instanceof FeedListModel.FeedItemInfo) {
                FeedListModel.FeedItemInfo item = (FeedListModel.FeedItemInfo) start;
                loadFeed(item.getId());
            }
        }

        @Override
        public void onDataLoaded(IModel model) {

            // The progress dialog is cancelled on every result, even a null or empty one.
            progressDialog.cancel();
            if (model == null || ((FeedListModel) model).getDataResult() == null) {
                return;
            }

            final BaseArrayModel arrayModel = ((FeedListModel) model).getDataResult();
            final ArrayList<FeedListModel.FeedItemInfo> items = arrayModel.getItems();
            // An empty or missing page ends paging until a page with items arrives.
            canLoadMore = items != null && !items.isEmpty();
            appendFeedItems(items);
        }

        @Override
        public boolean hasMore() {

            return canLoadMore;
        }

        @Override
        public boolean isLoading() {

            // && binds tighter than ||, so this is busy when the header is loading or the shared
            // request is running.
            return header != null && header.isLoading() || feedRequest != null && feedRequest.isRunning();
        }
    }

    class CityProfitController implements ProfitController {

        BaseAdapter adapter;
        private boolean canLoadMore = true;

        private CityProfitController() {
        }

        @Override
        public BaseAdapter getAdapter() {

            if (adapter == null) {
                adapter = new CityProfitListAdapter(this, activity, R.layout.item_city_profit_list);
            }
            return adapter;
        }

        @Override
        public void loadData(Object start) {
            if (start == null) {
                loadCityPrivileges(null);
            } else if (start instanceof CityProfitModel.CityProfitItem) {
                final CityProfitModel.CityProfitItem item = (CityProfitModel.CityProfitItem) start;
                loadCityPrivileges(item.getId());
            }
        }

        @Override
        public void onDataLoaded(IModel model) {

            progressDialog.cancel();
            // The null check casts to BaseRequestModel; the privileges are then read through the
            // CityProfitModel cast.
            if (model == null || ((BaseRequestModel) model).getDataResult() == null) {
                return;
            }

            final CityProfitModel.CityProfitResponse arrayModel =
                    ((CityProfitModel) model).getDataResult();
            final ArrayList<CityProfitModel.CityProfitItem> items =
                    arrayModel.getPrivileges();
            // Same paging rule as the feed: an empty or missing page stops load-more until a page
            // with items arrives.
            canLoadMore = items != null && !items.isEmpty();
            appendCityItems(items);
        }

        @Override
        public boolean hasMore() {

            return canLoadMore;
        }

        @Override
        public boolean isLoading() {

            return header != null && header.isLoading() || feedRequest != null && feedRequest.isRunning();
        }
    }
}
