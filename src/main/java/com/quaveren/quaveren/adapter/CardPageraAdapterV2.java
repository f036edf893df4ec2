/*
 * Pages membership cards in a ViewPager. Position 0 is always a CkVipCard; later positions become
 * airline cards for type "1", hotel cards for type "2", and a blank placeholder view for any other
 * type. Every real card reports edit-mode switches back through SwitchEditModeCallback.
 * setEditMode then shows or hides the delete button on each MembershipCard the pager given to
 * setViewPager holds at that moment, so cards switch together. Returning POSITION_NONE makes the
 * pager rebuild all pages on notifyDataSetChanged, which picks up a list replaced through
 * setMemberships.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.views.AirlineMembershipCard;
import com.quaveren.quaveren.views.CkVipCard;
import com.quaveren.quaveren.views.HotelMembershipCard;
import com.quaveren.quaveren.views.MembershipCard;

import java.util.ArrayList;

/**
 * 会员卡PagerAdapter
 */
public class CardPageraAdapterV2 extends PagerAdapter implements MembershipCard.SwitchEditModeCallback {
	private ArrayList<MyCardListModel.MembershipInfo> memberships;
	private ViewPager viewPager;
	private Context context;
	
	public CardPageraAdapterV2(Context context) {
		this.context = context;
	}
	
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
	public void setMemberships(ArrayList<MyCardListModel.MembershipInfo> memberships) {
		this.memberships = memberships;
	}
	
	@Override
	public int getCount() {
		// A null list counts as no pages.
		return memberships == null ? 0 : memberships.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MyCardListModel.MembershipInfo info = memberships.get(position);
		MembershipCard card = createCard(position);
		if (card == null) {
			// The placeholder is still added and returned, so isViewFromObject matches it and
			// destroyItem can later remove it like any card.
			View placeholder = new View(context);
			container.addView(placeholder);
			return placeholder;
		}
		card.setData(memberships.get(position));
		card.refresh();
		container.addView(card);
		return card;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private MembershipCard createCard(int position) {
		MembershipCard result = null;
		// The first page is the VIP card whatever the first entry's type is.
		if (position == 0) {
			result = new CkVipCard(context);
		} else {
			String type = memberships.get(position).getType();
			if ("1".equals(type)) {
				result = new AirlineMembershipCard(context);
			} else if ("2".equals(type)) {
				result = new HotelMembershipCard(context);
			}
		}
		if (result != null) {
			// Only real cards get the callback. Placeholders cannot trigger edit mode.
			result.setSwitchEditModeCallback(this);
		}
		return result;
	}

	@Override
	public void onSwitchEditMode(boolean isEditMode) {
		setEditMode(isEditMode);
	}
	
	/**
	 * Any card switching mode calls this, so all cards loaded in the pager change together.
	 */
	public void setEditMode(boolean isEditMode) {
		if (viewPager != null) {
			int count = getCount();
			if (count > 0) {
				for (int index = 0; index < count; index++) {
					// The loop runs to the adapter count, but the pager only holds the pages near
					// the current one. Past its children, getChildAt gives null, which the
					// instanceof test skips.
					View childView = viewPager.getChildAt(index);
					if (childView instanceof MembershipCard) {
						if (isEditMode) {
							((MembershipCard) childView).showDeleteButton();
						} else {
							((MembershipCard) childView).hideDeleteButton();
						}
					}
				}
			}
		}
	}
	
}
