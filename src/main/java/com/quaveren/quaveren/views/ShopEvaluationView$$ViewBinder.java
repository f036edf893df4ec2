/*
 * Binds ShopEvaluationView's annotated fields to views found in its inflated layout and wires the
 * submit button to submitEvaluationResult. bind hands the target to ShopEvaluationViewUnbinder,
 * whose constructor does all the lookups at once. The returned Unbinder clears the same fields and
 * the click listener, and it may be called only once.
 */
package com.quaveren.quaveren.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ShopEvaluationView$$ViewBinder<T extends ShopEvaluationView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call creates a new unbinder, so the lookups and the listener belong to the object
    // returned here.
    return new ShopEvaluationViewUnbinder<>(target, finder, source);
  }

  protected static class ShopEvaluationViewUnbinder<T extends ShopEvaluationView> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can still detach the click listener after target.btnSubmit has been
     * cleared.
     */
    private View submitView;

    protected ShopEvaluationViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The looked-up view is captured in view so the same instance serves as the typed field, as
      // submitView and as the listener owner. A missing id fails here, inside findRequiredView.
      target.btnSubmit = finder.castView(view = finder.findRequiredView(source, R.id.btn_submit_your_evaluation, "field 'btnSubmit' and method 'submitEvaluationResult'"), R.id.btn_submit_your_evaluation, "field 'btnSubmit'");
      submitView = view;
      // DebouncingOnClickListener filters rapid repeat taps before delegating to the target's
      // submit method.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.submitEvaluationResult();
        }
      });
      target.evaluationRecyclerView = finder.findRequiredView(source, R.id.recyclerview_evaluation_items, "field 'evaluationRecyclerView'");
      target.linearEveluation = finder.findRequiredView(source, R.id.linear_eveluation_view, "field 'linearEveluation'");
      target.eveluationResultView = finder.findRequiredView(source, R.id.view_eveluation_result, "field 'eveluationResultView'");
      target.containerFeatures = finder.findRequiredView(source, R.id.flowlayout_feature, "field 'containerFeatures'");
      target.headerEvaluationResult = finder.findRequiredView(source, R.id.header_evaluation_result, "field 'headerEvaluationResult'");
      target.tvEvaluationTag = finder.findRequiredView(source, R.id.tv_evaluation_tag, "field 'tvEvaluationTag'");
      target.tvEvaluationRate = finder.findRequiredView(source, R.id.tv_evaluation_rate, "field 'tvEvaluationRate'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnSubmit = null;
      target.evaluationRecyclerView = null;
      target.linearEveluation = null;
      target.eveluationResultView = null;
      target.containerFeatures = null;
      target.headerEvaluationResult = null;
      target.tvEvaluationTag = null;
      target.tvEvaluationRate = null;

      // Removing the listener drops the anonymous class's reference to the target; after that,
      // submitView itself is released.
      submitView.setOnClickListener(null);
      submitView = null;

      this.target = null;
    }
  }
}
