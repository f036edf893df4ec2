/*
 * Shows the user's saved hotels from the same collection list endpoint with type 2, 40 per
 * request, through a HotelCardAdapter built on the hotel feed node row layout. Views are bound in
 * onViewCreated and an auto refresh starts in onActivityCreated, so the same order of calls holds.
 * Paging is by cursor, using the collection ID of the last HotelDetailInfo shown. Unlike the
 * flight list, paging stops only when a page comes back empty or null. The fragment passes itself
 * to the adapter, and its package-private category color and drawable helpers and image display
 * options are open to code in the same package.
 */
package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.util.ImageOptions;
import com.quaveren.quaveren.model.BaseRequestArrayModel;
import com.quaveren.quaveren.model.HotelCollectionListModel;
import com.quaveren.quaveren.model.HotelDetailInfo;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;
import com.common.adapter.CommonAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 酒店收藏列表
 */
public class HotelCollectionListFragment extends AbsVerticalListFragment {

    /**
     * Starts true; only onReset sets it back to true after handleResult has cleared it.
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
        // Depends on pullLayout4, which initViews set during onViewCreated.
        pullLayout4.autoRefresh();
    }

    @Override
    protected void loadData(Object lastItem) {

        // Null means a first page with no lastid; any other item must be a HotelDetailInfo or the
        // cast fails.
        loadList(lastItem == null ? null : ((HotelDetailInfo)lastItem).getCollection_id());
    }

    private ServerRequest request;
    private CommonAdapter<HotelDetailInfo> adapter3;
    private PullLayout pullLayout4;
    private PullableListView listView4;

    @Override
    protected void onModelLoaded(IModel model) {
        // Assumes the model is the HotelCollectionListModel created in loadList; a null model or
        // null data result changes nothing.
        if (model != null && ((BaseRequestArrayModel) model).getDataResult() != null) {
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
        pullLayout4 = (PullLayout) getView().findViewById(R.id.pulllayout);
        listView4 = (PullableListView) getView().findViewById(R.id.listview);
        adapter3 = new HotelCardAdapter(this,activity,R.layout.view_feed_node_hotel);
        listView4.setAdapter(adapter3);
        setupList(pullLayout4, listView4, adapter3);
    }

    @Override
    protected void onReset() {
        // Clears rows and restores hasMore so a later load starts a fresh list.
        adapter3.clear();
        hasMore = true;
        statusView.reload();
    }

    private void loadList(String lastid) {
        ServerRequest.cancel(request);
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(lastid)) {
            params.put("lastid", lastid);
        }
        params.put("pagesize", "40");
        // Type 2 selects hotel entries, where the flight list sends 1 to the same path.
        params.put("type", "2");
        request = new ServerRequest(ApiUrls.buildUrl("/api/collection/list"),//收藏列表
                new HotelCollectionListModel(), params);
        request.setCallback(requestCallback);
        request.start();
    }

    private void handleResult(IModel model) {
        // Raw list; its items are expected to be HotelDetailInfo, since loadData casts the last
        // item to that type.
        ArrayList list = ((BaseArrayModel) ((HotelCollectionListModel) model).getDataResult()).getItems();

        // Example: pages of 40 or of 12 items both leave hasMore as it was, so after a short final
        // page one more request runs and only its empty result ends paging.
        if (list == null || list.isEmpty()) {
            hasMore = false;
        }
        if (list != null) {
            // A refresh replaces all rows with setItems and clears the flag, while any other load
            // appends the page.
            if (refreshing) {
                adapter3.setItems(list);
                refreshing = false;
            } else {
                adapter3.addItems(list);
            }
        }
    }

    /**
     * 根据星级标签的显示
     */
    int getCategoryColor(int category){
        // Returns a resolved color value, not a resource ID.
        int categoryColor = 0;
        switch (category) {
            // Only category 1 gets color M; every other value, including 0 and negatives, gets
            // color I.
            case 1:
                categoryColor = getContext().getResources().getColor(R.color.M);
                break;
            default:
                categoryColor = getContext().getResources().getColor(R.color.I);
                break;
        }
        return categoryColor;
    }
    /**
     * Returns a drawable resource ID: categories 1 to 5 each have their own background, and any
     * other value, such as 0 or 6, gets the transparent drawable.
     */
    int getCategoryDrawable(int category){
        int categoryDrawable;
        switch (category) {
            case 1:
                categoryDrawable = R.drawable.bg_hotel_category_1;
                break;
            case 2:
                categoryDrawable = R.drawable.bg_hotel_category_2;
                break;
            case 3:
                categoryDrawable = R.drawable.bg_hotel_category_3;
                break;
            case 4:
                categoryDrawable = R.drawable.bg_hotel_category_4;
                break;
            case 5:
                categoryDrawable = R.drawable.bg_hotel_category_5;
                break;
            default:
                categoryDrawable = R.drawable.colordrawable_transparent;
                break;
        }
        return categoryDrawable;
    }

    /**
     * Built once per fragment instance from the shared defaults.
     */
    DisplayImageOptions displayOptions = ImageOptions.defaultOptions();

}
