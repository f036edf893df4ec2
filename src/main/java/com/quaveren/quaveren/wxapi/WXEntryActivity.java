/*
 * Receives results from the WeChat SDK. Each intent, whether delivered at creation or later
 * through onNewIntent, goes to the API's handleIntent, which calls back onResp. onResp branches on
 * the transaction tag set when the request was sent: it either posts the returned code on EventBus
 * or shows a toast, then finishes the activity.
 */
package com.quaveren.quaveren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.wxlogin.WXApi;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		wxApi = new WXApi(this).getApi();
		handleWxIntent();
	}


	private void handleWxIntent() {
		try {
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			AppLogger.debugThrowableWithTag(getClass(), e.getCause());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent() below returns the new intent and not the one
		// that started the activity.
		setIntent(intent);
		try{
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			AppLogger.debugThrowableWithTag(getClass(), e.getCause());
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		AppLogger.debug("微信授权结果 errCode = " + resp.errCode);
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Bundle mbundle = new Bundle();
			resp.toBundle(mbundle);
			// The response is rebuilt through a Bundle to read it as a SendAuth.Resp with its
			// code, state and transaction fields.
			SendAuth.Resp mresp = new SendAuth.Resp(mbundle);
			AppLogger.debug("微信授权结果mresp state = "
					+ mresp.state + "    code="
					+ mresp.code + "    transaction=" + mresp.transaction);
			// Tags other than these four fall through with no event or toast.
			if(resp.transaction.equals("quaveren_wx_auth")){
				EventBus.getDefault().post(new Events.WeixinEvent(mresp.code));
			}else if(resp.transaction.equals("quaveren_wx_bind")){
				EventBus.getDefault().post(new Events.ErrorEvent(mresp.code));
			}else if(resp.transaction.equals("quaveren_wx_share_firends")){
				ToastUtil.show(R.string.share_result_success);
			}else if(resp.transaction.equals("quaveren_wx_share_timeline")){
				ToastUtil.show(R.string.share_result_success);
			}

		} else {
			if(resp.transaction.equals("quaveren_wx_auth")){
				ToastUtil.show(R.string.auth_failed);
			}else if(resp.transaction.equals("quaveren_wx_bind")){
				ToastUtil.show(R.string.auth_failed);
			}else if(resp.transaction.equals("quaveren_wx_share_firends")){
				ToastUtil.show(R.string.share_result_failure);
			}else if(resp.transaction.equals("quaveren_wx_share_timeline")){
				ToastUtil.show(R.string.share_result_failure);
			}
		}
		// The activity finishes in every outcome, so it only relays the result and closes.
		finish();

	}
}
