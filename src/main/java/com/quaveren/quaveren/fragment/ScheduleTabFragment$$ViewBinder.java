/*
 * Binds the three views that ScheduleTabFragment reads into its fields by resource id, and clears
 * them again on unbind. bind creates a ScheduleTabUnbinder, and its constructor does the lookups
 * through the Finder. Each findRequiredView call is given the field name, so a missing id is
 * reported against that field.
 */
package com.quaveren.quaveren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;

public class ScheduleTabFragment$$ViewBinder<T extends ScheduleTabFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
      return new ScheduleTabUnbinder<>(target, finder, source);
    }

    protected static class ScheduleTabUnbinder<T extends ScheduleTabFragment> implements Unbinder {
      protected T target;

      protected ScheduleTabUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.pullLayout = finder.findRequiredView(source, R.id.pulllayout, "field 'pullLayout'");
        target.listView = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.noScheduleTipView = finder.findRequiredView(source, R.id.view_no_schedule_tip, "field 'noScheduleTipView'");
      }

      @Override public void unbind() {
        T target = this.target;
        // unbind nulls the fragment's fields and then its own target, so a second call finds null
        // and throws instead of quietly running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pullLayout = null;
        target.listView = null;
        target.noScheduleTipView = null;

        this.target = null;
      }
    }
  }
