/*
 * Shows the signed-in account's VIP summary rather than a single card. bindView reads AccountInfo
 * from AccountManager for the score, rank, benefit count and level, and fills an icon grid with
 * logos from the stored membership list. A CollectionEvent posted on EventBus triggers refresh,
 * which rebinds. Clicks post an auth event or open the benefits or ranking screens.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.MyProfitsActivity;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.GroupIconsAdapter;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.views.vipcard.VipLevel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CkVipInfoView extends MembershipInfoView implements View.OnClickListener {
	private Button promoteTipButton;
	private Button authButton;
	private TextView busyRankText;
	private TextView busyPointText;
	private TextView profitCountText;
	private TextView levelText;
	private LinearLayout busyRankLayout;
	private GridView iconGrid;
	private GroupIconsAdapter iconsAdapter;

	public CkVipInfoView(Context context) {
		super(context);
		// Registered with EventBus here and again in onAttachedToWindow. onEventMainThread
		// refreshes on a CollectionEvent, and onDetachedFromWindow unregisters.
		EventBus.getDefault().register(this);
		initViews();
	}

	public CkVipInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CkVipInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_membership_info_card_ck, this, true);

		iconGrid = (GridView) findViewById(R.id.gridview_groupicons_package);
		busyPointText = (TextView) findViewById(R.id.tv_busy_point);
		busyRankText = (TextView) findViewById(R.id.tv_busy_rank);
		levelText = (TextView) findViewById(R.id.tv_ck_level);
		profitCountText = (TextView) findViewById(R.id.tv_profit_count);
		promoteTipButton = (Button) findViewById(R.id.btn_promote_level_tip);
		authButton = (Button) findViewById(R.id.btn_auth_membership);
		busyRankLayout = (LinearLayout) findViewById(R.id.linear_busy_rank);

		findViewById(R.id.linear_profit_detail).setOnClickListener(this);
		// The promotion tip is shown but disabled and has no click listener.
		promoteTipButton.setEnabled(false);
		authButton.setOnClickListener(this);
		busyRankLayout.setOnClickListener(this);

		iconsAdapter = new GroupIconsAdapter(getContext());
		// Each grid icon is drawn at 25dp.
		iconsAdapter.setItemSize(DisplayUtils.dpToPx(25));
		iconGrid.setAdapter(iconsAdapter);
	}

	/**
	 * Builds the grid's logo list from the stored sorted memberships. Entries whose benefit level
	 * parses to 0 or below are skipped, as are entries without a logo. Airline-type logos
	 * ("airline", any case) come before all others, and each group keeps the stored order.
	 * Example: 15 airline and 10 other logos make 25, so the last 3 other logos are dropped.
	 */
	private ArrayList<String> getMembershipIcons() {
		ArrayList<MyCardListModel.MembershipInfo> dataList = AccountPrefs.getSortedMembershipList();
		ArrayList<String> iconUrlList;

		if (dataList == null || dataList.isEmpty()) {
			iconUrlList = new ArrayList<>();
		} else {
			ArrayList<String> airlineLogos = new ArrayList<>();
			ArrayList<String> hotelLogos = new ArrayList<>();

			int membershipLevelValue;
			String logo;
			MyCardListModel.MembershipInfo membershipInfo;
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				membershipInfo = dataList.get(i);
				membershipLevelValue = NumberParser.parseIntOrZero(membershipInfo.getMembership_benefit().getLevel());
				if (membershipLevelValue <= 0) {
					continue;
				}
				logo = membershipInfo.getMembership_benefit().getLogo();
				if (!TextUtils.isEmpty(logo)) {
					if (membershipInfo.getMembership_benefit().getMembershipGroup().getType().equalsIgnoreCase("airline")) {
						airlineLogos.add(logo);
					} else {
						hotelLogos.add(logo);
					}
				}
			}

			iconUrlList = new ArrayList<>();
			iconUrlList.addAll(airlineLogos);
			iconUrlList.addAll(hotelLogos);
			int totalCount = iconUrlList.size();
			if (totalCount > 22) {
				// 最多保留22个
				for (int i = totalCount - 1; i >= 22; i--) {
					iconUrlList.remove(i);
				}
			}
		}
		return iconUrlList;
	}

	/**
	 * EventBus calls this on the main thread, so refresh can touch views directly.
	 */
	public void onEventMainThread(Events.CollectionEvent event) {
		refresh();
	}

	/**
	 * This view has no service call, so the inherited action is replaced with nothing.
	 */
	@Override
	protected void callService() {
	}

	@Override
	protected void bindView() {
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();

		busyPointText.setText(accountInfo.getScore());
		// A rank of zero or below shows the no-rank text instead of a number.
		if (accountInfo.getScore_rank() <= 0) {
			busyRankText.setText(R.string.no_rank);
		} else {
			busyRankText.setText("" + accountInfo.getScore_rank());
		}

		int profitCount = accountInfo.getRightsCount();
		// The count is appended only when positive. Example: 3 gives the title followed by " 3"; 0
		// gives the title alone.
		if (profitCount > 0) {
			profitCountText.setText(getContext().getString(R.string.myprofit_tittle) + " " + profitCount);
		} else {
			profitCountText.setText(getContext().getString(R.string.myprofit_tittle));
		}
		
		VipLevel vipLevel = VipLevel.fromValue(accountInfo.getIdentity_level());
		levelText.setText(vipLevel.getDescription());

		ArrayList<String> iconUrlList = getMembershipIcons();

		// 11 or more icons use 11 columns, fewer use 9. Example: 10 icons give two rows of 9 and
		// 1.
		if(iconUrlList.size()>=11){
			iconGrid.setNumColumns(11);
		}else{
			iconGrid.setNumColumns(9);
		}
		iconsAdapter.setIcons(iconUrlList);
		iconsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_auth_membership:
				EventBus.getDefault().post(new Events.ShareResultEvent());
				break;
			case R.id.linear_profit_detail:
				MyProfitsActivity.start(getContext());
				break;
			case R.id.linear_busy_rank:
				BusyRankActivity.start(getContext());
				break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check prevents a second registration, which EventBus rejects with an exception, when
		// this view was already registered in the constructor.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering on detach stops events from reaching the view after it leaves the window.
		EventBus.getDefault().unregister(this);
	}
	
}
