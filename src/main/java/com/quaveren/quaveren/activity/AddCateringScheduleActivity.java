/*
 * Screen for creating or editing a dining appointment: the user picks a restaurant, edits its
 * address, picks a time and adds an optional note, and the form is then posted to the add or
 * update endpoint. onCreate binds views, wires click handlers, starts a nearby-shop search and
 * then prefills from an optional intent detail. Whether a detail was passed decides between create
 * and edit mode. selectedShop and scheduleDate are shared state: the shop picker result, the date
 * dialog and the prefill write them, and validateInput and the request builders read them.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.dialog.DateSelectDialog;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CateringScheduleModel;
import com.quaveren.quaveren.model.FeedRecomendRightModel;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.widgets.NoScrollListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 添加餐饮约饭日程
 */
public class AddCateringScheduleActivity extends BaseActivity implements
    View.OnClickListener, DateSelectDialog.DateSelectListener {

    /**
     * Create mode: no detail extra is added, so editingDetail stays null and the right menu calls
     * createSchedule.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(IntentUtils.createIntent(activity, AddCateringScheduleActivity.class, null), requestCode);
    }

    /**
     * Edit mode: the detail travels as a serializable extra under the key that initFromIntent
     * reads. startActivity is used here, so no result comes back to the caller.
     */
    public static void startWithDetail(Context context, final CateringScheduleModel.CateringScheduleDetail detail) {
        Intent intent = IntentUtils.createIntent(context, AddCateringScheduleActivity.class, null);
        intent.putExtra("intentkey_scheduledetail", detail);
        context.startActivity(intent);
    }


    @BindView(R.id.tv_catering_name)
    TextView tvCateringName;
    @BindView(R.id.layout_nearby_shop)
    LinearLayout layoutNearbyShop;
    @BindView(R.id.tv_right_option)
    TextView tvRightOption;
    /**
     * Tracks the state of the nearby-shop panel; onClick uses it to choose between
     * expandRightOption and collapseRightOption.
     */
    private boolean rightOptionExpanded;
    @BindView(R.id.lv_neary_by_shop)
    NoScrollListView lvNearyByShop;
    @BindView(R.id.tv_shop_profitinfo)
    TextView tvShopProfitinfo;
    @BindView(R.id.tv_catering_address)
    EditText etCateringAddress;
    @BindView(R.id.layout_select_flightdate)
    LinearLayout layoutSelectFlightdate;
    @BindView(R.id.tv_catering_time)
    TextView tvCateringTime;
    @BindView(R.id.et_catering_extra)
    EditText etCateringExtra;
    @BindView(R.id.tv_changeshops_next)
    TextView tvChangeshopsNext;

    /**
     * Index of the first shop on the visible page of three. The next button adds 3 to it, and
     * refreshNearbyShops wraps it back to 0.
     */
    int shopOffset;

    private ServerRequest searchRequest;
    private ServerRequest addRequest;
    private DateSelectDialog dateDialog;

    private Date scheduleDate;
    private CateringScheduleModel.CateringScheduleDetail editingDetail;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets every bound view field to null, and the pending search and add/update
        // requests are cancelled right after it.
        unbinder.unbind();
        ServerRequest.cancel(addRequest);
        ServerRequest.cancel(searchRequest);
    }

    private Unbinder unbinder;

    /**
     * Made when the field is initialised, with this passed as both context and listener; initViews
     * attaches it to the list.
     */
    private com.common.adapter.CommonAdapter<FeedShopRightModel.FeedShopRight> nearbyAdapter = new NearbyShopAdapter(this, this, R.layout.item_nearbyshop_selected);
    /**
     * Null until a shop comes back from the picker or the edit detail fills it; validateInput
     * rejects null.
     */
    FeedShopRightModel.FeedShopRight selectedShop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcatering_schedule);
        // Binding has to come before initViews and initFromIntent, which use the bound fields, and
        // initViews must run first because it creates the dateDialog that initFromIntent uses.
        unbinder = ButterKnife.bind(this);

        initViews();
        loadNearbyShops(this);
        initFromIntent();
    }

    private void initFromIntent() {
        editingDetail = (CateringScheduleModel.CateringScheduleDetail) getIntent().getSerializableExtra("intentkey_scheduledetail");

        if (editingDetail != null) {
            // Builds a shop from the detail's location fields so the request builders treat it
            // like a picked shop; its rights are never set, so refreshProfitInfo hides the profit
            // text for it.
            selectedShop = new FeedShopRightModel.FeedShopRight();
            selectedShop.setName(editingDetail.getLocation_name());
            selectedShop.setAddress(editingDetail.getAddress());
            selectedShop.setId(editingDetail.getLocation_id());
            refreshShopViews();

            AppUtils.setText(etCateringExtra, editingDetail.getNote());
            // start_time counts seconds, and Date wants milliseconds; 1000L keeps the product in
            // long arithmetic even if the getter returns int.
            scheduleDate = new Date(editingDetail.getStart_time() * 1000L);
            tvCateringTime.setText(DateUtil.format(scheduleDate, "yyyy年MM月dd日 HH时mm分"));
        }

        // The dialog always opens at the current time, even in edit mode; scheduleDate keeps its
        // prefilled value until onDateSelected replaces it.
        dateDialog.setDate(new Date());
    }


    private void initViews() {
        // The left menu closes the screen; the right menu submits the form through onClick.
        findViewById(R.id.linear_left_menu_container).setOnClickListener(this);
        findViewById(R.id.linear_right_menu_container).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加餐饮约饭");

        tvCateringName.setOnClickListener(this);
        layoutSelectFlightdate.setOnClickListener(this);

        dateDialog = new DateSelectDialog(this);
        dateDialog.setListener(this);

        lvNearyByShop.setAdapter(nearbyAdapter);
        tvChangeshopsNext.setOnClickListener(this);
        tvRightOption.setOnClickListener(this);
    }

    /**
     * Runs only after validation passes. Any earlier add request is cancelled first, so at most
     * one submit is in flight. The address comes from the edit text, not the shop, so the user's
     * edits are sent, and location_id and note are left out when empty.
     */
    private void createSchedule() {
        if (validateInput()) {
            ServerRequest.cancel(addRequest);
            HashMap<String, String> query = new HashMap<>();
            query.put("plan_time", DateUtil.format(scheduleDate, "yyyy-MM-dd HH:mm"));
            query.put("location_name", selectedShop.getName());
            if (!TextUtils.isEmpty(selectedShop.getId())) {
                query.put("location_id", "" + selectedShop.getId());
            }
            query.put("address", etCateringAddress.getText().toString());
            if (!TextUtils.isEmpty(etCateringExtra.getText())) {
                query.put("note", etCateringExtra.getText().toString());
            }

            addRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/party/add"), new BaseModel(), query);
            addRequest.setCallback(new AddScheduleListener(this));
            addRequest.execute();
        }
    }

    /**
     * Sends the same fields as createSchedule plus plan_id from editingDetail. It reuses the
     * addRequest field, so create, update and onDestroy all cancel through that one slot.
     */
    private void updateSchedule() {
        if (validateInput()) {
            ServerRequest.cancel(addRequest);
            HashMap<String, String> query = new HashMap<>();
            query.put("plan_time", DateUtil.format(scheduleDate, "yyyy-MM-dd HH:mm"));
            query.put("location_name", selectedShop.getName());
            if (!TextUtils.isEmpty(selectedShop.getId())) {
                query.put("location_id", "" + selectedShop.getId());
            }
            query.put("plan_id", "" + editingDetail.getId());
            query.put("address", etCateringAddress.getText().toString());
            if (!TextUtils.isEmpty(etCateringExtra.getText())) {
                query.put("note", etCateringExtra.getText().toString());
            }

            addRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/party/update"), new BaseModel(), query);
            addRequest.setCallback(new UpdateScheduleListener(this));
            addRequest.execute();
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. The null checks
     * come before the length checks that dereference selectedShop. Limits are inclusive: a
     * 50-character address passes and a 51-character one fails.
     */
    private boolean validateInput() {
        if (scheduleDate == null) {
            ToastUtil.show("请选择时间");
            return false;
        }
        if (selectedShop == null) {
            ToastUtil.show("请选择餐厅");
            return false;
        }
        if (TextUtils.isEmpty(etCateringAddress.getText())) {
            ToastUtil.show("请输入餐厅地址");
            return false;
        }
        if (selectedShop.getName().length() > 50) {
            ToastUtil.show("餐厅名称不能超过50字");
            return false;
        }
        if (etCateringAddress.getText().toString().length() > 50) {
            ToastUtil.show("餐厅地址不能超过50字");
            return false;
        }
        if (etCateringExtra.getText().toString().length() > 10000) {
            ToastUtil.show("备注不能超过10000字");
            return false;
        }

        return true;
    }

    /**
     * The search is sent only when PoiManager holds a location. Otherwise only the earlier request
     * is cancelled and nothing new is sent. Only page 1 is requested.
     */
    public void loadNearbyShops(Context context) {
        ServerRequest.cancel(searchRequest);
        HashMap<String, String> query = new HashMap<String, String>();

        if (PoiManager.getInstance().getPoi() != null) {
            query.put("poi", PoiManager.getInstance().getPoiInfo());
            query.put("page", "1");// 第一页
            query.put("show_rights_shop", "1");
            query.put("rights_type", "1");
            searchRequest = new ServerRequest(context, ApiUrls
                .getUrl("/api/search/shops"), new FeedShopRightModel(),
                query);
            searchRequest.setCallback(new ShopSearchListener(this));
            searchRequest.execute();
        }
    }

    /**
     * When false, refreshNearbyShops does nothing, and expandRightOption hides the list, the next
     * button and the toggle itself.
     */
    boolean showNearbyShops;
    ArrayList<FeedShopRightModel.FeedShopRight> nearbyShops = new ArrayList<>();

    /**
     * Shows a page of at most three shops. With 7 shops: offset 0 shows 0–2, offset 3 shows 3–5,
     * offset 6 shows only shop 6, and offset 9 (9 >= 7) resets to 0. With three or fewer shops,
     * the whole list is shown and the offset has no effect.
     */
    final void refreshNearbyShops() {
        if (showNearbyShops) {
            if (shopOffset >= nearbyShops.size()) {
                shopOffset = 0;
            }
            if (nearbyShops.size() > 3) {
                int end = Math.min(shopOffset + 3, nearbyShops.size());
                nearbyAdapter.replaceAll(nearbyShops.subList(shopOffset, end));
            } else {
                nearbyAdapter.replaceAll(nearbyShops);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left_menu_container:
                finish();
                break;
            case R.id.linear_right_menu_container:
                if (editingDetail == null) {
                    createSchedule();
                } else {
                    updateSchedule();
                }
                break;
            case R.id.layout_select_flightdate:
                dateDialog.show();
                break;
            case R.id.tv_catering_name:
                // Request code 100 must match the case in onActivityResult that reads the chosen
                // shop.
                FeedShopSelectActivity.startFromRights(this, 100);
                break;
            case R.id.tv_right_option:
                if (!rightOptionExpanded) {
                    expandRightOption();
                } else {
                    collapseRightOption();
                }
                break;
            case R.id.tv_changeshops_next:
                // The offset may pass the list size here; refreshNearbyShops wraps it back to 0.
                shopOffset += 3;
                refreshNearbyShops();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Collapsing after a pick also rebuilds the profit text for the newly chosen
                    // shop.
                    selectedShop = (FeedShopRightModel.FeedShopRight) data.getSerializableExtra("intentkey_shopitem");
                    refreshShopViews();
                    collapseRightOption();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null shop or null fields show as empty text. The cursor goes to the end of the address so
     * the user can add to it.
     */
    final void refreshShopViews() {
        if (selectedShop == null) {
            tvCateringName.setText("");
            etCateringAddress.setText("");
        } else {
            tvCateringName.setText(selectedShop.getName() == null ? "" : selectedShop.getName());
            etCateringAddress.setText(selectedShop.getAddress() == null ? "" : selectedShop.getAddress());
            etCateringAddress.setSelection(etCateringAddress.getText().toString().length());
        }
    }

    /**
     * Hides the profit text whether or not the nearby list is shown; the down arrow is set only
     * when the list becomes visible.
     */
    final void expandRightOption() {
        rightOptionExpanded = true;

        if (showNearbyShops) {
            lvNearyByShop.setVisibility(View.VISIBLE);
            tvChangeshopsNext.setVisibility(View.VISIBLE);
            tvRightOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        } else {
            lvNearyByShop.setVisibility(View.GONE);
            tvChangeshopsNext.setVisibility(View.GONE);
            tvRightOption.setVisibility(View.GONE);
        }

        tvShopProfitinfo.setVisibility(View.GONE);
    }

    /**
     * Hides the list and the next button, rebuilds the profit text and sets the toggle's arrow to
     * up.
     */
    final void collapseRightOption() {
        rightOptionExpanded = false;

        lvNearyByShop.setVisibility(View.GONE);
        tvChangeshopsNext.setVisibility(View.GONE);
        refreshProfitInfo();
        tvRightOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
    }

    /**
     * Hidden when there is no shop, no rights, or no rules. Otherwise the rules are joined with
     * newlines and the trailing newline is removed, so ["A","B"] becomes "A\nB".
     */
    final void refreshProfitInfo() {
        if (selectedShop == null) {
            tvShopProfitinfo.setVisibility(View.GONE);
        } else {
            FeedRecomendRightModel.FeedRecomendRightItem rights = selectedShop.getRights();
            if (rights == null) {
                tvShopProfitinfo.setVisibility(View.GONE);
            } else {
                List<String> rules = rights.getRules();
                if (rules == null || rules.isEmpty()) {
                    tvShopProfitinfo.setVisibility(View.GONE);
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (String rule : rules) {
                        sb.append(rule).append("\n");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }

                    tvShopProfitinfo.setVisibility(View.VISIBLE);
                    tvShopProfitinfo.setText(sb);
                }
            }
        }
    }

    /**
     * Callback from dateDialog: the stored date feeds validateInput and the plan_time sent to the
     * server, and the label uses the same Chinese date pattern as the prefill.
     */
    @Override
    public void onDateSelected(Date date) {
        scheduleDate = date;
        tvCateringTime.setText(DateUtil.format(date, "yyyy年MM月dd日 HH时mm分"));
    }
}
