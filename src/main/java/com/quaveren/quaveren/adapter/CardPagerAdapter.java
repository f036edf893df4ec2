/*
 * Supplies one ViewPager page per membership card, choosing an airline or hotel card view from
 * each card's group type and giving each card view the same front-page click listener. The cards
 * are held in a private list that setCards replaces and removeCard trims. setCards does not
 * notify, so callers call notifyDataSetChanged afterward.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.views.card.AirlineCardView;
import com.quaveren.quaveren.views.card.HotelCardView;
import com.quaveren.quaveren.views.card.OnFrontPageClickListener;

import java.util.ArrayList;

public class CardPagerAdapter extends PagerAdapter {

    private ArrayList<MyCardListModel.MembershipInfo> cards = new ArrayList<>();
    private Context context;
    private OnFrontPageClickListener listener;

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument leaves the current cards untouched.
     */
    public void setCards(ArrayList<MyCardListModel.MembershipInfo> cards) {
        if (cards != null) {
            this.cards.clear();
            this.cards.addAll(cards);
        }
    }

    public void setListener(OnFrontPageClickListener listener) {
        this.listener = listener;
    }

    public void removeCard(String membershipId) {
        if (!TextUtils.isEmpty(membershipId)) {
            for (MyCardListModel.MembershipInfo info : cards) {
                // Matches ignoring case and stops after the first hit, which also avoids changing
                // the list while the for-each iterator is still walking it.
                if (info.getId().equalsIgnoreCase(membershipId)) {
                    cards.remove(info);
                    break;
                }
            }
            // Notifies even when no card matched, as long as the id is non-empty.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyCardListModel.MembershipInfo info = cards.get(position);
        String type = info.getMembership_benefit().getMembershipGroup().getType();
        Object obj = null;
        if (type.equalsIgnoreCase("airline")) {
            obj = new AirlineCardView(context, info);
            container.addView((View) obj);
            ((AirlineCardView) obj).setOnFrontPageClickListener(listener);
        } else if (type.equalsIgnoreCase("hotel")) {
            obj = new HotelCardView(context, info);
            container.addView((View) obj);
            ((HotelCardView) obj).setOnFrontPageClickListener(listener);
        } else {
            // Unknown group types still get an empty placeholder view, so page positions keep
            // lining up with the card list.
            obj = new View(context);
            container.addView((View) obj);
        }
        return obj;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and rebuild all pages on each
        // notifyDataSetChanged, so added or removed cards always appear.
        return POSITION_NONE;
    }
}
