/*
 * Binds PaymentSuccessActivity's order-info views and two click actions to a Finder source, and
 * releases them again. bind returns an unbinder whose constructor looks up each required view by
 * id and assigns it to the matching activity field. It hooks debounced clicks on the share button
 * and the detail button to shareFeed and jumpOrdertail. The unbinder keeps its own references to
 * those two clickable views. unbind nulls the activity's fields, detaches both listeners and
 * clears the target, so a second unbind throws.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.views.ShopEvaluationView;

public class PaymentSuccessActivity$$ViewBinder<T extends PaymentSuccessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PaymentSuccessActivityUnbinder(target, finder, source);
  }

  protected static class PaymentSuccessActivityUnbinder<T extends PaymentSuccessActivity> implements Unbinder {
    protected T target;

    /**
     * The detail button has no activity field, so this reference is the only way unbind can reach
     * it to remove its listener.
     */
    private View jumpDetailView;

    private View shareFeedView;

    protected PaymentSuccessActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the method so the error raised for a missing id
      // points at both bindings.
      view = finder.findRequiredView(source, R.id.btn_share_feed, "field 'btnShareFeed' and method 'shareFeed'");
      target.btnShareFeed = finder.castView(view, R.id.btn_share_feed, "field 'btnShareFeed'");
      shareFeedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.shareFeed();
        }
      });
      // No castView here: the generic return of findRequiredView supplies the field's type
      // directly.
      target.evaluationView = finder.findRequiredView(source, R.id.view_paysuccess_shopevaluation, "field 'evaluationView'");
      target.tvOrderName = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
      target.tvOrderAmount = finder.findRequiredView(source, R.id.tv_order_amount, "field 'tvOrderAmount'");
      target.tvOrderId = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
      target.tvOrderPaytype = finder.findRequiredView(source, R.id.tv_order_paytype, "field 'tvOrderPaytype'");
      target.tvOrderConsumecode = finder.findRequiredView(source, R.id.tv_order_consumecode, "field 'tvOrderConsumecode'");
      target.layoutConsumecode = finder.findRequiredView(source, R.id.layout_consumecode, "field 'layoutConsumecode'");
      target.linearOrderInfoContainer = finder.findRequiredView(source, R.id.linear_order_info_container, "field 'linearOrderInfoContainer'");
      // This view binds only a click method, so nothing is written into the activity.
      view = finder.findRequiredView(source, R.id.btn_jump_detail_page, "method 'jumpOrdertail'");
      jumpDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.jumpOrdertail();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of unbind, so a repeated call throws here rather than
      // touching null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnShareFeed = null;
      target.evaluationView = null;
      target.tvOrderName = null;
      target.tvOrderAmount = null;
      target.tvOrderId = null;
      target.tvOrderPaytype = null;
      target.tvOrderConsumecode = null;
      target.layoutConsumecode = null;
      target.linearOrderInfoContainer = null;

      shareFeedView.setOnClickListener(null);
      shareFeedView = null;
      jumpDetailView.setOnClickListener(null);
      jumpDetailView = null;

      this.target = null;
    }
  }
}
