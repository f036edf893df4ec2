/*
 * Fills the activity's pull layout and list view fields with views found in the given source, and
 * clears them again on unbind. bind only creates a ViewUnbinder, whose constructor does both
 * lookups, so the fields are set as soon as bind returns. unbind can succeed only once.
 */
package com.quaveren.quaveren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;

public class ShopEvaluationActivity$$ViewBinder<T extends com.quaveren.quaveren.activity.ShopEvaluationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends com.quaveren.quaveren.activity.ShopEvaluationActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted string names the field, so the library can report which field had no view when
      // the id is absent from the source.
      target.mPullLayout = finder.findRequiredView(source, R.id.pulllayout, "field 'mPullLayout'");
      target.mListView = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPullLayout = null;
      target.mListView = null;

      // Clearing target means a second unbind call fails the check above and throws instead of
      // silently doing nothing.
      this.target = null;
    }
  }
}
