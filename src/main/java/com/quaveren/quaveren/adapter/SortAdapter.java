/*
 * Shows a letter-sorted list of contacts with a letter header above the first row of each letter
 * group. Each row shows the display name from AccountPrefs, a rounded avatar, a gender icon and
 * living text, and its clickable area gets a SortItemClickListener for its position. Section
 * numbers are character codes of the sort letters. getSectionForPosition reads a row's first
 * letter, and getPositionForSection scans for the first row whose upper-cased first letter
 * matches.
 */
package com.quaveren.quaveren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AtListModel;
import com.quaveren.quaveren.model.GenderInfo;
import com.quaveren.quaveren.model.SortModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * setSortModels replaces this field with the caller's own list rather than a copy. That list
	 * must already be ordered by letter for the headers to group correctly.
	 */
	private List<SortModel<AtListModel.AtModel>> sortModels = new ArrayList<SortModel<AtListModel.AtModel>>();
	private Context context;

	private DisplayImageOptions displayOptions;

	public SortAdapter(Context context) {
		this.context = context;
		// Avatars are decoded with in-sample scaling, cached in memory and on disk, and drawn with
		// 5dp rounded corners.
		displayOptions = BitmapUtil.createDisplayOptionsBuilder(-1, -1)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(DisplayUtils.dpToPx(5)))
				.build();
	}

	public void setSortModels(List<SortModel<AtListModel.AtModel>> list) {
		this.sortModels = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.sortModels.size();
	}

	public Object getItem(int position) {
		return this.sortModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		SortViewHolder viewHolder = null;
		final SortModel<AtListModel.AtModel> mContent = sortModels.get(position);
		if (convertView == null) {
			viewHolder = new SortViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_atfriend_list, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.genderView = (ImageView) convertView
					.findViewById(R.id.tv_gender);
			viewHolder.infoView = (TextView) convertView
					.findViewById(R.id.tv_info);
			viewHolder.letterView = (TextView) convertView
					.findViewById(R.id.tv_Letter);
			viewHolder.itemView = convertView
					.findViewById(R.id.layout_friend_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SortViewHolder) convertView.getTag();
		}
		// A header appears only on the first row of a group. For example, with sort letters A, A,
		// B, rows 0 and 2 show their letter and row 1 hides it.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.letterView.setVisibility(View.VISIBLE);
			viewHolder.letterView.setText(mContent.getSortLetters());
		} else {
			viewHolder.letterView.setVisibility(View.GONE);
		}

		AtListModel.AtModel at = sortModels.get(position).getComparaObj();

		String nickname = AccountPrefs.formatDisplayName(at.getUid(), at.getNickname());
		viewHolder.nameView.setText(nickname);
		ImageLoader.getInstance().displayImage(at.getAvatar(),
				viewHolder.iconView, displayOptions);
		viewHolder.genderView
				.setImageResource(GenderInfo.parser(at.getGender()).getResId());
		viewHolder.infoView.setText(at.getLiving());

		// The listener is rebuilt on every bind so a recycled row reports its current position.
		viewHolder.itemView
				.setOnClickListener(new SortItemClickListener(this, position));

		return convertView;
	}

	final static class SortViewHolder {
		TextView letterView;
		TextView nameView;
		TextView infoView;
		ImageView iconView;
		ImageView genderView;
		View itemView;
	}

	/**
	 * Receiver for row selections; it stays null until setItemClickListener is called.
	 */
	OnSortItemClickListener itemClickListener;

	public void setItemClickListener(OnSortItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnSortItemClickListener {
		void onPositionSelected(int position);
	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter as stored, so 'B' gives 66; every
		// sort string must be non-empty for charAt(0).
		return sortModels.get(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale") 
	public int getPositionForSection(int section) {
		// A linear scan, so each header check in getView can cost a full pass over the list; -1
		// means no row starts with that section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortModels.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);//这里要变成大写
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * No section objects are returned; this adapter uses only the two position lookups.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
}
