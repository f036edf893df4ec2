/*
 * Searches rights merchants on the shop search endpoint, 20 per page. No request is made until one
 * of the three search methods sets searchActive; before that loadData only calls
 * finishLoad(false). Each search method sets all query fields to a fixed preset, clears the list
 * through onReset and loads page 1, and buildQueryParams then reads those fields together with the
 * current POI from PoiManager. loadData advances page for each further load, and paging stops once
 * a page comes back empty or null.
 */
package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ProfitListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.model.BaseRequestArrayModel;
import com.quaveren.quaveren.model.ProfitListSearchResultModel;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权益商家列表
 */
public class ProfitListFragment extends AbsVerticalListFragment {

    /**
     * Starts true; an empty or null page sets it false and onReset restores it.
     */
    private boolean hasMore = true;

    @Nullable
    @Override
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
    }

    @Override
    protected void loadData(Object lastItem) {
        // Without an active search no request is made and the load is finished at once.
        if (!searchActive) {
            finishLoad(false);
        } else {
            ServerRequest.cancel(request);

            // page changes before the request is built, because buildQueryParams reads it;
            // example: page 2 with a non-null lastItem sends page=3, and a null lastItem always
            // sends page=1.
            if (lastItem != null) {
                page++;
            } else {
                page = 1;
            }

            // A null context is passed to ServerRequest.
            request = new ServerRequest(null, ApiUrls.buildUrl("/api/search/shops"),
                    new ProfitListSearchResultModel(), buildQueryParams());

            request.setCallback(requestCallback);
            request.start();
        }
    }

    /**
     * Query state sent by buildQueryParams; the search methods overwrite every one of these fields
     * each time.
     */
    private String city = "", tags = "";
    private int category = 0, rightsType = 0, page = 1, showRightsShop = 1, getRightsList = 1;

    /**
     * Keyword search: category 0 and rights type 0.
     */
    public void searchWithKeywords(String city, String keywords) {
        searchActive = true;
        this.keywords = keywords;
        this.city = city;
        page = 1;
        showRightsShop = 1;
        category = 0;
        getRightsList = 1;
        rightsType = 0;
        this.tags = "";
        // onReset runs first so old rows go and hasMore is true before page 1 is requested.
        onReset();
        loadData(null);
    }

    /**
     * Same preset as searchWithKeywords except category is 1.
     */
    public void searchByCategory(String city, String keywords) {
        searchActive = true;
        this.keywords = keywords;
        this.city = city;
        page = 1;
        showRightsShop = 1;
        category = 1;
        getRightsList = 1;
        rightsType = 0;
        this.tags = "";
        onReset();
        loadData(null);
    }

    /**
     * City-only search: keywords cleared and rights type set to 2.
     */
    public void searchByCity(String city) {
        searchActive = true;
        this.keywords = "";
        this.city = city;
        page = 1;
        showRightsShop = 1;
        category = 0;
        getRightsList = 1;
        rightsType = 2;
        this.tags = "";
        onReset();
        loadData(null);
    }

    @Override
    protected void onModelLoaded(IModel model) {
        if (model != null && ((BaseRequestArrayModel) model).getDataResult() != null) {
            ArrayList list = ((BaseArrayModel) ((ProfitListSearchResultModel) model).getDataResult()).getItems();

            // Paging ends only on an empty or null page, so after a short final page one more
            // request is made.
            if (list == null || list.isEmpty()) {
                hasMore = false;
            }
            if (list != null) {
                // A refresh replaces rows with setItems; other loads append with addItems.
                if (refreshing) {
                    adapter5.setItems(list);
                    refreshing = false;
                } else {
                    adapter5.addItems(list);
                }
            }
        }
    }

    private ServerRequest request;
    private PullLayout pullLayout6;
    private PullableListView listView6;
    /**
     * Set true by any search method; no code shown sets it back to false.
     */
    private boolean searchActive = false;
    private String keywords = "";
    ProfitListAdapter adapter5;

    @Override
    protected boolean hasMore() {
        return hasMore;
    }

    @Override
    protected boolean isRequesting() {
        return request != null && request.isRunning();
    }

    @Override
    protected void onReset() {
        adapter5.clear();
        hasMore = true;
        statusView.reload();
    }

    private void initViews() {
        pullLayout6 = (PullLayout) getView().findViewById(R.id.pulllayout);
        listView6 = (PullableListView) getView().findViewById(R.id.listview);

        adapter5 = new ProfitListAdapter(activity);

        setupList(pullLayout6, listView6, adapter5);

        listView6.setOnItemClickListener(new ProfitItemClickListener(this));
    }


    private HashMap<String, String> buildQueryParams() {
        // Raw map returned as the typed result; every value put here is a String.
        HashMap params = new HashMap();

        // keywords and tags are sent even when they are empty strings.
        params.put("keywords", keywords);
        params.put("city", city);
        params.put("page", page + "");
        params.put("size", "20");
        params.put("show_rights_shop", showRightsShop + "");
        params.put("category", category + "");
        params.put("get_rights_list", getRightsList + "");
        params.put("rights_type", rightsType + "");
        params.put("tags", tags);

        // The POI is read again for every request, so each page uses the location current at that
        // moment.
        params.put("poi", PoiManager.getInstance().getPoi());

        return params;
    }

}
