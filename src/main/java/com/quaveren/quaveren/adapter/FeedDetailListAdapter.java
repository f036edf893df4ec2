/*
 * Feeds a detail list whose rows are mixed in one Object list. FeedListModel.PraiseUser entries
 * become praise-user rows, and anything else is treated as a comment row. getItemViewType picks
 * the type, and getView inflates the matching layout once, keeps its holder in the tag and binds
 * the holder on each call. Comment rows show the avatar, nickname, relative time, place text,
 * distance from the last tracked location and level icons, and tapping them opens the user page or
 * a bottom menu. Praise rows show the user, a gender/location/profession line and the follow
 * state, and send follow or unfollow requests from their own controls.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountInfo.CardInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.quaveren.model.CommentListModel.CommentItemInfo;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.TimeFormatter;
import com.quaveren.quaveren.view.FeedMsgTextView;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedDetailListAdapter extends BaseAdapter {

	private ArrayList<Object> items = new ArrayList<Object>();
	Context context;
	String title;

	
	public FeedDetailListAdapter(Context context) {
		this.context = context;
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
	public int getViewTypeCount() {
		// Two types let the list keep separate recycled views for comments and praise users, so a
		// convertView passed in for a position comes from a row of the same type and carries that
		// type's holder in its tag.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 先指定为0，表示评论的类型
		int itemViewType = 0;
		Object object = items.get(position);
		if (object instanceof CommentItemInfo) {
			itemViewType = 0;
		} else if (object instanceof FeedListModel.PraiseUser) {
			itemViewType = 1;
		}
		return itemViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch(viewType) {
		case 0:
			CommentViewHolder commentViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
				commentViewHolder = new CommentViewHolder(convertView);
				convertView.setTag(commentViewHolder);
			} else {
				commentViewHolder = (CommentViewHolder) convertView.getTag();
			}
			// This cast depends on getItemViewType having returned 0 for the position.
			commentViewHolder.bind((CommentListModel.CommentItemInfo) items.get(position));
			break;
		case 1:
			PraiseUserViewHolder praiseUserViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_user_list, parent, false);
				praiseUserViewHolder = new PraiseUserViewHolder(convertView);
				convertView.setTag(praiseUserViewHolder);
			} else {
				praiseUserViewHolder = (PraiseUserViewHolder) convertView.getTag();
			}
			praiseUserViewHolder.bind((AccountInfo)items.get(position));
			break;
		}
		return convertView;
	}

	/**
	 * commentItem is replaced on each bind, so the click handlers always act on the comment the
	 * row currently shows.
	 */
	class CommentViewHolder implements OnClickListener{
		private ImageView avatarView;
		private TextView usernameView;
		private LinearLayout usernameContainer;
		private TextView otherInfoView;
		private FeedMsgTextView contentView;
		private LinearLayout rootView;
		
		CommentItemInfo commentItem;
		final FeedDetailListAdapter adapter = FeedDetailListAdapter.this;
		
		public CommentViewHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.img_user_avator);
			usernameContainer = (LinearLayout) view.findViewById(R.id.linear_username_container);
			otherInfoView = (TextView) view.findViewById(R.id.tv_other_info);
			usernameView = (TextView) view.findViewById(R.id.tv_username);
			rootView = (LinearLayout) view.findViewById(R.id.linear_comment_item_rootview);
			contentView = (FeedMsgTextView) view.findViewById(R.id.tv_comment_content);
			
			rootView.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			contentView.setOnClickListener(this);
		}
		
		public void bind(CommentItemInfo item) {
			if (item==null) {
				return;
			}
			commentItem = item;
			AccountInfo userinfo = item.getUserinfo();
			// The avatar is loaded only when extra info and an avatar URL are present; otherwise
			// the image from the row's previous bind stays.
			if (userinfo.getExtralInfo() != null && userinfo.getExtralInfo().getAvatar() != null) {
				ImageLoader.getInstance().displayImage(
						userinfo.getExtralInfo().getAvatar(), avatarView);
			}
			usernameView.setText(userinfo.getNickname());
			// The text is the relative time, two spaces, the place text, one space, then the
			// formatted distance. Because the distance can be "", the line may end in a space.
			otherInfoView.setText(TimeFormatter.formatRelativeTime(item.getCreateTime())
					+ "  " + item.getPoiInfo()
					+ " " + formatDistance(item.getPoi()));
			
			// 加载名称等级图标
			ArrayList<CardInfo> goupIconList = userinfo.getGoupIconList();
			LinearLayout.LayoutParams usernameMiniLogoParams = new LinearLayout.LayoutParams(
					DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(17));
			// Walks backwards down to index 1, keeping the first child and removing level icons
			// left from the row's previous bind. For example, with 4 children, indexes 3, 2 and 1
			// are removed.
			for (int index = usernameContainer.getChildCount() - 1; index > 0; index--) {
				usernameContainer.removeViewAt(index);
			}
			if (goupIconList!=null && goupIconList.size() > 0) {
				usernameMiniLogoParams.setMargins(DisplayUtils.dpToPx(8), 0, 0, 0);
				for (CardInfo cardInfo : goupIconList) {
					ImageView usernameMiniLogo = new ImageView(context);
					ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(),
							usernameMiniLogo);
					usernameContainer.addView(usernameMiniLogo,
							usernameMiniLogoParams);
				}
			}
			
			// 加载评论内容
			contentView.setFeedText(item.getContent());
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the avatar opens the commenter's page, while tapping the row background or
			// the comment text opens the comment menu.
			case R.id.img_user_avator:
				OtherUserPageAcivity.start(context, commentItem.getUid());
				break;
			case R.id.linear_comment_item_rootview:
			case R.id.tv_comment_content:
				showCommentMenu();
				break;
			}

		}
		
		/**
		 * poi is read as "latitude,longitude". Returns "" when poi is empty, does not split into
		 * exactly two parts, has a value of zero or below (unparseable text parses as zero), or
		 * when there is no current location.
		 */
		private String formatDistance(String poi) {
			String distanceStr = "";
			if (TextUtils.isEmpty(poi)) {
				return distanceStr;
			}
			String[] split = poi.split(",");
			if (split.length!=2) {
				return distanceStr;
			}
			// The first part is treated as latitude and the second as longitude, so "31.2,121.5"
			// gives latitude 31.2 and longitude 121.5. calculateDistance receives longitude before
			// latitude for both points.
			double longitude = NumberParser.parseDoubleOrZero(split[1]);
			double latitude = NumberParser.parseDoubleOrZero(split[0]);
			if (longitude<=0 || latitude<=0) {
				return distanceStr;
			}
			// 计算距离
			Location location = LocationTracker.getInstance().getLocation();
			if (location==null) {
				return distanceStr;
			}
			double distance = DistanceUtils.calculateDistance(longitude, latitude, location.getLongitude(), location.getLatitude());
			// Below 1000 the value is truncated to an int for the metre format, so 850.7 becomes
			// 850. From 1000 up it is divided by 1000 for the kilometre format, so 2500 becomes
			// 2.5.
			if (distance < 1000) {
				distanceStr = context.getString(R.string.distance_format_m, (int)distance);
			} else {
				distanceStr = context.getString(R.string.distance_format_km, distance/1000.0);
			}
			return distanceStr;
		}
		
		/** 显示评论菜单 */
		private void showCommentMenu() {
			// The comment's uid is compared case-insensitively with the signed-in account's uid. A
			// match selects the menu for one's own comment, and no match selects the menu for
			// other people's comments. The chosen options and this holder go to FeedMenuListener.
			boolean isCommentMe = commentItem.getUid().equalsIgnoreCase(AccountManager.getInstance().getAccountInfo().getUid());
			String[] options = context.getResources().getStringArray(isCommentMe?R.array.comment_menu_list_myself:R.array.comment_menu_list_other);
			BottomMenuDialog.showMenu(context, options, new FeedMenuListener(this));
		}
		
	}
	
	/**
	 * One callback is created per holder and reused by every follow or unfollow request the holder
	 * sends.
	 */
	class PraiseUserViewHolder implements OnClickListener{
		private ImageView avatarView;
		private TextView nameView;
		private LinearLayout usernameContainer;
		private TextView otherInfoView;
		private TextView attentionButton;
		private ImageView attentionOption;
		AccountInfo userInfo;
		private ServerRequest httpTask;
		private ApiCallback callback = new FeedDetailShipCallback(this);
		
		public PraiseUserViewHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.img_user_avator);
			nameView = (TextView) view.findViewById(R.id.tv_username);
			usernameContainer = (LinearLayout) view.findViewById(R.id.linear_username_container);
			otherInfoView = (TextView) view.findViewById(R.id.tv_other_info);
			attentionButton = (TextView) view.findViewById(R.id.tv_add_attention);
			attentionOption = (ImageView) view.findViewById(R.id.iv_attention_option);
			attentionButton.setOnClickListener(this);
			attentionOption.setOnClickListener(this);
		}
		
		public void bind(AccountInfo item) {
			if (item==null) {
				return;
			}
			userInfo = item;
			
			// 加载名称
			nameView.setText(item.getNickname());
			
			// 加载头像
			ImageLoader.getInstance()
					.displayImage(item.getExtralInfo().getAvatar(), avatarView);
			
			
			// 加载名称等级图标
			ArrayList<CardInfo> goupIconList = item.getGoupIconList();
			LinearLayout.LayoutParams usernameMiniLogoParams = new LinearLayout.LayoutParams(
					DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(17));
			for (int index = usernameContainer.getChildCount() - 1; index > 0; index--) {
				usernameContainer.removeViewAt(index);
			}
			if (goupIconList!=null && goupIconList.size()>0) {
				usernameMiniLogoParams.setMargins(DisplayUtils.dpToPx(8), 0, 0, 0);
				for (CardInfo cardInfo : goupIconList) {
					ImageView usernameMiniLogo = new ImageView(context);
					ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(),
							usernameMiniLogo);
					usernameContainer.addView(usernameMiniLogo,
							usernameMiniLogoParams);
				}
			}
			
			// 加载性别、住址、职业信息
			Drawable leftDrawable = context.getResources().getDrawable(genderIcon(item.getExtralInfo().getGender()));
			leftDrawable.setBounds(0, 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
			otherInfoView.setCompoundDrawables(leftDrawable, null, null, null);
			otherInfoView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
			otherInfoView.setText(item.getExtralInfo().getLiving() + " " + item.getExtralInfo().getProfession());
			
			// 加载关注信息
			updateAttentionState();
		}
		
		/**
		 * Ship 0 shows the follow button, and ships 1 and 2 show the option icon with the followed
		 * or mutual image. Any other value leaves both controls as they were last set.
		 */
		final void updateAttentionState() {
			if (userInfo==null) {
				return;
			}
			int ship = userInfo.getShip();
			if (ship == 0) {
				// 未关注
				attentionButton.setVisibility(View.VISIBLE);
				attentionOption.setVisibility(View.GONE);
			} else if (ship == 1) {
				// 已关注
				attentionButton.setVisibility(View.GONE);
				attentionOption.setImageResource(R.drawable.icon_has_attended);
				attentionOption.setVisibility(View.VISIBLE);
			} else if (ship == 2) {
				// 互相关注
				attentionButton.setVisibility(View.GONE);
				attentionOption.setImageResource(R.drawable.icon_attend_each);
				attentionOption.setVisibility(View.VISIBLE);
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

		private void attend() {
			// Cancels the previous request, if there is one, before httpTask is replaced, so a
			// repeated tap does not leave two requests from this holder running.
			ServerRequest.cancelRequest(httpTask);
			HashMap<String, String> postData = new HashMap<String, String>();
			postData.put("uid", userInfo.getUid());
			// Posts the bound user's uid to the attend endpoint with a new BaseModel and the
			// holder's shared callback.
			httpTask = new ServerRequest(context, ApiUrls.buildUrl("/api/user/attend"), new BaseModel(), postData);
			httpTask.setCallback(callback);
			httpTask.execute();
		}
		
		private void cancelAttend() {
			ServerRequest.cancelRequest(httpTask);
			HashMap<String, String> postData = new HashMap<String, String>();
			postData.put("uid", userInfo.getUid());
			// Same as attend, but the uid goes to the cancel endpoint.
			httpTask = new ServerRequest(context, ApiUrls.buildUrl("/api/user/attend/cancel"), new BaseModel(), postData);
			httpTask.setCallback(callback);
			httpTask.execute();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The add button follows the user. The option icon, which is visible only for ship 1
			// or 2, unfollows.
			case R.id.tv_add_attention:
				attend();
				break;
			case R.id.iv_attention_option:
				cancelAttend();
				break;
			}
		}
	}

}
