/*
 * Privacy settings screen with four on/off switches, a label for who may see the user's feed, and
 * entries to the feed-visibility and blacklist screens. onCreate binds the views, then
 * refreshSwitches copies the account's stored switch flags onto them. Each switch flip calls
 * toggleToOn or toggleToOff. These map the view id to a server field name and pass "0" for on or
 * "1" for off to saveSwitch. saveSwitch keeps one request and the field name it was for. When the
 * feed screen returns, onActivityResult re-reads the feed label from the account info.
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
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.SwitchModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.SwitchView;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 个人隐私设置页
 */
public class PrivateSettingActivity extends BaseActivity implements View.OnClickListener
,SwitchView.OnStateChangedListener {

	private SwitchView shareSwitch,arrivalSwitch,locationSwitch,promotionSwitch;
	private ServerRequest request;
	/**
	 * Field name sent with the most recent request; saveSwitch compares against it to decide
	 * whether that request may be cancelled.
	 */
	private String requestSwitchName;
	private TextView seeMyFeedText;
	private CustomProgressDialog progressDialog;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_setting);
		initViews();
		refreshSwitches();
		
	}

	
	private void initViews(){
		progressDialog = new CustomProgressDialog(this);
		new HeaderBarController(this, findViewById(R.id.header_root_view))
				.setHeader(true, getResources().getString(R.string.privacy_setting), null);

		seeMyFeedText =  (TextView) findViewById(R.id.tv_seemyfeed);
		shareSwitch = (SwitchView) findViewById(R.id.sw_share_wxwb);
		arrivalSwitch = (SwitchView) findViewById(R.id.sw_arrival_info);
		locationSwitch = (SwitchView) findViewById(R.id.sw_location_info);
		promotionSwitch = (SwitchView) findViewById(R.id.sw_season_promotion);
		
		
		shareSwitch.setOnStateChangedListener(this);
		arrivalSwitch.setOnStateChangedListener(this);
		locationSwitch.setOnStateChangedListener(this);
		promotionSwitch.setOnStateChangedListener(this);
		
		findViewById(R.id.layout_seemyfeed_entrance).setOnClickListener(this);
		findViewById(R.id.layout_blacklist_entrance).setOnClickListener(this);
	}
	
	private void refreshSwitches(){
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
		if (accountInfo == null) {
			AccountManager.getInstance().logout();
		}
		refreshFeedText();
		// Without account info, logout has been called and the switches keep their layout
		// defaults.
		if (accountInfo == null) {
			return;
		}
		AccountInfo.PrivateSwitchStatus switchStatus = accountInfo.getSwitches();
		if (switchStatus != null) {
			// The stored flags say "no X", so each is inverted: isNoShare true shows the share
			// switch as off.
			shareSwitch.setOpened(!switchStatus.isNoShare());
			arrivalSwitch.setOpened(!switchStatus.isNoArrival());
			locationSwitch.setOpened(!switchStatus.isNoLocation());
			promotionSwitch.setOpened(switchStatus.isNoPromotion() ? false : true);
		}
	}
	
	private void refreshFeedText(){
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
		if (accountInfo == null) {
			AccountManager.getInstance().logout();
		}else if (accountInfo.getSwitches() != null) {
			// Feed values 0 to 3 each pick a label; any other value leaves the label text as it
			// was.
			switch (accountInfo.getSwitches().getFeed()) {
            case 0:
            	seeMyFeedText.setText(R.string.all_people);
                break;

            case 1:
            	seeMyFeedText.setText(R.string.attend_people);
                break;

            case 2:
            	seeMyFeedText.setText(R.string.membership_notbelow_me);
                break;

            case 3:
            	seeMyFeedText.setText(R.string.only_can_see_byself);
                break;
            default:
                break;
	        }
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The label is re-read for every result, whatever the request or result code, so it
		// reflects the account info present after the feed screen closes.
		refreshFeedText();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_menu:
			finish();
			break;
			
		case R.id.layout_seemyfeed_entrance://谁可以看我的动态
			// 0x0064 is the request code 100; onActivityResult does not check it.
			FeedPrivateSettingActivity.startForResult(this, 0x0064);
			break;
			
		case R.id.layout_blacklist_entrance:
			BlackListActivity.startBlackList(this);
			break;
		default:
			break;
		}
	}
	public static void start(Context context) {
		context.startActivity(IntentUtil.createActivityIntent(context, PrivateSettingActivity.class, null));
	}
	@Override
	public void toggleToOn(View v) {
		switch (v.getId()) {
		case R.id.sw_share_wxwb:
			// "0" means on, the inverse of the stored "no X" flags.
			saveSwitch("switchshare", "0");
			break;
		case R.id.sw_season_promotion:
			saveSwitch("switchpromotion", "0");
			break;
		case R.id.sw_arrival_info:
			saveSwitch("switcharrival", "0");
			break;
		case R.id.sw_location_info:
			saveSwitch("switchlocation", "0");
			break;
		default:
			break;
		}
	}


	@Override
	public void toggleToOff(View v) {
		switch (v.getId()) {
		case R.id.sw_share_wxwb:
			// "1" means off, matching a stored "no X" flag of true.
			saveSwitch("switchshare", "1");
			break;
		case R.id.sw_season_promotion:
			saveSwitch("switchpromotion", "1");
			break;
		case R.id.sw_arrival_info:
			saveSwitch("switcharrival", "1");
			break;
		case R.id.sw_location_info:
			saveSwitch("switchlocation", "1");
			break;
		default:
			break;
		}
	}
	private void saveSwitch(String switchName,String isOpen) {
		// A request still pending from an earlier change to the same switch is cancelled before
		// this one is sent.
		if (switchName.equals(requestSwitchName)) {
			ServerRequest.cancelRequest(request);
		}
		// Example: flipping share and then location quickly sends both, since the names differ;
		// request then refers only to the location request, so the share request can no longer be
		// cancelled through this field.
		requestSwitchName = switchName;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(switchName, isOpen);
		String url = ApiUrls.buildUrl("/api/user/setting");
		request = new ServerRequest(url, new SwitchModel(), params);
		request.setCallback(new PrivateSettingSwitchCallback(PrivateSettingActivity.this));
		request.execute();
	}

}
