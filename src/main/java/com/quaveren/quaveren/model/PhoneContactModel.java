package com.quaveren.quaveren.model;

import android.graphics.Bitmap;

public class PhoneContactModel {
	public String name;
	public String phonenumber;
	/** 本地联系人头像 */
	public Bitmap icon;
	
	
	/** 是否已选中 */
	public boolean iselected;
	/** 是否是卡客用户 */
	public boolean isResisted;
 
}
