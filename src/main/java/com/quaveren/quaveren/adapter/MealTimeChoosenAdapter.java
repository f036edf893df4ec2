/*
 * Supplies rows for a list of meal plans. Plans enter only through addPlans, each row is inflated
 * from item_meal_time once and then recycled with its holder in the view tag, and bind writes each
 * plan's name, description and price.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.BenefitsItemModel;

import java.util.ArrayList;

public class MealTimeChoosenAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BenefitsItemModel.Plan> plans = new ArrayList<BenefitsItemModel.Plan>();

    public MealTimeChoosenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends only: null is ignored, nothing is ever cleared, and notifyDataSetChanged is not
     * called, so the caller refreshes the list after adding.
     */
    public void addPlans(ArrayList<BenefitsItemModel.Plan> plans) {
        if (plans != null) {
            this.plans.addAll(plans);
        }
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    public BenefitsItemModel.Plan getPlan(int location) {
        return plans.get(location);
    }

    @Override
    public Object getItem(int i) {
        return getPlan(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView  = view;
        MealTimeViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_time, viewGroup, false);
            holder = new MealTimeViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MealTimeViewHolder) convertView.getTag();
        }

        // The holder is reused across positions, so bind overwrites all three texts every time.
        holder.bind(plans.get(i));
        return convertView;
    }

    private class MealTimeViewHolder {
        private TextView nameView;
        private TextView descView;
        private TextView priceView;

        public MealTimeViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_meal_name);
            descView = (TextView) view.findViewById(R.id.tv_meal_desc);
            priceView = (TextView) view.findViewById(R.id.tv_price);
        }

        public void bind(BenefitsItemModel.Plan plan){
            nameView.setText(plan.getName());
            descView.setText(plan.getDescription());
            // The price follows a yuan sign by plain string joining; for example, a price of 88
            // becomes "¥88".
            priceView.setText("¥" + plan.getPrice());
        }
    }


}
