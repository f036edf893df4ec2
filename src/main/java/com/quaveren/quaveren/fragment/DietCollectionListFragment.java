/*
 * Lists the user's collected shops from the collection endpoint with type 3, 40 per request. Each
 * further page is requested with the collection_id of the last item shown. Once the activity
 * exists, an automatic refresh starts the first load through the base class's pull-down path.
 * Responses come back through the base requestCallback into onModelLoaded and bindItems. An empty
 * page clears moreAvailable, and hasMore then turns pull-up off.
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
import com.quaveren.quaveren.model.BaseRequestArrayModel;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.quaveren.model.ShopCollectionListModel;
import com.quaveren.quaveren.util.ImageOptions;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desp 商家 收藏列表
 */
public class DietCollectionListFragment extends AbsVerticalListFragment {
    
    private ServerRequest shopRequest;

    /**
     * 收藏商家列表adapter
     */
    com.common.adapter.CommonAdapter<FeedShopRightModel.FeedShopRight> shopAdapter;
    
    
    private PullLayout pullRefreshLayout;
	private PullableListView collectionList;
	
    final DisplayImageOptions imageOptions = ImageOptions.buildOptions(R.drawable.default_avatar_shop, -1);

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
        pullRefreshLayout.autoRefresh();
    }

    @Override
    protected void loadData(Object lastItem) {
        // Adapter items are FeedShopRight entries, and the cursor is their collection id.
        String id = lastItem==null?null:((FeedShopRightModel.FeedShopRight)lastItem).getCollection_id();
        requestList(id);
    }

    @Override
    protected void onModelLoaded(IModel data) {
        if (data!=null && ((BaseRequestArrayModel)data).getDataResult()!=null) {
            bindItems(data);
        }
    }

    @Override
    protected boolean hasMore() {
        return moreAvailable;
    }

    @Override
    protected boolean isRequesting() {
        return shopRequest != null && shopRequest.isRunning();
    }

    private void initViews() {
        pullRefreshLayout = (PullLayout) getView().findViewById(R.id.pulllayout);
        collectionList = (PullableListView) getView().findViewById(R.id.listview);
        // The adapter is created before setupList, which requires a non-null adapter.
        shopAdapter = new ShopSelectAdapter(this, activity, R.layout.item_shop_select_list);
        setupList(pullRefreshLayout, collectionList, shopAdapter);
        collectionList.setOnItemClickListener(new ShopItemClickListener(this));
    }
    
    @Override
    protected void onReset() {
        shopAdapter.clear();
        moreAvailable = true;
        statusView.reset();
    }
    
    private void requestList(String lastid) {
        //取消请求
    	ServerRequest.cancel(shopRequest);

        //封装参数
        HashMap params = new HashMap<>();
        // The first page is requested without lastid.
        if (!TextUtils.isEmpty(lastid)) {
            params.put("lastid", lastid);
        }
        params.put("pagesize", "40");
        params.put("type", "3");
        
        shopRequest = new ServerRequest(ApiUrls.getUrl("/api/collection/list"), new ShopCollectionListModel(), params);
        shopRequest.setCallback(requestCallback);
        shopRequest.start();
    }

    /**
     * Set false by an empty or missing page. Only onReset sets it back to true.
     */
    private boolean moreAvailable = true;
    
    private void bindItems(IModel data) {
        ArrayList items = ((BaseArrayModel)((ShopCollectionListModel)data).getDataResult()).getItems();
        if (items==null || items.isEmpty()) {
            moreAvailable = false;
        }
        if (items!=null) {
            // A response to a refresh goes through replaceAll, and later pages through addItems.
            // The flag is cleared after the first refresh page.
            if (refreshing) {
            	shopAdapter.replaceAll(items);
                refreshing = false;
            } else {
            	shopAdapter.addItems(items);
            }
        }
    }
}
