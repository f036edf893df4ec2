/*
 * Shows a paged ranking of users by score. addItems appends each page, and getView reuses rows
 * through a BusyRankItemHolder stored in the row tag. bind writes the rank, display name, score,
 * avatar and card logos, then attaches a BusyRankClickListener for that entry to the row.
 * getLastScoreRank, also called as getNextCursor, reports the rank of the last loaded entry so a
 * caller can ask for the page that follows. One DisplayImageOptions is shared by every avatar and
 * logo load.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BusyRankListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class BusyRankListAdapter extends BaseAdapter {
	/**
	 * Entries in the order pages were appended. Their last entry's rank serves as the cursor.
	 */
	private ArrayList<BusyRankListModel.BusyRankItemInfo> items = new ArrayList<BusyRankListModel.BusyRankItemInfo>();
	private Context context;
	private DisplayImageOptions displayOptions;
	/**
	 * Logo icons are 15dp square with a 5dp left margin. Both are converted to pixels once per
	 * adapter, not on every bind.
	 */
	private int iconSize = DisplayUtils.dpToPx(15);
	private int iconMargin = DisplayUtils.dpToPx(5);

	public BusyRankListAdapter(Context context) {
		this.context = context;
		// The options cache images in memory and on disk, respect EXIF orientation and downscale
		// by whole-number factors. RGB_565 uses 2 bytes per pixel instead of 4, keeping the
		// bitmaps in the list smaller.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void addItems(ArrayList<BusyRankListModel.BusyRankItemInfo> list) {
		// Only null is rejected, so an empty page adds nothing. The caller still has to call
		// notifyDataSetChanged.
		if (list != null) {
			items.addAll(list);
		}
	}

	public void clearItems() {
		items.clear();
	}

	/** Same as clearItems. */
	public void clear() { clearItems(); }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBusyItem(position);
	}

	public BusyRankListModel.BusyRankItemInfo getBusyItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusyRankItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_busy_rank, parent, false);
			holder = new BusyRankItemHolder(context, convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (BusyRankItemHolder) convertView.getTag();
		}
		holder.bind(items.get(position));
		return convertView;
	}

	public int getLastScoreRank() {
		if (!items.isEmpty()) {
			// This reads the last appended entry, so after a page ending at rank 20 it returns 20.
			return items.get(items.size() - 1).getScoreRank();
		}
		// Returns 0 when nothing is loaded yet, for example before the first page arrives.
		return 0;
	}

	/** Same as getLastScoreRank: the rank to continue after. */
	public int getNextCursor() { return getLastScoreRank(); }

	class BusyRankItemHolder {
		Context context;
		TextView indexView;
		TextView nameView;
		TextView profitView;
		ImageView avatarView;
		LinearLayout logoContainer;
		LinearLayout itemLayout;
		private View itemView;

		public BusyRankItemHolder(Context context, View view) {
			this.context = context;
			itemView = view;
			bindViews();
		}

		private void bindViews() {
			indexView = (TextView) itemView.findViewById(R.id.tv_index);
			nameView = (TextView) itemView.findViewById(R.id.tv_username);
			profitView = (TextView) itemView.findViewById(R.id.tv_profit_point);
			avatarView = (ImageView) itemView.findViewById(R.id.img_usericon);
			logoContainer = (LinearLayout) itemView
					.findViewById(R.id.linear_logo_container);
			itemLayout = (LinearLayout) itemView
					.findViewById(R.id.layout_busy_item);
		}

		public void bind(BusyRankListModel.BusyRankItemInfo item) {
			// Appending "" makes a String. Passing the int directly to setText would treat it as a
			// string resource id.
			indexView.setText(item.getScoreRank() + "");
			String name = AccountPrefs.formatDisplayName(item.getUid(), item.getNickName());
			nameView.setText(name);
			profitView.setText(item.getScore() + "");

			// Resetting to the placeholder first stops a recycled row from showing the previous
			// user's avatar while loading, or when this entry has no extra info.
			avatarView.setImageResource(R.drawable.colordrawable_J);

			AccountInfo.ExtralPrivateInfo extralInfo = item.getExtraInfo();
			if (extralInfo != null) {
				ImageLoader.getInstance().displayImage(extralInfo.getAvatar(),
						avatarView, displayOptions);
			}

			ArrayList<AccountInfo.CardInfo> logoList = item.getCardIcons();
			// Old icons are cleared on every bind, even when the new entry has no logo list, so
			// stale logos never remain.
			logoContainer.removeAllViews();
			if (logoList != null) {
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
						iconSize, iconSize);
				iconParams.setMargins(iconMargin, 0, 0, 0);

				for (AccountInfo.CardInfo info : logoList) {
					ImageView imageView = new ImageView(context);
					ImageLoader.getInstance().displayImage(info.getLogoUrl(),
							imageView, displayOptions);
					logoContainer.addView(imageView, iconParams);
				}
			}
			// A new listener is made per bind so the click refers to the entry now shown, not the
			// one the row held before.
			itemLayout.setOnClickListener(new BusyRankClickListener(this, item));
		}

	}

}
