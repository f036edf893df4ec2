/*
 * Connects a MerchandisePaymentActivity to its layout. bind builds an ActivityBinding, which looks
 * up each required view from the source through the Finder, stores it in the activity's fields and
 * routes the pay button's clicks to payNow. unbind reverses this by clearing the fields and
 * detaching the click listener, and it may run only once per binding.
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

import com.quaveren.quaveren.NumberEditView;
import com.quaveren.quaveren.R;

public class MerchandisePaymentActivity$$ViewBinder<T extends MerchandisePaymentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityBinding<>(target, finder, source);
  }

  protected static class ActivityBinding<T extends MerchandisePaymentActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener after the activity's own btnPayNow field has
     * been cleared.
     */
    private View payNowView;

    protected ActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.titleBarView = finder.findRequiredView(source, R.id.header_root_view, "field 'titleBarView'");
      target.tvMerchandiseName = finder.findRequiredView(source, R.id.tv_merchandise_name, "field 'tvMerchandiseName'");
      target.tvMerchandiseAmount = finder.findRequiredView(source, R.id.tv_merchandise_amount, "field 'tvMerchandiseAmount'");
      target.numberEditView = finder.findRequiredView(source, R.id.number_picker, "field 'numberEditView'");
      target.edtContactName = finder.findRequiredView(source, R.id.edt_contact_name, "field 'edtContactName'");
      target.edtContactPhone = finder.findRequiredView(source, R.id.edt_contact_phone, "field 'edtContactPhone'");
      target.edtNote = finder.findRequiredView(source, R.id.edt_note, "field 'edtNote'");
      target.tvTotalCost = finder.findRequiredView(source, R.id.tv_total_cost, "field 'tvTotalCost'");
      // One lookup serves both the btnPayNow field and the payNow click handler, so the error
      // description names both uses.
      View view = finder.findRequiredView(source, R.id.btn_pay_now, "field 'btnPayNow' and method 'payNow'");
      target.btnPayNow = (Button) finder.castView(view, R.id.btn_pay_now, "field 'btnPayNow'");
      payNowView = view;
      // The debouncing listener drops clicks that arrive in quick succession, so a rapid double
      // tap calls payNow once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.payNow(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBarView = null;
      target.tvMerchandiseName = null;
      target.tvMerchandiseAmount = null;
      target.numberEditView = null;
      target.edtContactName = null;
      target.edtContactPhone = null;
      target.edtNote = null;
      target.tvTotalCost = null;
      target.btnPayNow = null;

      payNowView.setOnClickListener(null);
      payNowView = null;

      // Clearing target last marks the binding as spent for the check above.
      this.target = null;
    }
  }
}
