/*
 * Wires PaymentActivity's amount field, introduction link and submit button to a Finder source,
 * and later undoes that wiring. bind returns an unbinder whose constructor looks up each required
 * view by id and stores it in the activity's fields. It also attaches debounced click listeners
 * that call the activity's showConsumptionIntroduction and submit. unbind clears those fields,
 * detaches both listeners and drops the target, so it may run only once.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PaymentActivityUnbinder(target, finder, source);
  }

  protected static class PaymentActivityUnbinder<T extends PaymentActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the activity's field because unbind nulls that field first and still needs
     * this view to remove its listener.
     */
    private View consumptionIntroductionView;

    private View submitView;

    protected PaymentActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.edtTotalConsumption = finder.findRequiredView(source, R.id.edt_total_consumption, "field 'edtTotalConsumption'");
      View view;
      // One lookup serves both the field and the click method, so its description names both for
      // the error raised when the id is missing.
      view = finder.findRequiredView(source, R.id.tv_consumption_introduction, "field 'tvConsumption_introduction' and method 'showConsumptionIntroduction'");
      target.tvConsumption_introduction = finder.castView(view, R.id.tv_consumption_introduction, "field 'tvConsumption_introduction'");
      consumptionIntroductionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.showConsumptionIntroduction();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
      target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.submit();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of unbind, so a second call lands here and throws instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edtTotalConsumption = null;
      target.tvConsumption_introduction = null;
      target.btnSubmit = null;

      consumptionIntroductionView.setOnClickListener(null);
      consumptionIntroductionView = null;
      submitView.setOnClickListener(null);
      submitView = null;

      this.target = null;
    }
  }
}
