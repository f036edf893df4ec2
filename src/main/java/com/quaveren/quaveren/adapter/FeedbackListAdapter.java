/*
 * Shows feedback entries as rows with up to two blocks, one for the entry's note and one for its
 * content, and each block is hidden when its text is empty. setItems replaces the whole list and
 * refreshes the view. getView inflates item_feedback_list once per row view and keeps its child
 * views in a ViewHolder stored as the view's tag.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.FeedBackListModel.FeedBackListItem;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

	private ArrayList<FeedBackListItem> items = new ArrayList<FeedBackListItem>();
	private Context context;

	public FeedbackListAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setItems(List<FeedBackListItem> feedBackListItems) {
		// Null input keeps the current items and skips the refresh, while an empty list clears
		// them.
		if (feedBackListItems != null) {
			items.clear();
			items.addAll(feedBackListItems);
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is made only with a new view and read back from the tag on every call, so a
		// reused row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_list, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.layoutChanger = convertView.findViewById(R.id.layout_changer);
			holder.changerContent = (TextView) convertView.findViewById(R.id.tv_changer_content);

			holder.layoutMy = convertView.findViewById(R.id.layout_my);
			holder.myContent = (TextView) convertView.findViewById(R.id.tv_my_content);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		FeedBackListItem item = items.get(position);

		// Both branches set visibility because a recycled row may still show the previous entry's
		// blocks; an entry with both texts empty shows neither block.
		if (!TextUtils.isEmpty(item.getNote())) {
			holder.layoutChanger.setVisibility(View.VISIBLE);
			holder.changerContent.setText(item.getNote());
		} else {
			holder.layoutChanger.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getContent())) {
			holder.layoutMy.setVisibility(View.VISIBLE);
			holder.myContent.setText(item.getContent());
		} else {
			holder.layoutMy.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the note block and its text, and the content block and its text, for one row view.
	 */
	static class ViewHolder {
		View layoutChanger;
		TextView changerContent;
		View layoutMy;
		TextView myContent;

	}
}
