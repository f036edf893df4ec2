/*
 * Binds PreorderListActivity's seven view fields to their layout IDs when ButterKnife binds the
 * activity, and clears them again. bind returns an ActivityUnbinder whose constructor performs
 * every lookup against the given source. Its unbind sets each field and its own target reference
 * to null. Calling unbind a second time throws IllegalStateException.
 */
package com.quaveren.quaveren.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;

public class PreorderListActivity$$ViewBinder<T extends PreorderListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends PreorderListActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field in the error raised when the ID is not found in the
      // source.
      target.tvPreorderAll = finder.findRequiredView(source, R.id.tv_preorder_all, "field 'tvPreorderAll'");
      target.tvPreorderOthers = finder.findRequiredView(source, R.id.tv_preorder_others, "field 'tvPreorderOthers'");
      target.tvPreorderNotPay = finder.findRequiredView(source, R.id.tv_preorder_not_pay, "field 'tvPreorderNotPay'");
      target.tvPreorderNotRecommend = finder.findRequiredView(source, R.id.tv_preorder_not_recommend, "field 'tvPreorderNotRecommend'");
      target.tvPreorderCompleted = finder.findRequiredView(source, R.id.tv_preorder_completed, "field 'tvPreorderCompleted'");
      target.viewCursor = finder.findRequiredView(source, R.id.view_cursor, "field 'viewCursor'");
      target.orderViewPager = finder.findRequiredView(source, R.id.order_view_pager, "field 'orderViewPager'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of the first unbind, which is how repeated calls are
      // detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPreorderAll = null;
      target.tvPreorderOthers = null;
      target.tvPreorderNotPay = null;
      target.tvPreorderNotRecommend = null;
      target.tvPreorderCompleted = null;
      target.viewCursor = null;
      target.orderViewPager = null;

      this.target = null;
    }
  }
}
