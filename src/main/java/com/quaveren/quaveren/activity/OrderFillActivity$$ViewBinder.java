/*
 * Connects an OrderFillActivity to its layout by looking up thirteen views by resource id and
 * storing them in the activity's fields, then clears those same fields on unbind. bind only
 * creates an OrderFillBinder, whose constructor does every lookup at once, so all fields are set
 * before bind returns. The returned Unbinder keeps a reference to the activity until unbind is
 * called, and unbind may be called only once.
 */
package com.quaveren.quaveren.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.SwitchView;

public class OrderFillActivity$$ViewBinder<T extends OrderFillActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderFillBinder<T>(target, finder, source);
  }

  protected static class OrderFillBinder<T extends OrderFillActivity> implements Unbinder {
    protected T target;

    /**
     * Each findRequiredView call searches source for the given id, and the quoted string names the
     * field in the error raised when the view is absent. A layout missing any of these ids
     * therefore fails here, during binding, rather than later through a null field.
     */
    protected OrderFillBinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.layoutPickMealCount = finder.findRequiredView(source, R.id.layout_pick_meal_count, "field 'layoutPickMealCount'");
      target.tvPersonCount = finder.findRequiredView(source, R.id.tv_pick_meal_personcount, "field 'tvPersonCount'");
      target.tvRoomTip = finder.findRequiredView(source, R.id.tv_needroom_tip, "field 'tvRoomTip'");
      target.svNeedRoom = finder.findRequiredView(source, R.id.switch_is_needroom, "field 'svNeedRoom'");
      target.layoutPickTime = finder.findRequiredView(source, R.id.layout_pick_time, "field 'layoutPickTime'");
      target.tvPickTime = finder.findRequiredView(source, R.id.tv_pick_meal_date, "field 'tvPickTime'");
      target.etUsername = finder.findRequiredView(source, R.id.et_order_username, "field 'etUsername'");
      target.radiogroupGender = finder.findRequiredView(source, R.id.radiogroup_gender, "field 'radiogroupGender'");
      target.radiogroupGenderFamale = finder.findRequiredView(source, R.id.radiogroup_gender_famale, "field 'radiogroupGenderFamale'");
      target.radiogroupGenderMan = finder.findRequiredView(source, R.id.radiogroup_gender_man, "field 'radiogroupGenderMan'");
      target.phoneNum = finder.findRequiredView(source, R.id.tv_book_phone_number, "field 'phoneNum'");
      target.confirmBook = finder.findRequiredView(source, R.id.confirm_book, "field 'confirmBook'");
      target.etOrderfillExtra = finder.findRequiredView(source, R.id.et_orderfill_extra, "field 'etOrderfillExtra'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is set to null at the end of unbind, a second call throws here instead of
      // quietly clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Setting every bound field to null drops the activity's references to the views, while the
      // activity object itself may still be referenced.
      target.layoutPickMealCount = null;
      target.tvPersonCount = null;
      target.tvRoomTip = null;
      target.svNeedRoom = null;
      target.layoutPickTime = null;
      target.tvPickTime = null;
      target.etUsername = null;
      target.radiogroupGender = null;
      target.radiogroupGenderFamale = null;
      target.radiogroupGenderMan = null;
      target.phoneNum = null;
      target.confirmBook = null;
      target.etOrderfillExtra = null;

      this.target = null;
    }
  }
}
