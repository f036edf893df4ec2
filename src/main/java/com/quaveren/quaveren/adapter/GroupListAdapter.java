/*
 * Shows group membership cards from item_group_list_cell, each with a logo, a name, a flag icon
 * that tells bound groups from unbound ones, and a card background tinted with the item's color.
 * setItems replaces the list and refreshes the view. The two view types, chosen by the bind flag,
 * keep bound and unbound rows in separate recycle pools even though both use the same layout. The
 * view holder is kept in each view's tag.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.GroupListModel.GroupItemInfo;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

	private ArrayList<GroupItemInfo> items = new ArrayList<GroupItemInfo>();
	private Context context;
    
	public GroupListAdapter(Context c) {
		super();
		context = c;
	}

	public void setItems(ArrayList<GroupItemInfo> items) {
		// The list is cleared even for null input, and the list view is told either way.
		this.items.clear();
		if (items != null) {
		    this.items.addAll(items);
		}
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public GroupItemInfo getGroupItem(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getGroupItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returns 0 for bound and 1 for unbound, which must stay below the 2 declared by
		// getViewTypeCount.
		return items.get(position).isBind()?0:1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_list_cell, parent, false);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.bind(items.get(position));
		return convertView;
	}

	private class GroupViewHolder {
		ImageView flagView;
		ImageView logoView;
		TextView nameText; 
		RelativeLayout cardLayout;

		public GroupViewHolder(View convertView) {
			
			cardLayout = (RelativeLayout) convertView.findViewById(R.id.relative_card_groulist);
			logoView =(ImageView) convertView.findViewById(R.id.img_logo_grouplist);
			flagView = (ImageView) convertView.findViewById(R.id.img_flag_grouplist);
			nameText = (TextView) convertView.findViewById(R.id.tv_name_grouplist);
			
		}

		public void bind(GroupItemInfo item) {
			ImageLoader.getInstance().displayImage(item.getLogolarge(), logoView);
			nameText.setText(item.getMembershipName());
			if (item.isBind()) {
				flagView.setImageResource(R.drawable.icon_mark_white);
			} else {
				flagView.setImageResource(R.drawable.icon_plus_white);
			}
			
			// The card starts with color resource A; parseColor throws for a string it cannot
			// read, and then the default stays and only the exception's cause is logged.
			int color = context.getResources().getColor(R.color.A);
			try {
				color = Color.parseColor(item.getColor());
			} catch (Exception e) {
				AppLogger.debugThrowable(e.getCause());
			}
			// The card background has to be a GradientDrawable or the cast throws; it is recolored
			// on every bind, so a recycled card never keeps the previous group's color.
			GradientDrawable drawable = (GradientDrawable)cardLayout.getBackground();
			drawable.setColor(color);
		}
	}
}
