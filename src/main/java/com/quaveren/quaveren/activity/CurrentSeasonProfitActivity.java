/*
 * Shows a pull-to-refresh list of one membership card's season profit, loaded from the promotion
 * endpoint for the card passed in the launching intent. Callers use start with a whole
 * MembershipInfo, or startByCardDetails with code, name and card number. Both put the card under
 * the extra key that onCreate reads back. onCreate builds the views and sends the first request.
 * The refresh listener and download callback are handed this activity, whose list fields and
 * loadPromotion are package-visible.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.MyCardListModel.MembershipInfo;
import com.quaveren.quaveren.model.SeasonProfitModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 本季收益
 * 
 */
public class CurrentSeasonProfitActivity extends BaseActivity implements
		View.OnClickListener{
	PullLayout pullLayout;
	private PullableListView listView;
	/**
	 * The adapter is created when the field is initialised, before onCreate runs, and is bound to
	 * the list later in initViews.
	 */
	com.common.adapter.CommonAdapter<SeasonProfitModel.SeasonProfit> adapter = new SeasonProfitAdapter(this, CurrentSeasonProfitActivity.this, R.layout.item_season_profit);
	TextView noResultView;
	private ServerRequest request;
	private MembershipInfo membershipInfo;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_season_profit);
		// The key must match the one used by start and startByCardDetails. Without this extra,
		// onCreate stops here, so initViews and the first request are both skipped.
		Serializable serializable = getIntent().getSerializableExtra("intentkey_cardinfo");
		if (serializable == null) {
			return;
		}
		
		membershipInfo = (MembershipInfo) serializable;
		initViews();
		loadPromotion();
	}

	private void initViews() {
		// 标题栏
		HeaderBarController headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
		headerBar.setHeader(true, getString(R.string.current_season_profit), null);
		
		pullLayout = (PullLayout) findViewById(R.id.pulllayout_seasonprofit);
		listView = (PullableListView) findViewById(R.id.pullableListView_seasonprofit);
		noResultView = (TextView) findViewById(R.id.tv_profit_noresult);
		
		pullLayout.setPullDownable(true);
		pullLayout.setOnPullDownListener(new CurrentSeasonProfitRefreshListener(this));
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * 获取本季收益
	 */
	final void loadPromotion(){
		// Cancels the previously stored request before a new one replaces it, so a pull-down
		// during a load leaves only the newest request in the field.
		ServerRequest.cancelRequest(request);
		Map<String, String> params = new HashMap<String, String>();
		// With no logged-in account it logs out instead, and this load sends nothing.
		if (AccountManager.getInstance().getAccountInfo() == null) {
			AccountManager.getInstance().logout();
		} else {
			// The card's name is sent under the key level. All three values come from the
			// MembershipInfo read in onCreate.
			params.put("level", membershipInfo.getCard_name());
			params.put("code", membershipInfo.getCode());
			params.put("card_no", membershipInfo.getCardNo());
			request = new ServerRequest(this, ApiUrls.resolve("/api/user/membership/promotion"), new SeasonProfitModel(),params);
			request.setCallback(new CurrentSeasonProfitDownloadCallback(this));
			request.execute();
		}
	}
	
	/**
	 * 进入本季收益页面
	 * @param activity
	 */
	public static void start(Context activity, MembershipInfo membershipInfo) {
		Intent intent = IntentUtil.createActivityIntent(activity, CurrentSeasonProfitActivity.class, null);
		intent.putExtra("intentkey_cardinfo", membershipInfo);
		activity.startActivity(intent);
	}
	
	/**
	 * 进入本季收益页面
	 * @param activity
	 */
	public static void startByCardDetails(Context activity, String code, String card_name, String cardNo) {
		Intent intent = IntentUtil.createActivityIntent(activity, CurrentSeasonProfitActivity.class, null);
		// Builds a MembershipInfo holding only the three fields that loadPromotion sends, so the
		// page can open from loose card details.
		MembershipInfo memInfo = new MembershipInfo();
		memInfo.setCode(code);
		memInfo.setCard_name(card_name);
		memInfo.setCardNo(cardNo);
		intent.putExtra("intentkey_cardinfo", memInfo);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// The header's left button closes the page. Any other id is ignored.
		case R.id.header_left_menu:
			finish();
			break;
		default:
			break;
		}
	}
}
