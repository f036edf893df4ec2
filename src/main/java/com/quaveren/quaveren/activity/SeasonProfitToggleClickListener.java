/*
 * Flips the bound promotion's expanded flag and redraws the list, so SeasonProfitAdapter swaps the
 * arrow and shows or hides that row's content area.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.model.SeasonProfitModel;

class SeasonProfitToggleClickListener implements View.OnClickListener {
    
	final SeasonProfitAdapter adapter;
	final SeasonProfitModel.SeasonProfit profit;
	
	SeasonProfitToggleClickListener(SeasonProfitAdapter adapter, SeasonProfitModel.SeasonProfit profit){
		this.adapter = adapter;
		this.profit = profit;
	}
	
	@Override
	public void onClick(View v) {
		profit.isShowContent = !profit.isShowContent;
		adapter.notifyDataSetChanged();
	}
}
