package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.quaveren.lib.server.request.ServerRequest;

/**
 * Flight search input: once it is emptied, the running search stops and the saved history shows
 * again in place of the results.
 */
class SearchTextWatcher implements TextWatcher {

	final FlightSearchActivity activity;

	SearchTextWatcher(FlightSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s.toString().trim())) {
			ServerRequest.cancelRequest(activity.searchRequest);
			activity.resultAdapter.clearFlights();
			activity.resultAdapter.notifyDataSetChanged();
			activity.loadHistory();
		}
	}
}
