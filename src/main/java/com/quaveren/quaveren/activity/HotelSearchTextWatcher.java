package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hotel search input: once it is emptied, the nearby list and the search history come back, as
 * for a search with no keyword.
 */
class HotelSearchTextWatcher implements TextWatcher {

	final HotelSearchActivity activity;

	HotelSearchTextWatcher(HotelSearchActivity activity) {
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
			activity.noDataTip.setVisibility(View.GONE);
			activity.loadHotels(null, 1);
			activity.loadCachedResults();
		}
	}
}
