/*
 * Shows comment feed items in CommentFeedCell rows. addItems appends items, and every
 * notifyDataSetChanged first drops items whose isInvalidStatus is true, so the count and positions
 * seen by the list exclude them. getLastId and getNextCursor return the last remaining item's id,
 * or "" when there are none, as the paging cursor.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.view.CommentFeedCell;
import com.quaveren.quaveren.view.FeedCell;

import java.util.ArrayList;

public class FeedCommentMeListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FeedItemInfo> items = new ArrayList<FeedItemInfo>();
	
	public FeedCommentMeListAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// 在通知数据已更改前将无效条目从条目列表中删除
		removeInvalidItems();
		super.notifyDataSetChanged();
	}
	
	private void removeInvalidItems() {
		if (items.isEmpty()) {
			return;
		}
		// Iterates from the end so that removing index i does not shift the items that are still
		// to be checked.
		for (int i=items.size()-1; i>=0; i--) {
			if (items.get(i).isInvalidStatus()) {
				items.remove(i);
			}
		}
	}
	
	public void addItems(ArrayList<FeedItemInfo> items) {
		if (items!=null) {
			this.items.addAll(items);
			// Also notifies for an empty non-null list, which still prunes invalid items and
			// refreshes the list.
			notifyDataSetChanged();
		}
	}
	
	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}
	
	public String getLastId() {
		return items.isEmpty()?"":items.get(items.size()-1).getId();
	}

	/** The id the next page follows (the last row's id). */
	public String getNextCursor() {
		return getLastId();
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getFeedItem(position);
	}
	
	public FeedItemInfo getFeedItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FeedItemInfo item = items.get(position);
		FeedCell cell;
		if (convertView == null) {
			// Only new rows create a cell; a recycled convertView is itself a FeedCell and is
			// reused after setFeedItemInfo replaces its content.
			cell = new CommentFeedCell(context);
		} else {
			cell = (FeedCell) convertView;
		}
		
		cell.setFeedItemInfo(item);
		return (View) cell;
	}


}
