/*
 * White panel listing recommended accounts. It inflates a layout holding a ListView backed by a
 * RecommendAdapter, and a see-more text whose clicks go to an EliteRecommendClickListener built
 * with this view.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.RecommendAdapter;
import com.quaveren.quaveren.model.AccountInfo;

import java.util.List;

/**
 * CK推荐
 * 
 * 
 */
public class EliteRecommendView extends LinearLayout {
	private ListView listView;
	private TextView seeMoreView;
	RecommendAdapter adapter;
	public EliteRecommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public EliteRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public EliteRecommendView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setBackgroundColor(getContext().getResources().getColor(R.color.white));
		// Inflated with this view as root, so the layout's children become children of this
		// LinearLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.view_eliterecommend, this);
		listView = (ListView) findViewById(R.id.lv_recommends);
		seeMoreView = (TextView) findViewById(R.id.tv_see_more);
		adapter = new RecommendAdapter(getContext());
		listView.setAdapter(adapter);
		seeMoreView.setOnClickListener(new EliteRecommendClickListener(this));
	}
	
	public void setRecommendList(List<AccountInfo> list) {
		adapter.setAccounts(list);
		// The see-more link shows only for three or more accounts: two accounts hide it, three
		// show it. The list must not be null, because its size is read.
		if(list.size() < 3 ) {
			seeMoreView.setVisibility(View.GONE);
		} else {
			seeMoreView.setVisibility(View.VISIBLE);
		}
	}
	
	
}
