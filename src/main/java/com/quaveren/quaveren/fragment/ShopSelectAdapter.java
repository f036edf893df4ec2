package com.quaveren.quaveren.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of DietCollectionListFragment's collected shops: logo (with the fragment's image options),
 * name, address and the shop's benefit when it has one.
 */
class ShopSelectAdapter extends CommonAdapter<FeedShopRightModel.FeedShopRight> {

    final DietCollectionListFragment fragment;

    ShopSelectAdapter(DietCollectionListFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, FeedShopRightModel.FeedShopRight shop) {
        ImageLoader.getInstance().displayImage(shop.getLogo(), (ImageView) holder.getView(R.id.img_banner_profitCell), fragment.imageOptions);
        holder.setText(R.id.tv_name_profitCell, shop.getName());
        holder.setText(R.id.tv_place, shop.getAddress());
        boolean hasRights = shop.getRights() != null;
        holder.setVisible(R.id.tv_desc_profitCell, hasRights);
        holder.setText(R.id.tv_desc_profitCell, hasRights ? shop.getRights().getName() : "");
    }
}
