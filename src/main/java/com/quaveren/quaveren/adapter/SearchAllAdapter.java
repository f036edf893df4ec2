/*
 * Shows combined search results as two sections chosen by row position. Row 0 is a list of
 * AccountInfo users and row 1 a list of FeedShopRight shops. Each section shows a title, then
 * either a nested ListView of results or a no-data layout, plus a "search more" link whose
 * listener depends on whether results exist. The text of the links shown when results exist is
 * built from keyword, so setKeyword should come before rows are bound. Users get a new
 * UserListAdapter on each bind, while shops share one ShopSelectAdapter whose data is replaced.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.quaveren.util.ImageOptions;
import com.quaveren.quaveren.view.FeedNodeCkUser;
import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Raw type: items arrive as Object and convert casts each one by position.
 */
public class SearchAllAdapter extends CommonAdapter {
	String keyword;
	public SearchAllAdapter(Context context) {
		super(context, R.layout.item_search_all);
	}

	final DisplayImageOptions imageOptions = ImageOptions.create(R.drawable.default_avatar_shop, -1);
	
	public void setKeyword(String keyword){
		this.keyword  = keyword;
	}
	
	@Override
	protected void convert(final ViewHolder holder, Object item) {
		View v =  holder.getConvertView();
		final ListView lv = (ListView)v.findViewById(R.id.lv_search);
		// The position decides the cast. Only the ArrayList cast is checked at runtime, so a list
		// holding the wrong element type fails later, when an element is read.
		switch (holder.getPosition()) {
		case 0:
			ArrayList<AccountInfo> users = (ArrayList<AccountInfo>)item; 
			holder.setText(R.id.tv_search_name, context.getString(R.string.app_name));
			// An empty result hides the nested list and shows the no-data layout, and the link
			// switches to the keyword-free tip and listener.
			if(users == null || users.isEmpty()){
				holder.setText(R.id.tv_no_data,context.getString(R.string.no_search_result));
				holder.setVisible(R.id.layout_no_data,true);
				lv.setVisibility(View.GONE);
				holder.setText(R.id.tv_search_more,context.getString(R.string.searchmore_ckers_tip));
				holder.setOnClickListener(R.id.tv_search_more,new SearchMoreCkersListener(this));
			}else {
				holder.setVisible(R.id.layout_no_data,false);
				lv.setVisibility(View.VISIBLE);
				// UserListAdapter copies the users into its own list, so later changes to the item
				// list aren't shown until the next bind.
				UserListAdapter adapter = new UserListAdapter(users);
				lv.setAdapter(adapter);
				holder.setText(R.id.tv_search_more,context.getString(R.string.searchmore_ckers_keyword_tip,keyword));
				holder.setOnClickListener(R.id.tv_search_more,new SearchMoreCkersKeywordListener(this));
			}
			break;
		case 1:
			holder.setText(R.id.tv_search_name, context.getString(R.string.ck_profit));
			
			ArrayList<FeedShopRightModel.FeedShopRight> shops = (ArrayList<FeedShopRightModel.FeedShopRight>) item;
			if(shops == null || shops.isEmpty()){
				holder.setText(R.id.tv_no_data,context.getString(R.string.no_search_result));
				holder.setVisible(R.id.layout_no_data,true);
				lv.setVisibility(View.GONE);
				holder.setText(R.id.tv_search_more,context.getString(R.string.searchmore_profits_tip));
				holder.setOnClickListener(R.id.tv_search_more,new SearchMoreProfitsListener(this));
			}else{
				holder.setVisible(R.id.layout_no_data,false);
				lv.setVisibility(View.VISIBLE);
				// One shared adapter serves every bind; replaceAll swaps its data instead of
				// creating a new adapter.
				lv.setAdapter(shopAdapter);
				shopAdapter.replaceAll(shops);
				holder.setText(R.id.tv_search_more,context.getString(R.string.searchmore_profits_keyword_tip,keyword));
				holder.setOnClickListener(R.id.tv_search_more,new SearchMoreProfitsKeywordListener(this));
			}
			// Set in both branches, including when the list is hidden.
			lv.setOnItemClickListener(new ShopItemClickListener(this));
			
			break;
		
		// Any other position is left as it was, so a reused view keeps its earlier content.
		default:
			break;
		}
		
		
	}
	/**
	 * As a field initializer it runs after the superclass constructor, so context is already
	 * assigned when the shop adapter is built.
	 */
	CommonAdapter<FeedShopRightModel.FeedShopRight> shopAdapter = new ShopSelectAdapter(this, context, R.layout.item_shop_select_list);
	
	class UserListAdapter extends BaseAdapter{
		ArrayList<AccountInfo> users = new ArrayList<AccountInfo>();
		
		UserListAdapter(ArrayList<AccountInfo> users){
			this.users.addAll(users);
		}
		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, final View convertView, final ViewGroup parent) {
			FeedNodeCkUser node;
			// Reusing convertView by cast works because this adapter only ever returns
			// FeedNodeCkUser views.
			if (convertView == null)
				node = new FeedNodeCkUser(context);
			else
				node = (FeedNodeCkUser)convertView;

			node.bindData(users.get(position));
				
			return node;
		}
	}
}
