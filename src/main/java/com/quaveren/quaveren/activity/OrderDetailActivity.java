/*
 * Shows one order, either a product purchase or a restaurant booking, and offers the follow-up
 * actions that fit its status. The order arrives in one of two ways. It can come as a full object
 * in the starting intent, which is drawn at once and then refreshed from the server. It can also
 * come as an id, which is fetched first; with neither, the screen closes. bindOrderInfo picks the
 * product or dining layout by order type and, from the parsed status, decides which buttons, map
 * and evaluation views are visible. Clicks go through onClick to calls, navigation, payment,
 * rebooking or cancellation. The detail and cancel requests share one request field, and onDestroy
 * unbinds the views and cancels that request.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiEvents.PaymentSuccessEvent;
import com.quaveren.quaveren.api.ApiEvents.PreorderStatusEvent;
import com.quaveren.quaveren.api.ApiEvents.PreorderUpdateEvent;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.MapNavigator;
import com.quaveren.quaveren.api.PayChannel;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.dialog.OrderPayBottomDialog;
import com.quaveren.quaveren.model.CateringOrderState;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.OrderInfo;
import com.quaveren.quaveren.model.PreorderResponseModel;
import com.quaveren.quaveren.model.ProductInfo;
import com.quaveren.quaveren.model.ProductOrderState;
import com.quaveren.quaveren.model.ShopProperty;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.location.LocationUtils;
import com.quaveren.quaveren.views.OrderStatusBar;
import com.quaveren.quaveren.views.ShopEvaluationView;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableScrollView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * Serves as the single click listener for the action views registered in initViews, and onClick
 * tells them apart by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * View fields are filled by ButterKnife.bind in onCreate and set to null by the unbinder in
     * onDestroy; each id must exist in activity_order_detail or binding fails.
     */
    @BindView(R.id.pulllayout)
    PullLayout pulllayout;
    @BindView(R.id.scrollview)
    PullableScrollView scrollerView;
    @BindView(R.id.statusbar_order_detail)
    OrderStatusBar statusbarOrderDetail;
    @BindView(R.id.iv_shop_logo)
    ImageView ivShopLogo;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.iv_shop_phone)
    ImageView ivShopPhone;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_person)
    TextView tvOrderPerson;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_create_dinnerparty)
    TextView tvCreateDinnerparty;
    @BindView(R.id.iv_share_ck)
    ImageView ivShareCk;
    @BindView(R.id.iv_share_wx)
    ImageView ivShareWx;
    @BindView(R.id.iv_share_message)
    ImageView ivShareMessage;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.view_check_out)
    View viewCheckOut;
    @BindView(R.id.tv_cancle_order)
    TextView tvCancleOrder;
    @BindView(R.id.layout_orderdetail_bottom)
    LinearLayout layoutOrderdetailBottom;
    @BindView(R.id.view_orderdetail_shopevaluation)
    ShopEvaluationView shopevaluation;
    @BindView(R.id.layout_shop_location)
    LinearLayout layoutShopLocation;
    @BindView(R.id.layout_invite_join_meal)
    LinearLayout layoutInviteJoinMeal;
    @BindView(R.id.tv_order_rebook)
    TextView tvOrderRebook;
    @BindView(R.id.tv_order_again)
    TextView tvOrderAgain;
    @BindView(R.id.tv_share_feed)
    TextView tvShareFeed;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_order_paytype)
    TextView tvOrderPaytype;
    @BindView(R.id.layout_consumecode)
    LinearLayout layoutConsumecode;
    @BindView(R.id.tv_order_consumecode)
    TextView tvOrderConsumecode;
    @BindView(R.id.tv_order_extra)
    TextView tvOrderExtra;
    @BindView(R.id.tv_product_gopayment)
    TextView tvProductGopayment;
    @BindView(R.id.tv_product_buyagain)
    TextView tvProductBuyagain;
    @BindView(R.id.layout_detail_content)
    LinearLayout layoutDetailContent;

    /**
     * Most views from here on belong to the product-order layout; layoutNameLogo is shared by both
     * order kinds, and layoutDietorderInfo is the dining container that bindProductOrder hides.
     */
    @BindView(R.id.product_orderdetail_bottom)
    LinearLayout productOrderdetailBottom;
    @BindView(R.id.layout_name_logo)
    LinearLayout layoutNameLogo;
    @BindView(R.id.layout_dietorder_info)
    LinearLayout layoutDietorderInfo;
    @BindView(R.id.layout_productorder_info)
    LinearLayout layoutProductorderInfo;
    @BindView(R.id.tv_productorder_person)
    TextView tvProductorderPerson;
    @BindView(R.id.tv_productorder_phone)
    TextView tvProductorderPhone;
    @BindView(R.id.tv_productorder_extranote)
    TextView tvProductorderExtranote;
    @BindView(R.id.layout_productorder_consumecode)
    LinearLayout layoutProductorderConsumecode;
    @BindView(R.id.tv_productorder_consumecode)
    TextView tvProductorderConsumecode;
    @BindView(R.id.tv_productorder_time)
    TextView tvProductorderTime;
    @BindView(R.id.tv_productorder_ordermoney)
    TextView tvProductorderOrdermoney;
    @BindView(R.id.tv_productorder_paymoney)
    TextView tvProductorderPaymoney;
    @BindView(R.id.tv_productorder_ordernumber)
    TextView tvProductorderOrdernumber;
    @BindView(R.id.tv_productorder_ordertype)
    TextView tvProductorderOrdertype;
    @BindView(R.id.tv_productorder_productinfo)
    TextView tvProductorderProductinfo;
    @BindView(R.id.tv_productorder_priceinfo)
    TextView tvProductorderPriceinfo;

    /**
     * The one outstanding server call; requestDetail and cancelOrder cancel it before replacing
     * it, and onDestroy cancels it.
     */
    private ServerRequest request;
    /**
     * Map preview of the shop: initViews turns off its gestures and zoom controls, and
     * bindDietOrder places it on the shop's coordinates.
     */
    private AMap map;
    private SupportMapFragment mapFragment;
    /**
     * Header menu view, hidden at start; only the seat-held and payment-overdue dining states make
     * it visible, and onClick maps its id to showPayDialog.
     */
    private View headerRightMenu;
    /**
     * Current order, read by the binding methods and the click handlers; it is null when the
     * activity was started with only an id, and bindOrderInfo does nothing while it is null.
     */
    OrderDetailInfoModel.OrderDetailInfo orderDetailInfo;

    private Unbinder unbinder;

    /**
     * Starts the screen with an order already in hand; the object travels as a Serializable extra
     * and is drawn before any server response arrives.
     */
    public static void startWithOrderInfo(Context context, OrderDetailInfoModel.OrderDetailInfo orderResponse) {
        Intent intent = IntentUtils.createIntent(context, OrderDetailActivity.class, null);
        intent.putExtra("comefrom", "create_order");
        intent.putExtra("intentkey_orderresponse", orderResponse);
        context.startActivity(intent);
    }

    /**
     * Starts the screen from just an order id, so initData has no order object and fetches the
     * detail by id.
     */
    public static void startWithOrderId(Context context, String orderId) {
        Intent intent = IntentUtils.createIntent(context, OrderDetailActivity.class, null);
        intent.putExtra("comefrom", "order_list");
        intent.putExtra("intentkey_orderid", orderId);
        context.startActivity(intent);
    }

    /**
     * Ends the bindings made in onCreate and cancels any outstanding detail or cancel request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        ServerRequest.cancel(request);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these steps matters. The content view must exist before binding, and
        // binding must happen before initViews uses the fields. initViews must run before
        // initData, because binding an order touches the map and the header menu that initViews
        // sets up.
        setContentView(R.layout.activity_order_detail);
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();

    }

    private void initViews() {
        // The header gets a title and a right-side label, but its right menu is hidden until
        // bindDietOrder shows it for the seat-held or payment-overdue states.
        HeaderBar header = new HeaderBar(this, findViewById(R.id.header_root_view));
        header.init(true, getString(R.string.order_detail_title), getString(R.string.more));
        headerRightMenu = findViewById(R.id.header_right_menu);
        headerRightMenu.setVisibility(View.GONE);

        // Each of these ten views reports to onClick, which separates them by id.
        ivShopPhone.setOnClickListener(this);
        tvCancleOrder.setOnClickListener(this);
        viewCheckOut.setOnClickListener(this);
        tvOrderRebook.setOnClickListener(this);
        tvOrderAgain.setOnClickListener(this);
        tvShareFeed.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvProductGopayment.setOnClickListener(this);
        tvProductBuyagain.setOnClickListener(this);
        layoutNameLogo.setOnClickListener(this);
        // Only pulling down is allowed, and the scroll view drives it; what happens on a pull is
        // left to PullDownListener.
        pulllayout.setPullDownable(true);
        pulllayout.setPullUpable(false);
        pulllayout.setPullable(scrollerView);
        pulllayout.setOnPullDownListener(new PullDownListener(this));

        // The map fragment is declared in the layout, so it is looked up by id rather than added
        // here; the map is made static, and taps on it go to MapClickListener.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_shop);
        map = mapFragment.getMap();
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapClickListener(new MapClickListener(this));
    }

    private void initData() {

        // An order passed in the intent wins over an id; the id extra is read anyway, but it is
        // used only when no order object arrived.
        if (getIntent().hasExtra("intentkey_orderresponse")) {
            orderDetailInfo = (OrderDetailInfoModel.OrderDetailInfo) getIntent().getSerializableExtra("intentkey_orderresponse");
        }
        String orderId = getIntent().getStringExtra("intentkey_orderid");


        // There are three outcomes. A passed order is drawn at once and refreshed from the server
        // by its own id. An id alone is fetched. With neither, the user gets a toast and the
        // screen closes.
        if (orderDetailInfo != null) {
            bindOrderInfo();
            requestDetail(null, orderDetailInfo.getOrderInfo().getId());
        } else if (!TextUtils.isEmpty(orderId)) {

            requestDetail(this, orderId);
        } else {
            ToastUtil.show("无法查看该内容");
            finish();
        }

    }

    /**
     * Cancels any previous call first, since request holds only one. It then posts the order id as
     * the id parameter to the preorder detail endpoint and hands the response to
     * PreorderDetailListener.
     */
    final void requestDetail(Context context, String orderId) {
        ServerRequest.cancel(request);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        request = new ServerRequest(this, ApiUrls.getUrl("/api/shop/preorder/detail"), new PreorderResponseModel(), params);
        request.setResponseListener(new PreorderDetailListener(this));
        request.execute();
    }

    final void bindOrderInfo() {
        // Does nothing without an order. Order type 2 selects the product layout, and any other
        // value, 1 for instance, selects the dining layout; the shared content container is
        // revealed before either branch.
        if (orderDetailInfo != null) {
            layoutDetailContent.setVisibility(View.VISIBLE);
            if (orderDetailInfo.getOrderInfo().getOrderType() == 2)
                bindProductOrder();
            else
                bindDietOrder();
        }
    }

    /**
     * Switches the screen to the product layout before filling it. These visibility changes run
     * even when the product part is missing, but every field below is filled only when product
     * info exists.
     */
    private void bindProductOrder() {
        ivShopPhone.setVisibility(View.GONE);
        layoutShopLocation.setVisibility(View.GONE);
        layoutDietorderInfo.setVisibility(View.GONE);
        layoutProductorderInfo.setVisibility(View.VISIBLE);
        productOrderdetailBottom.setVisibility(View.VISIBLE);
        OrderInfo orderInfo = orderDetailInfo.getOrderInfo();
        ProductInfo productInfo = orderDetailInfo.getProductInfo();
        if (productInfo != null) {

            // The raw status is parsed once and used both for the status bar and for choosing the
            // bottom buttons at the end.
            ProductOrderState state = ProductOrderState.parse(orderInfo.getStatus());
            statusbarOrderDetail.updateProductStatus(state, orderInfo.getMessage());
            ImageLoader.getInstance().displayImage(productInfo.getLogo(), ivShopLogo);
            tvShopName.setText(productInfo.getName());
            // The text is set even when the value is empty, and the view is then hidden, so the
            // label never shows next to an empty value.
            tvProductorderPerson.setText("联系人： " + orderInfo.getGenderName());
            tvProductorderPerson.setVisibility(TextUtils.isEmpty(orderInfo.getGenderName()) ? View.GONE : View.VISIBLE);
            tvProductorderPhone.setText("联系电话： " + orderInfo.getPhone());
            tvProductorderPhone.setVisibility(TextUtils.isEmpty(orderInfo.getPhone()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(orderInfo.getNote())) {
                // The note is appended to the label text, and only the note part is coloured. The
                // span starts at the label length, so with a 5-character label and the note abc,
                // characters 5 to 8 are coloured.
                SpannableString extraString = new SpannableString(getString(R.string.order_extrainfo) + orderInfo.getNote());
                extraString
                        .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.F)), getString(R.string.order_extrainfo).length(), extraString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvProductorderExtranote.setText(extraString);
            } else {
                tvProductorderExtranote.setVisibility(View.GONE);
            }

            //设置验证码
            String orderCode = orderDetailInfo.getOrderInfo().getConsumeCode();
            if (!TextUtils.isEmpty(orderCode)) {
                String[] aryCode = orderCode.trim().split("/\\s+/g");
                // Pieces are joined again with a newline after every second piece. Pieces A, B, C
                // become AB, newline, C; pieces A, B, C, D become AB, newline, CD once the
                // trailing newline is removed below.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < aryCode.length; i++) {
                    sb.append(aryCode[i]);
                    if (i % 2 == 1) {
                        sb.append("\n");
                    }
                }
                // An even number of pieces leaves a trailing newline that would add an empty line
                // under the code, so it is dropped here.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
                    sb.deleteCharAt(sb.length() - 1);
                }
                tvProductorderConsumecode.setText(sb.toString());
                layoutProductorderConsumecode.setVisibility(View.VISIBLE);
            } else {
                layoutProductorderConsumecode.setVisibility(View.GONE);
            }

            tvProductorderTime.setText("时间： " + orderInfo.getCreateOrderTime());
            tvProductorderPriceinfo.setText("商品单价： " + productInfo.getPrice() + "元    购买数量： " + orderInfo.getProductNum());
            tvProductorderOrdermoney.setText("订单金额： " + orderInfo.getTotalAmount() + "元");
            tvProductorderPaymoney.setText("支付金额： " + orderInfo.getPayAmount() + "元");
            // Paid amount and payment method are shown only when something was actually paid, so a
            // zero pay amount hides both lines.
            tvProductorderPaymoney.setVisibility(orderInfo.getPayAmount() > 0 ? View.VISIBLE : View.GONE);
            tvProductorderOrdernumber.setText("订单号： " + orderInfo.getId());
            tvProductorderOrdernumber.setVisibility(TextUtils.isEmpty(orderInfo.getId()) ? View.GONE : View.VISIBLE);
            tvProductorderOrdertype.setText("支付方式： " + PayChannel.getName(orderInfo.getPayType()));
            tvProductorderOrdertype.setVisibility(orderInfo.getPayAmount() > 0 ? View.VISIBLE : View.GONE);
            tvProductorderProductinfo.setText("商品说明： " + productInfo.getSummary());
            tvProductorderProductinfo.setVisibility(TextUtils.isEmpty(productInfo.getSummary()) ? View.GONE : View.VISIBLE);

            String jumpUrl = productInfo.getJumpUrl();
            // Unpaid orders get only the pay button, and paid-online and closed orders get only
            // buy-again; every other status shows neither.
            switch (state) {
                case Unpay:
                    tvProductBuyagain.setVisibility(View.GONE);
                    tvProductGopayment.setVisibility(View.VISIBLE);
                    break;
                case PayOnline:
                case Closed:
                    tvProductBuyagain.setVisibility(View.VISIBLE);
                    tvProductGopayment.setVisibility(View.GONE);
                    break;
                default:
                    tvProductBuyagain.setVisibility(View.GONE);
                    tvProductGopayment.setVisibility(View.GONE);
                    break;
            }


        }
    }

    /**
     * Restaurant-booking counterpart of bindProductOrder. It swaps the visible containers first,
     * and only when shop info exists does it fill the fields, place the map and set the buttons
     * for the status.
     */
    private void bindDietOrder() {
        productOrderdetailBottom.setVisibility(View.GONE);
        layoutProductorderInfo.setVisibility(View.GONE);
        layoutDietorderInfo.setVisibility(View.VISIBLE);
        layoutOrderdetailBottom.setVisibility(View.VISIBLE);
        ShopProperty shopInfo = orderDetailInfo.getShopInfo();
        OrderInfo orderInfo = orderDetailInfo.getOrderInfo();
        if (shopInfo != null) {
            CateringOrderState state = CateringOrderState.parse(orderInfo.getStatus());
            statusbarOrderDetail.updateCateringStatus(state, orderInfo.getMessage());
            ImageLoader.getInstance().displayImage(shopInfo.getLogo(), ivShopLogo);
            tvShopName.setText(shopInfo.getName());
            ivShopPhone.setVisibility(TextUtils.isEmpty(shopInfo.getTelephone()) ? View.GONE : View.VISIBLE);

            StringBuffer timeBuffer = new StringBuffer();
            // Builds the time line from the order time, then the party size if it parses to more
            // than zero, then whether a private room was booked. A party size of 4 adds 4 followed
            // by the people unit, while 0 adds nothing.
            timeBuffer.append("时间： ").append(orderInfo.getOrderTime() + " ");
            if (NumberParser.parseInt(orderInfo.getPeopleNum()) > 0)
                timeBuffer.append(orderInfo.getPeopleNum() + "人 ");
            timeBuffer = timeBuffer.append(orderInfo.isCompartment() ? "包房" : "非包房");
            tvOrderTime.setText(timeBuffer);

            tvOrderPerson.setText(orderInfo.getGenderName() + " " + orderInfo.getPhone());
            // Hidden only when both name and phone are empty; either one alone still shows the
            // line.
            tvOrderPerson.setVisibility(TextUtils.isEmpty(orderInfo.getGenderName()) && TextUtils.isEmpty(orderInfo.getPhone()) ? View.GONE : View.VISIBLE);

            // This line shows the total amount and is visible when the total is above zero, while
            // the payment method line below depends on the pay amount instead.
            tvOrderAmount.setText("支付金额： " + orderInfo.getTotalAmount() + "元");
            tvOrderAmount.setVisibility(orderInfo.getTotalAmount() > 0 ? View.VISIBLE : View.GONE);
            tvOrderId.setText("订单号： " + orderDetailInfo.getOrderInfo().getId());
            tvOrderId.setVisibility(TextUtils.isEmpty(orderDetailInfo.getOrderInfo().getId()) ? View.GONE : View.VISIBLE);
            tvOrderPaytype.setText("支付方式： " + PayChannel.getName(orderInfo.getPayType()));
            tvOrderPaytype.setVisibility(orderInfo.getPayAmount() > 0 ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(orderInfo.getNote())) {
                SpannableString extraString = new SpannableString(getString(R.string.order_extrainfo) + orderInfo.getNote());
                extraString
                        .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.F)), getString(R.string.order_extrainfo).length(), extraString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tvOrderExtra.setText(extraString);
            } else {
                tvOrderExtra.setVisibility(View.GONE);
            }
            //设置验证码
            String orderCode = orderDetailInfo.getOrderInfo().getConsumeCode();
            if (!TextUtils.isEmpty(orderCode)) {
                String[] aryCode = orderCode.trim().split("/\\s+/g");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < aryCode.length; i++) {
                    sb.append(aryCode[i]);
                    if (i % 2 == 1) {
                        sb.append("\n");
                    }
                }
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
                    sb.deleteCharAt(sb.length() - 1);
                }
                tvOrderConsumecode.setText(sb.toString());
                layoutConsumecode.setVisibility(View.VISIBLE);
            } else {
                layoutConsumecode.setVisibility(View.GONE);
            }
            // Visibility is set again after the note branch, so a note that shows up in a later
            // binding makes the line visible again after an earlier binding hid it.
            tvOrderExtra.setVisibility(TextUtils.isEmpty(orderInfo.getNote()) ? View.GONE : View.VISIBLE);

            tvLocation.setText("地点： " + shopInfo.getAddress());

            tvLocation.setVisibility(TextUtils.isEmpty(shopInfo.getAddress()) ? View.GONE : View.VISIBLE);

            LocationUtils.showPoi(map, shopInfo.getPoi());

            // The map is shown only when the shop has a coordinate string that is neither empty
            // nor the literal 0.0,0.0; otherwise the fragment is hidden through a fragment
            // transaction.
            if (!TextUtils.isEmpty(shopInfo.getPoi()) && !"0.0,0.0".equals(shopInfo.getPoi())) {
                mapFragment.getFragmentManager().beginTransaction().show(mapFragment).commit();
                LocationUtils.showPoi(map, shopInfo.getPoi());
            } else
                mapFragment.getFragmentManager().beginTransaction().hide(mapFragment).commit();

            // Each status group sets the bottom buttons, header menu, location block and
            // evaluation view; any view a case leaves alone keeps whatever an earlier binding gave
            // it.
            switch (state) {

                // Awaiting confirmation: cancelling is the only action offered.
                case WaitconfirmOpen:
                case WaitconfirmClose:
                    layoutOrderdetailBottom.setVisibility(View.VISIBLE);
                    viewCheckOut.setVisibility(View.GONE);
                    headerRightMenu.setVisibility(View.GONE);
                    tvOrderRebook.setVisibility(View.GONE);
                    tvOrderAgain.setVisibility(View.GONE);
                    tvShareFeed.setVisibility(View.GONE);
                    tvCancleOrder.setVisibility(View.VISIBLE);
                    shopevaluation.setVisibility(View.GONE);
                    layoutShopLocation.setVisibility(View.VISIBLE);
                    break;
                // Seat held: the cancel button shows while the order is not overtime and the
                // checkout view shows once it is; the header menu is shown in both cases.
                case SeatPrior:
                case SeatReserved:
                    layoutOrderdetailBottom.setVisibility(View.VISIBLE);
                    tvCancleOrder.setVisibility(orderInfo.isOvertime() ? View.GONE : View.VISIBLE);
                    viewCheckOut.setVisibility(orderInfo.isOvertime() ? View.VISIBLE : View.GONE);
                    headerRightMenu.setVisibility(View.VISIBLE);
                    tvOrderRebook.setVisibility(View.GONE);
                    tvOrderAgain.setVisibility(View.GONE);
                    tvShareFeed.setVisibility(View.GONE);
                    shopevaluation.setVisibility(View.GONE);
                    layoutShopLocation.setVisibility(View.VISIBLE);
                    break;
                // Cancelled, failed or no-show: rebooking is the only action offered.
                case Cancle:
                case Failure:
                case NoAttending:
                    layoutOrderdetailBottom.setVisibility(View.VISIBLE);
                    tvOrderRebook.setVisibility(View.VISIBLE);
                    tvOrderAgain.setVisibility(View.GONE);
                    viewCheckOut.setVisibility(View.GONE);
                    headerRightMenu.setVisibility(View.GONE);
                    tvCancleOrder.setVisibility(View.GONE);
                    tvShareFeed.setVisibility(View.GONE);
                    layoutShopLocation.setVisibility(View.VISIBLE);
                    shopevaluation.setVisibility(View.GONE);
                    break;
                // Paid: sharing and ordering again are offered, and the location block gives way
                // to the shop evaluation, which receives the whole order.
                case PayWalkin:
                case PayOnlineFeatured:
                case PayOnlineNoFeature:
                    layoutOrderdetailBottom.setVisibility(View.VISIBLE);
                    tvShareFeed.setVisibility(View.VISIBLE);
                    tvOrderAgain.setVisibility(View.VISIBLE);
                    tvOrderRebook.setVisibility(View.GONE);
                    tvCancleOrder.setVisibility(View.GONE);
                    viewCheckOut.setVisibility(View.GONE);
                    headerRightMenu.setVisibility(View.GONE);
                    layoutShopLocation.setVisibility(View.GONE);
                    shopevaluation.setVisibility(View.VISIBLE);
                    shopevaluation.setEvaluationInfo(orderDetailInfo);
                    break;
                // Payment overdue: both checkout and cancel are offered, together with the header
                // menu.
                case PayOvertime:
                    layoutOrderdetailBottom.setVisibility(View.VISIBLE);
                    tvOrderRebook.setVisibility(View.GONE);
                    tvOrderAgain.setVisibility(View.GONE);
                    viewCheckOut.setVisibility(View.VISIBLE);
                    tvCancleOrder.setVisibility(View.VISIBLE);
                    headerRightMenu.setVisibility(View.VISIBLE);
                    tvShareFeed.setVisibility(View.GONE);
                    layoutShopLocation.setVisibility(View.VISIBLE);
                    shopevaluation.setVisibility(View.GONE);
                    break;

                // Any other status hides the whole bottom bar, so the state of its individual
                // buttons no longer matters.
                default:
                    layoutOrderdetailBottom.setVisibility(View.GONE);
                    layoutShopLocation.setVisibility(View.GONE);
                    shopevaluation.setVisibility(View.GONE);
                    headerRightMenu.setVisibility(View.GONE);
                    break;

            }

        }

    }


    @Override
    public void onClick(View v) {
        // Every action except the header ones and the pay dialog reads orderDetailInfo directly,
        // so these actions rely on an order having been loaded before the views are tapped.
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                showPayDialog();
                break;

            case R.id.iv_shop_phone:
                AppUtils.callPhone(this, orderDetailInfo.getShopInfo().getTelephone());
                Analytics.onEvent(this, "click_order_tel");
                break;
            case R.id.layout_name_logo:
                openJumpUrl();
                break;
            case R.id.tv_location:
                MapNavigator.navigate(this, orderDetailInfo.getShopInfo().getPoi(), orderDetailInfo.getShopInfo().getName());
                break;
            case R.id.tv_cancle_order:
                showCancelConfirm();
                break;
            case R.id.view_check_out:
                // Shops that support in-app payment go to the payment screen; otherwise the pay
                // dialog is shown. The click is logged in both cases.
                if (orderDetailInfo.getShopInfo().isSupportPay())
                    goToPayment();
                else
                    showPayDialog();
                Analytics.onEvent(this, "click_order_pay");

                break;
            case R.id.tv_order_rebook:
                // Rebooking passes the whole order to OrderFillActivity, while ordering again
                // passes only the shop id.
                OrderFillActivity.startWithOrderInfo(this, orderDetailInfo);
                break;
            case R.id.tv_order_again:
                OrderFillActivity.startWithShopId(this, orderDetailInfo.getShopInfo().getId());
                break;
            case R.id.tv_share_feed:

                Analytics.onEvent(this, "click_order_invitation");
                publishFeed();
                break;
            case R.id.tv_product_gopayment:
                goToPayment();
                break;
            case R.id.tv_product_buyagain:
                openJumpUrl();
                break;
            default:

                break;
        }

    }

    private void showPayDialog() {
        // Needs an order; without one the tap does nothing.
        if (orderDetailInfo != null)
            OrderPayBottomDialog.show(this, orderDetailInfo, null, new PayDialogListener(this));
    }

    private void publishFeed() {
        // A feed needs a shop id; with an empty id a toast is shown instead. The rights id falls
        // back to an empty string when the order or its shop info is missing.
        String shopID = orderDetailInfo.getShopInfo().getId();
        String shopName = orderDetailInfo.getShopInfo().getName();
        if (TextUtils.isEmpty(shopID))
            ToastUtil.show("shop info is invalid");
        else
            PublishFeedActivity.start(this, orderDetailInfo == null ? "" : (orderDetailInfo.getShopInfo() == null ? "" : orderDetailInfo.getShopInfo().getRightsId()), shopID, shopName);
    }

    /**
     * Product orders (type 2) open the product's jump URL and all other orders open the shop's;
     * when the chosen info is missing or its URL is empty, nothing opens.
     */
    private void openJumpUrl() {
        String jumpUrl = "";
        if (orderDetailInfo.getOrderInfo().getOrderType() == 2) {
            if (orderDetailInfo.getProductInfo() != null)
                jumpUrl = orderDetailInfo.getProductInfo().getJumpUrl();
        } else if (orderDetailInfo.getShopInfo() != null)
            jumpUrl = orderDetailInfo.getShopInfo().getJumpUrl();

        if (!TextUtils.isEmpty(jumpUrl))
            BrowserActivity.start(this, jumpUrl, "");
    }

    private void showCancelConfirm() {
        // Shows a confirmation dialog wired to CancelConfirmListener; nothing is sent to the
        // server here.
        CustomDialog.showConfirm(this, getString(R.string.confirm_cancle_order_tip), new CancelConfirmListener(this), null);
    }

    /**
     * Uses the same request field as requestDetail, so starting a cancel aborts any outstanding
     * detail fetch. The order id is posted to the cancel endpoint, and the result goes to
     * CancelResultListener.
     */
    final void cancelOrder() {
        ServerRequest.cancel(request);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderDetailInfo.getOrderInfo().getId());
        request = new ServerRequest(this, ApiUrls.getUrl("/api/shop/preorder/cancel"), new PreorderResponseModel(), params);
        request.setResponseListener(new CancelResultListener(this));
        request.execute();
    }

    private void goToPayment() {
        // Passes the order id, the total amount turned into a string, and request code 100, which
        // onActivityResult checks to close this screen after a successful payment.
        PaymentActivity.startWithAmount(this, orderDetailInfo.getOrderInfo().getId(), "" + orderDetailInfo.getOrderInfo().getTotalAmount(), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only on RESULT_OK from the payment screen started with code 100; a
        // payment that ends any other way leaves it open.
        if (requestCode == 100 && resultCode == RESULT_OK)
            finish();
    }

    /**
     * A payment success event closes the screen, the same outcome onActivityResult gives for the
     * payment screen's own result.
     */
    public void onEventMainThread(PaymentSuccessEvent paymentSuccessEvent) {
        finish();
    }

    /**
     * The contents of the event object are not read; any status change leads to a refresh of the
     * pull layout.
     */
    public void onEventMainThread(PreorderStatusEvent preorderStatusEvent) {

        pulllayout.refresh();
    }

    /**
     * Order update events are handled exactly like status events.
     */
    public void onEventMainThread(PreorderUpdateEvent preorderUpdateEvent) {

        pulllayout.refresh();
    }
}
