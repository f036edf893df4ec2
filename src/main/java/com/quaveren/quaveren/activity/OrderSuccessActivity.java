/*
 * Shows an order-success screen with a banner, order details and three actions. setupViews looks
 * up the views and registers this activity as the click listener for the root card,
 * add-to-calendar, share and cancel controls. onClick branches on the view id, and only the
 * add-to-calendar tap leads to a call, handing the event from createCalendarEvent to
 * CalendarHelper.insertEvent. None of the text or image views are filled in this class.
 */
package com.quaveren.quaveren.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.CalendarHelper;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener{

    private ImageView bannerView;
    /**
     * Looked up in setupViews; no text is set on them here.
     */
    private TextView nameView, tagView, ownerView, requirementView, addressView;
    
    private LinearLayout calendarLayout, shareLayout, rootLayout;
    
    private Button cancelButton;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_success);
        
        setupViews();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_add_to_calander:
                addToCalendar();
                
                break;
            case R.id.linear_share_to_friends:
                break;
            case R.id.linear_profit_cell_root:
                break;
            case R.id.btn_cancle_reserve:
                break;
            default:
                break;
        }
    }
    
    /**
     * 初始化ui
     */
    private void setupViews() {
        rootLayout = (LinearLayout) findViewById(R.id.linear_profit_cell_root);
        bannerView = (ImageView) findViewById(R.id.img_banner_profitCell);
        nameView = (TextView) findViewById(R.id.tv_name_profitCell);
        tagView = (TextView) findViewById(R.id.tv_tag_profitCell);
        ownerView = (TextView) findViewById(R.id.tv_order_owner);
        requirementView = (TextView) findViewById(R.id.tv_extral_requiement);
        addressView = (TextView) findViewById(R.id.tv_merchant_address);
        
        calendarLayout = (LinearLayout) findViewById(R.id.linear_add_to_calander);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share_to_friends);
        
        cancelButton = (Button) findViewById(R.id.btn_cancle_reserve);
        
        // All four controls share onClick, which tells them apart by view id.
        rootLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    /**
     * 添加到日历
     */
    private void addToCalendar() {
        // Passes whatever createCalendarEvent returns straight to CalendarHelper.insertEvent.
        CalendarHelper.insertEvent(this, createCalendarEvent());
    }
    
    /**
     * 日历事件
     */
    private CalendarHelper.CalendarEvent createCalendarEvent(){
        
        return null;
    }
}
