/*
 * Handles one page of profit orders. The activity's firstPage flag, set by the pull listeners,
 * decides whether the list is replaced or appended. It then shows either the list or the empty
 * view and turns on pull-up once 20 or more orders are loaded.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.ProfitOrderListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class ProfitOrderListCallback extends ApiCallback {
    final ProfitOrderListActivity activity;

    ProfitOrderListCallback(ProfitOrderListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDownload(IModel model) {
        // The header is finished first, so it closes even if the parsing below throws.
        activity.pullLayout.finishHeader(0);
        ProfitOrderListModel requestModel = (ProfitOrderListModel) model;

        BaseArrayModel items = (BaseArrayModel) requestModel.getDataResult();
        ArrayList payLists = items.getItems();

        // firstPage is set true by pull-down and false by pull-up before each load.
        if (activity.firstPage) {
            activity.adapter.clearOrders();
        }
        activity.adapter.addOrders(payLists);
        activity.adapter.notifyDataSetChanged();

        if (activity.adapter.getCount() > 0) {
            activity.pullLayout.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            // 没有订单，隐藏列表，显示提示
            activity.pullLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }

        // Counts the whole adapter, not this page. Pull-up is only ever enabled here and nothing
        // in this class turns it off again.
        if (activity.adapter.getCount() >= 20) {
            activity.pullLayout.setPullUpable(true);
        }
    }


    @Override
    public void onError(int errorCode, String msg) {
        // On error the header is finished with -1 and the loaded orders stay as they were.
        super.onError(errorCode, msg);
        activity.pullLayout.finishHeader(-1);
    }
}
