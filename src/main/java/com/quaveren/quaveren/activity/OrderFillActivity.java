/*
 * Runs a table-booking form for one shop. onCreate works out the shop id from the launch intent
 * and binds the views; fillUserInfo then builds a UserOrderInfoRequest, prefilled from a previous
 * order when one was passed, and the pre-order request is sent. Clicks on the count, time and
 * confirm views feed that request object, and the chosen time comes back through onActivityResult
 * under request code 100. Confirm copies the text fields into the request, validates it and posts
 * it to the create endpoint. Network results and dialog choices go to helper callback and listener
 * objects that receive this activity.
 */
package com.quaveren.quaveren.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.dialog.PersonCountDialog;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.OrderInfo;
import com.quaveren.quaveren.model.PreOrderInfoModel;
import com.quaveren.quaveren.model.PreorderResponseModel;
import com.quaveren.quaveren.model.UserOrderInfoRequest;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.SwitchView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.log.Logger;
import com.quaveren.lib.server.request.ServerRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFillActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.layout_pick_meal_count)
    LinearLayout layoutPickMealCount;
    @BindView(R.id.tv_pick_meal_personcount)
    TextView tvPersonCount;
    @BindView(R.id.tv_needroom_tip)
    TextView tvRoomTip;
    @BindView(R.id.switch_is_needroom)
    SwitchView svNeedRoom;
    @BindView(R.id.layout_pick_time)
    LinearLayout layoutPickTime;
    @BindView(R.id.tv_pick_meal_date)
    TextView tvPickTime;
    @BindView(R.id.et_order_username)
    EditText etUsername;

    @BindView(R.id.radiogroup_gender)
    RadioGroup radiogroupGender;
    @BindView(R.id.radiogroup_gender_famale)
    RadioButton radiogroupGenderFamale;
    @BindView(R.id.radiogroup_gender_man)
    RadioButton radiogroupGenderMan;
    @BindView(R.id.tv_book_phone_number)
    EditText phoneNum;
    @BindView(R.id.confirm_book)
    TextView confirmBook;

    @BindView(R.id.et_orderfill_extra)
    TextView etOrderfillExtra;

    /**
     * Holds every value that gets submitted. It stays null when no user info is available, which
     * is why the click handlers call fillUserInfo again before using it.
     */
    UserOrderInfoRequest orderRequest;
    /**
     * Read by the pick-time click and by updateRoomSwitch. The time picker is not opened while
     * this value or its time bean is null.
     */
    PreOrderInfoModel.PreOrderInfo preOrderInfo;
    private PersonCountDialog personCountDialog;
    private Unbinder unbinder;
    private String shopId;
    private ServerRequest preorderRequest;
    private ServerRequest createRequest;
    private ServerRequest overtimeRequest;
    /**
     * Set only when an existing order was passed in and no shop id was found first. It then
     * supplies both the shop id and the prefilled form values.
     */
    private OrderDetailInfoModel.OrderDetailInfo orderDetail;

    /**
     * 打开预定填写页面
     *
     * @param shopId  需要预定的shop id，必选
     */
    public static void start(Context context, String shopId) {
        // Either start variant works, because onCreate tries the "shop_id" extra first and falls
        // back to "order_detail" only when that extra is empty.
        Intent intent = IntentUtils.createIntent(context, OrderFillActivity.class, null);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
    }

    /**
     * 重新预定使用
     *
     * @param orderDetail 需要预定的订单信息
     */
    public static void start(Context context, OrderDetailInfoModel.OrderDetailInfo orderDetail) {
        Intent intent = IntentUtils.createIntent(context, OrderFillActivity.class, null);
        intent.putExtra("order_detail", orderDetail);
        context.startActivity(intent);
    }

    /** Names OrderDetailActivity uses for the two start methods above. */
    public static void startWithOrderInfo(Context context, OrderDetailInfoModel.OrderDetailInfo orderDetail) { start(context, orderDetail); }

    public static void startWithShopId(Context context, String shopId) { start(context, shopId); }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields. Any pending pre-order and create requests are
        // then handed to ServerRequest.cancel as the screen goes away.
        unbinder.unbind();
        ServerRequest.cancel(preorderRequest);
        ServerRequest.cancel(createRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderfill_activity);
        // Views must be bound before the shop-id checks, because initViews and fillUserInfo below
        // write to the bound fields.
        unbinder = ButterKnife.bind(this);
        // The shop id is looked up in three places, in order: the "shop_id" extra, the "shop_id"
        // key of the JSON string in "js_actiondata", and the shop of the serialized order in
        // "order_detail". Each later source is consulted only while the id is still empty.
        shopId = getIntent().getStringExtra("shop_id");
        if (TextUtils.isEmpty(shopId) && getIntent().hasExtra("js_actiondata")) {
            String jsActiondata = getIntent().getStringExtra("js_actiondata");
            try {
                JSONObject object = new JSONObject(jsActiondata);
                shopId = object.getString("shop_id");
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        }
        if (TextUtils.isEmpty(shopId) && getIntent().hasExtra("order_detail")) {
            orderDetail = (OrderDetailInfoModel.OrderDetailInfo) getIntent().getSerializableExtra
                    ("order_detail");
            if (orderDetail != null) {
                shopId = orderDetail.getShopInfo().getId();
            }
        }
        // Without a shop id the screen shows an error toast and closes instead of building the
        // form or sending any request.
        if (TextUtils.isEmpty(shopId)) {
            ToastUtil.show("商铺信息有误");
            finish();
        } else {
            // initViews runs first, so the person-count dialog and the listeners exist before
            // fillUserInfo sets the switch and the text fields.
            initViews();
            fillUserInfo();
            requestPreOrder();
        }
    }

    /**
     * Builds orderRequest and copies it into the form. When no user info is available, it instead
     * asks UserManager for a login and returns with orderRequest left null. A reopened order
     * supplies gender, room choice, person count, name, phone and note, with gender and count
     * parsed from strings by NumberParser. A new booking starts with only the account's phone
     * number.
     */
    private void fillUserInfo() {
        if (UserManager.getInstance().getUserInfo() == null) {
            UserManager.getInstance().requestLogin();
            return;
        } else {
            orderRequest = new UserOrderInfoRequest();
            orderRequest.setShopId(shopId);
            if (orderDetail != null) {
                OrderInfo orderInfo = orderDetail.getOrderInfo();
                orderRequest.setGender(NumberParser.parseInt(orderInfo.getGender()));
                orderRequest.setNeedRoom(orderInfo.isCompartment());
                orderRequest.setPersonCount(NumberParser.parseInt(orderInfo.getPeopleNum()));
                orderRequest.setUserName(orderInfo.getName());
                orderRequest.setUserPhone(orderInfo.getPhone());
                orderRequest.setExtra(orderInfo.getNote());
            } else {
                orderRequest.setUserPhone(AccountManager.getInstance().getAccountInfo().getPhone_num());
            }
        }
        // A gender value of 2 checks the radiogroupGenderFamale button; any other value checks
        // radiogroupGenderMan.
        if (orderRequest.getGender() == 2) {
            RadioButton rb = (RadioButton) findViewById(R.id.radiogroup_gender_famale);
            rb.setChecked(true);
        } else {
            RadioButton rb = (RadioButton) findViewById(R.id.radiogroup_gender_man);
            rb.setChecked(true);
        }
        // The room switch always starts disabled; updateRoomSwitch is the only code here that
        // enables it.
        svNeedRoom.setEnabled(false);
        // Shows the count with the 人 suffix, so a count of 4 reads 4人.
        tvPersonCount.setText(orderRequest.getPersonCount() + "人");
        if (!TextUtils.isEmpty(orderRequest.getUserName())) {
            etUsername.setText(orderRequest.getUserName());
            // Placing the cursor at the end of the prefilled text lets the user keep typing after
            // it.
            etUsername.setSelection(orderRequest.getUserName().length());
        }
        if (!TextUtils.isEmpty(orderRequest.getUserPhone())) {
            phoneNum.setText(orderRequest.getUserPhone());
            phoneNum.setSelection(orderRequest.getUserPhone().length());
        }
        if (!TextUtils.isEmpty(orderRequest.getExtra())) {
            etOrderfillExtra.setText(orderRequest.getExtra());
            // etOrderfillExtra is declared as a TextView, so the cursor is positioned only when
            // the bound view is actually an EditText.
            if (etOrderfillExtra instanceof EditText) {
                ((EditText) etOrderfillExtra).setSelection(orderRequest.getExtra().length());
            }
        }
        //订单超时检测
        requestOvertimeCheck();
    }

    /**
     * 获取超时订单
     */
    private void requestOvertimeCheck() {
        // Any earlier overtime check is passed to ServerRequest.cancel before a new one replaces
        // it, because fillUserInfo can run more than once from the click handlers. This request
        // carries no parameters, and OvertimeCheckCallback receives its response.
        ServerRequest.cancel(overtimeRequest);
        String url = ApiUrls.buildUrl("/api/user/pay/overtime");
        overtimeRequest = new ServerRequest(null, url, new BaseModel());
        overtimeRequest.setCallback(new OvertimeCheckCallback(this));
        overtimeRequest.execute();
    }

    /**
     * 弹出超时订单的dialog
     */
    final void showOvertimeDialog(JSONArray overtimeArray) {
        // The dialog cannot be dismissed with back or by touching outside it, so it closes only
        // through the 是 or 否 buttons. Those buttons' listeners receive this activity, and the
        // confirm listener also receives the overtime array.
        Dialog dialog = CustomDialog.createConfirmDialog(this,
                getString(R.string.overtime_order_tip),
                "是",
                "否",
                new OvertimeConfirmListener(this, overtimeArray),
                new OvertimeCancelListener(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown only while the activity is not finishing, so a response that arrives
        // after finish leaves it unshown.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void initViews() {
        new HeaderBar(this, findViewById(R.id.header_root_view)).init(true, getString(R.string
                .fill_order_info_title), null);
        layoutPickMealCount.setOnClickListener(this);
        layoutPickTime.setOnClickListener(this);
        confirmBook.setOnClickListener(this);
        // The name field's keyboard action moves focus to the phone field next.
        etUsername.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etUsername.setNextFocusForwardId(phoneNum.getId());
        // Room-switch changes, gender changes and person-count choices each go to a separate
        // listener object that receives this activity.
        svNeedRoom.setOnStateChangedListener(new RoomSwitchListener(this));
        RadioGroup group = (RadioGroup) findViewById(R.id.radiogroup_gender);
        group.setOnCheckedChangeListener(new GenderCheckListener(this));
        // The count dialog is created once and reused; onClick shows it only when it is not
        // already showing.
        personCountDialog = new PersonCountDialog(this);
        personCountDialog.setOnCountSelectedListener(new PersonCountListener(this));
    }

    /**
     * 获取预定信息
     */
    private void requestPreOrder() {
        // The previous pre-order request is passed to ServerRequest.cancel first. The new request
        // carries only shop_id as a parameter and reports to PreOrderCallback.
        ServerRequest.cancel(preorderRequest);
        String url = ApiUrls.buildUrl("/api/shop/preorder/get");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shopId);
        preorderRequest = new ServerRequest(null, url, new PreOrderInfoModel(), params);
        preorderRequest.setCallback(new PreOrderCallback(this));
        preorderRequest.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.layout_pick_meal_count:
                if (!personCountDialog.isShowing()) {
                    personCountDialog.show();
                }
                break;
            case R.id.layout_pick_time:
                // When orderRequest is null this retries fillUserInfo, which asks for a login if
                // no user info is present. The picker then opens only when the request exists and
                // the pre-order time data is available.
                if (orderRequest == null) {
                    fillUserInfo();
                }
                if (orderRequest != null && preOrderInfo != null && preOrderInfo.getOrderTimeBean() != null) {
                    // The picker receives the time bean as a JSON string plus the currently chosen
                    // time, and answers through onActivityResult under request code 100.
                    PickMealTimeActivity.startForResult(this, 100, JSON.toJSONString(preOrderInfo
                            .getOrderTimeBean()), orderRequest.getOrderTime());
                }
                break;
            case R.id.confirm_book:
                // When fillUserInfo still cannot build a request because no user info is
                // available, the confirm tap stops here without validating or submitting.
                if (orderRequest == null) {
                    fillUserInfo();
                    if (orderRequest == null) {
                        break;
                    }
                }
                // The text fields are copied into the request, trimmed of surrounding spaces,
                // before validation, so the check and the submission both use what is on screen.
                orderRequest.setUserName(etUsername.getText().toString().trim());
                orderRequest.setUserPhone(phoneNum.getText().toString().trim());
                orderRequest.setExtra(etOrderfillExtra.getText().toString().trim());
                if (validateInput()) {
                    submitPreOrder();
                    // The analytics event is recorded only after validation passes, right after
                    // the create request starts.
                    Analytics.onEvent(this, "click_comfirm_dining_comfirm_button");

                }
                break;
            default:
                break;
        }
    }

    //根据人数更新包厢选择
    final void updateRoomSwitch() {
        // A room is needed when a positive room limit is set and the person count reaches it. With
        // a limit of 8, a count of 8 or 10 opens and enables the switch and sets needRoom; a count
        // of 6 closes and disables it. A limit of 0 or less always takes the closing branch.
        // Nothing changes when the switch already shows the right state.
        if (preOrderInfo.getRoomLimitUser() > 0 &&
                orderRequest.getPersonCount() >= preOrderInfo.getRoomLimitUser()) {
            //需要包厢
            if (!svNeedRoom.isOpened()) {
                svNeedRoom.setOpened(true);
                svNeedRoom.setEnabled(true);
                orderRequest.setNeedRoom(true);
            }
        } else {
            if (svNeedRoom.isOpened()) {
                svNeedRoom.setOpened(false);
                svNeedRoom.setEnabled(false);
                orderRequest.setNeedRoom(false);
            }
        }
    }

    /**
     * 验证输入是否有效
     */
    private boolean validateInput() {
        boolean isValid = false;
        // Checks run in a fixed order and only the first failure is shown: a count below 1, then
        // an empty order time, name and phone. For example, a count of 0 together with an empty
        // name reports only the count.
        if (orderRequest.getPersonCount() < 1) {
            ToastUtil.show(R.string.pick_meal_people_number_tip);
        } else if (TextUtils.isEmpty(orderRequest.getOrderTime())) {
            ToastUtil.show(R.string.fill_pepple_order_time);
        } else if (TextUtils.isEmpty(orderRequest.getUserName())) {
            ToastUtil.show(R.string.fill_pepple_firstname_tip);
        } else if (TextUtils.isEmpty(orderRequest.getUserPhone())) {
            ToastUtil.show(R.string.fill_order_people_phone_tip);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void submitPreOrder() {
        // Any earlier create request is passed to ServerRequest.cancel before the new one replaces
        // it in createRequest. The parameters are taken from orderRequest.toParams() at the moment
        // of submission.
        ServerRequest.cancel(createRequest);
        String url = ApiUrls.buildUrl("/api/shop/preorder/create");
        HashMap<String, String> params = orderRequest.toParams();
        createRequest = new ServerRequest(this, url, new PreorderResponseModel(), params);
        createRequest.setCallback(new PreorderCreateCallback(this));
        createRequest.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 100 matches the request code given to PickMealTimeActivity in onClick.
            case 100:
                if (resultCode == RESULT_OK) {
                    Date date = (Date) data.getSerializableExtra("resultintent_pickDate");
                    String time = data.getStringExtra("resultintent_pickTime");
                    // The same date is formatted twice: with year, month and day characters for
                    // the on-screen label, and as yyyy-MM-dd for the order time stored in the
                    // request. Each is followed by a space and the picked time string.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale
                            .getDefault());
                    tvPickTime.setText(format.format(date) + " " + time);
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    orderRequest.setOrderTime(f.format(date) + " " + time);
                }
                break;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }
}
