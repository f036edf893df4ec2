/*
 * Lists benefit orders. Each row shows the order status, an optional redemption code, and the
 * benefit's banner, name, usage text and end date. Orders accumulate through addOrders and are
 * dropped by clearOrders, and neither method notifies the list. getView binds each order into an
 * OrderViewHolder kept as the row's tag.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.ProfitOrderListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 权益订单列表
 */
public class ProfitOrderListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProfitOrderListModel.ProfitOrderItem> orders = new ArrayList<ProfitOrderListModel.ProfitOrderItem>();
    /**
     * One display options object from BitmapUtil serves every row's banner.
     */
    private DisplayImageOptions imageOptions = BitmapUtil.roundedDisplayOptions(2);

    public ProfitOrderListAdapter(Context context) {
        this.context = context;
    }

    public void addOrders(ArrayList<ProfitOrderListModel.ProfitOrderItem> orders) {
        // Null is ignored. New items are appended after existing ones, so a fresh load needs
        // clearOrders first.
        if (orders != null) {
            this.orders.addAll(orders);
        }
    }

    public void clearOrders() {
        orders.clear();
    }


    @Override
    public int getCount() {
        return orders.size();
    }

    public ProfitOrderListModel.ProfitOrderItem getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getOrder(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;

        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's own params without
            // attaching the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profit_list, parent, false);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        holder.bind(orders.get(position));

        return convertView;
    }

    class OrderViewHolder {
        private TextView stateView;
        private ImageView bannerView;
        private TextView nameView;
        private TextView infoView;
        private TextView codeView;
        private View divider;
        private LinearLayout codeContainer;


        public OrderViewHolder(View containerView) {
            stateView = (TextView) containerView.findViewById(R.id.profit_state);
            bannerView = (ImageView) containerView.findViewById(R.id.img_banner_profit);
            nameView = (TextView) containerView.findViewById(R.id.tv_name_profit);
            infoView = (TextView) containerView.findViewById(R.id.tv_profit_info);
            codeView = (TextView) containerView.findViewById(R.id.tv_profit_code);
            divider = containerView.findViewById(R.id.line_horizontal);
            codeContainer = (LinearLayout) containerView.findViewById(R.id.layout_profit_code);
        }

        public void bind(ProfitOrderListModel.ProfitOrderItem item) {

            // Without order info, the state text and code row keep whatever an earlier bind of
            // this recycled row set.
            if (item.getOrderInfo() != null) {
                stateView.setText(item.getOrderInfo().getOrderStatusText());

                String codeContent = item.getOrderInfo().getCode();

                // An empty or null code hides both the code row and the divider.
                if (TextUtils.isEmpty(codeContent)) {
                    codeContainer.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    codeContainer.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);

                    // 每四位插入一个空格
                    int index = codeContent.length();
                    StringBuilder builder = new StringBuilder(codeContent);
                    // Inserts from the highest boundary down, so earlier insert positions are not
                    // shifted by spaces already added. For the 10-character code 1234567890, i
                    // runs 2 then 1. Inserting at 8 gives 12345678 90, then inserting at 4 gives
                    // 1234 5678 90.
                    for (int i = index / 4; i > 0; i--) {
                        builder.insert(i * 4, " ");
                    }
                    codeView.setText(builder);
                }

            }

            // Banner, name and description are set only when rights info exists. Otherwise they
            // keep an earlier row's values.
            if (item.getRightsInfo() != null) {
                ImageLoader.getInstance().displayImage(item.getRightsInfo().getBanner(), bannerView, imageOptions);
                nameView.setText(item.getRightsInfo().getName());
                // The usage description and the end date are joined around the validity label.
                String desc = item.getRightsInfo().getUseDesc() + " 有效期：" + item.getRightsInfo().getDateEnd();
                infoView.setText(desc);

            }

        }


    }
}
