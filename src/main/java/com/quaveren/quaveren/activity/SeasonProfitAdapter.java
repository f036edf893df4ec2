/*
 * Binds each season profit promotion to its row: the title, the description, a received label, an
 * expand arrow and a collapsible content area driven by the item's isShowContent flag. Clicking
 * the link opens the promotion URL in the browser, and clicking the arrow flips the flag and
 * redraws the list.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.SeasonProfitModel;

class SeasonProfitAdapter extends CommonAdapter<SeasonProfitModel.SeasonProfit> {

	final CurrentSeasonProfitActivity activity;

	SeasonProfitAdapter(CurrentSeasonProfitActivity activity, Context context, int layoutId) {
		super(context, layoutId);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, SeasonProfitModel.SeasonProfit item) {

		holder.setText(R.id.tv_seasonprofit_name, item.getPromotionTitle());
		holder.setText(R.id.tv_seasonprofit_content, item.getPromotionDes());

		// Any method value above 0 shows the received label in color J; a value of 0 or less hides
		// it.
		if (item.getMethod() > 0) {
			holder.setVisible(R.id.tv_seasonprofit_receivestate, true);
			holder.setTextColor(R.id.tv_seasonprofit_receivestate, activity.getResources().getColor(R.color.J));
			holder.setText(R.id.tv_seasonprofit_receivestate, activity.getString(R.string.has_recieve));
		} else {
			holder.setVisible(R.id.tv_seasonprofit_receivestate, false);
		}
		// down_arrow marks an expanded row and up_arrow a collapsed one, matching the visibility
		// of the content area.
		holder.setImageResource(R.id.iv_seasonprofit_toggle, item.isShowContent ? R.drawable.down_arrow : R.drawable.up_arrow);
		holder.setVisible(R.id.layout_content, item.isShowContent);

		// New listeners are created on each bind, so a recycled row always acts on the item it
		// currently shows.
		holder.setOnClickListener(R.id.tv_seasonprofit_link, new SeasonProfitLinkClickListener(this, item));
		holder.setOnClickListener(R.id.iv_seasonprofit_toggle, new SeasonProfitToggleClickListener(this, item));

	}
}
