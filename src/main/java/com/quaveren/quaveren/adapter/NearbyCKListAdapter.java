/*
 * Shows nearby feed items, each in a NearbyCKFeedCell built in code rather than inflated from a
 * layout. Items are added or cleared through methods that call notifyDataSetChanged themselves.
 * getView reuses any given cell by handing it the item at that position.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.view.NearbyCKFeedCell;

import java.util.ArrayList;

public class NearbyCKListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<FeedItemInfo> feedItems = new ArrayList<FeedItemInfo>();

	public NearbyCKListAdapter(Context context) {
		this.context = context;
	}
	
	public void addFeedItems(ArrayList<FeedItemInfo> items) {
		// Null or empty input adds nothing, but the list is still notified.
		if (items != null && !items.isEmpty())
			feedItems.addAll(items);
		
		this.notifyDataSetChanged();
	}

	public void clearFeedItems()
	{
		feedItems.clear();
		this.notifyDataSetChanged();
	}

	// Names NearbyQuaverenCallback uses for the two members above.
	public void clear() { clearFeedItems(); }

	/**
	 * Appends after the current items; clear must come first for a full reload.
	 */
	public void addItems(ArrayList<FeedItemInfo> items) { addFeedItems(items); }
	
	@Override
	public int getCount() {
		return feedItems.size();
	}

	public FeedItemInfo getFeedItem(int position) {
		return feedItems.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getFeedItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only NearbyCKFeedCell views are ever created here, so any recycled view passed back is
		// one and the cast below holds.
		if (convertView == null)
		{
		   convertView = new NearbyCKFeedCell(context);
		}
		
		FeedItemInfo feedInfo = feedItems.get(position);
		((NearbyCKFeedCell) convertView).setFeedItemInfo(feedInfo);

		return convertView;
	}

}
