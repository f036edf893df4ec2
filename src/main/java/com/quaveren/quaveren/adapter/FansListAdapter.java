/*
 * Backs a list of fan users with an in-memory list that callers grow through addUsers or addItems
 * and empty with clear. Neither method calls notifyDataSetChanged, so the caller must call it
 * after changing the data. getLastId returns the id of the last row, or "" when there are none,
 * for use as a paging cursor. getView inflates a row once, keeps a UserViewHolder in the view's
 * tag, and on every reuse rebinds that holder to the item at the position. The holder fills in the
 * name, avatar, level icons, gender line and relationship button, and writes relationship changes
 * back into the bound item.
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
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountInfo.CardInfo;
import com.quaveren.quaveren.model.UserShipModel;
import com.quaveren.quaveren.model.UserShipModel.UserShipItem;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.view.RelationshipButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FansListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UserShipModel.UserShipItem> users = new ArrayList<UserShipModel.UserShipItem>();

	public FansListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Null and empty lists are ignored; anything else is appended after the existing rows, so a
	 * page delivered twice appears twice.
	 */
	public void addUsers(ArrayList<UserShipItem> users2) {
		if (users2!=null && !users2.isEmpty()) {
			this.users.addAll(users2);
		}
	}
	
	public void clear() {
		this.users.clear();
	}

	/** Same as addUsers. */
	public void addItems(ArrayList<UserShipItem> users2) { addUsers(users2); }
	
	public String getLastId() {
		// Returns "" rather than null when there are no rows, for example before the first page
		// has been added.
		return users.isEmpty()?"":users.get(users.size()-1).getId();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return getUserItem(position);
	}
	
	public UserShipItem getUserItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the same user gets a different id once rows before it
		// are cleared or added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fans_user_list, parent, false);
			holder = new UserViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row comes back with the UserViewHolder stored in its tag when it was
			// inflated, so no findViewById lookups repeat.
			holder = (UserViewHolder) convertView.getTag();
		}
		holder.bind(users.get(position));
		return convertView;
	}

	/**
	 * The holder registers itself once as the button's listener, and userItem is replaced on each
	 * bind. A relationship change is therefore written to whichever item the row shows at that
	 * moment.
	 */
	private class UserViewHolder implements RelationshipButton.RelationshipChangeListener {
		private ImageView avatarView;
		private TextView nameView;
		private LinearLayout usernameContainer;
		private TextView otherInfoView;
		private RelationshipButton relationshipButton;
		private UserShipItem userItem;

		public UserViewHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.img_user_avator);
			nameView = (TextView) view.findViewById(R.id.tv_username);
			usernameContainer = (LinearLayout) view.findViewById(R.id.linear_username_container);
			otherInfoView = (TextView) view.findViewById(R.id.tv_other_info);
			relationshipButton = (RelationshipButton) view.findViewById(R.id.btn_relationship);
			relationshipButton.setOnRelationshipChangedListener(this);
		}

		public void bind(UserShipItem userItem) {
			if (userItem==null) {
				return;
			}
			this.userItem = userItem;
			AccountInfo accountInfo = this.userItem.getAccountInfo();
			// Without account info the row's views are left as they were, which on a recycled row
			// means the previous user's content.
			if (accountInfo!=null) {
				String displayName = AccountPrefs.getDisplayName(accountInfo);
				nameView.setText(displayName);
				nameView.setText(accountInfo.getNickname());
				
				// 更新头像
				ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), avatarView);
				
				// 更新用户等级名称图标
				ArrayList<CardInfo> goupIconList = accountInfo.getGoupIconList();
				LinearLayout.LayoutParams usernameMiniLogoParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(17));
				// Walks backwards from the last child down to index 1, keeping the first child and
				// removing icons added the last time this recycled row was bound, so icons do not
				// pile up. For example, with 3 children, indexes 2 and then 1 are removed.
				for (int index = usernameContainer.getChildCount() - 1; index > 0; index--) {
					usernameContainer.removeViewAt(index);
				}
				if (goupIconList!=null && goupIconList.size() > 0) {
					// One params object is shared by every icon, so each icon is 17dp square with
					// an 8dp gap on its left.
					usernameMiniLogoParams.setMargins(DisplayUtils.dpToPx(8), 0, 0, 0);
					for (CardInfo cardInfo : goupIconList) {
						ImageView usernameMiniLogo = new ImageView(context);
						ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), usernameMiniLogo);
						usernameContainer.addView(usernameMiniLogo, usernameMiniLogoParams);
					}
				}
				
			    // 更新性别、住址、职业信息
				Drawable leftDrawable = context.getResources().getDrawable(genderIcon(accountInfo.getExtralInfo().getGender()));
				// The gender icon is drawn 10dp square at the text's left with 5dp padding, and
				// the living and profession values are joined by a single space.
				leftDrawable.setBounds(0, 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
				otherInfoView.setCompoundDrawables(leftDrawable, null, null, null);
				otherInfoView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
				otherInfoView.setText(accountInfo.getExtralInfo().getLiving() + " " + accountInfo.getExtralInfo().getProfession());

			    // 设置好友关系选项按钮
				relationshipButton.bindUser(accountInfo.getUid(), this.userItem.getShip());
			}
		}
		
		/**
		 * "1" maps to the male icon, "2" to the female icon, and any other value, null included,
		 * to ic_rainbow.
		 */
		private int genderIcon(String gender) {
			if ("1".equals(gender)) {
				return R.drawable.ic_male;
			} else if ("2".equals(gender)) {
				return R.drawable.ic_female;
			}
			return R.drawable.ic_rainbow;
		}

		@Override
		public void onRelationshipChanged(AttendStatus oldStatus,
				AttendStatus newStatus) {
			// Stores the new status value in the item, so a later bind of this position passes the
			// current relationship to bindUser instead of the old one.
			userItem.setShip(newStatus.getValue());
		}
	}
}
