/*
 * Lists recommended users from the recommend endpoint, 20 per page, using a numeric page count.
 * The type comes from the intent_type argument and defaults to 1. Nothing loads when the activity
 * is created; loadIfNeeded runs the first load once, and later runs a reload only when
 * pendingReload is set. loadPage sets page and refreshing for the base callback, and onModelLoaded
 * clears the adapter on a first page before adding items. hasMore always returns false, so pull-up
 * is switched off after each response.
 */
package com.quaveren.quaveren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.RecommendAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseRequestModel;
import com.quaveren.quaveren.model.EliteRecommendlistModel;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desp 精英推荐
 */
public class EliteRecommendListFragment extends AbsVerticalListFragment{
    
	private ServerRequest recommendRequest;
	
	private PullLayout pullRefreshLayout;
	private PullableListView recommendList;
	
	/**
	 * 精英推荐adapter
	 */
	private RecommendAdapter recommendAdapter;
	/**
	 * 是否有更多数据
	 */
	private boolean moreAvailable = true;
	/**
	 * 请求页码
	 */
	private int page = 1;
	/**
	 * 类型
	 */
	private int type = 1;
	/**
	 * 是否需要先请求一次数据
	 */
	private boolean needsInitialLoad = true;
    /**
     * When set, the next loadIfNeeded call reloads from page 1 and then clears the flag.
     */
    private boolean pendingReload = false;


    /**
     * Stores the type in the arguments bundle, where onViewCreated reads it back.
     */
    public static EliteRecommendListFragment newInstance(int type) {
        EliteRecommendListFragment frag = new EliteRecommendListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        frag.setArguments(bundle);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abs_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to type 1 when there are no arguments or no intent_type key.
        type = getArguments() != null ? getArguments().getInt("intent_type", 1) : 1;
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData(Object lastItem) {
        loadPage(null, lastItem);
    }

    /**
     * A null lastItem starts again from page 1 as a refresh. Any other lastItem asks for the next
     * page: after page 1 has loaded, page becomes 2.
     */
    public void loadPage(Context context, Object lastItem) {
        ServerRequest.cancel(recommendRequest);

        HashMap params = new HashMap<>();
        if (lastItem!=null) {
           page++;
           refreshing = false;
        }else{
           page = 1;
           refreshing = true;
        }
        params.put("type", ""+type);
        params.put("pagesize", "20");
        params.put("page", ""+page);
        // Only the first load, or an explicit call with a context, hands the activity to the
        // request. Other loads pass null.
        if(context==null && needsInitialLoad){
            context = activity;
        }
        recommendRequest = new ServerRequest(context, ApiUrls.getUrl("/api/recommend/newusers"), new EliteRecommendlistModel(), params);
        recommendRequest.setCallback(requestCallback);
        recommendRequest.start();
        // Cleared after the first request, so loadIfNeeded does not repeat the initial load.
        needsInitialLoad = false;
    }


    @Override
    protected void onModelLoaded(IModel data) {
        if(data!=null && ((BaseRequestModel)data).getDataResult()!=null){
            ArrayList items = ((BaseArrayModel) ((EliteRecommendlistModel) data).getDataResult()).getItems();
            if (items==null || items.isEmpty()) {
                moreAvailable = false;
            }
            // A first page clears the old items before adding the new ones, even when the new page
            // is empty.
            if (refreshing) {
                recommendAdapter.clearItems();
                refreshing = false;
            }
            if (items!=null) {
                recommendAdapter.addItems(items);
            }
        }
    }

    @Override
    protected boolean hasMore() {
        return false;
    }

    @Override
    protected boolean isRequesting() {
        return recommendRequest != null && recommendRequest.isRunning();
    }

    @Override
    protected void onReset() {
        recommendAdapter.clearItems();
        moreAvailable = true;
        statusView.reset();
    }

    private void initViews() {
        pullRefreshLayout = (PullLayout) getView().findViewById(R.id.pulllayout);
        recommendList = (PullableListView) getView().findViewById(R.id.listview);
        recommendAdapter = new RecommendAdapter(activity);
        setupList(pullRefreshLayout, recommendList, recommendAdapter);
    }

    /**
     * Meant to be called by the host when this list becomes visible. It does the first load once,
     * and after that reloads only when pendingReload is set.
     */
    public void loadIfNeeded(){
        if(needsInitialLoad){
            loadPage(null, null);
        } else if(pendingReload) {
            loadPage(activity, null);
            pendingReload = false;
        }
    }
}
