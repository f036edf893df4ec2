/*
 * Shows one benefit category as a title over a grid of its benefits, and opens a benefit when a
 * grid cell is tapped. setData stores the category map, and refresh uses its first key as the
 * title and loads that key's list into the adapter. onItemClick opens the item's jump URL through
 * BrowserActivity and records an analytics event.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.adapter.MyProfitsListAdapter;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.model.MyProfitsListModel;
import com.quaveren.quaveren.widgets.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfitsGridItem extends LinearLayout implements AdapterView.OnItemClickListener{
	private TextView titleView;
	private HashMap<String, ArrayList<MyProfitsListModel.MyProfitItem>> benefitsByCategory;
	private MyProfitsListAdapter benefitsAdapter;
	private NoScrollGridView benefitsGrid;

	public ProfitsGridItem(Context context) {
		super(context);
		initViews(null);
	}	
	
	public ProfitsGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}
	

	public ProfitsGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	private void initViews(AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.item_myprofit_list, this, true);
		titleView = (TextView) findViewById(R.id.tv_profits_name);
		benefitsGrid = (NoScrollGridView) findViewById(R.id.gv_profits);
		benefitsAdapter = new MyProfitsListAdapter(getContext());
		benefitsGrid.setAdapter(benefitsAdapter);
		benefitsGrid.setOnItemClickListener(this);
	}
	
	/**
	 * 设置数据
	 */
	public void setData(HashMap<String, ArrayList<MyProfitsListModel.MyProfitItem>> data) {
		// The map is kept by reference, so refresh can be called again later to reread it.
		this.benefitsByCategory = data;
		refresh();
	}
	
	public void refresh() {
		if (benefitsByCategory != null) {
			// Only the first key is used, so the map is expected to hold exactly one category;
			// with several, the one shown depends on the HashMap's iteration order.
			String category = (String) benefitsByCategory.keySet().toArray()[0];
			titleView.setText(category);
			ArrayList<MyProfitsListModel.MyProfitItem> benefits = benefitsByCategory.get(category);
			// The adapter is cleared before adding, so repeated refreshes replace the grid instead
			// of appending to it; notifyDataSetChanged then redraws it.
			benefitsAdapter.clearProfits();
			benefitsAdapter.addProfits(benefits);
			benefitsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		// The tapped item is taken from the grid's own adapter at the tapped position.
		MyProfitsListModel.MyProfitItem item = (MyProfitsListModel.MyProfitItem) parent.getAdapter().getItem(position);
		BrowserActivity.open(getContext(), item.getJumpUrl(), item.getRightsName(), 1);
		Analytics.onEvent(getContext(), "click_benefits_benefit");
	}
}
