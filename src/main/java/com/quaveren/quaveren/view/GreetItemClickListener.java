/*
 * Click handler for a greeting area item that opens BrowserActivity on the right item's URL,
 * passing an empty string and 1 as the other arguments. The greet view only supplies the context.
 */
package com.quaveren.quaveren.view;

import android.view.View;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.model.UserHomeModel;

/**
 * 欢迎区域按钮点击事件监听
 *
 */
class GreetItemClickListener implements View.OnClickListener 
{
    final UserHomeModel.RightItem rightItem;

    final GreetView greetView;
    
    GreetItemClickListener(GreetView greetView, UserHomeModel.RightItem rightItem)
    {
        this.greetView = greetView;
        this.rightItem = rightItem;
    }

    @Override
    public void onClick(View v)
    {
        
        BrowserActivity.open(greetView.getContext(), rightItem.getUrl(), "",  1);
    }
}
