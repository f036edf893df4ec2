/*
 * Shows profit groups in a grid, one cell per group. addProfits splits an ordered map of key to
 * items into single-entry maps, keeping the map's order, and appends them, so each cell gets one
 * key and its items; clear empties the list. Cells are ProfitsGridItem views, created once and
 * then reused.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.model.MyProfitsListModel.MyProfitItem;
import com.quaveren.quaveren.view.ProfitsGridItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AllProfitsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LinkedHashMap<String, ArrayList<MyProfitItem>>> profitGroups = new ArrayList<LinkedHashMap<String,ArrayList<MyProfitItem>>>();
	public AllProfitsAdapter(Context context){
		this.context = context;
	}
	
	public void addProfits(LinkedHashMap<String, ArrayList<MyProfitItem>> profits){
		// Null or empty maps add nothing, and repeated calls append, so call clear first to
		// replace the groups. Example: {A:[x], B:[y,z]} adds two groups, {A:[x]} and then
		// {B:[y,z]}.
		if (null != profits && !profits.isEmpty()) {
			Set<Map.Entry<String, ArrayList<MyProfitItem>>> groups = profits.entrySet();
			ArrayList<LinkedHashMap<String, ArrayList<MyProfitItem>>> groups2 = new ArrayList<LinkedHashMap<String,ArrayList<MyProfitItem>>>();
			for (Map.Entry<String, ArrayList<MyProfitItem>> group : groups) {
				LinkedHashMap<String, ArrayList<MyProfitItem>> p = new LinkedHashMap<String, ArrayList<MyProfitItem>>();
				p.put(group.getKey(), group.getValue());
				groups2.add(p);
			}
			profitGroups.addAll(groups2);
		}
	}
	
	public void clear(){
		profitGroups.clear();
	}

	@Override
	public int getCount() {
		return profitGroups.size();
	}

	@Override
	public Object getItem(int position) {
		
		return getProfitGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every cell this adapter creates is a ProfitsGridItem, so the cast on a recycled view
		// holds.
		if(convertView == null){
			convertView = new ProfitsGridItem(context);
		}
		((ProfitsGridItem)convertView).setData(profitGroups.get(position));
		
		return convertView;
	}
	
	public LinkedHashMap<String, ArrayList<MyProfitItem>> getProfitGroup(int position){
		return profitGroups.get(position);
	}

}
