/*
 * Fills a ListView with recently published offer items from LatestPublishProfitListModel. getView
 * inflates item_latest_publish_profit once per new row and creates a holder whose fields
 * ButterKnife fills. It then rebinds that holder to the item at each position. bind sets or hides
 * each field on every call, so state from a reused row does not carry over. It also wires the
 * booking button and the row tap to listener objects that carry the item's shop id and jump URL.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.LatestPublishProfitListModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.view.SimpleFeedCell;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LatestPublishProfitListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems, and getCount treats null as empty. The list is held as given, and
     * setItems does not notify the view.
     */
    private ArrayList<LatestPublishProfitListModel.LatestPublishProfitItem> items;

    public LatestPublishProfitListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<LatestPublishProfitListModel.LatestPublishProfitItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Typed form of getItem; it throws for positions outside the list.
     */
    public LatestPublishProfitListModel.LatestPublishProfitItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LatestPublishProfitItemViewHolder holder;
        // Only a new row inflates and looks up views; reused rows take the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_latest_publish_profit, parent, false);
            holder = new LatestPublishProfitItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LatestPublishProfitItemViewHolder) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    public class LatestPublishProfitItemViewHolder {

        @BindView(R.id.itemview_profit_list)
        View itemviewProfitList;

        @BindView(R.id.iv_city_profit)
        ImageView imgBanner;

        @BindView(R.id.tv_profit_feature)
        TextView tvfeature;

        @BindView(R.id.tv_cityprofit_name)
        TextView tvShopName;

        @BindView(R.id.tv_cityprofit_isnew)
        TextView tvIsNew;

        @BindView(R.id.tv_cityprofit_distance)
        TextView tvDistance;

        @BindView(R.id.tv_cityprofit_price)
        TextView tvPrice;

        @BindView(R.id.tv_cityprofit_region)
        TextView tvRegion;

        @BindView(R.id.simple_feed_view)
        SimpleFeedCell simpleFeedCell;

        @BindView(R.id.linear_feed_item_container)
        View feedItemContainer;

        @BindView(R.id.tv_cityprofit_preorder)
        TextView tvBookProfit;

        /**
         * Item currently shown by this row, replaced on each bind.
         */
        private LatestPublishProfitListModel.LatestPublishProfitItem item;


        public LatestPublishProfitItemViewHolder(View itemView) {
            bindViews(itemView);
        }

        private void bindViews(final View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bind(LatestPublishProfitListModel.LatestPublishProfitItem item) {
            this.item = item;
            ImageLoader.getInstance().displayImage(item.getBanner(), imgBanner);
            tvfeature.setText(item.getSummary());
            tvShopName.setText(item.getName());
            // Visibility is set both ways because the row may be reused from an item in the
            // opposite state.
            tvIsNew.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            String region = item.getRegion();
            if (!TextUtils.isEmpty(region)) {
                tvRegion.setVisibility(View.VISIBLE);
            } else {
                tvRegion.setVisibility(View.GONE);
            }
            // Text is set even when the view is hidden, so an empty or null region still replaces
            // the old text.
            tvRegion.setText(region);

            // Price shows only when it parses to a number above zero. For example, "35" shows the
            // priceperperson string with 35, while "0" hides the view.
            if (NumberParser.parseInt(item.getPrice()) > 0) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(context.getString(R.string.priceperperson, item.getPrice()));
            } else {
                tvPrice.setVisibility(View.GONE);
            }

            // The embedded feed shows only when there is a feed with a non-null id.
            if (item.getFeed() != null && item.getFeed().getId() != null) {
                feedItemContainer.setVisibility(View.VISIBLE);
                simpleFeedCell.setFeedItemInfo(item.getFeed());
            } else {
                feedItemContainer.setVisibility(View.GONE);
            }

            // Items that cannot be used get a disabled button; the click listener is still set
            // below.
            if (!item.isCanUse()) {
                tvBookProfit.setEnabled(false);
            } else {
                tvBookProfit.setEnabled(true);
            }

            View.OnClickListener bookProfitListener;
            final String shopID = item.getShopID();
            final String jump_url = item.getJump_url();
            // Type 1 gets the online booking label and a listener with the shop id. Any other type
            // gets the month offer label and a listener that also carries the jump URL.
            if (item.getType() == 1) {
                tvBookProfit.setText(R.string.online_book);
                bookProfitListener = new OnlineBookClickListener(this, shopID);

            } else {
                tvBookProfit.setText(R.string.get_month_profit);
                bookProfitListener = new ProfitBookClickListener(this, jump_url, shopID);
            }

            tvBookProfit.setOnClickListener(bookProfitListener);
            // A tap anywhere on the row goes through its own listener, which uses the same jump
            // URL and shop id.
            itemviewProfitList.setOnClickListener(new ProfitItemClickListener(this, jump_url, shopID));

        }
    }
}
