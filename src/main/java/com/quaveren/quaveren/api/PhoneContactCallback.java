/*
 * Opens the phone-contact screen when this JSCallback receives its value, passing 10 and that
 * value; the stored context must be an Activity because it is cast.
 */
package com.quaveren.quaveren.api;

import android.app.Activity;
import android.content.Context;

import com.quaveren.quaveren.activity.PhoneContactActivity;
import com.quaveren.quaveren.model.JSCallback;

final class PhoneContactCallback extends JSCallback {
	final Context context;
	PhoneContactCallback(Context context){
		this.context = context;
	}
	@Override
	public void afterGetValue(String value) {
		PhoneContactActivity.start((Activity) context, 10, value);
	}
}
