package com.quaveren.quaveren.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** Same as setItems. */
    public void setMenuItems(String[] items) { setItems(items); }

    /** Same as setOnItemSelectedListener: the listener gets the picked action text. */
    public void setOnMenuClickListener(OnItemSelectedListener listener) { setOnItemSelectedListener(listener); }

    /**
     * Shows a title line above the menu rows; an empty title shows nothing.
     */
    public void setMenuTitle(String title) {
        addLineAboveMenu(title, 16, 0xFF333333);
    }

    /**
     * Shows a grey tip line above the menu rows; an empty tip shows nothing.
     */
    public void setTipText(String tip) {
        addLineAboveMenu(tip, 13, 0xFF999999);
    }

    private void addLineAboveMenu(String text, int textSizeSp, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        View menu = findViewById(R.id.listview_menu);
        ViewGroup parent = (ViewGroup) menu.getParent();
        TextView line = new TextView(getContext());
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        line.setPadding(padding, padding, padding, padding);
        line.setGravity(Gravity.CENTER);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        line.setTextColor(color);
        line.setText(text);
        parent.addView(line, parent.indexOfChild(menu), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    final void setOrderStatus(CateringOrderState action, String orderId, final OrderActionCallback callback){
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
