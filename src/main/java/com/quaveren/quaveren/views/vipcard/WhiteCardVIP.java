/*
 * White VIP card: besides the white drawable and VipLevel.WHITE, it moves the benefits block 20 dp
 * lower.
 */
package com.quaveren.quaveren.views.vipcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

public class WhiteCardVIP extends VipCard {

	public WhiteCardVIP(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public WhiteCardVIP(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public WhiteCardVIP(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Private, so it does not replace VipCard's own initViews. That method runs first inside
	 * super() and sets benefitsLayout, then this one edits its layout params; the cast requires
	 * the block to sit in a RelativeLayout.
	 */
	private void initViews() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) benefitsLayout
				.getLayoutParams();
		layoutParams.topMargin = DisplayUtils.dpToPx(20);
		benefitsLayout.setLayoutParams(layoutParams);
	}

	@Override
	protected int getCardResID() {
		return R.drawable.vip_card_white;
	}

	@Override
	protected VipLevel getLevel() {
		return VipLevel.WHITE;
	}
}
