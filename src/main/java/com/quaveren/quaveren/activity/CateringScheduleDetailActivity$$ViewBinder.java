package com.quaveren.quaveren.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.view.NearbyProfitsView;

public class CateringScheduleDetailActivity$$ViewBinder<T extends CateringScheduleDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewFieldsUnbinder<>(target, finder, source);
    }

    protected static class ViewFieldsUnbinder<T extends CateringScheduleDetailActivity> implements Unbinder {
        protected T target;

        protected ViewFieldsUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails when the id is missing from the layout or the view has
            // another type. The quoted text names the field in that error.
            target.tvShopName = finder.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
            target.ivShopPhone = finder.findRequiredViewAsType(source, R.id.iv_shop_phone, "field 'ivShopPhone'", ImageView.class);
            target.tvShopTime = finder.findRequiredViewAsType(source, R.id.tv_shop_time, "field 'tvShopTime'", TextView.class);
            target.tvShopAddress = finder.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
            target.layoutCkVipcard = finder.findRequiredViewAsType(source, R.id.layout_ck_vipcard, "field 'layoutCkVipcard'", RelativeLayout.class);
            target.tvCkVipcardNumber = finder.findRequiredViewAsType(source, R.id.tv_ck_vipcard_number, "field 'tvCkVipcardNumber'", TextView.class);
            target.tvDeleteSchedule = finder.findRequiredViewAsType(source, R.id.tv_delete_schedule, "field 'tvDeleteSchedule'", TextView.class);
            target.tvEditSchedule = finder.findRequiredViewAsType(source, R.id.tv_edit_schedule, "field 'tvEditSchedule'", TextView.class);
            target.layoutCateringscheduleContent = finder.findRequiredViewAsType(source, R.id.layout_cateringschedule_content, "field 'layoutCateringscheduleContent'", LinearLayout.class);
            target.viewNearbyProfit = finder.findRequiredViewAsType(source, R.id.view_nearby_profit, "field 'viewNearbyProfit'", NearbyProfitsView.class);
            target.layoutCkprofitCardinfo = finder.findRequiredViewAsType(source, R.id.layout_ckprofit_cardinfo, "field 'layoutCkprofitCardinfo'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is cleared at the end of unbind, so a second call is detected here and
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Every field set in the constructor must be nulled here, so the activity holds no
            // views after unbinding.
            target.tvShopName = null;
            target.ivShopPhone = null;
            target.tvShopTime = null;
            target.tvShopAddress = null;
            target.layoutCkVipcard = null;
            target.tvCkVipcardNumber = null;
            target.tvDeleteSchedule = null;
            target.tvEditSchedule = null;
            target.layoutCateringscheduleContent = null;
            target.viewNearbyProfit = null;
            target.layoutCkprofitCardinfo = null;

            this.target = null;
        }
    }
}
