/*
 * Handles a click by starting the phone-binding screen for a result, passing the account activity
 * and request code 1.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

class  AccountSafeBindClickListener implements View.OnClickListener{
    final AccountSafeActivity activity;
    AccountSafeBindClickListener(AccountSafeActivity activity){
    this.activity =activity;
}

@Override
public void onClick(View v) {
	BindPhoneActivity.startForResult(activity, 1);
 }
}
