/*
 * Builds login request parameters and parses the response into AccountInfo. formatParams stores
 * the phone as given and replaces the password with its AesUtils.encryptSafe result, so the map
 * holds only the encrypted form.
 */
package com.quaveren.quaveren.model;

import com.quaveren.quaveren.util.AesUtils;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginModel extends BaseRequestModel<AccountInfo> {

	@Override
	protected AccountInfo getSubModel() {
		return new AccountInfo();
	}

	public static HashMap<String, String> formatParams(String phone,String password) {		
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("phone", phone);
		password=AesUtils.encryptSafe(password, "AES_KEY_16_CHARS");
		maps.put("password", password);
		return maps;
	}

}
