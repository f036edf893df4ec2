package com.quaveren.quaveren.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.views.OrderStatusBar;
import com.quaveren.quaveren.views.ShopEvaluationView;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableScrollView;

/**
 * Assigns each bound view of OrderDetailActivity from the inflated layout and clears them again on
 * unbind.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder is what OrderDetailActivity keeps and calls from onDestroy.
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target so unbind can clear its fields. A null target marks the bindings as already
   * cleared.
   */
  protected static class ViewUnbinder<T extends OrderDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required. A missing id or a view of the wrong class throws here, naming the
     * field in the message, instead of leaving a null field to fail later.
     */
    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every bound view is resolved up front in this constructor. Adding a field to the activity
      // needs a matching line here and in unbind, otherwise the field stays null or holds a stale
      // view after unbinding.
      target.pulllayout = finder.findRequiredViewAsType(source, R.id.pulllayout, "field 'pulllayout'", PullLayout.class);
      target.scrollerView = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollerView'", PullableScrollView.class);
      target.statusbarOrderDetail = finder.findRequiredViewAsType(source, R.id.statusbar_order_detail, "field 'statusbarOrderDetail'", OrderStatusBar.class);
      target.ivShopLogo = finder.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'ivShopLogo'", ImageView.class);
      target.tvShopName = finder.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
      target.ivShopPhone = finder.findRequiredViewAsType(source, R.id.iv_shop_phone, "field 'ivShopPhone'", ImageView.class);
      target.tvOrderTime = finder.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
      target.tvOrderPerson = finder.findRequiredViewAsType(source, R.id.tv_order_person, "field 'tvOrderPerson'", TextView.class);
      target.tvOrderId = finder.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
      target.tvCreateDinnerparty = finder.findRequiredViewAsType(source, R.id.tv_create_dinnerparty, "field 'tvCreateDinnerparty'", TextView.class);
      target.ivShareCk = finder.findRequiredViewAsType(source, R.id.iv_share_ck, "field 'ivShareCk'", ImageView.class);
      target.ivShareWx = finder.findRequiredViewAsType(source, R.id.iv_share_wx, "field 'ivShareWx'", ImageView.class);
      target.ivShareMessage = finder.findRequiredViewAsType(source, R.id.iv_share_message, "field 'ivShareMessage'", ImageView.class);
      target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
      // This lookup has no type check because the field is declared as a plain View.
      target.viewCheckOut = finder.findRequiredView(source, R.id.view_check_out, "field 'viewCheckOut'");
      target.tvCancleOrder = finder.findRequiredViewAsType(source, R.id.tv_cancle_order, "field 'tvCancleOrder'", TextView.class);
      target.layoutOrderdetailBottom = finder.findRequiredViewAsType(source, R.id.layout_orderdetail_bottom, "field 'layoutOrderdetailBottom'", LinearLayout.class);
      target.shopevaluation = finder.findRequiredViewAsType(source, R.id.view_orderdetail_shopevaluation, "field 'shopevaluation'", ShopEvaluationView.class);
      target.layoutShopLocation = finder.findRequiredViewAsType(source, R.id.layout_shop_location, "field 'layoutShopLocation'", LinearLayout.class);
      target.layoutInviteJoinMeal = finder.findRequiredViewAsType(source, R.id.layout_invite_join_meal, "field 'layoutInviteJoinMeal'", LinearLayout.class);
      target.tvOrderRebook = finder.findRequiredViewAsType(source, R.id.tv_order_rebook, "field 'tvOrderRebook'", TextView.class);
      target.tvOrderAgain = finder.findRequiredViewAsType(source, R.id.tv_order_again, "field 'tvOrderAgain'", TextView.class);
      target.tvShareFeed = finder.findRequiredViewAsType(source, R.id.tv_share_feed, "field 'tvShareFeed'", TextView.class);
      target.tvOrderAmount = finder.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
      target.tvOrderPaytype = finder.findRequiredViewAsType(source, R.id.tv_order_paytype, "field 'tvOrderPaytype'", TextView.class);
      target.layoutConsumecode = finder.findRequiredViewAsType(source, R.id.layout_consumecode, "field 'layoutConsumecode'", LinearLayout.class);
      target.tvOrderConsumecode = finder.findRequiredViewAsType(source, R.id.tv_order_consumecode, "field 'tvOrderConsumecode'", TextView.class);
      target.tvOrderExtra = finder.findRequiredViewAsType(source, R.id.tv_order_extra, "field 'tvOrderExtra'", TextView.class);
      target.tvProductGopayment = finder.findRequiredViewAsType(source, R.id.tv_product_gopayment, "field 'tvProductGopayment'", TextView.class);
      target.tvProductBuyagain = finder.findRequiredViewAsType(source, R.id.tv_product_buyagain, "field 'tvProductBuyagain'", TextView.class);
      target.layoutDetailContent = finder.findRequiredViewAsType(source, R.id.layout_detail_content, "field 'layoutDetailContent'", LinearLayout.class);
      target.productOrderdetailBottom = finder.findRequiredViewAsType(source, R.id.product_orderdetail_bottom, "field 'productOrderdetailBottom'", LinearLayout.class);
      target.layoutNameLogo = finder.findRequiredViewAsType(source, R.id.layout_name_logo, "field 'layoutNameLogo'", LinearLayout.class);
      target.layoutDietorderInfo = finder.findRequiredViewAsType(source, R.id.layout_dietorder_info, "field 'layoutDietorderInfo'", LinearLayout.class);
      target.layoutProductorderInfo = finder.findRequiredViewAsType(source, R.id.layout_productorder_info, "field 'layoutProductorderInfo'", LinearLayout.class);
      target.tvProductorderPerson = finder.findRequiredViewAsType(source, R.id.tv_productorder_person, "field 'tvProductorderPerson'", TextView.class);
      target.tvProductorderPhone = finder.findRequiredViewAsType(source, R.id.tv_productorder_phone, "field 'tvProductorderPhone'", TextView.class);
      target.tvProductorderExtranote = finder.findRequiredViewAsType(source, R.id.tv_productorder_extranote, "field 'tvProductorderExtranote'", TextView.class);
      target.layoutProductorderConsumecode = finder.findRequiredViewAsType(source, R.id.layout_productorder_consumecode, "field 'layoutProductorderConsumecode'", LinearLayout.class);
      target.tvProductorderConsumecode = finder.findRequiredViewAsType(source, R.id.tv_productorder_consumecode, "field 'tvProductorderConsumecode'", TextView.class);
      target.tvProductorderTime = finder.findRequiredViewAsType(source, R.id.tv_productorder_time, "field 'tvProductorderTime'", TextView.class);
      target.tvProductorderOrdermoney = finder.findRequiredViewAsType(source, R.id.tv_productorder_ordermoney, "field 'tvProductorderOrdermoney'", TextView.class);
      target.tvProductorderPaymoney = finder.findRequiredViewAsType(source, R.id.tv_productorder_paymoney, "field 'tvProductorderPaymoney'", TextView.class);
      target.tvProductorderOrdernumber = finder.findRequiredViewAsType(source, R.id.tv_productorder_ordernumber, "field 'tvProductorderOrdernumber'", TextView.class);
      target.tvProductorderOrdertype = finder.findRequiredViewAsType(source, R.id.tv_productorder_ordertype, "field 'tvProductorderOrdertype'", TextView.class);
      target.tvProductorderProductinfo = finder.findRequiredViewAsType(source, R.id.tv_productorder_productinfo, "field 'tvProductorderProductinfo'", TextView.class);
      target.tvProductorderPriceinfo = finder.findRequiredViewAsType(source, R.id.tv_productorder_priceinfo, "field 'tvProductorderPriceinfo'", TextView.class);
    }

    /**
     * Calling unbind a second time throws, so the activity must unbind exactly once per bind.
     */
    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing each field drops the activity's references to the view tree. After this, any code
      // still running that reads a bound field gets null.
      target.pulllayout = null;
      target.scrollerView = null;
      target.statusbarOrderDetail = null;
      target.ivShopLogo = null;
      target.tvShopName = null;
      target.ivShopPhone = null;
      target.tvOrderTime = null;
      target.tvOrderPerson = null;
      target.tvOrderId = null;
      target.tvCreateDinnerparty = null;
      target.ivShareCk = null;
      target.ivShareWx = null;
      target.ivShareMessage = null;
      target.tvLocation = null;
      target.viewCheckOut = null;
      target.tvCancleOrder = null;
      target.layoutOrderdetailBottom = null;
      target.shopevaluation = null;
      target.layoutShopLocation = null;
      target.layoutInviteJoinMeal = null;
      target.tvOrderRebook = null;
      target.tvOrderAgain = null;
      target.tvShareFeed = null;
      target.tvOrderAmount = null;
      target.tvOrderPaytype = null;
      target.layoutConsumecode = null;
      target.tvOrderConsumecode = null;
      target.tvOrderExtra = null;
      target.tvProductGopayment = null;
      target.tvProductBuyagain = null;
      target.layoutDetailContent = null;
      target.productOrderdetailBottom = null;
      target.layoutNameLogo = null;
      target.layoutDietorderInfo = null;
      target.layoutProductorderInfo = null;
      target.tvProductorderPerson = null;
      target.tvProductorderPhone = null;
      target.tvProductorderExtranote = null;
      target.layoutProductorderConsumecode = null;
      target.tvProductorderConsumecode = null;
      target.tvProductorderTime = null;
      target.tvProductorderOrdermoney = null;
      target.tvProductorderPaymoney = null;
      target.tvProductorderOrdernumber = null;
      target.tvProductorderOrdertype = null;
      target.tvProductorderProductinfo = null;
      target.tvProductorderPriceinfo = null;

      // The target is cleared last so that the guard above catches a repeated call.
      this.target = null;
    }
  }
}
