/*
 * Shows a flat list of feed items, each in a PraiseMeFeedCell, filled page by page through
 * addFeedItems, with getLastId returning the id of the last item loaded.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.view.FeedCell;
import com.quaveren.quaveren.view.PraiseMeFeedCell;

import java.util.ArrayList;

public class FeedPraiseMeListAdapter extends BaseAdapter {

	private ArrayList<FeedItemInfo> feedItems = new ArrayList<FeedItemInfo>();

	private Context context;

	public FeedPraiseMeListAdapter(Context c) {
		super();
		context = c;
	}

	public void addFeedItems(ArrayList<FeedItemInfo> items) {
		// The items must not be null, because addAll throws on null; the view is told at once so
		// the new rows draw.
		feedItems.addAll(items);
		notifyDataSetChanged();
	}

	public void clearFeeds() {
		feedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns an empty string when nothing is loaded, and otherwise the id of the last item added.
	 */
	public String getLastId() {
		if (feedItems.isEmpty()) {
			return "";
		} else {
			return feedItems.get(feedItems.size() - 1).getId();
		}
	}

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

		FeedItemInfo item = feedItems.get(position);

		// Every row uses the same cell class, so any recycled view can be rebound directly.
		if (convertView == null) {
			convertView = new PraiseMeFeedCell(context);
		}

		((FeedCell) convertView).setFeedItemInfo(item);

		return convertView;
	}
}
