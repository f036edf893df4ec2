/*
 * Adds the sid and rights_id parameters to those built by BasePublishFeedRequest. Either one is
 * sent as "0" when shopid or rightId is null or empty.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import java.util.HashMap;

public class LifePublishFeedRequest extends BasePublishFeedRequest {
	private static final String PARAMS_SHOP = "sid";
	private static final String PARAMS_RIGHT = "rights_id";
	private static final long serialVersionUID = 1L;
	public int type = 3;
	public String shopid;
	public String rightId;

	@Override
	public HashMap<String, String> toParams() {
		// Runs first so that the inherited map is filled before these keys are added.
		super.toParams();
		if (!TextUtils.isEmpty(shopid)) {
			map.put(PARAMS_SHOP, shopid);
		} else {
			map.put(PARAMS_SHOP, "0");
		}
		if (!TextUtils.isEmpty(rightId)) {
			map.put(PARAMS_RIGHT, rightId);
		} else {
			map.put(PARAMS_RIGHT, "0");
		}
		return map;
	}

}
