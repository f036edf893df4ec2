package com.quaveren.quaveren.view;

import android.content.Context;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of NearbyProfitsView: a nearby shop's logo, name, benefit text and address.
 */
class NearbyProfitsAdapter extends CommonAdapter<FeedShopRightModel.FeedShopRight> {

    NearbyProfitsAdapter(NearbyProfitsView view, Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, FeedShopRightModel.FeedShopRight shop) {
        ImageLoader.getInstance().displayImage(shop.getLogo(), (ImageView) holder.getView(R.id.img_banner_profitCell));
        holder.setText(R.id.tv_name_profitCell, shop.getName());
        holder.setText(R.id.tv_desc_profitCell, shop.getDescription());
        holder.setText(R.id.tv_place, shop.getAddress());
    }
}
