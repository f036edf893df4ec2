/*
 * Shows the signed-in user's membership card and a list of benefits fetched from the server, and
 * sends taps on the card, header and entry rows to other screens. onCreate builds the views, fills
 * the card from AccountManager's account info, then starts the list request, whose result goes to
 * listCallback. An "intentkey_url" extra opens a browser page on top of this screen straight away,
 * while the list still loads behind it. Coming back from the invite-code screen (request 1001)
 * with RESULT_OK may open a returned URL and always reloads the list, and any result for request
 * 1002 closes the screen.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.AllProfitsAdapter;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MyProfitsListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.view.CardNumberText;
import com.quaveren.quaveren.views.vipcard.VipLevel;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class MyProfitsActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Built with this activity during field initialisation, so it exists before onCreate sends the
	 * first request and is reused by every later loadProfits call.
	 */
	private RequestCallback listCallback = new MyProfitsCallback(this);
	
	private ListView profitsList;

	private TextView cardNumberView;
	private TextView profitLevelView;
	
	private View cardNumberLayout;
	
	AllProfitsAdapter profitsAdapter;
	
	/**
	 * Holds the latest list request so loadProfits can cancel one still in flight before it starts
	 * another.
	 */
	private ServerRequest rightsRequest;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myrights);
		
		setupViews();
		// The adapter is set on the list inside setupViews, so the request only starts once the
		// list and adapter exist.
		loadProfits();

		String url = getIntent().getStringExtra("intentkey_url");
		if(!TextUtils.isEmpty(url)){
			BrowserActivity.open(this, url, getString(R.string.profit_detail), 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_left_menu:
				finish();
				break;
			case R.id.header_right_menu:
				ProfitOrderListActivity.start(this);
				break;
				
			case R.id.layout_card_number:
			// Tapping either the card area or the level description opens the membership plan
			// screen.
			case R.id.tv_user_level_desc:
				MemberShipPlanActivity.start(this);
				break;
			case R.id.layout_auth_membership:
				// 认证会员
				GroupChoosenAcivity.start(this, 1000);
				Analytics.onEvent(this, "click_benefits_card");
				break;
			case R.id.tv_invitecode_entrance:
				// Request code 1001 is matched in onActivityResult, where a successful return
				// reloads the list.
				InviteCodeActivity.launch(this, 1001);
				break;
			default:
				break;
		}
	}


	private void setupViews(){
		HeaderBarController headerBarController = new HeaderBarController(this, findViewById(R.id.header_root_view));
		headerBarController.setHeader(true, getString(R.string.myprofit_tittle), getString(R.string.my_benifit));
		headerBarController.setHeaderBackground(R.drawable.bg_titlebar_black);
		
    	cardNumberView    = (TextView) findViewById(R.id.tv_card_number);
    	profitLevelView   = (TextView) findViewById(R.id.tv_user_profit_lever);
    	cardNumberLayout  = findViewById(R.id.layout_card_number);
    	profitsList       = (ListView) findViewById(R.id.lv_profits);
    	
		View authMemberButton = findViewById(R.id.layout_auth_membership);
		authMemberButton.setOnClickListener(this);

		View vipDescButton = findViewById(R.id.tv_user_level_desc);
		vipDescButton.setOnClickListener(this);

		// The header ids header_left_menu and header_right_menu are also handled in onClick, as
		// back and the order list.
		findViewById(R.id.layout_card_number).setOnClickListener(this);
    	
		// refreshCard writes into cardNumberView, profitLevelView and cardNumberLayout, so it must
		// run after they are looked up above.
		refreshCard();
		
		profitsAdapter = new AllProfitsAdapter(this);
		profitsList.setAdapter(profitsAdapter);

		TextView inviteCodeButton = (TextView) findViewById(R.id.tv_invitecode_entrance);

		AccountInfo userInfo = AccountManager.getInstance().getAccountInfo();
		
		// The invite-code entry is hidden only when the check info marks a first login; with no
		// account info or no check info it is shown and clickable.
		if(null != userInfo && null != userInfo.getCheckInfo() && userInfo.getCheckInfo().isFirstlogin()){
			inviteCodeButton.setVisibility(View.GONE);
		} else {
			inviteCodeButton.setVisibility(View.VISIBLE);
			inviteCodeButton.setOnClickListener(this);
		}
	}
	
	/**
	 * Chooses the card background and text from the account's identity level and card count. Level
	 * 0 with a parsed card count under 1 (for example "0" or "0.5") gives the no-card background
	 * and text; any other case indexes cardBackgroundIds by vipLevel.getValue(), which must lie
	 * from 0 to 3. With no account info, the views keep their layout defaults.
	 */
	private void refreshCard(){
    	// 刷新普通卡、金卡、白金卡、黑卡
		int[] cardBackgroundIds = {
				R.drawable.profit_card_normal, 	//普通
				R.drawable.profit_card_gold, 		//金卡
				R.drawable.profit_card_platinum,	//白金
				R.drawable.profit_card_black, 		//黑卡
	    };
	    
		AccountInfo userInfo = AccountManager.getInstance().getAccountInfo();
		if(null != userInfo){
			VipLevel vipLevel = VipLevel.fromValue(userInfo.getIdentity_level());
			profitLevelView.setText(AccountManager.getInstance().getVipLevelText());
			
			if(userInfo.getIdentity_level() == 0 
					&& NumberParser.parseDoubleOrZero(userInfo.getCardCount()) < 1){
				cardNumberLayout.setBackgroundResource(R.drawable.shape_nocard_bg);
				cardNumberView.setText(R.string.ck_vip_nocard);
			} else {
				cardNumberLayout.setBackgroundResource(cardBackgroundIds[vipLevel.getValue()]);
				cardNumberView.setText(new CardNumberText(this, userInfo.getCardNum()));
			}
		}
    }

	private void loadProfits() {
		// Cancelling first keeps a slower earlier reply from reaching the callback after a newer
		// request.
		ServerRequest.cancelRequest(rightsRequest);

		HashMap<String, String> params = new HashMap<String, String>();
		Location location = LocationTracker.getInstance().getLocation();
		// The position is sent as "latitude,longitude", such as "31.2,121.5", or "0.0,0.0" when
		// the tracker has no location yet.
		String poi = location == null ? "0.0,0.0" : (location.getLatitude() + "," + location.getLongitude());
		params.put("poi", poi);

		rightsRequest = new ServerRequest(ApiUrls.getFullUrl("/api/rights/list"), new MyProfitsListModel(), params);
		rightsRequest.setCallback(listCallback);
		rightsRequest.execute();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
			// Closes the screen for this request code whatever the result code is.
			case 1002://结束
				finish();
				break;
				
			case 1001:
				if(resultCode == RESULT_OK){
					if(data != null){
			            String url = data.getStringExtra("intentkey_url");
			            if(!TextUtils.isEmpty(url)) {
			                BrowserActivity.open(this, url, getString(R.string.profit_detail), 1);
			            }
		            }
		            // The list is reloaded after every successful return, whether or not a URL
		            // came back.
		            loadProfits();
				}
				break;

			default:
				break;
		}
	}
	
	public static void start(Context context){
        context.startActivity(IntentUtil.createActivityIntent(context, MyProfitsActivity.class, null));
    } 
	
	public static void startWithUrl(Context context, String url){
        Intent intent = IntentUtil.createActivityIntent(context, MyProfitsActivity.class, null);
        // onCreate reads this extra and opens the URL in the browser screen.
        intent.putExtra("intentkey_url", url);
        context.startActivity(intent);
    } 
}
