package com.quaveren.quaveren.fragment;

import android.content.Context;

import com.quaveren.quaveren.adapter.ProfitListAdapter;

/**
 * The in-city benefits of ProfitTabFragment (members): rows drawn like every benefit row of
 * ProfitListAdapter (its layout, item_city_profit_list).
 */
class CityProfitListAdapter extends ProfitListAdapter {

    CityProfitListAdapter(ProfitTabFragment.CityProfitController controller, Context context, int layoutId) {
        super(context);
    }
}
