/*
 * Four card levels, each holding a numeric value from 0 to 3, a display name, a description and a
 * card drawable; fromValue maps a number back to its level. The texts are looked up through
 * KeyboardUtil.getString once, when the enum constants are created.
 */
package com.quaveren.quaveren.views.vipcard;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.KeyboardUtil;

public enum VipLevel {
	
	/**
	 * WHITE uses the same string for both name and description.
	 */
	WHITE(0, KeyboardUtil.getString(R.string.ck_vip_normal), KeyboardUtil.getString(R.string.ck_vip_normal), R.drawable.vip_card_white),
	GOLD(1, KeyboardUtil.getString(R.string.memeberplan_goldcard), KeyboardUtil.getString(R.string.ck_vip_gold), R.drawable.vip_card_gold),
	PLATINUM(2, KeyboardUtil.getString(R.string.memeberplan_platinumcard), KeyboardUtil.getString(R.string.ck_vip_platinum), R.drawable.vip_card_platinum),
	BLACK(3, KeyboardUtil.getString(R.string.memeberplan_blackcard), KeyboardUtil.getString(R.string.ck_vip_black), R.drawable.vip_card_black);
	
	private int value = 0;
	/**
	 * getName and toString return this resource text, while Enum.name() still returns the constant
	 * identifier such as WHITE.
	 */
	private String name;
	private String description;
	private int drawableRes;
	
	private VipLevel(int value, String name, String description, int value2) {
		this.value = value;
		this.name = name;
		this.description = description;
		this.drawableRes = value2;
	}

	public int getValue() {
		return value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getDrawableRes() {
		return drawableRes;
	}
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	/**
	 * Values outside 0 to 3 match no case and return null, so callers must check the result.
	 */
	public static VipLevel fromValue(int value) {
		  VipLevel level = null;
		  switch(value){
	            case 0:
	            	level = VipLevel.WHITE;
	                break;
	            case 1:
	           	 	level = VipLevel.GOLD;
	                break;
	            case 2:
	            	level = VipLevel.PLATINUM;
	                break;
	            case 3:
	            	level = VipLevel.BLACK;
	                 break;
		            }  
		  
		  return level;
	}
}
