/*
 * Shows another user's profile header: avatar, name, tags, signature, follow and fan counts, busy
 * rank, VIP level, travel statistics, and either their membership cards or a special card. The
 * constructors inflate the layout and wire the click listeners. setAccountInfo stores the account
 * and fills every text and image from it, while setMembershipCards filters and orders cards before
 * updateCardList picks between the card list and the special card. onClick reads the stored
 * account, so taps do nothing until a non-null account is set. The special-card path also reads
 * the account, so setAccountInfo should come before setMembershipCards.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AttendsListActivity;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.FansListActivity;
import com.quaveren.quaveren.adapter.UserCenterCardListAdapter;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.ImageGalleryDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.model.GenderInfo;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.NumberParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人用户中心头部
 */
public class OtherUserPageHeader extends LinearLayout implements View.OnClickListener {

	/* 用户头像 */
	private ImageView avatarView;
	/* 用户名 */
	TextView nameView;
	/* 用户性别，居住地，职业等信息 */
	private TextView extraInfoView;
	/* 个性签名 */
	private TextView signatureView;
	/* 用户关注 */
	private TextView focusedCountView;
	/* 用户粉丝 */
	private TextView fansCountView;
	/* 炒饭指数 */
	private LinearLayout busyRankLayout;
	/* VIP等级 */
	private LinearLayout vipLevelLayout;
	/* 炒饭指数 */
	private TextView busyRankView;
	/* vip等级 */
	private TextView vipLevelView;
	/* vip icon */
	private ImageView vipLevelIcon;
	/* 已拥有卡片 */
	private LinearLayout cardsLayout;
	/* 卡片列表 */
	private ListView cardsListView;
	/* 三角底部 */
	private ImageView triangleShadowView;
	/* 体验统计 */
	private TextView experienceView;
	
	/* 专有卡 */
	private View specialCardView;
	private TextView cardNameView;
	private ImageView cardIconView;

	/**
	 * Created on the first avatar tap and reused for every later tap.
	 */
	private ImageGalleryDialog galleryDialog;
	/**
	 * 用户信息
	 */
	private AccountInfo accountInfo;

	/**
	 * Backs cardsListView; updateCardList either clears it or replaces its cards.
	 */
	private UserCenterCardListAdapter cardListAdapter;
	/* 用户头像图像载入配置 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(14)).build();
	
	/**
	 * 根布局
	 */
	View rootFrame;
	/**
	 * 代表用户名，获取最终值
	 */
	int nameViewTop = 0;

	public OtherUserPageHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public OtherUserPageHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public OtherUserPageHeader(Context context) {
		super(context);
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Every handled click needs the account's uid or avatar, so clicks are ignored until
		// setAccountInfo has run.
		if (accountInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.img_user_avator:
			// The dialog is built once, with the original-size avatar URL of the account held at
			// that first tap; later taps only show it again if it is not already open.
			if (galleryDialog == null) {
				galleryDialog = new ImageGalleryDialog(this.getContext());
				galleryDialog.addImageUrl(accountInfo.getExtralInfo().getAvatarOrgin());
			}
			if (!galleryDialog.isShowing()) {
				galleryDialog.show();
			}
			break;
		case R.id.layout_busyrank_usercenter:
			BusyRankActivity.start(getContext());
			break;
		// The count and its label both open the same list, keyed by this user's uid; the fans pair
		// below works the same way.
		case R.id.tv_focused_count:
		case R.id.tv_focused_desc:
			AttendsListActivity.start(getContext(), accountInfo.getUid());
			break;
		case R.id.tv_fans_count:
		case R.id.tv_fans_desc:
			FansListActivity.start(getContext(), accountInfo.getUid());
			break;
		}

	}

	private void initViews() {
		// Inflated against this layout so its layout parameters apply, but attached by the
		// explicit addView; every later findViewById call searches that inflated tree.
		View topLayout = LayoutInflater.from(getContext()).inflate(
				R.layout.view_user_introduction_header, this, false);
		addView(topLayout);
		rootFrame = findViewById(R.id.framelayout_rootview);
		avatarView = (ImageView) findViewById(R.id.img_user_avator);
		vipLevelIcon = (ImageView) findViewById(R.id.iv_viplevel_usercenter);
		triangleShadowView = (ImageView) findViewById(R.id.iv_triangle_shadow);
		cardIconView = (ImageView) findViewById(R.id.img_cardicon);
		ImageLoader.getInstance().displayImage("drawable://2130837605", avatarView, avatarOptions);
		nameView = (TextView) findViewById(R.id.tv_username);
		extraInfoView = (TextView) findViewById(R.id.tv_user_extralinfo);
		signatureView = (TextView) findViewById(R.id.tv_user_signature);
		busyRankView = (TextView) findViewById(R.id.tv_busyrank_usercenter);
		experienceView = (TextView) findViewById(R.id.tv_experience_statistics);
		fansCountView = (TextView) findViewById(R.id.tv_fans_count);
		focusedCountView = (TextView) findViewById(R.id.tv_focused_count);
		vipLevelView = (TextView) findViewById(R.id.tv_viplevel_usercenter);
		cardNameView = (TextView) findViewById(R.id.tv_cardname);
		busyRankLayout = (LinearLayout) findViewById(R.id.layout_busyrank_usercenter);
		cardsLayout = (LinearLayout) findViewById(R.id.linearLayout_cards);
		vipLevelLayout = (LinearLayout) findViewById(R.id.layout_viplevel_usercenter);
		specialCardView = findViewById(R.id.special_card);
		cardsListView = (ListView) findViewById(R.id.listview_cards);
		
		cardListAdapter = new UserCenterCardListAdapter(getContext());
		cardsListView.setAdapter(cardListAdapter);
		busyRankLayout.setOnClickListener(this);
		vipLevelLayout.setOnClickListener(this);
		fansCountView.setOnClickListener(this);
		focusedCountView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		findViewById(R.id.tv_focused_desc).setOnClickListener(this);
		findViewById(R.id.tv_fans_desc).setOnClickListener(this);
		// Global layout events of the name view go to OtherUserHeaderLayoutListener, which is
		// given this header.
		nameView.getViewTreeObserver().addOnGlobalLayoutListener(new OtherUserHeaderLayoutListener(this));
	}

	/* -------------------真正暴露的方法------------------------------- */
	/**
	 * 数据进来后更新头部UI
	 */
	public void setAccountInfo(AccountInfo accountInfo) {
		// A null account is ignored, and whatever was shown before stays.
		if (accountInfo != null) {
			this.accountInfo = accountInfo;
			updateUserInfo();
		}
	}

	/**
	 * 设置用户名片
	 */
	public void setMembershipCards(ArrayList<MyCardListModel.MembershipInfo> cards) {
		// Null or empty input leaves the cards section untouched.
		if (cards != null && !cards.isEmpty()) {
			List<MyCardListModel.MembershipInfo> paidCardList = new ArrayList<MyCardListModel.MembershipInfo>();
			List<MyCardListModel.MembershipInfo> gaintsCardList = new ArrayList<MyCardListModel.MembershipInfo>();
			for (int i = 0; i < cards.size(); i++) {
				MyCardListModel.MembershipInfo card = cards.get(i);
				// The level is parsed with zero on failure, so a missing or non-numeric level
				// counts as 0 and the card is dropped. It is removed from the caller's own list,
				// and i steps back so the element that shifted into slot i is still checked.
				if (NumberParser.parseIntOrZero(card.getMembership_benefit().getLevel()) <= 0) {
					cards.remove(i);
					i--;
				} else {
					String type = card.getType();
					// Type "1" cards are collected before type "2" cards; kept cards of any other
					// type stay in the caller's list but are not shown. Example: [A type 2 level
					// 3, B type 1 level 0, C type 1 level 1] leaves [A, C] in cards and shows [C,
					// A].
					if (type.equalsIgnoreCase("1")) {
						paidCardList.add(card);
					} else if (type.equalsIgnoreCase("2")) {
						gaintsCardList.add(card);
					}
				}
			}
			List<MyCardListModel.MembershipInfo> orderedList = new ArrayList<MyCardListModel.MembershipInfo>();
			orderedList.addAll(paidCardList);
			orderedList.addAll(gaintsCardList);
			// An ordered list that comes out empty still reaches updateCardList, which then falls
			// back to the special card.
			updateCardList(orderedList);
		}
		
	}
	
	/** Same as setMembershipCards. */
	public void setCards(ArrayList<MyCardListModel.MembershipInfo> cards) { setMembershipCards(cards); }

	/**
	 * Returns a package-private field that this class never writes; it stays 0 unless other code
	 * in the package assigns it.
	 */
	public int getNameViewTop() {
		return nameViewTop;
	}
	
	/*-------------------- 独自下属方法 ----------------------------*/
	/**
	 * 更新UI
	 */
	private void updateUserInfo() {
		if (accountInfo != null) {
			AccountInfo.ExtralPrivateInfo extraInfo = accountInfo.getExtralInfo();
			// The avatar, signature and tags come from the account's extra info, and the name
			// comes from AccountPrefs.getDisplayName.
			ImageLoader.getInstance().displayImage(extraInfo.getAvatar(), avatarView, avatarOptions);
			/* 更新名字 */
			String userName = AccountPrefs.getDisplayName(accountInfo);
			nameView.setText(userName);
			/* 更新个人签名 */
			signatureView.setText(extraInfo.getSignature());
			/* 更新用户tags */
			extraInfoView.setText(buildUserTags());
			/* 更新关注数 */
			focusedCountView.setText("" + accountInfo.getAttendsCount());
			/* 更新粉丝数 */
			fansCountView.setText("" + accountInfo.getFansCount());
			/* 更新炒饭指数 */
			int busyRank = accountInfo.getScore_rank();
			// A rank of 0 or below shows the no-rank text; a positive rank such as 12 is formatted
			// into the busy_rank string.
			if (busyRank > 0) {
				busyRankView.setText(getContext().getString(R.string.busy_rank,
						busyRank));
			} else {
				busyRankView.setText(getContext().getString(R.string.no_busy_rank));
			}
			// Vip等级
			vipLevelView.setText(AccountManager.getInstance().getVipLevelText(accountInfo));
			// showVipIcon both decides and receives the icon view. When it returns false the icon
			// becomes INVISIBLE, so it keeps its space and the level text does not shift.
			if (AccountManager.getInstance().showVipIcon(vipLevelIcon, accountInfo)) {
				vipLevelIcon.setVisibility(View.VISIBLE);
			} else {
				vipLevelIcon.setVisibility(View.INVISIBLE);
			}
			/* 更新体验历程 */
			AccountInfo.FlightRecord flightRecord = accountInfo.getStatsInfo().getFlightRecord();
			AccountInfo.HotelRecord hotelRecord = accountInfo.getStatsInfo().getHotelRecord();
			// Flight count and distance, plus hotel total count and hotel count, are merged into
			// one sentence with highlighted parts.
			experienceView.setText(buildStatisticsText(flightRecord.getCount(),
															flightRecord.getDistance(), 
															hotelRecord.getTotalCount(), 
															hotelRecord.getHotelCount()));
			// A second load of the same avatar URL, separate from the display call above, is
			// handed to AvatarLoadListener with this header.
			ImageLoader.getInstance().loadImage(extraInfo.getAvatar(), new AvatarLoadListener(this));
		}
	}
	/**
	 * 更新用户卡片
	 */
	private void updateCardList(List<MyCardListModel.MembershipInfo> memberships) {
		// With no cards to list, the adapter is emptied and the list hidden; the section stays
		// visible only if the account's special type parses to an icon.
		if (memberships == null || memberships.isEmpty()) {
			cardListAdapter.clear();
			cardsListView.setVisibility(View.GONE);
			/* 显示专有卡 */
			AccountSpecialIcon accountSpecialIcon = AccountSpecialIcon.parser(accountInfo.getSpecial_type());
			if (accountSpecialIcon != null) {
				cardsLayout.setVisibility(View.VISIBLE);
				specialCardView.setVisibility(View.VISIBLE);
				triangleShadowView.setVisibility(View.VISIBLE);
				cardIconView.setImageResource(accountSpecialIcon.getIconRes());
				String description = accountInfo.getExtralInfo().getSpecial_description();
				// The account's special description is used first, and an empty one falls back to
				// the icon's own name.
				cardNameView.setText(TextUtils.isEmpty(description) ? accountSpecialIcon.getName() : description);
			} else {
				cardsLayout.setVisibility(View.GONE);
				triangleShadowView.setVisibility(View.GONE);
			}
		} else {
			cardsLayout.setVisibility(View.VISIBLE);
			triangleShadowView.setVisibility(View.VISIBLE);
			cardsListView.setVisibility(View.VISIBLE);
			specialCardView.setVisibility(View.GONE);
			// The cast holds for lists from setMembershipCards, which always builds an ArrayList.
			cardListAdapter.setCards((ArrayList<MyCardListModel.MembershipInfo>)memberships);
		}
	}
	/**
	 * 构建用户标签信息
	 * @return
	 */
	private SpannableStringBuilder buildUserTags() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (accountInfo != null) {
			String gender = accountInfo.getExtralInfo().getGender();
			Drawable genderIcon;
			int genderRes = R.drawable.icon_rainbow;
			// The placeholder "[gender]" (8 characters, offsets 0 to 8) is covered by an image
			// span, so it is drawn as the gender icon instead of as text.
			builder.append("[gender]");
			// Gender is compared as a string against each enum code; a value matching neither
			// keeps the rainbow icon.
			if (gender.equals("" + GenderInfo.FEMALE.getCode())) {
				genderRes = R.drawable.ic_female;
			} else if (gender.equals("" + GenderInfo.MALE.getCode())) {
				genderRes = R.drawable.ic_male;
			}
			genderIcon = getContext().getResources().getDrawable(genderRes);
			// An ImageSpan draws nothing without drawable bounds, so the icon's intrinsic size is
			// set here.
			genderIcon.setBounds(0, 0, genderIcon.getIntrinsicWidth(),genderIcon.getIntrinsicHeight());
			ImageSpan imageSpanGender = new ImageSpan(genderIcon, ImageSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpanGender, 0, "[gender]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The result reads: icon, space, place of living, space, profession.
			builder.append(" ");
			builder.append(accountInfo.getExtralInfo().getLiving());
			builder.append(" ");
			builder.append(accountInfo.getExtralInfo().getProfession());
		}
		return builder;
	}
	/**
	 * 构造统计项文本
	 * @param flightCount
	 * @param flightDistance
	 * @param hotelCount
	 * @param hotelLength
	 * @return
	 */
	private SpannableString buildStatisticsText(int flightCount, int flightDistance, int hotelCount, int hotelLength) {
		// The flight and hotel parts are formatted first, then both are inserted into the overall
		// experience sentence.
		String flightStr = getContext().getString(R.string.flight_statistics, flightCount, flightDistance);
		String hotelStr = getContext().getString(R.string.hotel_statistics, hotelCount, hotelLength);
		String allStr = getContext().getString(R.string.experience_statistics, flightStr, hotelStr);
		SpannableString ss = new SpannableString(allStr);
		/* 高亮航班数和飞行里程 */
		int flightStartIndex = allStr.indexOf(flightStr);
		int flightEndIndex = flightStartIndex + flightStr.length();
		/* 高亮住店数 */
		int hotelStartIndex = allStr.indexOf(hotelStr);
		int hotelEndIndex = hotelStartIndex + hotelStr.length();
		
		// Both parts get the same colour, read from R.color.C.
		int highlightColor = getContext().getResources().getColor(R.color.C);
		ss.setSpan(new ForegroundColorSpan(highlightColor), flightStartIndex, flightEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(highlightColor), hotelStartIndex, hotelEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

}
