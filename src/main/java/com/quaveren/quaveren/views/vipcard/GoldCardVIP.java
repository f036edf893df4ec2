/*
 * Gold VIP card: gives VipCard the gold card drawable and VipLevel.GOLD, both read inside
 * VipCard's constructor, so they are returned as constants; the constructors only pass their
 * arguments through.
 */
package com.quaveren.quaveren.views.vipcard;

import android.content.Context;
import android.util.AttributeSet;

import com.quaveren.quaveren.R;

public class GoldCardVIP extends VipCard {
	
	public GoldCardVIP(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GoldCardVIP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoldCardVIP(Context context) {
		super(context);
	}

	@Override
	protected int getCardResID() {
		 return R.drawable.vip_card_gold;
	}

	@Override
	protected VipLevel getLevel() {
		return VipLevel.GOLD;
	}
}
