/*
 * A vertical box listing up to three nearby shop offers, with a clickable title row. Rows arrive
 * in one of two ways: setData maps recommendation items into FeedShopRight rows for the adapter,
 * while loadProfits sends a shop search around relativeLocation and gives the reply to a
 * NearbyProfitsLoadCallback holding this view. setRelativeLocation must be called before
 * loadProfits, since an empty location only hides the view. Item taps go to
 * NearbyProfitItemClickListener and the title row opens the offer search screen.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ProfitSearchActivity;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.FeedRecomendRightModel;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此类描述的是：根据用户当前位置，显示其附近的商家活动列表
 */
public class NearbyProfitsView extends LinearLayout implements OnClickListener {

    private ListView listView;
    private TextView titleView;
    /**
     * Kept so each new load can cancel the request still in flight from the previous one.
     */
    private ServerRequest request;
    com.common.adapter.CommonAdapter<FeedShopRightModel.FeedShopRight> adapter;
    /**
     * Location string sent as the poi parameter; an empty value makes loadProfits hide the view
     * instead of requesting.
     */
    private String relativeLocation;

    public NearbyProfitsView(Context context) {
        super(context);
        initViews();
    }

    public NearbyProfitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.I);
        LayoutInflater.from(getContext()).inflate(R.layout.view_nearby_profits, this);
        listView = (ListView) findViewById(R.id.lv_neayby_profit);

        findViewById(R.id.linear_title).setOnClickListener(this);

        // The adapter receives this view and binds each row from item_schedule_nearbyprofits.
        adapter = new NearbyProfitsAdapter(this, getContext(), R.layout.item_schedule_nearbyprofits);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NearbyProfitItemClickListener(this));

        titleView = (TextView) findViewById(R.id.tv_nearby_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRelativeLocation(String relativeLocation) {
        this.relativeLocation = relativeLocation;
    }

    /**
     * A null or empty list hides the view and leaves the adapter's previous rows untouched.
     */
    public void setData(List<FeedRecomendRightModel.FeedRecomendRightItem> feedRights) {
        if (feedRights != null && !feedRights.isEmpty()) {

            List<FeedRecomendRightModel.FeedRecomendRightItem> realRecomends = feedRights;

            int size = feedRights.size();
            // Caps the list at three, e.g. five items keep only the first three; subList is a view
            // over the caller's list.
            if (size > 3) {
                realRecomends = feedRights.subList(0, 3);
            }

            List<FeedShopRightModel.FeedShopRight> realRights = new ArrayList<FeedShopRightModel
                    .FeedShopRight>();
            for (FeedRecomendRightModel.FeedRecomendRightItem item : realRecomends) {
                FeedShopRightModel.FeedShopRight shopRight = new FeedShopRightModel
                        .FeedShopRight();
                // With a shop attached, id, name and address come from the shop; without one, the
                // item's own id and name are used and the address stays unset.
                if (item.getShop() != null) {
                    shopRight.setId(item.getShop().getId());
                    shopRight.setName(item.getShop().getName());
                    shopRight.setAddress(item.getShop().getAddress());
                } else {
                    shopRight.setId(item.getId());
                    shopRight.setName(item.getName());
                }
                // Logo, jump URL and description always come from the item itself, whichever
                // branch ran above.
                shopRight.setLogo(item.getBusiness_logo());
                shopRight.setJumpUrl(item.getJumpurl());
                shopRight.setDescription(item.getDesc());

                realRights.add(shopRight);
            }

            // Rows are replaced as a whole, then the view is shown.
            adapter.replaceAll(realRights);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


    public void loadProfits(Context context) {
        if (TextUtils.isEmpty(relativeLocation)) {
            setVisibility(GONE);
        } else {
            // Cancelling before creating the new request stops an older reply from arriving after
            // a newer one.
            ServerRequest.cancel(request);
            HashMap params = new HashMap();

            params.put("poi", relativeLocation);
            // Only the first page of results is requested.
            params.put("page", "1");
            params.put("show_rights_shop", "1");
            params.put("rights_type", "1");
            request = new ServerRequest(context, ApiUrls.getUrl("/api/search/shops"),new FeedShopRightModel(), params);

            request.setCallback(new NearbyProfitsLoadCallback(this));
            request.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title row is registered with this listener.
        switch (v.getId()) {
            case R.id.linear_title:
                ProfitSearchActivity.start(getContext());
                break;
        }
    }
}
