package com.quaveren.quaveren.model;

import java.util.HashMap;

/**
 * Login by SMS code (/api/login/code); the answer is the account, as with LoginModel.
 */
public class MessageLoginModel extends BaseRequestModel<AccountInfo> {

    @Override
    protected AccountInfo getSubModel() {
        return new AccountInfo();
    }

    /**
     * The phone and the code texted to it by /api/message/sendcode/login.
     */
    public static HashMap<String, String> formatParams(String phone, String code) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("phone", phone);
        maps.put("code", code);
        return maps;
    }
}
