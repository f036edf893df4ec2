/*
 * Backs a list of blocked users. Callers append pages with addItems. getView inflates or reuses a
 * row and passes the entry to a BlackItemHolder kept in the row's tag. The holder fills in the
 * name, avatar, club logos and a signature marked with a gender icon, and gives the tag view a
 * BlackListClickListener that carries the holder, the position and the user. removeItem deletes an
 * entry and refreshes the list itself, while addItems and clearItems leave the refresh to the
 * caller.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.quaveren.quaveren.model.BlackListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {
	/**
	 * Rows in display order. Positions given to getView, getBlackItem and removeItem index this
	 * list directly.
	 */
	private ArrayList<BlackListModel.BlackItem> items = new ArrayList<>();
	Context context;

	public BlackListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null or empty input is ignored. New entries are appended after existing ones, and no refresh
	 * is triggered here.
	 */
	public void addItems(ArrayList<BlackListModel.BlackItem> datas) {
		if (datas != null && !datas.isEmpty()) {
			items.addAll(datas);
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
		return getBlackItem(position);
	}

	public BlackListModel.BlackItem getBlackItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so every entry after a removed one gets a new id after removeItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlackItemHolder holder;
		// Each inflated row gets one holder, stored in its tag, so a recycled row skips the
		// findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
			holder = new BlackItemHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (BlackItemHolder) convertView.getTag();
		}
		// The position is passed through so the click listener built in bind knows which row it
		// belongs to.
		holder.bind(position, items.get(position));
		return convertView;
	}

	class BlackItemHolder {
		private ImageView avatarView;
		private ImageView genderIconView;
		private TextView nameView;
		private LinearLayout logoContainer;
		private TextView signatureView;
		private TextView tagView;
		private BlackListModel.BlackItem item;
		final BlackListAdapter adapter = BlackListAdapter.this;

		public BlackItemHolder(View itemView) {
			avatarView = (ImageView) itemView.findViewById(R.id.img_usericon);
			genderIconView = (ImageView) itemView.findViewById(R.id.iv_gender);
			nameView = (TextView) itemView.findViewById(R.id.tv_username);
			logoContainer = (LinearLayout) itemView.findViewById(R.id.linear_logo_container);
			signatureView = (TextView) itemView.findViewById(R.id.tv_user_signature);
			tagView = (TextView) itemView.findViewById(R.id.tv_blacklist_tag);
		}

		public void bind(int position, BlackListModel.BlackItem item) {
			// A null entry returns early, so a recycled row keeps showing whatever it was last
			// bound to.
			if (item == null) {
				return;
			}
			this.item = item;
			AccountInfo userinfo = item.getUser();
			// A null user also skips every update below, leaving the recycled row's earlier
			// content in place.
			if (userinfo != null) {
				nameView.setText(AccountPrefs.getDisplayName(userinfo));
				ImageLoader.getInstance().displayImage(userinfo.getExtralInfo().getAvatar(), avatarView);
				ArrayList<AccountInfo.CardInfo> logos = userinfo.getGoupIconList();// 用户身上持有的卡的logo信息;
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(17));
				// A recycled row still holds the logo icons from its previous bind, so they are
				// removed first to keep them from piling up.
				logoContainer.removeAllViews();
				if (logos != null && logos.size() > 0) { // 更新用户俱乐部图标;
					// Each logo gets an 8dp left gap, so the icons sit in a spaced row after
					// whatever the layout already puts before them.
					iconParams.setMargins(DisplayUtils.dpToPx(8), 0, 0, 0);
					for (AccountInfo.CardInfo cardInfo : logos) {
						ImageView icon = new ImageView(context);
						ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), icon);
						logoContainer.addView(icon, iconParams);
					}
				}
				Drawable drawable = context.getResources().getDrawable(genderIconRes(userinfo.getExtralInfo().getGender()));
				// setCompoundDrawables draws a drawable at the bounds it already has, so without
				// this 10dp square the icon would have no size.
				drawable.setBounds(0, 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
				signatureView.setCompoundDrawables(drawable, null, null, null);
				signatureView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
				signatureView.setText(userinfo.getExtralInfo().getSignature());
				// A new listener is made on every bind so it holds this row's current position and
				// user, not those of a recycled row.
				tagView.setOnClickListener(new BlackListClickListener(this, position, userinfo));
			}
		}

		private int genderIconRes(String gender) {
			// "1" maps to male and "2" to female. Anything else, including null, gets the rainbow
			// icon, and comparing against the literal keeps null from throwing.
			if ("1".equals(gender)) {
				return R.drawable.ic_male;
			}
			else if ("2".equals(gender)) {
				return R.drawable.ic_female;
			}
			else {
				return R.drawable.ic_rainbow;
			}
		}

	}

	public void removeItem(int position) {
		// A position at or past the end of the list is ignored instead of throwing.
		if (items.isEmpty() || items.size() <= position) {
			return;
		}

		items.remove(position);

		// Unlike addItems, removal refreshes the list view itself.
		notifyDataSetChanged();
	}
}
