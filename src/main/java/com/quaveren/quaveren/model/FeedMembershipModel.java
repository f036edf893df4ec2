/*
 * Holds one membership entry decoded from JSON, with each private field bound to the key named in
 * its @JSONField and read or written through plain getters and setters.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FeedMembershipModel {

	@JSONField(name = "color_name")
	private String colorName;
	
	@JSONField(name = "count")
	private int count;
	
	@JSONField(name = "id")
	private String id;
	
	@JSONField(name = "logo_large")
	private String logoLarge;
	
	/**
	 * Taken as-is from the "order" key; nothing here sorts by it or checks it, and an absent key
	 * leaves the int default of 0.
	 */
	@JSONField(name = "order")
	private int order;

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogoLarge() {
		return logoLarge;
	}

	public void setLogoLarge(String logoLarge) {
		this.logoLarge = logoLarge;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
