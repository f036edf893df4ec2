/*
 * Wires each view field of an OrderDetailActivity to its layout view, and later clears those
 * fields again. bind creates a ViewUnbinder whose constructor looks up every view id through the
 * Finder on the given source and stores each result in the matching field of the target. The
 * returned Unbinder later sets the same fields back to null. The activity gets this unbinder in
 * onCreate and calls unbind in onDestroy, so the fields hold views only between those two calls. A
 * required lookup that finds no view stops the binding at that field.
 */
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

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  /**
   * All binding happens in the ViewUnbinder constructor, so the returned object is already bound;
   * the caller keeps it only so it can undo the binding later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbinding; a null target means the bindings have already
   * been cleared.
   */
  protected static class ViewUnbinder<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; unbind checks it so that a second
     * call is refused.
     */
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: when the id is absent from source, the Finder fails with an error
      // naming the field given in the quoted description, and the fields after the missing one
      // stay unassigned. The id and field pairs here must match the BindView annotations on the
      // activity, or the two will disagree about which view a field holds.
      target.pulllayout = finder.findRequiredView(source, R.id.pulllayout, "field 'pulllayout'");
      // The field name does not follow the id (scrollerView from scrollview, shopevaluation
      // further down from view_orderdetail_shopevaluation), so renaming either side means updating
      // both this line and the annotation.
      target.scrollerView = finder.findRequiredView(source, R.id.scrollview, "field 'scrollerView'");
      target.statusbarOrderDetail = finder.findRequiredView(source, R.id.statusbar_order_detail, "field 'statusbarOrderDetail'");
      target.ivShopLogo = finder.findRequiredView(source, R.id.iv_shop_logo, "field 'ivShopLogo'");
      target.tvShopName = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
      target.ivShopPhone = finder.findRequiredView(source, R.id.iv_shop_phone, "field 'ivShopPhone'");
      target.tvOrderTime = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
      target.tvOrderPerson = finder.findRequiredView(source, R.id.tv_order_person, "field 'tvOrderPerson'");
      target.tvOrderId = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
      target.tvCreateDinnerparty = finder.findRequiredView(source, R.id.tv_create_dinnerparty, "field 'tvCreateDinnerparty'");
      target.ivShareCk = finder.findRequiredView(source, R.id.iv_share_ck, "field 'ivShareCk'");
      target.ivShareWx = finder.findRequiredView(source, R.id.iv_share_wx, "field 'ivShareWx'");
      target.ivShareMessage = finder.findRequiredView(source, R.id.iv_share_message, "field 'ivShareMessage'");
      target.tvLocation = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
      target.viewCheckOut = finder.findRequiredView(source, R.id.view_check_out, "field 'viewCheckOut'");
      target.tvCancleOrder = finder.findRequiredView(source, R.id.tv_cancle_order, "field 'tvCancleOrder'");
      target.layoutOrderdetailBottom = finder.findRequiredView(source, R.id.layout_orderdetail_bottom, "field 'layoutOrderdetailBottom'");
      target.shopevaluation = finder.findRequiredView(source, R.id.view_orderdetail_shopevaluation, "field 'shopevaluation'");
      target.layoutShopLocation = finder.findRequiredView(source, R.id.layout_shop_location, "field 'layoutShopLocation'");
      target.layoutInviteJoinMeal = finder.findRequiredView(source, R.id.layout_invite_join_meal, "field 'layoutInviteJoinMeal'");
      target.tvOrderRebook = finder.findRequiredView(source, R.id.tv_order_rebook, "field 'tvOrderRebook'");
      target.tvOrderAgain = finder.findRequiredView(source, R.id.tv_order_again, "field 'tvOrderAgain'");
      target.tvShareFeed = finder.findRequiredView(source, R.id.tv_share_feed, "field 'tvShareFeed'");
      target.tvOrderAmount = finder.findRequiredView(source, R.id.tv_order_amount, "field 'tvOrderAmount'");
      target.tvOrderPaytype = finder.findRequiredView(source, R.id.tv_order_paytype, "field 'tvOrderPaytype'");
      target.layoutConsumecode = finder.findRequiredView(source, R.id.layout_consumecode, "field 'layoutConsumecode'");
      target.tvOrderConsumecode = finder.findRequiredView(source, R.id.tv_order_consumecode, "field 'tvOrderConsumecode'");
      target.tvOrderExtra = finder.findRequiredView(source, R.id.tv_order_extra, "field 'tvOrderExtra'");
      target.tvProductGopayment = finder.findRequiredView(source, R.id.tv_product_gopayment, "field 'tvProductGopayment'");
      target.tvProductBuyagain = finder.findRequiredView(source, R.id.tv_product_buyagain, "field 'tvProductBuyagain'");
      target.layoutDetailContent = finder.findRequiredView(source, R.id.layout_detail_content, "field 'layoutDetailContent'");
      target.productOrderdetailBottom = finder.findRequiredView(source, R.id.product_orderdetail_bottom, "field 'productOrderdetailBottom'");
      target.layoutNameLogo = finder.findRequiredView(source, R.id.layout_name_logo, "field 'layoutNameLogo'");
      target.layoutDietorderInfo = finder.findRequiredView(source, R.id.layout_dietorder_info, "field 'layoutDietorderInfo'");
      target.layoutProductorderInfo = finder.findRequiredView(source, R.id.layout_productorder_info, "field 'layoutProductorderInfo'");
      target.tvProductorderPerson = finder.findRequiredView(source, R.id.tv_productorder_person, "field 'tvProductorderPerson'");
      target.tvProductorderPhone = finder.findRequiredView(source, R.id.tv_productorder_phone, "field 'tvProductorderPhone'");
      target.tvProductorderExtranote = finder.findRequiredView(source, R.id.tv_productorder_extranote, "field 'tvProductorderExtranote'");
      target.layoutProductorderConsumecode = finder.findRequiredView(source, R.id.layout_productorder_consumecode, "field 'layoutProductorderConsumecode'");
      target.tvProductorderConsumecode = finder.findRequiredView(source, R.id.tv_productorder_consumecode, "field 'tvProductorderConsumecode'");
      target.tvProductorderTime = finder.findRequiredView(source, R.id.tv_productorder_time, "field 'tvProductorderTime'");
      target.tvProductorderOrdermoney = finder.findRequiredView(source, R.id.tv_productorder_ordermoney, "field 'tvProductorderOrdermoney'");
      target.tvProductorderPaymoney = finder.findRequiredView(source, R.id.tv_productorder_paymoney, "field 'tvProductorderPaymoney'");
      target.tvProductorderOrdernumber = finder.findRequiredView(source, R.id.tv_productorder_ordernumber, "field 'tvProductorderOrdernumber'");
      target.tvProductorderOrdertype = finder.findRequiredView(source, R.id.tv_productorder_ordertype, "field 'tvProductorderOrdertype'");
      target.tvProductorderProductinfo = finder.findRequiredView(source, R.id.tv_productorder_productinfo, "field 'tvProductorderProductinfo'");
      target.tvProductorderPriceinfo = finder.findRequiredView(source, R.id.tv_productorder_priceinfo, "field 'tvProductorderPriceinfo'");
    }

    /**
     * Nulls every field that the constructor set, so the activity holds no view references after
     * onDestroy; any code that reads these fields afterwards sees null.
     */
    @Override public void unbind() {
      // A second call throws instead of silently repeating, because the first call cleared target
      // at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

      // Cleared last, after all view fields, so the guard at the top trips on any later call.
      this.target = null;
    }
  }
}
