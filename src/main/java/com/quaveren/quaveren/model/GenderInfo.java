/*
 * Gender codes with their display name and icon, parsed from a numeric string.
 */
package com.quaveren.quaveren.model;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.NumberParser;

/*
 * 性别 - 未知
 * 男
 * 女
 */
public enum GenderInfo {
	RAINBOW(0, "未知", R.drawable.ic_rainbow),
	MALE(1, "男", R.drawable.ic_male),
	FEMALE(2, "女", R.drawable.ic_female);
	
	private int code = 0;
	private String name;
	private int resId;
	
	private GenderInfo(int code, String name, int resId){
		this.code = code;
		this.name = name;
		this.resId = resId;
	}
	
	public int getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public int getResId() {
		return resId;
	}
	
	/**
	 * Returns the display name, so string conversion shows the label rather than the constant
	 * name.
	 */
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Maps "1" to MALE and "2" to FEMALE; every other value, including unparseable text, gives
	 * RAINBOW.
	 */
	public static GenderInfo parser(String code){
		int intCode = NumberParser.parseIntOrZero(code);
		GenderInfo info = null;
		
		switch (intCode) {
		case 0:
			info = GenderInfo.RAINBOW;
			break;
		case 1:
			info = GenderInfo.MALE;
			break;
		case 2:
			info = GenderInfo.FEMALE;
			break;

		default:
			info = GenderInfo.RAINBOW;
			break;
		}
		
		return info;
	}
	
	
}
