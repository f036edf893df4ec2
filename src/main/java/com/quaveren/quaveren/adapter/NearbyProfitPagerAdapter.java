/*
 * Builds the swipeable cards for nearby benefits. setItems copies the list. For each page,
 * instantiateItem inflates a card, fills the logo, shop name and rights name, loads the icon
 * through ImageLoader, sets a fixed card height, adds the card to the pager and attaches a click
 * listener. The page view itself is the key object, and getItemPosition always reports
 * POSITION_NONE, so every notifyDataSetChanged after setItems drops and rebuilds all pages.
 * Distance text is filled only when the item has a two-part poi and the shared LocationTracker
 * already has a fix.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.ProfitDetailActivity;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.location.LocationTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NearbyProfitPagerAdapter extends PagerAdapter {

    Context context;

    /**
     * The adapter's own copy of the items; setItems fills it, so later changes to the caller's
     * list do not reach the pager.
     */
    private ArrayList<BenefitsItemModel> items = new ArrayList<>();

    public NearbyProfitPagerAdapter(Context context) {

        this.context = context;
    }

    public void setItems(ArrayList<BenefitsItemModel> items) {

        // A null list leaves the current items in place, and the caller still has to call
        // notifyDataSetChanged for the pager to show any change.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        BenefitsItemModel item = items.get(position);
        View view = createItemView(item, container);
        if (view != null) {

            // The height comes from the benifit_card_height dimension rather than the inflated
            // layout, so every card gets the same height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(
                    R.dimen.benifit_card_height)));
            container.addView(view);

            // The listener keeps the model for this position, so each page opens its own item.
            view.setOnClickListener(new ItemClickListener(item));

            return view;
        } else {

            return super.instantiateItem(container, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, which is how new items replace the old cards.
        return POSITION_NONE;
    }

    private View createItemView(BenefitsItemModel item, ViewGroup parent) {

        View root = LayoutInflater.from(context).inflate(R.layout.item_profit_cell_nearby, parent, false);

        ImageView banner = (ImageView) root.findViewById(R.id.img_banner_profitCell);
        TextView name = (TextView) root.findViewById(R.id.tv_name_profitCell);
        TextView desc = (TextView) root.findViewById(R.id.tv_desc_profitCell);
        TextView distance = (TextView) root.findViewById(R.id.tv_distance_profitCell);

        ImageLoader.getInstance().displayImage(item.getLogo(), banner);
        name.setText(item.getShopName());
        desc.setText(item.getRightsName());
        ImageLoader.getInstance().loadImage(item.getIcons(), new IconLoadListener(this, desc));
        if (!TextUtils.isEmpty(item.getPoi())) {
            // poi is expected as two comma-separated numbers; anything else leaves the distance
            // view as inflated, and a part that fails to parse becomes 0.
            String[] points = item.getPoi().split(",");
            if (points != null && points.length == 2) {
                double y = NumberParser.parseDoubleOrZero(points[0]);
                double x = NumberParser.parseDoubleOrZero(points[1]);
                Location location = LocationTracker.getInstance().getLocation();
                // 定位尚未完成时不显示距离
                if (location != null) {
                    // The first poi value is passed as y and the second as x, after the device
                    // longitude and latitude.
                    double dis = DistanceUtils.calculateDistance(location.getLongitude(), location.getLatitude(), x, y);
                    // Values under 1000 use the metre format as they are; otherwise the value is
                    // divided, so 1500 shows as 1.5 with the kilometre format.
                    if (dis < 1000) {

                        distance.setText(context.getString(R.string.distance_format_m, dis));
                    } else {

                        distance.setText(context.getString(R.string.distance_format_km, dis / 1000));
                    }
                }
            }
        }
        return root;
    }

    private class ItemClickListener implements View.OnClickListener {

        private BenefitsItemModel model;

        public ItemClickListener(BenefitsItemModel model) {

            this.model = model;
        }

        @Override
        public void onClick(View v) {

            // Type 3 items open their jump URL in BrowserActivity, titled with the rights name;
            // every other type opens ProfitDetailActivity with the whole model.
            if (3 == model.getType()) {

                BrowserActivity.start(context, model.getJumpUrl(), model.getRightsName(), 1);
            } else {

                ProfitDetailActivity.start(context, model);
            }
        }

    }

}
