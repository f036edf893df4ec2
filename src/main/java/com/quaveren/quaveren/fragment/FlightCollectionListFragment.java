/*
 * Loads the user's saved flights from the collection list endpoint in pages of 40 and shows them
 * through a FlightListAdapter. The views are bound in onViewCreated, and onActivityCreated then
 * starts an auto refresh on the pull layout, so initViews must already have run. Paging is by
 * cursor: loadData passes the collection ID of the last shown item, or null for a first page, and
 * handleResult sets hasMore from whether the page came back full. The request field holds the
 * latest load, which isRequesting reports on and each new load cancels first.
 */
package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FlightListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseRequestModel;
import com.quaveren.quaveren.model.FlightSearchListModel;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 机票收藏列表
 */
public class FlightCollectionListFragment extends AbsVerticalListFragment {

    /**
     * Starts true so the first page may be fetched; handleResult and onReset update it.
     */
    private boolean hasMore = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abs_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // pullLayout3 is only set by initViews, which onViewCreated runs before onActivityCreated
        // in the fragment lifecycle.
        pullLayout3.autoRefresh();
    }

    @Override
    protected void loadData(Object lastItem) {
        // A null lastItem means a first page, so no lastid is sent; otherwise the item is cast to
        // FlightItem, so the adapter must hold only that type.
        loadList(lastItem == null ? null : ((FlightSearchListModel.FlightItem) lastItem).getCollectionID());
    }

    private ServerRequest request;
    private FlightListAdapter adapter2;
    private PullLayout pullLayout3;
    private PullableListView listView3;

    @Override
    protected void onModelLoaded(IModel model) {
        // The cast assumes the model is the FlightSearchListModel built in loadList; a null model
        // or null data result leaves the list and hasMore untouched.
        if (model != null && ((BaseRequestModel) model).getDataResult() != null) {
            handleResult(model);
        }
    }

    @Override
    protected boolean hasMore() {
        return hasMore;
    }

    @Override
    protected boolean isRequesting() {
        return request != null && request.isRunning();
    }

    private void initViews() {
        pullLayout3 = (PullLayout) getView().findViewById(R.id.pulllayout);
        listView3 = (PullableListView) getView().findViewById(R.id.listview);

        adapter2 = new FlightListAdapter(activity);
        adapter2.setEditMode(false);
        setupList(pullLayout3, listView3, adapter2);

    }

    @Override
    protected void onReset() {
        // Empties the rows and sets hasMore back to true so paging can start again from the first
        // page.
        adapter2.clearFlights();
        hasMore = true;
        statusView.reload();
    }

    private void loadList(String lastid) {
        // Called before the field is replaced, so the earlier load is cancelled and request always
        // refers to the newest one.
        ServerRequest.cancel(request);
        HashMap<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and "", so either gives a first-page request
        // without lastid.
        if (!TextUtils.isEmpty(lastid)) {
            params.put("lastid", lastid);
        }
        // This page size must match the 40 checked in handleResult.
        params.put("pagesize", "40");
        // Type 1 here, against type 2 in the hotel collection list on the same endpoint.
        params.put("type", "1");
        request = new ServerRequest(ApiUrls.buildUrl("/api/collection/list"),//收藏列表
                new FlightSearchListModel(), params);
        request.setCallback(requestCallback);
        request.start();
    }

    private void handleResult(IModel model) {
        ArrayList<FlightSearchListModel.FlightItem> list =
                ((FlightSearchListModel.FlightSearchInfo) ((FlightSearchListModel) model).getDataResult()).getList();

        // Example: a page of 40 keeps hasMore true, while 39 items or a null list end paging; a
        // last page of exactly 40 costs one more request that returns fewer.
        if (list == null || list.size() < 40) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        if (list != null) {
            // On a refresh the old rows are cleared only once new data has arrived, and refreshing
            // is reset so later pages append.
            if (refreshing) {
                adapter2.clearFlights();
                refreshing = false;
            }
            adapter2.addFlights(list);
            adapter2.notifyDataSetChanged();
        }
    }

}
