/*
 * Lists pre-orders of one order type from the preorder list endpoint, 20 per page, using page
 * numbers. The type travels through newInstance in the arguments bundle and is read back in
 * onViewCreated, so it survives recreation, which the directly set field would not. Nothing loads
 * in onActivityCreated: a host calls loadPendingData, which loads on first use and afterwards only
 * once setNeedsReload(true) has been called. loadOrders picks the page and sets refreshing before
 * the request, and onModelLoaded commits the page number and clears or appends rows in adapter4.
 */
package com.quaveren.quaveren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.PreOrderAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseRequestModel;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.PreorderListModel;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预订单列表
 */
public class PreOrderListFragment extends AbsVerticalListFragment {

    /**
     * Set by the host and consumed once by loadPendingData.
     */
    private boolean needsReload = false;

    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    public static PreOrderListFragment newInstance(int orderType) {
        PreOrderListFragment itemListFragment = new PreOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("intent_type", orderType);
        itemListFragment.setArguments(args);
        // Set directly so the value is there before any view exists; onViewCreated re-reads it
        // from the arguments.
        itemListFragment.orderType = orderType;
        return itemListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abs_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments or a missing key both give type 0.
        orderType = getArguments() != null ? getArguments().getInt("intent_type", 0) : 0;

        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData(Object lastItem) {
        // Passes no context, so the firstLoad check in loadOrders picks one.
        loadOrders(null, lastItem);
    }

    public void loadOrders(Context context, Object lastItem) {
        ServerRequest.cancel(request);

        HashMap<String, String> params = new HashMap<String, String>();

        int requestPage;
        // Example: with page 3 this requests page 4, but page itself only becomes 4 in
        // onModelLoaded, so a failed request leaves it at 3 and a retry asks for page 4 again.
        if (lastItem != null) {
            requestPage = page + 1;
            refreshing = false;
        } else {
            // A fresh load asks for page 1, sets refreshing so onModelLoaded replaces old rows,
            // and reopens paging.
            requestPage = 1;
            refreshing = true;
            hasMore = true;
        }

        params.put("type", orderType + "");
        params.put("pagesize", "20");
        params.put("page", requestPage + "");


        // 首次加载且未传入context时使用宿主context
        Context contextD;
        // Only the first load without a context uses the host activity; later calls pass on
        // whatever context they got, null included.
        if(context == null && firstLoad) {
            contextD = activity;
        }else {
            contextD = context;
        }

        request = new ServerRequest(contextD,
                ApiUrls.buildUrl("/api/shop/preorder/list"),
                new PreorderListModel(),
                params);

        request.setCallback(requestCallback);
        request.start();

        // Cleared after the first request starts, so later loadData calls build requests with a
        // null context.
        firstLoad = false;
    }

    PreOrderAdapter adapter4;

    @Override
    protected void onModelLoaded(IModel model) {
        if (model != null && ((BaseRequestModel) model).getDataResult() != null) {
            ArrayList<OrderDetailInfoModel.OrderDetailInfo> list = ((PreorderListModel.PreorderList) ((PreorderListModel) model).getDataResult()).getOrderList();
            // Must run before refreshing is cleared below, since it decides between resetting to 1
            // and advancing.
            page = refreshing ? 1 : page + 1;
            // Only an empty or null page ends paging; a short but non-empty page keeps hasMore
            // true.
            if (list == null || list.isEmpty()) {
                hasMore = false;
            }
            // On a refresh the rows are cleared even if the list turns out to be null.
            if (refreshing) {
                adapter4.clear();
                refreshing = false;
            }
            if (list!=null){
                adapter4.addItems(list);
            }
        }
    }

    private ServerRequest request;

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
        // Clears rows and restores hasMore so paging can start over.
        adapter4.clear();
        hasMore = true;
        statusView.reload();
    }

    private PullLayout pullLayout5;
    private PullableListView listView5;
    private boolean hasMore = true;
    private boolean firstLoad = true;
    private int orderType = 0;
    private int page = 1;

    private void initViews() {
        pullLayout5 = (PullLayout) getView().findViewById(R.id.pulllayout);
        listView5 = (PullableListView) getView().findViewById(R.id.listview);
        adapter4 = new PreOrderAdapter(this);
        setupList(pullLayout5, listView5, adapter4);
        // Row taps go to PreOrderItemClickListener, which is given this fragment.
        listView5.setOnItemClickListener(new PreOrderItemClickListener(this));
    }

    /**
     * Example: after the first load, setNeedsReload(true) followed by two calls here gives one
     * reload, because the flag is cleared after it is used.
     */
    public void loadPendingData() {
        if (firstLoad) {
            loadOrders(null, null);
        } else if (needsReload) {
            // The activity is passed explicitly because firstLoad is now false, and loadOrders
            // would otherwise send a null context.
            loadOrders(activity, null);
            needsReload = false;
        }
    }
}
