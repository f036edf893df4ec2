/*
 * Builds the parameters for checking a phone verification code; the reply is read as a BaseModel.
 */
package com.quaveren.quaveren.model;

import java.util.HashMap;

public class CheckVertifyCodeModel extends BaseModel {

    public static final int TYPE_REGIST = 1;// 注册
    public static final int TYPE_PWD = 2;// 修改密码

    public static HashMap<String,String> formatParams(String phone,String code,int type){
    	HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", getTypeValue(type));
		// region is always 86, whatever phone number is given.
		map.put("region", "86");
		map.put("phone", phone);
		map.put("code", code);
		return map;
    }
    
    /**
     * Maps TYPE_REGIST to register and TYPE_PWD to password; any other type gives an empty string,
     * which is still sent.
     */
    private static String getTypeValue(int type) {
    	String params="";
		switch (type) {
		case TYPE_REGIST:
			params = "register";
			break;

		case TYPE_PWD:
			params = "password";
			break;
		}
		return params;
	}
}
