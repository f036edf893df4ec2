/*
 * Fills the view fields of a CateringScheduleDetailActivity from its layout and clears them again,
 * in the form Butter Knife uses for its generated binders. bind creates a ViewFieldsUnbinder, and
 * its constructor looks up every field by resource id. The activity keeps the returned Unbinder
 * and calls unbind once when it is finished with the views.
 */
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
        // The returned object holds the target, so a later unbind works on the same activity that
        // was bound.
        return new ViewFieldsUnbinder<>(target, finder, source);
    }

    protected static class ViewFieldsUnbinder<T extends CateringScheduleDetailActivity> implements Unbinder {
        protected T target;

        protected ViewFieldsUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredView fails with the quoted field name in its message when the id is
            // missing from the layout, so a missing view shows up at bind time rather than as a
            // later null access.
            target.tvShopName = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
            target.ivShopPhone = finder.findRequiredView(source, R.id.iv_shop_phone, "field 'ivShopPhone'");
            target.tvShopTime = finder.findRequiredView(source, R.id.tv_shop_time, "field 'tvShopTime'");
            target.tvShopAddress = finder.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress'");
            target.layoutCkVipcard = finder.findRequiredView(source, R.id.layout_ck_vipcard, "field 'layoutCkVipcard'");
            target.tvCkVipcardNumber = finder.findRequiredView(source, R.id.tv_ck_vipcard_number, "field 'tvCkVipcardNumber'");
            target.tvDeleteSchedule = finder.findRequiredView(source, R.id.tv_delete_schedule, "field 'tvDeleteSchedule'");
            target.tvEditSchedule = finder.findRequiredView(source, R.id.tv_edit_schedule, "field 'tvEditSchedule'");
            target.layoutCateringscheduleContent = finder.findRequiredView(source, R.id.layout_cateringschedule_content, "field 'layoutCateringscheduleContent'");
            target.viewNearbyProfit = finder.findRequiredView(source, R.id.view_nearby_profit, "field 'viewNearbyProfit'");
            target.layoutCkprofitCardinfo = finder.findRequiredView(source, R.id.layout_ckprofit_cardinfo, "field 'layoutCkprofitCardinfo'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call is rejected, because the first one has already set target to
            // null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

            // Dropping the reference lets the activity be collected even while this unbinder is
            // still held.
            this.target = null;
        }
    }
}
