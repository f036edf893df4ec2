/*
 * Connects AddMeetingScheduleActivity to its layout. bind hands off to ViewBinderUnbinder, whose
 * constructor looks up each of the six views by id and stores it in the matching activity field.
 * unbind later sets those fields to null and can run only once.
 */
package com.quaveren.quaveren.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.SwitchView;

public class AddMeetingScheduleActivity$$ViewBinder<T extends AddMeetingScheduleActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target activity only until unbind runs. A null target marks the bindings as cleared.
   */
  protected static class ViewBinderUnbinder<T extends AddMeetingScheduleActivity> implements Unbinder {
    protected T target;

    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView fails with the given field description when the id is absent from source,
      // so a layout missing any of these views stops binding right here.
      target.etMeetingTitle = finder.findRequiredView(source, R.id.et_meeting_title, "field 'etMeetingTitle'");
      target.etMeetingAddress = finder.findRequiredView(source, R.id.et_meeting_address, "field 'etMeetingAddress'");
      target.tvMeetingTime = finder.findRequiredView(source, R.id.tv_meeting_time, "field 'tvMeetingTime'");
      target.svMeetingNotice = finder.findRequiredView(source, R.id.sv_meeting_notice, "field 'svMeetingNotice'");
      target.etMeetingContent = finder.findRequiredView(source, R.id.et_meeting_content, "field 'etMeetingContent'");
      target.tvDeleteSchedule = finder.findRequiredView(source, R.id.tv_delete_schedule, "field 'tvDeleteSchedule'");
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws rather than passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etMeetingTitle = null;
      target.etMeetingAddress = null;
      target.tvMeetingTime = null;
      target.svMeetingNotice = null;
      target.etMeetingContent = null;
      target.tvDeleteSchedule = null;

      this.target = null;
    }
  }
}
