/*
 * Shows the comments on a feed. addComments appends pages and prependComment puts a new comment on
 * top. getView binds each row through a CommentItemHolder, which fills in the avatar, the name (a
 * saved remark before the nickname), the relative time with place and distance, club logos or a
 * special icon, and the comment text. Tapping the avatar opens the author's page. Tapping the row
 * or the text opens a bottom menu chosen by whether the viewer wrote the comment or owns the feed.
 * Its actions go through CommentMenuListener, with deletion confirmed by a dialog and sent as a
 * server request. setFeedOwnerId has to be called before any menu opens, because showMenu compares
 * against it.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.TimeFormatter;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.view.FeedMsgTextView;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListAdapter extends BaseAdapter {
	Context context;
	ArrayList<CommentListModel.CommentItemInfo> comments = new ArrayList<CommentListModel.CommentItemInfo>();
	private String feedOwnerId;

	@Override
	public Object getItem(int position) {
		return getCommentItem(position);
	}

	public CommentListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null or empty pages are ignored, and nothing here refreshes the list.
	 */
	public void addComments(ArrayList<CommentListModel.CommentItemInfo> datas) {
		if(datas != null && !datas.isEmpty()) {
			comments.addAll(datas);
		}
	}

	/**
	 * Puts the comment at index 0 so it shows first. The caller still refreshes the list.
	 */
	public void prependComment(CommentListModel.CommentItemInfo data) {
		comments.add(0, data);
	}

	public void clearComments() {
		comments.clear();
	}

	public void setFeedOwnerId(String userId) {
		feedOwnerId = userId;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	public CommentListModel.CommentItemInfo getCommentItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
			holder = new CommentItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentItemHolder) convertView.getTag();
		}

		holder.bind(comments.get(position));
		return convertView;
	}

	public class CommentItemHolder implements View.OnClickListener { // ListView的item布局;
		private ImageView avatarView;
		private LinearLayout usernameContainer;
		private TextView otherInfoView;
		private TextView nameView;
		private LinearLayout rootLayout;
		private FeedMsgTextView contentView;
		/**
		 * Holds the last delete request sent from this row, so a new delete can cancel the one
		 * before it.
		 */
		private ServerRequest request;
		CommentListModel.CommentItemInfo comment;
		final CommentListAdapter adapter = CommentListAdapter.this;

		public CommentItemHolder(View itemView) {
			avatarView = (ImageView) itemView.findViewById(R.id.img_user_avator);
			usernameContainer = (LinearLayout) itemView.findViewById(R.id.linear_username_container);
			otherInfoView = (TextView) itemView.findViewById(R.id.tv_other_info);
			nameView = (TextView) itemView.findViewById(R.id.tv_username);
			rootLayout = (LinearLayout) itemView.findViewById(R.id.linear_comment_item_rootview);
			contentView = (FeedMsgTextView) itemView.findViewById(R.id.tv_comment_content);

			// The holder is the single listener for three views, and onClick tells them apart by
			// view id.
			rootLayout.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			contentView.setOnClickListener(this);
		}

		public void bind(CommentListModel.CommentItemInfo info) {
			// A null comment returns early, so the recycled row keeps its previous content.
			if (info == null) {
				return;
			}
			comment = info;

			AccountInfo userinfo = comment.getUserinfo();
			// The avatar is only loaded when one exists. Otherwise a recycled row keeps the image
			// it last showed.
			if (userinfo.getExtralInfo() != null && userinfo.getExtralInfo().getAvatar() != null) {
				ImageLoader.getInstance().displayImage(userinfo.getExtralInfo().getAvatar(), avatarView);
			}

			// A locally saved remark for this uid takes precedence over the server nickname.
			String remark = AccountPrefs.getRemark(userinfo.getUid());
			nameView.setText(remark == null ? userinfo.getNickname() : remark);

			// Joins the relative time, the place text and the distance with spaces. The distance
			// part can be empty, as formatDistance describes.
			otherInfoView.setText(
					TimeFormatter.formatRelativeTime(info.getCreateTime()) 
					+ "  " + info.getPoiInfo() + " "
					+ formatDistance(info.getPoi()));

			ArrayList<AccountInfo.CardInfo> logos = userinfo.getGoupIconList(); // 用户身上持有的卡的logo信息;
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(15));

			// Removes every child after index 0, which stays, going backwards so the indexes still
			// to visit stay valid. With three children it removes index 2, then index 1.
			for (int i = usernameContainer.getChildCount() - 1; i > 0; i--) {
				usernameContainer.removeViewAt(i);
			}

			iconParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
			// Club logos take precedence. The special-type icon only appears when the user holds
			// no logos, and a null parse result adds nothing.
			if (logos != null && logos.size() > 0) { // 更新用户俱乐部图标;
				for (AccountInfo.CardInfo cardInfo : logos) {
					ImageView icon = new ImageView(context);
					ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), icon);
					usernameContainer.addView(icon, iconParams);
				}
			} else {
				AccountSpecialIcon specialIcon = AccountSpecialIcon.parser(userinfo.getSpecial_type());
				if (specialIcon != null) {
					ImageView iconView = new ImageView(context);
					iconView.setImageResource(specialIcon.getIconRes());
					usernameContainer.addView(iconView, iconParams);
				}
			}

			contentView.setFeedText(info.getContent());
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_user_avator :
					OtherUserPageAcivity.start(context, comment.getUid());
					break;
				case R.id.linear_comment_item_rootview :
				case R.id.tv_comment_content :
					showMenu();
					break;

				default :
					break;
			}
		}

		/**
		 * poistr is "latitude,longitude". A wrong number of parts, a value at or below zero or no
		 * current location gives "". Under 1000 m the meters are shown with the fraction dropped;
		 * otherwise kilometers, so 1530 gives 1.53.
		 */
		private String formatDistance(String poistr) {
			String distance = "";
			if (TextUtils.isEmpty(poistr)) {
				return "";
			}
			
			String[] pois = poistr.split(",");
			if (pois.length != 2) {
				return distance;
			}

			double latitude = NumberParser.parseDoubleOrZero(pois[0]);
			double longitude = NumberParser.parseDoubleOrZero(pois[1]);

			if (latitude <= 0 || longitude <= 0) {
				return distance;
			}

			Location location = LocationTracker.getInstance().getLocation();
			if (location == null) {
				return distance;
			}
			// Both points are passed as longitude first, then latitude, and the result is treated
			// as meters in the branches below.
			double diff = DistanceUtils.calculateDistance(longitude,
					latitude,
					location.getLongitude(),
					location.getLatitude());
			// For example, 999.7 m becomes 999 through the int cast, while exactly 1000 moves to
			// the kilometre format as 1.0.
			if (diff < 1000) {
				distance = context.getString(
						R.string.distance_format_m,
						(int) diff);
			}
			else {
				distance = context.getString(
						R.string.distance_format_km,
						diff / 1000);
			}

			return distance;
		}
		private void showMenu() {
			// Users without feed authority get a notice instead of a menu.
			AccountInfo.Authorities authorities = AccountManager.getInstance().getAccountInfo().getUserAuthorities();
			if (authorities == null || !authorities.isFeed()) {
				CustomDialog.showMessage(context, context.getString(R.string.authority_limit_tip));
				return;
			}

			int menuResId;
			String current = AccountManager.getInstance().getAccountInfo().getUid();
			String author = comment.getUid();
			// The author check ignores case, but the feed-owner check below is case-sensitive.
			boolean isAuthor = author.equalsIgnoreCase(current) ? true : false;
			boolean ownFeed = feedOwnerId.equals(current);
			// The author's own-comment menu wins even when the author also owns the feed.
			if (isAuthor) {
				menuResId = R.array.comment_menu_list_myself;
			} else {
				menuResId = ownFeed ? R.array.comment_menu_list_myfeed : R.array.comment_menu_list_other;
			}

			String[] menu = context.getResources().getStringArray(menuResId);
			// The chosen entry is handled by CommentMenuListener, which is given this holder and
			// so this row's comment.
			BottomMenuDialog.showMenu(context, menu, new CommentMenuListener(this));
		}

		/**
		 * The confirm and cancel buttons both go through listeners that hold this holder.
		 */
		final void confirmDelete() {
			CustomDialog.showConfirm(context, context.getString(R.string.confirm_to_delete),
					new CommentDeleteListener(this),
					new CommentCancelListener(this));
		}

		protected void deleteComment() {
			HashMap<String, String> params = new HashMap<String, String>();
			// The feed id goes as a parameter, and the comment id goes into the URL path below.
			params.put("feed_id", comment.getFeedId());

			// Any delete still in flight from this holder is cancelled before a new one replaces
			// it.
			ServerRequest.cancelRequest(request);
			// The response is read into a plain BaseModel, and the outcome is handled by
			// CommentDownloadCallback.
			request = new ServerRequest(ApiUrls.buildUrl(String.format("/api/feed/comment/delete/%s", comment.getId())), new BaseModel(), params);
			request.setCallback(new CommentDownloadCallback(this));
			request.execute();
		}

	}

}
