/*
 * Carries a reservation form as public string fields and flattens it with toParams into the
 * request map.
 */
package com.quaveren.quaveren.model;

import java.io.Serializable;
import java.util.HashMap;

public class ReserveModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String product_id = "";
	public String gender = ""; 	//	性别
	public String phone = "";          //  手机号
	public String rights_id = ""; //  权限id
	public String orderdate = "";    //  预约日期
	public String ordertime = "";    // 预约时间
	public String usename = "";
	public String type = "";        // 类型
	public String ordernote = "";//  预约说明
	public String shop_id = "";
	public String peoplenum = "";//  人数

	/**
	 * Unlike the registration map, every key is put even when its value is empty, so the request
	 * always carries all eleven keys.
	 */
	public HashMap<String, String> toParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		params.put("rights_id", rights_id);
		params.put("gender", gender);
		params.put("phone", phone);
		params.put("orderdate", orderdate);
		params.put("ordertime", ordertime);
		params.put("usename", usename);
		// Concatenating with an empty string turns a null type into the text null, where the other
		// fields would be put as null.
		params.put("type", "" + type);
		params.put("ordernote", ordernote);
		params.put("shop_id", shop_id);
		params.put("peoplenum", peoplenum);

		return params;
	}
}
