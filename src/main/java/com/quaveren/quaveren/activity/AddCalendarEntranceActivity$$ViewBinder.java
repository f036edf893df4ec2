/*
 * Butter Knife binder that fills, and later clears, the three view fields of
 * AddCalendarEntranceActivity.
 */
package com.quaveren.quaveren.activity;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;

public class AddCalendarEntranceActivity$$ViewBinder<T extends AddCalendarEntranceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind returns a new unbinder, whose constructor performs the lookups.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends AddCalendarEntranceActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id throws instead of leaving the field null;
      // setContentView must therefore run before binding.
      target.layoutAddContent = finder.findRequiredView(source, R.id.layout_add_content, "field 'layoutAddContent'");
      target.gvAddSchedule = finder.findRequiredView(source, R.id.gv_add_schedule, "field 'gvAddSchedule'");
      target.imgBg = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the target reference is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.layoutAddContent = null;
      target.gvAddSchedule = null;
      target.imgBg = null;

      this.target = null;
    }
  }
}
