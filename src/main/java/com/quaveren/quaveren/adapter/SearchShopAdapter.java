package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.quaveren.widgets.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops of FeedShopSelectActivity: name, address and the benefit a shop offers, if any. A
 * search shows its shops under a pinned "搜索结果" header; the unfiltered list has a pinned "在附近"
 * header only when the caller asked for the top tip. A tap on a shop tells the listener.
 */
public class SearchShopAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionItemType {

    /** Told the shop the user picked. */
    public interface SearchShopListener {
        void onShopSelected(FeedShopRightModel.FeedShopRight shop);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SHOP = 1;

    private final Context context;
    private final boolean showTopTip;
    private final List<FeedShopRightModel.FeedShopRight> shops = new ArrayList<FeedShopRightModel.FeedShopRight>();
    private boolean searchMode;
    private SearchShopListener listener;

    public SearchShopAdapter(Context context, boolean showTopTip) {
        this.context = context;
        this.showTopTip = showTopTip;
    }

    public void setListener(SearchShopListener listener) {
        this.listener = listener;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void clearData() {
        shops.clear();
        notifyDataSetChanged();
    }

    /** Appends a page of shops (null adds nothing). */
    public void addData(List<FeedShopRightModel.FeedShopRight> page) {
        if (page != null) {
            shops.addAll(page);
        }
        notifyDataSetChanged();
    }

    private boolean hasHeader() {
        return !shops.isEmpty() && (searchMode || showTopTip);
    }

    @Override
    public int getCount() {
        return shops.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (hasHeader()) {
            return position == 0 ? null : shops.get(position - 1);
        }
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_SHOP;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            TextView header = convertView instanceof TextView ? (TextView) convertView : newHeader();
            header.setText(searchMode ? R.string.hotelfeed_search_list_header : R.string.just_nearby);
            return header;
        }
        final FeedShopRightModel.FeedShopRight shop = (FeedShopRightModel.FeedShopRight) getItem(position);
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_nearbyshop_selected);
        holder.setText(R.id.tv_shop_name, shop.getName() == null ? "" : shop.getName());
        holder.setText(R.id.tv_shop_address, shop.getAddress() == null ? "" : shop.getAddress());
        String rights = shop.getRights() == null ? null : shop.getRights().getName();
        holder.setText(R.id.tv_desc, rights == null ? "" : rights);
        holder.setVisible(R.id.tv_desc, !TextUtils.isEmpty(rights));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShopSelected(shop);
                }
            }
        });
        return holder.getConvertView();
    }

    private TextView newHeader() {
        TextView header = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        header.setPadding(padding * 2, padding, padding * 2, padding);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.setTextColor(0xFF999999);
        header.setBackgroundColor(0xFFF2F2F2);
        return header;
    }
}
