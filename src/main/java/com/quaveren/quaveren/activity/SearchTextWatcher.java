package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.quaveren.lib.server.request.ServerRequest;

/**
 * Flight search input: once it is emptied, the running search stops and the saved history shows
 * again in place of the results. Shop picker input: the shops are searched again as the words
 * change (no words: the unfiltered list).
 */
class SearchTextWatcher implements TextWatcher {

	final FlightSearchActivity activity;
	final FeedShopSelectActivity shopActivity;

	SearchTextWatcher(FlightSearchActivity activity) {
		this.activity = activity;
		this.shopActivity = null;
	}

	SearchTextWatcher(FeedShopSelectActivity activity) {
		this.activity = null;
		this.shopActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (shopActivity != null) {
			shopActivity.searchShops(shopActivity, s.toString().trim(), 1);
		} else if (TextUtils.isEmpty(s.toString().trim())) {
			ServerRequest.cancelRequest(activity.searchRequest);
			activity.resultAdapter.clearFlights();
			activity.resultAdapter.notifyDataSetChanged();
			activity.loadHistory();
		}
	}
}
