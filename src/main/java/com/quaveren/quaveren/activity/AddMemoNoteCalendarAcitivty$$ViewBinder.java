/*
 * Binds the five annotated view fields of the memo activity by looking each one up by id through
 * the Finder, and clears them again on unbind. bind hands the work to a new BoundViews, which
 * assigns the fields in its constructor and keeps the target until unbind nulls every field and
 * then the target itself.
 */
package com.quaveren.quaveren.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.SwitchView;

public class AddMemoNoteCalendarAcitivty$$ViewBinder<T extends com.quaveren.quaveren.activity.AddMemoNoteCalendarAcitivty> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new com.quaveren.quaveren.activity.AddMemoNoteCalendarAcitivty$$ViewBinder.BoundViews(target, finder, source);
  }

  protected static class BoundViews<T extends com.quaveren.quaveren.activity.AddMemoNoteCalendarAcitivty> implements Unbinder {
    protected T target;

    protected BoundViews(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a layout missing one of these ids makes binding fail, with the
      // quoted field name in the message.
      target.etMemonoteTitle = finder.findRequiredView(source, R.id.et_memonote_title, "field 'etMemonoteTitle'");
      target.tvMemonoteTime = finder.findRequiredView(source, R.id.tv_memonote_time, "field 'tvMemonoteTime'");
      target.svMemonoteNotice = finder.findRequiredView(source, R.id.sv_memonote_notice, "field 'svMemonoteNotice'");
      target.etMemonoteContent = finder.findRequiredView(source, R.id.et_memonote_content, "field 'etMemonoteContent'");
      target.tvDeleteSchedule = finder.findRequiredView(source, R.id.tv_delete_schedule, "field 'tvDeleteSchedule'");
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a second call reaches this check and throws
      // instead of clearing views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etMemonoteTitle = null;
      target.tvMemonoteTime = null;
      target.svMemonoteNotice = null;
      target.etMemonoteContent = null;
      target.tvDeleteSchedule = null;

      this.target = null;
    }
  }
}
