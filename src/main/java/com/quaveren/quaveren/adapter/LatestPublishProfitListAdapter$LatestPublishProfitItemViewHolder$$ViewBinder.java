/*
 * Fills the view fields of LatestPublishProfitItemViewHolder for ButterKnife. bind looks up each
 * required view id in the source and assigns it to the matching field, and unbind sets those
 * fields back to null. The Binding object keeps the target so that unbind can run once; a second
 * call throws.
 */
package com.quaveren.quaveren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.view.SimpleFeedCell;

public class LatestPublishProfitListAdapter$LatestPublishProfitItemViewHolder$$ViewBinder<T extends LatestPublishProfitListAdapter.LatestPublishProfitItemViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new Binding whose constructor has already assigned every field.
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends LatestPublishProfitListAdapter.LatestPublishProfitItemViewHolder> implements Unbinder {
        protected T target;

        protected Binding(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredView fails, naming the field, when an id is absent from the layout.
            // Every id listed here must therefore exist in item_latest_publish_profit, which the
            // adapter inflates for this holder.
            target.itemviewProfitList = finder.findRequiredView(source, R.id.itemview_profit_list, "field 'itemviewProfitList'");
            target.imgBanner = finder.findRequiredView(source, R.id.iv_city_profit, "field 'imgBanner'");
            target.tvfeature = finder.findRequiredView(source, R.id.tv_profit_feature, "field 'tvfeature'");
            target.tvShopName = finder.findRequiredView(source, R.id.tv_cityprofit_name, "field 'tvShopName'");
            target.tvIsNew = finder.findRequiredView(source, R.id.tv_cityprofit_isnew, "field 'tvIsNew'");
            target.tvDistance = finder.findRequiredView(source, R.id.tv_cityprofit_distance, "field 'tvDistance'");
            target.tvPrice = finder.findRequiredView(source, R.id.tv_cityprofit_price, "field 'tvPrice'");
            target.tvRegion = finder.findRequiredView(source, R.id.tv_cityprofit_region, "field 'tvRegion'");
            target.simpleFeedCell = finder.findRequiredView(source, R.id.simple_feed_view, "field 'simpleFeedCell'");
            target.feedItemContainer = finder.findRequiredView(source, R.id.linear_feed_item_container, "field 'feedItemContainer'");
            target.tvBookProfit = finder.findRequiredView(source, R.id.tv_cityprofit_preorder, "field 'tvBookProfit'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, and clearing twice is treated as an error.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.itemviewProfitList = null;
            target.imgBanner = null;
            target.tvfeature = null;
            target.tvShopName = null;
            target.tvIsNew = null;
            target.tvDistance = null;
            target.tvPrice = null;
            target.tvRegion = null;
            target.simpleFeedCell = null;
            target.feedItemContainer = null;
            target.tvBookProfit = null;

            // Dropping the target last marks this binding as spent.
            this.target = null;
        }
    }
}
