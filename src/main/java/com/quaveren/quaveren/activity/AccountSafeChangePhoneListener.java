/*
 * Click listener that, when its view is clicked, opens the phone-change screen through
 * ChangePhoneActivity.start2, passing the account safety activity it holds.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

class AccountSafeChangePhoneListener implements View.OnClickListener {
    private final AccountSafeActivity activity;

    AccountSafeChangePhoneListener(AccountSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangePhoneActivity.start2(activity);
    }
}
