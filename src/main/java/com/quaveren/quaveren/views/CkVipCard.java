/*
 * Renders the app's own VIP card. It inflates the card layout and makes the card root clickable.
 * Binding fills in the formatted card number, owner name and card name, and picks a banner
 * drawable from the level. A tap on the card opens the zoomed view unless isRapidClick reports a
 * repeated tap.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.views.masking.CardNumberFormatter;
import com.quaveren.quaveren.views.vipcard.VipLevel;

public class CkVipCard extends MembershipCard {
	private ImageView bannerImage;
	private TextView cardNameText;
	private TextView cardNumberText;
	private TextView ownerNameText;
	private View cardRootView;

	public CkVipCard(Context context) {
		super(context);
	}

	public CkVipCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CkVipCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_membership_ck_card, this, true);
		bannerImage = (ImageView) findViewById(R.id.img_card_banner);
		ownerNameText = (TextView) findViewById(R.id.tv_card_owner_name);
		cardNumberText = (TextView) findViewById(R.id.tv_cardnumber);
		cardNameText = (TextView) findViewById(R.id.tv_card_name);
		cardRootView = findViewById(R.id.relative_membership_card_root);

		findViewById(R.id.relative_membership_card_root).setOnClickListener(this);
		cardRootView.setOnClickListener(this);
	}

	/**
	 * Returns null because this card layout has no delete view.
	 */
	@Override
	protected View getDeleteButton() {
		return null;
	}

	@Override
	protected void bindView() {
		if (membershipInfo == null) return;
		cardNumberText.setText(CardNumberFormatter.formatPhone(membershipInfo.getCardNo()));
		ownerNameText.setText(membershipInfo.getRealName());
		cardNameText.setText(membershipInfo.getCard_name());

		// The level text is turned into an int by NumberParser and mapped through VipLevel. That
		// level's drawable becomes the banner, so no image is fetched from the network.
		int vipLevelValue = NumberParser.parseIntOrZero(membershipInfo.getLevel());
		VipLevel vipLevel = VipLevel.fromValue(vipLevelValue);
		bannerImage.setImageResource(vipLevel.getDrawableRes());
	}

	@Override
	public void onClick(View v) {
		// Repeated taps are dropped, so a double tap does not open the zoomed card twice.
		if (!isRapidClick()) {
			switch (v.getId()) {
				case R.id.relative_membership_card_root:
					showZoomedCard();
					break;
			}
		}
	}

}
