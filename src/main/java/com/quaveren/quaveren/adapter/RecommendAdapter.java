/*
 * Backs a list of recommended accounts. Each row shows an avatar, nickname, badges, gender icon,
 * living and profession text, and a follow-state button. Rows are recycled through an
 * AccountViewHolder stored as the view tag, and bind refills every view from the row's
 * AccountInfo. The holder listens to its RelationshipButton and writes each new state back into
 * the bound AccountInfo, so a row redrawn later shows the changed relationship.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.GenderIconMapper;
import com.quaveren.quaveren.view.RelationshipButton;
import com.quaveren.quaveren.widgets.RoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	Context context;

	/**
	 * One set of default image options shared by every avatar in the list.
	 */
	DisplayImageOptions displayOptions = BitmapUtil.defaultDisplayOptions();

	private List<AccountInfo> accounts = new ArrayList<AccountInfo>();

	public RecommendAdapter(Context context) {
		this.context = context;
	}

	public void setAccounts(List<AccountInfo> accounts) {
		// A null or empty list leaves the current rows in place instead of clearing them;
		// clearItems is the way to empty the list.
		if (accounts == null || accounts.isEmpty()) {
			return;
		}
		this.accounts.clear();
		this.accounts.addAll(accounts);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the rows already held; a null list is ignored.
	 */
	public void addItems(List<AccountInfo> items) {
		if (items != null) {
			accounts.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clearItems() {
		accounts.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_elite_recommend, null);
			viewHolder = new AccountViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AccountViewHolder) convertView.getTag();
		}

		AccountInfo item = (AccountInfo) getItem(position);
		viewHolder.bind(item);

		return convertView;
	}

	protected class AccountViewHolder implements
			RelationshipButton.RelationshipChangeListener {

		private RoundRectImageView avatarView;
		private TextView nicknameView;
		private LinearLayout logoContainer;
		private ImageView genderIcon;
		private TextView extraInfoView;
		private RelationshipButton attendButton;
		private View itemLayout;

		/**
		 * The row currently bound; this is the same AccountInfo instance held in accounts, so
		 * updates made here are seen by later binds.
		 */
		AccountInfo accountInfo;

		public AccountViewHolder(View rootView) {
			avatarView = (RoundRectImageView) rootView
					.findViewById(R.id.img_usericon);
			nicknameView = (TextView) rootView.findViewById(R.id.tv_username);
			logoContainer = (LinearLayout) rootView
					.findViewById(R.id.linear_logo_container);
			genderIcon = (ImageView) rootView.findViewById(R.id.iv_gender);
			extraInfoView = (TextView) rootView
					.findViewById(R.id.tv_user_extrainfo);
			attendButton = (RelationshipButton) rootView
					.findViewById(R.id.tv_attend_tag);
			itemLayout = rootView.findViewById(R.id.layout_eliterecomend_item);

			attendButton.setOnRelationshipChangedListener(this);
		}

		private void bind(AccountInfo accountInfo) {
			this.accountInfo = accountInfo;
			ImageLoader.getInstance().displayImage(
					accountInfo.getExtralInfo().getAvatar(), avatarView,
					displayOptions);
			nicknameView.setText(accountInfo.getNickname());

			// Badges are rebuilt from scratch on every bind because the row may have been recycled
			// from another account.
			logoContainer.removeAllViews();
			ArrayList<AccountInfo.CardInfo> goupIconList = accountInfo.getGoupIconList();
			// Each badge is 17dp square. The 8dp left margin is set only when group icons exist,
			// so a single special-type icon sits flush left.
			LinearLayout.LayoutParams logoparams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(17),
					DisplayUtils.dpToPx(17));
			logoContainer.removeAllViews();
			// Group card logos take precedence. The special-type icon shows only when the group
			// list is null or empty, and nothing is shown when parser returns null.
			if (goupIconList != null && goupIconList.size() > 0) {
				logoparams.setMargins(DisplayUtils.dpToPx(8), 0, 0, 0);
				for (AccountInfo.CardInfo card : goupIconList) {
					ImageView cardIconView = new ImageView(context);
                    ImageLoader.getInstance().displayImage(card.getLogoUrl(), cardIconView,
                            BitmapUtil.createDisplayOptions(
                                    R.drawable.colordrawable_J,
                                    R.drawable.colordrawable_J
                            )
                    );
					logoContainer.addView(cardIconView, logoparams);
				}
			} else {
				AccountSpecialIcon icon = AccountSpecialIcon
						.parser(accountInfo.getSpecial_type());
				if (icon != null) {
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(icon.getIconRes());
					logoContainer.addView(imageView, logoparams);
				}
			}

			genderIcon.setImageResource(GenderIconMapper.getGenderIcon(accountInfo.getExtralInfo()
					.getGender()));
			// bindUser receives the stored ship value, which onRelationshipChanged keeps current.
			attendButton.bindUser(accountInfo.getUid(), accountInfo.getShip());
			// Living and profession are joined with one space; for example, living "Beijing" and
			// profession "Designer" show "Beijing Designer".
			extraInfoView.setText(accountInfo.getExtralInfo().getLiving()
					+ " " + accountInfo.getExtralInfo().getProfession());

			// A fresh listener built from this holder replaces the one set on the previous bind.
			itemLayout
					.setOnClickListener(new RecommendAvatarClickListener(this));
		}

		@Override
		public void onRelationshipChanged(AttendStatus oldStatus,
				AttendStatus newStatus) {
			// Stores the numeric value of the new status, so later binds pass it back to bindUser.
			accountInfo.setShip(newStatus.getValue());
		}

	}
}
