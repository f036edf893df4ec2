/*
 * Opens the bound promotion's URL in BrowserActivity, started from the adapter's activity with an
 * empty title string and the argument 1.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.model.SeasonProfitModel;

class SeasonProfitLinkClickListener implements View.OnClickListener {

	final SeasonProfitAdapter adapter;
	final SeasonProfitModel.SeasonProfit profit;
	
	SeasonProfitLinkClickListener(SeasonProfitAdapter adapter, SeasonProfitModel.SeasonProfit profit){
		this.adapter = adapter;
		this.profit = profit;
	}
	
	@Override
	public void onClick(View v) {
		BrowserActivity.open(adapter.activity, profit.getPromotionUrl(),"", 1);
	}
}
