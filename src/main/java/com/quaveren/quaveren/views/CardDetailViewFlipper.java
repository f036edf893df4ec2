/*
 * Holds the list of membership records given to setData; the list is kept by reference, so later
 * changes made by the caller are seen here.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.quaveren.quaveren.model.MyCardListModel;

import java.util.ArrayList;

public class CardDetailViewFlipper extends ViewFlipper {
    private ArrayList<MyCardListModel.MembershipInfo> membershipInfos;

    public CardDetailViewFlipper(Context context) {
        super(context);
    }

    public CardDetailViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<MyCardListModel.MembershipInfo> data) {
        this.membershipInfos = data;
    }
}
