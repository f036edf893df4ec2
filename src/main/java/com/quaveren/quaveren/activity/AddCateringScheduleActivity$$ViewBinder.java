/*
 * Connects each view field of AddCateringScheduleActivity to the view with the matching id, and
 * clears those fields again on unbind. bind hands the target, Finder and source to a
 * BindingUnbinder, whose constructor does every lookup at once. The returned Unbinder keeps the
 * target until unbind is called, and unbind may run only once.
 */
package com.quaveren.quaveren.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.NoScrollListView;

public class AddCateringScheduleActivity$$ViewBinder<T extends AddCateringScheduleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the constructor, so a missing required view fails during bind rather
    // than at first use; the quoted field name goes into that failure message.
    return new BindingUnbinder<T>(target, finder, source);
  }

  protected static class BindingUnbinder<T extends AddCateringScheduleActivity> implements Unbinder {
    protected T target;

    protected BindingUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvCateringName = finder.findRequiredView(source, R.id.tv_catering_name, "field 'tvCateringName'");
      target.layoutNearbyShop = finder.findRequiredView(source, R.id.layout_nearby_shop, "field 'layoutNearbyShop'");
      target.tvRightOption = finder.findRequiredView(source, R.id.tv_right_option, "field 'tvRightOption'");
      target.lvNearyByShop = finder.findRequiredView(source, R.id.lv_neary_by_shop, "field 'lvNearyByShop'");
      target.tvShopProfitinfo = finder.findRequiredView(source, R.id.tv_shop_profitinfo, "field 'tvShopProfitinfo'");
      // The field etCateringAddress takes the view with id tv_catering_address, the same id named
      // in its @BindView in the activity.
      target.etCateringAddress = finder.findRequiredView(source, R.id.tv_catering_address, "field 'etCateringAddress'");
      target.layoutSelectFlightdate = finder.findRequiredView(source, R.id.layout_select_flightdate, "field 'layoutSelectFlightdate'");
      target.tvCateringTime = finder.findRequiredView(source, R.id.tv_catering_time, "field 'tvCateringTime'");
      target.etCateringExtra = finder.findRequiredView(source, R.id.et_catering_extra, "field 'etCateringExtra'");
      target.tvChangeshopsNext = finder.findRequiredView(source, R.id.tv_changeshops_next, "field 'tvChangeshopsNext'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of the first unbind, so a second call lands here and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCateringName = null;
      target.layoutNearbyShop = null;
      target.tvRightOption = null;
      target.lvNearyByShop = null;
      target.tvShopProfitinfo = null;
      target.etCateringAddress = null;
      target.layoutSelectFlightdate = null;
      target.tvCateringTime = null;
      target.etCateringExtra = null;
      target.tvChangeshopsNext = null;

      // Dropping the reference marks this binder as used and stops it from holding on to the
      // activity.
      this.target = null;
    }
  }
}
