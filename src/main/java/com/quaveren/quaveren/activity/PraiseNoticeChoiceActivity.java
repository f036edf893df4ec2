/*
 * Shows a two-option screen that turns praise push notifications on or off, and sends the chosen
 * value to the server. initViews marks the option stored in the account's switches. A click on the
 * unmarked option first updates the marks through updateSwitchImages and then posts the value with
 * saveSetting. The static currentSwitch holds the marked option (0 open, 1 closed) and decides
 * whether a click needs a request at all.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.SwitchModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 点赞提醒设置
 *
 */
public class PraiseNoticeChoiceActivity extends BaseActivity implements View.OnClickListener{
	private ServerRequest request;
	private ImageView openImage,closeImage;
	/**
	 * 0 means the open option is marked and 1 means the closed one; being static, it outlives this
	 * activity and keeps its last value for the next instance.
	 */
	public static int currentSwitch = 0;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_notice_choice);
		initViews();
	}

	private void initViews(){
		new HeaderBarController(this, findViewById(R.id.header_root_view))
				.setHeader(true, getString(R.string.praisenotice_tittle), null);
		
		openImage = (ImageView) findViewById(R.id.iv_praise_switch_open);
		closeImage = (ImageView) findViewById(R.id.iv_praise_switch_close);
		
		findViewById(R.id.layout_praise_switch_open).setOnClickListener(this);
		findViewById(R.id.layout_praise_switch_close).setOnClickListener(this);
		
		
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
		if (accountInfo != null && accountInfo.getSwitches() != null) {
			// isNoPraisepush true maps to 1 (closed); with no account info or no switches, neither
			// image is changed and currentSwitch keeps whatever value it already had.
			updateSwitchImages(accountInfo.getSwitches().isNoPraisepush()?1:0);
		}
	}
	
	public static void start(Context context) {
		context.startActivity(IntentUtil.createActivityIntent(context, PraiseNoticeChoiceActivity.class, null));
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.header_left_menu:
			finish();
			break;
			
		case R.id.layout_praise_switch_open:
			// A click on the option that is already marked sends nothing, so repeated taps cause
			// no duplicate requests.
			if (currentSwitch != 0) {
				updateSwitchImages(0);
				saveSetting(0);
			}
			break;
			
		case R.id.layout_praise_switch_close:
			if (currentSwitch != 1) {
				updateSwitchImages(1);
				saveSetting(1);
			}
			break;
		default:
			break;
		}
	}		
	
	private void updateSwitchImages(int isClosed){
		// The mark changes at once, before the server answers.
		currentSwitch = isClosed;
		if (currentSwitch == 1) {
			closeImage.setVisibility(View.VISIBLE);
			openImage.setVisibility(View.INVISIBLE);
		}else{
			openImage.setVisibility(View.VISIBLE);
			closeImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void saveSetting(int isClosed) {
		// Any earlier request still pending is cancelled, so only the latest choice is in flight.
		ServerRequest.cancelRequest(request);
		HashMap<String, String> params = new HashMap<String, String>();
		// The value goes out as the string "0" or "1" under the key praisepush.
		params.put("praisepush", ""+isClosed);
		String url = ApiUrls.buildUrl("/api/user/setting");
		request = new ServerRequest(url, new SwitchModel(), params);
		request.setCallback(new PraiseNoticeSwitchCallback(PraiseNoticeChoiceActivity.this));
		request.execute();
	}
	
	
}
