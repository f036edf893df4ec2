package com.quaveren.quaveren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.views.HotelMarkProgressView;

import java.util.Map;

/**
 * Shows one HotelMarkProgressView for each entry in the activity's scores list, bound to that
 * entry's map. Every row reports its progress changes to the activity's shared listener.
 */
class HotelMarkAdapter extends BaseAdapter {

	final HotelMarkingActivity activity;

	HotelMarkAdapter(HotelMarkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.scores.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The listener is attached only when a new view is created, and recycled views keep it.
		// Every row, new or recycled, then gets setData with the map at its own position.
		if (convertView == null) {
			HotelMarkProgressView progressView = new HotelMarkProgressView(
					activity);
			progressView.setOnProgressChangedListener(activity.progressChangeListener);
			view = progressView;
		} else {
			view = convertView;
		}
		((HotelMarkProgressView) view).setData((Map) activity.scores.get(position));
		return view;
	}
}
