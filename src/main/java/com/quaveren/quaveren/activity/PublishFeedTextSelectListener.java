/*
 * Writes the flight type chosen in the type-pick dialog into the activity's flight type text.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.FlightTypePickDialog;

class PublishFeedTextSelectListener implements FlightTypePickDialog.TypePickListener{
	    final PublishFeedActivity activity;
        PublishFeedTextSelectListener(PublishFeedActivity activity){
	        this.activity =activity;
        }

	 @Override
	public void onTypeSelected(String text) {
        activity.flightTypeText.setText(text);
	}
}
