/*
 * Shows a list of benefits whose rows bind differently according to the request that produced
 * them. setBenefits stores that request model together with the items, and each row's holder
 * checks the model's type when binding: life-benefit rows get a banner, name, validity dates, a
 * use count and an action button, while food-benefit rows go to their own bind method. Rows are
 * recycled through a holder kept in the view's tag.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.BaseRequestModel;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.model.FoodBenefitsRequestModel;
import com.quaveren.quaveren.model.LifeBenefitsRequestModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AllBenefitsListAdapter extends BaseAdapter {
    private ArrayList<BenefitsItemModel> benefits = new ArrayList<BenefitsItemModel>();
    Context context;
    private String usedCountFormat; // 已使用次数格式
    private String timeFormat; // 有效期格式
    /**
     * Decides how every row binds, and is read by each holder at bind time, so it must be set
     * through setBenefits before the list draws.
     */
    private BaseRequestModel requestModel;

    public AllBenefitsListAdapter(Context context) {
        this.context = context;

        // Loaded once here so every bind reuses them; timeFormat takes the start date and then the
        // end date, usedCountFormat takes the use count.
        usedCountFormat = context.getString(R.string.allbenefit_used_count);
        timeFormat = context.getString(R.string.allbenefit_time);
    }

    @Override
    public int getCount() {
        return benefits.size();
    }

    @Override
    public Object getItem(int position) {

        return getBenefit(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BenefitsViewHolder holder;
        // A holder is made only for a newly inflated row and stored in its tag, so findViewById
        // runs once per row rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_benefit_list, parent, false);
            holder = new BenefitsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BenefitsViewHolder) convertView.getTag();
        }
        holder.bind(benefits.get(position));
        return convertView;
    }


    public BenefitsItemModel getBenefit(int position) {
        return benefits.get(position);
    }

    /**
     * Shows the benefits of a food or life benefits answer, whose type decides how the rows are
     * bound; null shows none.
     */
    public void setBenefits(BaseRequestModel requestModel, ArrayList<BenefitsItemModel> benefits) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show only after setBenefits is called again; a null list leaves the adapter empty.
        this.requestModel = requestModel;
        this.benefits.clear();
        if (benefits != null) {
            this.benefits.addAll(benefits);
        }
    }

    class BenefitsViewHolder {
        ImageView banner;
        TextView dateView, nameView, usedCountView, actionView;

        public BenefitsViewHolder(View rootView) {
            banner = (ImageView) rootView.findViewById(R.id.iv_benefit_pic);
            dateView = (TextView) rootView.findViewById(R.id.tv_benefit_date);
            nameView = (TextView) rootView.findViewById(R.id.tv_benefit_name);
            usedCountView = (TextView) rootView.findViewById(R.id.tv_used_counts);
            actionView = (TextView) rootView.findViewById(R.id.tv_action_my_benefits);
        }

        public void bind(final BenefitsItemModel benefit) {
            // A request model of any other type, or null, binds nothing, so a recycled row keeps
            // whatever it showed before.
            if (requestModel instanceof FoodBenefitsRequestModel) { // 美味福利
                bindFoodBenefit(benefit);
            } else if (requestModel instanceof LifeBenefitsRequestModel) {// 生活权益
                bindLifeBenefit(benefit);
            }
        }

        private void bindFoodBenefit(BenefitsItemModel benefit) {
        }

        private void bindLifeBenefit(BenefitsItemModel benefit) {
            ImageLoader.getInstance().displayImage(benefit.getRightsBanner(), banner);
            nameView.setText(benefit.getRightsName());
            dateView.setText(String.format(timeFormat, benefit.getDateStart(), benefit.getDateEnd()));
            usedCountView.setText(String.format(usedCountFormat, benefit.getGetCount()));

            // With no button data the action is disabled and its text is left unchanged.
            if (benefit.getButton() != null) {
                if (benefit.getButton().getCanUse()) {
                    actionView.setEnabled(true);
                } else {
                    actionView.setEnabled(false);
                }
                actionView.setText(benefit.getButton().getButton());
            } else {
                actionView.setEnabled(false);
            }
            // A new listener is set on every bind, so a reused row acts on the benefit it now
            // shows rather than on the one it showed before.
            actionView.setOnClickListener(new BenefitsClickListener(this, benefit));
        }
    }


}
