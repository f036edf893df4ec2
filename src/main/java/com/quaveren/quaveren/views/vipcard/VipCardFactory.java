package com.quaveren.quaveren.views.vipcard;

import android.content.Context;

/**
 * Builds the tier card for a VIP level: white, gold, platinum or black. An unknown (null) level
 * gets the white card.
 */
public class VipCardFactory {

	public static VipCard create(Context context, VipLevel level) {
		if (level == null) {
			return new WhiteCardVIP(context);
		}
		switch (level) {
			case GOLD:
				return new GoldCardVIP(context);
			case PLATINUM:
				return new PlatinumCardVIP(context);
			case BLACK:
				return new BlackCardVIP(context);
			default:
				return new WhiteCardVIP(context);
		}
	}
}
