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
     * Each lookup is required: a missing view or a wrong type makes findRequiredViewAsType throw.
     * The quoted field name labels that error.
     */
    protected OrderFillBinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.layoutPickMealCount = finder.findRequiredViewAsType(source, R.id.layout_pick_meal_count, "field 'layoutPickMealCount'", LinearLayout.class);
      target.tvPersonCount = finder.findRequiredViewAsType(source, R.id.tv_pick_meal_personcount, "field 'tvPersonCount'", TextView.class);
      target.tvRoomTip = finder.findRequiredViewAsType(source, R.id.tv_needroom_tip, "field 'tvRoomTip'", TextView.class);
      target.svNeedRoom = finder.findRequiredViewAsType(source, R.id.switch_is_needroom, "field 'svNeedRoom'", SwitchView.class);
      target.layoutPickTime = finder.findRequiredViewAsType(source, R.id.layout_pick_time, "field 'layoutPickTime'", LinearLayout.class);
      target.tvPickTime = finder.findRequiredViewAsType(source, R.id.tv_pick_meal_date, "field 'tvPickTime'", TextView.class);
      target.etUsername = finder.findRequiredViewAsType(source, R.id.et_order_username, "field 'etUsername'", EditText.class);
      target.radiogroupGender = finder.findRequiredViewAsType(source, R.id.radiogroup_gender, "field 'radiogroupGender'", RadioGroup.class);
      target.radiogroupGenderFamale = finder.findRequiredViewAsType(source, R.id.radiogroup_gender_famale, "field 'radiogroupGenderFamale'", RadioButton.class);
      target.radiogroupGenderMan = finder.findRequiredViewAsType(source, R.id.radiogroup_gender_man, "field 'radiogroupGenderMan'", RadioButton.class);
      target.phoneNum = finder.findRequiredViewAsType(source, R.id.tv_book_phone_number, "field 'phoneNum'", EditText.class);
      target.confirmBook = finder.findRequiredViewAsType(source, R.id.confirm_book, "field 'confirmBook'", TextView.class);
      // Bound as TextView to match the field's declared type, even though the activity casts it to
      // EditText when it is one.
      target.etOrderfillExtra = finder.findRequiredViewAsType(source, R.id.et_orderfill_extra, "field 'etOrderfillExtra'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind is an error, not a no-op, because the target reference was already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing every field stops the activity from holding its views after unbinding.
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

      // Dropping the target marks these bindings as cleared for the check above.
      this.target = null;
    }
  }
}
