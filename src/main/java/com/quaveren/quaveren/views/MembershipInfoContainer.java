/*
 * A frame that stacks three full-size membership info views and shows only the one that matches
 * the current card. A card whose code is "ckvip" uses the ckvip view, a card whose type is "1"
 * uses the airline view, and any other card uses the hotel view. setMembershipInfo hides all three
 * views. It then shows the chosen view, passes it the data and refreshes it, so only one view is
 * bound per call. The fling callback is only stored.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quaveren.quaveren.model.MyCardListModel;

/**
 * 会员卡信息容器 根据会员卡类型对应显示
 */
public class MembershipInfoContainer extends FrameLayout{
    private AirlineMembershipInfoView airlineView;
    private HotelMembershipInfoView hotelView;
    private CkVipInfoView ckVipView;
    private MyCardListModel.MembershipInfo membershipInfo;
    private OnFlingCallback flingCallback;

    public MembershipInfoContainer(Context context) {
        super(context);
        initChildViews();
    }

    public MembershipInfoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
    }

    public MembershipInfoContainer(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews();
    }

    private void initChildViews(){
        // All three views are added and kept, and switching only toggles visibility, so nothing is
        // inflated again when the card changes.
        ckVipView = new CkVipInfoView(getContext());
        airlineView = new AirlineMembershipInfoView(getContext());
        hotelView = new HotelMembershipInfoView(getContext());
        //酒店信息卡
        LayoutParams hotelViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(hotelView, hotelViewParams);
        //航空公司信息卡
        LayoutParams airlineViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(airlineView, airlineViewParams);
        //长客信息卡
        LayoutParams ckvipViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(ckVipView, ckvipViewParams);
        // Before any data arrives, only the ckvip view is visible.
        airlineView.setVisibility(GONE);
        hotelView.setVisibility(GONE);
    }

    public void setOnFlingCallback(OnFlingCallback flingCallback) {
        this.flingCallback = flingCallback;
    }

    public void setMembershipInfo(MyCardListModel.MembershipInfo membershipInfo) {
        this.membershipInfo = membershipInfo;
        showMatchingView();
    }

    /**
     * A null card leaves the current visibility and data unchanged.
     */
    private void showMatchingView(){
        if(membershipInfo != null){
            ckVipView.setVisibility(GONE);
            airlineView.setVisibility(GONE);
            hotelView.setVisibility(GONE);
            MembershipInfoView currentView;
            // The code is checked before the type, so a "ckvip" card uses the ckvip view even if
            // its type is "1".
            if(membershipInfo.getCode().equals("ckvip")){
                currentView = ckVipView;
            }else if(membershipInfo.getType().equals("1")){
                currentView = airlineView;
            }else{
                currentView = hotelView;
            }
            currentView.setVisibility(VISIBLE);
            currentView.setData(membershipInfo);
            currentView.refresh();
        }
    }

    public interface OnFlingCallback{
    }
}
