/*
 * Abstract card view that inflates view_vip_card into itself, takes its background drawable and
 * level from the subclass, and shows the benefit count and busy score passed to setRights. Tapping
 * the benefits area opens ProfitOrderListActivity, and tapping the busy-score area opens
 * BusyRankActivity. Every constructor runs initViews, so getLevel and getCardResID are called
 * before a subclass constructor body runs and must not rely on subclass fields.
 */
package com.quaveren.quaveren.views.vipcard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.ProfitOrderListActivity;

public abstract class VipCard extends FrameLayout implements View.OnClickListener {

	protected RelativeLayout cardRoot;
	protected TextView benefitsCountView;
	protected TextView busyPointLabel;
	protected TextView busyPointView;
	protected LinearLayout busyScoreContainer;
	protected LinearLayout benefitsLayout;
	/**
	 * Read once from getLevel during construction; getVipLevel returns this stored value.
	 */
	protected VipLevel vipLevel;

	public VipCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public VipCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public VipCard(Context context) {
		super(context);
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Only the two views registered in initViews use this listener; any other id falls through
		// to default.
		switch (v.getId()) {
		// 总利益
		case R.id.layout_card_benifits:
			ProfitOrderListActivity.start(getContext());
			break;
		// 繁忙指数
		case R.id.linear_busyscore_container:
			BusyRankActivity.start(getContext());
			break;
		default:
			break;
		}
	}

	private void initViews() {
		vipLevel = getLevel();
		
		// With attachToRoot true the inflater returns this card itself, so the lookups on rootView
		// and the later plain findViewById search the same tree.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_card, this, true);
		cardRoot = (RelativeLayout) rootView.findViewById(R.id.relative_card_rootview);
		benefitsCountView = (TextView) rootView.findViewById(R.id.tv_benifits_count);
		busyPointLabel = (TextView) rootView.findViewById(R.id.tv_busypoint_label);
		busyScoreContainer = (LinearLayout) rootView.findViewById(R.id.linear_busyscore_container);
		busyPointView = (TextView) rootView.findViewById(R.id.tv_busy_point);
		
		// The font is loaded from assets anew for every card constructed.
		Typeface ocraFont = Typeface.createFromAsset(getContext().getAssets(),"fonts/OCRAEXT.TTF");
		busyPointView.setTypeface(ocraFont);

		cardRoot.setBackgroundResource(getCardResID());
		
		benefitsLayout = (LinearLayout) findViewById(R.id.layout_card_benifits);
		benefitsLayout.setOnClickListener(this);
		busyScoreContainer.setOnClickListener(this);
	}

	protected abstract int getCardResID();

	protected abstract VipLevel getLevel();

	public VipLevel getVipLevel() {
		return vipLevel;
	}

	/**
	 * Shows the number of benefits and the busy score on the card.
	 */
	public void setRights(int rightsCount, int busyScore) {
		// Both numbers are shown as plain decimals, e.g. 3 and 120 become "3" and "120".
		benefitsCountView.setText(String.valueOf(rightsCount));
		busyPointView.setText(String.valueOf(busyScore));
	}
}
