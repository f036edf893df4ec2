/*
 * Shows the user's membership cards, each row with the card name and the logo of its membership
 * benefit. setCards replaces the whole list and clear empties it, and both refresh the view.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyCardListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserCenterCardListAdapter extends BaseAdapter{
	
	private ArrayList<MyCardListModel.MembershipInfo> cards = new ArrayList<MyCardListModel.MembershipInfo>();
	private Context context;

	
	public UserCenterCardListAdapter(Context context) {
		this.context = context;
	}

	public void setCards(ArrayList<MyCardListModel.MembershipInfo> cards) {
		// A null list is ignored and keeps the current cards, while an empty list clears them.
		if(cards!=null){
			this.cards.clear();
			this.cards.addAll(cards);
			notifyDataSetChanged();
		}
	}
	public void clear() {
		cards.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object: getItem returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled without a holder, so both views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_card_usercenter, parent, false);
		}
		ImageView iconView = (ImageView) convertView.findViewById(R.id.img_cardicon);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_cardname);
		
		MyCardListModel.MembershipInfo card = cards.get(position);
		
		nameView.setText(card.getCard_name());
        // The logo loads with the image loader's default options; each card's membership benefit
        // must be non-null.
        ImageLoader.getInstance().displayImage(card.getMembership_benefit().getLogo(), iconView);

		return convertView;
	}

}
