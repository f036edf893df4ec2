/*
 * Handles a pick in a bottom menu of customer service phone options. Picking the string at
 * phoneNumbers[1] opens a full phone list screen titled with the membership name. Any other pick
 * is read as labelled text: the number after the label is cut out and dialed, and a toast appears
 * if it is empty.
 */
package com.quaveren.quaveren.views;

import android.text.TextUtils;

import com.quaveren.quaveren.activity.CustomerServicePhoneListActivity;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

import java.util.ArrayList;

class PhoneMenuListener implements BottomMenuDialog.OnItemSelectedListener {
    final MembershipInfoView view;
    final String[] phoneNumbers;
    /**
     * Passed as-is to the phone list screen.
     */
    final ArrayList phoneItems;

    PhoneMenuListener(MembershipInfoView view, String[] phoneNumbers, ArrayList phoneItems) {
        this.view = view;
        this.phoneNumbers = phoneNumbers;
        this.phoneItems = phoneItems;
    }

    @Override
    public void onItemSelected(Object menuItem) {
        // Only a String equal to phoneNumbers[1] opens the list; every other item is treated as a
        // phone entry.
        if (menuItem instanceof String && phoneNumbers[1].equals(menuItem)) {
            CustomerServicePhoneListActivity.start(view.getContext(),
                    view.membershipInfo.getMembership_benefit().getMembershipGroup().getMembershipName() + "客服电话", phoneItems);
        } else {
            // The number is taken from index customerServiceLabel.length() - 1 to the end of the
            // item.
            String phone = ((String) menuItem).substring(MembershipInfoView.customerServiceLabel.length() - 1);
            if (!TextUtils.isEmpty(phone)) {
                KeyboardUtil.callPhone(view.getContext(), phone);
            } else {
                // An empty result shows the "暂无号码" toast instead of dialing.
                ToastUtil.show("暂无号码");
            }
        }
    }
}
