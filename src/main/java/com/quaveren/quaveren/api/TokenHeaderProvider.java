/*
 * Supplies the logged-in user's token and a device User-Agent as common request parameters. The
 * constructor builds the map once, and onBeforeRequest applies it again before every request.
 */
package com.quaveren.quaveren.api;

import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.lib.server.ServerConfig;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ResponseListener;

import java.util.HashMap;

import org.apache.http.Header;

public class TokenHeaderProvider implements ResponseListener{
	
	HashMap<String, String> headers=null;
	
	public TokenHeaderProvider() {
		super();
		// The map is a snapshot, so a login or logout after construction is not reflected. When no
		// one is logged in, headers stays null, and null is what onBeforeRequest passes.
		if(AccountManager.getInstance().isLoggedIn()){
			AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
			if(accountInfo!=null){
				headers = new HashMap<String, String>();
				headers.put("token", accountInfo.getToken());
				headers.put("User-Agent", DeviceInfo.getDeviceDescription());

				AppLogger.debug("headertoken="+headers.keySet());
				ServerConfig.getInstance().setCommonParams(headers);
			}
		}

	}
	
	@Override
	public void onHeadersReceived(Header[] headers) {
		
	}

    @Override
    public void onBeforeRequest() {
        ServerConfig.getInstance().setCommonParams(headers);
    }
}
