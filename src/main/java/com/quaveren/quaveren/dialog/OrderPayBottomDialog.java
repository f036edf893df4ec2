package com.quaveren.quaveren.dialog;

import android.content.Context;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.CateringOrderState;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.PreorderResponseModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderPayBottomDialog extends BottomMenuDialog{
    private ServerRequest request;
    public OrderPayBottomDialog(Context context) {
        super(context);
    }

    public interface OrderActionCallback{
        void onDone();
    }

    /**
     * Nothing happens when info is null.
     */
    public static void show(Context context, OrderDetailInfoModel.OrderDetailInfo info, String orderId, OrderActionCallback callback){
        if(info != null){
            OrderPayBottomDialog dialog = new OrderPayBottomDialog(context);
            // Overtime orders offer three actions. All other orders offer only the membership card
            // option.
            String[] actions = info.getOrderInfo().isOvertime() ? new String[]{"出示常客会籍卡", "已通过其他方式支付", "未到店"}: new String[]{"出示常客会籍卡"};
            dialog.setMenuItems(actions);
            // orderId is used only as the menu title. Status updates use the id from the order
            // info below.
            dialog.setMenuTitle(orderId);
            if(!info.getShopInfo().isSupportPay()){
                dialog.setTipText(context.getString(R.string.not_supportpay_tip));
            }
            String id = info.getOrderInfo().getId();
            dialog.setOnMenuClickListener(new OrderPayMenuClickListener(dialog, context, id, callback));
            dialog.show();
        }
    }

    private void setOrderStatus(CateringOrderState action, String orderId, final OrderActionCallback callback){
        // Any previous request is cancelled first, so at most one status update from this dialog
        // is in flight.
        ServerRequest.cancelRequest(request);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // A null action sends nothing, though the previous request has already been cancelled.
        if (action != null) {
            map.put("status", action.getName());
            request = new ServerRequest(getContext(), ApiUrls.buildUrl("/api/shop/preorder/setstatus"), new PreorderResponseModel(), map);
            request.setResponseListener(new SetOrderStatusListener(this, callback));
            request.execute();
        }
    }

}
