/*
 * Shows an order's state as a text strip whose background colour marks the state: green, red, or
 * gray for any state not listed. Catering and product orders use separate enums, so each has its
 * own update method. Both methods show the caller's text as given, then choose a colour resource
 * from the enum value.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.CateringOrderState;
import com.quaveren.quaveren.model.ProductOrderState;

/**
 * 订单状态条
 */
public class OrderStatusBar extends LinearLayout {

    TextView statusText;

    /**
     * This is the only constructor, so the bar can only be built with an AttributeSet, as happens
     * when it is inflated from a layout.
     */
    public OrderStatusBar(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_statusbar, this);
        statusText = (TextView) findViewById(R.id.tv_order_statusbar);
    }

    public void updateCateringStatus(CateringOrderState orderState, final String stateText) {
        statusText.setText(stateText);
        // Gray is the fallback for every catering state not matched by the cases below.
        int bgColor = R.color.textcolor_gray;
        switch (orderState){
            case SeatReserved:
            case SeatPrior:
            case PayOnlineFeatured:
            case PayOnlineNoFeature:
            case PayWalkin:
                bgColor = R.color.orderstate_green;
                break;
            case WaitconfirmOpen:
            case WaitconfirmClose:
            case PayOvertime:
                bgColor = R.color.orderstate_red;
                break;

        }
        // getColor turns the colour resource id into a colour int before it is applied to the
        // background.
        statusText.setBackgroundColor(getResources().getColor(bgColor));
    }

    public void updateProductStatus(ProductOrderState orderState, final String stateText) {
        statusText.setText(stateText);
        // Only PayOnline turns green and only Unpay turns red; every other product state stays
        // gray.
        int bgColor = R.color.textcolor_gray;
        switch (orderState){
            case PayOnline:
                bgColor = R.color.orderstate_green;
                break;
            case Unpay:
                bgColor = R.color.orderstate_red;
                break;

        }
        statusText.setBackgroundColor(getResources().getColor(bgColor));
    }
}
