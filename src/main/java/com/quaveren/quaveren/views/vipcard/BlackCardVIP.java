/*
 * Black VIP card: gives VipCard the black card drawable and VipLevel.BLACK, both read inside
 * VipCard's constructor, so they are returned as constants; the constructors only pass their
 * arguments through.
 */
package com.quaveren.quaveren.views.vipcard;

import android.content.Context;
import android.util.AttributeSet;

import com.quaveren.quaveren.R;

public class BlackCardVIP extends VipCard {
	
	public BlackCardVIP(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BlackCardVIP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlackCardVIP(Context context) {
		super(context);
	}

	@Override
	protected int getCardResID() {
		 return R.drawable.vip_card_black;
	}

	@Override
	protected VipLevel getLevel() {
		return VipLevel.BLACK;
	}
	
}
