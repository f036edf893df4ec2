package com.quaveren.quaveren.model;

import java.util.HashMap;

/**
 * Envelope of the send-code calls (/api/message/sendcode/{register,password,login,...}): the server
 * texts a verification code to the phone. Only the result matters.
 */
public class SendVertifyCodeModel extends BaseModel {

    /**
     * The phone number, in the region CheckVertifyCodeModel checks the code in ("86").
     */
    public static HashMap<String, String> formatParams(String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("region", "86");
        map.put("phone", phone);
        return map;
    }
}
