/*
 * Opens a benefit's jump URL in the in-app browser when its row is tapped, titled with the
 * benefit's rights name; taps do nothing unless the benefit has a button flagged as usable.
 */
package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.model.BenefitsItemModel;

class BenefitsClickListener implements android.view.View.OnClickListener {
    final AllBenefitsListAdapter.BenefitsViewHolder holder;
    final BenefitsItemModel benefit;

    BenefitsClickListener(AllBenefitsListAdapter.BenefitsViewHolder benefitsviewholder, BenefitsItemModel benefit) {
        holder = benefitsviewholder;
        this.benefit = benefit;
    }

    public void onClick(View view) {
        // The null check on the button runs first, so benefits without a button ignore taps
        // instead of reaching getCanUse.
        if(benefit.getButton() != null && benefit.getButton().getCanUse()) {
            BrowserActivity.open(view.getContext(), benefit.getJumpUrl(), benefit.getRightsName(), 1);
        }
    }
}
