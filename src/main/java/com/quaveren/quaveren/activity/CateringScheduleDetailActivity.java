/*
 * Shows one dining booking from the user's schedule, next to the logged-in user's membership card.
 * It reads the schedule id from the launching intent, fetches the detail from the server, and
 * fills in the shop name, time, address, a static map and nearby benefits. onCreate binds the
 * views, then sets up the header and map, then the card, and then starts the request. The result
 * is shown through showSchedule, which reads the scheduleDetail field. Delete posts a
 * ScheduleChangedEvent and returns to the main screen, edit hands the current detail to
 * AddCateringScheduleActivity, and a ScheduleRefreshEvent reloads the detail.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.api.ApiEvents.ScheduleChangedEvent;
import com.quaveren.quaveren.api.ApiEvents.ScheduleRefreshEvent;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.CateringScheduleModel;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.location.LocationUtils;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.view.NearbyProfitsView;
import com.quaveren.quaveren.views.vipcard.VipLevel;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CateringScheduleDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_shop_phone)
    ImageView ivShopPhone;
    @BindView(R.id.layout_ck_vipcard)
    RelativeLayout layoutCkVipcard;
    @BindView(R.id.tv_ck_vipcard_number)
    TextView tvCkVipcardNumber;
    @BindView(R.id.tv_delete_schedule)
    TextView tvDeleteSchedule;
    @BindView(R.id.tv_edit_schedule)
    TextView tvEditSchedule;
    @BindView(R.id.layout_cateringschedule_content)
    LinearLayout layoutCateringscheduleContent;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_time)
    TextView tvShopTime;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.view_nearby_profit)
    NearbyProfitsView viewNearbyProfit;
    @BindView(R.id.layout_ckprofit_cardinfo)
    LinearLayout layoutCkprofitCardinfo;

    private Unbinder unbinder;
    private HeaderBar header;
    private TextView headerTitle;   //用于显示日程的日期

    /**
     * The current detail request; loadSchedule cancels it before starting a new one, and onDestroy
     * cancels it as well.
     */
    private ServerRequest request;

    private SupportMapFragment mapFragment;
    private AMap aMap;

    private String scheduleId;

    /**
     * Null until a detail has been loaded; showSchedule, deleteSchedule and the edit button all
     * read it.
     */
    CateringScheduleModel.CateringScheduleDetail scheduleDetail;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();

        ServerRequest.cancel(request);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_cateringschedule_detail);
        // Binding must come before initViews and bindAccountCard, because both use the bound
        // fields.
        unbinder = ButterKnife.bind(this);
        scheduleId = getIntent().getStringExtra("intentkey_scheduleid");
        initViews();
        bindAccountCard();
        loadSchedule(this);
    }

    private void bindAccountCard() {
        AccountInfo account = UserManager.getInstance().getAccountInfo();
        // Without an account the user is sent to log in and this screen closes.
        if (account == null) {
            UserManager.getInstance().requestLogin();
            finish();
        } else {
            //加载会员卡背景和会员卡号
            VipLevel vipCardStyle = VipLevel.fromValue(account.getIdentity_level());
            layoutCkVipcard.setBackgroundResource(vipCardStyle.getDrawableRes());
            // Spaces split the card number into groups of 3, 6 and the rest. The later position is
            // inserted first so that the earlier insert cannot shift it, and both checks use the
            // original length. For example, "1234567890123" becomes "123456789 0123" and then "123
            // 456789 0123", while a 6-digit number gets only the space after its third digit.
            StringBuffer buffer = new StringBuffer(account.getCardNum());
            int length = buffer.length();
            if (length > 9) {
                buffer.insert(9, " ");
            }
            if (length > 3) {
                buffer.insert(3, " ");
            }
            tvCkVipcardNumber.setText(buffer);
        }
    }

    private void initViews() {
        header = new HeaderBar(this, findViewById(R.id.header_root_view));
        header.setup(true, "餐饮预订详情", null);
        headerTitle = (TextView) findViewById(R.id.header_title);

        ivShopPhone.setOnClickListener(this);
        tvDeleteSchedule.setOnClickListener(this);
        tvEditSchedule.setOnClickListener(this);

        viewNearbyProfit.setTitle(getString(R.string.nearby_ck_profit));
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_shop);
        aMap = mapFragment.getMap();
        // The map is a static preview: gestures and zoom buttons are turned off, and taps go to
        // MapClickListener instead.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapClickListener(new MapClickListener(this));
    }

    public void loadSchedule(Context context) {
        // Cancelling first means a refresh replaces an earlier load that is still running instead
        // of running alongside it.
        ServerRequest.cancel(request);

        if (TextUtils.isEmpty(scheduleId)) {
            ToastUtil.show("无法查看该日程");
            finish();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("plan_id", scheduleId + "");
            request = new ServerRequest(context, ApiUrls.getUrl("/api/calendar/party/detail"), new CateringScheduleModel(), params);
            request.setListener(new ScheduleDetailCallback(this));
            request.start();
        }
    }

    //加载日程的详情
    final void showSchedule() {
        if (scheduleDetail == null) {
            layoutCateringscheduleContent.setVisibility(View.GONE);
        } else {
            // start_time is in seconds, and the long multiplier keeps the product in long
            // arithmetic. For example, 1,500,000,000 s times 1000 is far above the int limit of
            // about 2.1 billion.
            Date date = new Date(scheduleDetail.getStart_time() * 1000L);

            EventUploader.showDateWithWeather(headerTitle, date, scheduleDetail.getWeatherBean());

            layoutCateringscheduleContent.setVisibility(View.VISIBLE);
            tvShopName.setText(scheduleDetail.getLocation_name());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.getDefault());
            // The time is formatted in DateUtil.TIME_ZONE rather than the device's own zone.
            dateFormat.setTimeZone(DateUtil.TIME_ZONE);
            tvShopTime.setText("时间： " + dateFormat.format(date));
            tvShopAddress.setText("地点： " + scheduleDetail.getAddress());
            CateringScheduleModel.LocationBean locationModel = scheduleDetail.getLocation();
            // An empty POI or the literal "0.0,0.0" counts as having no position, and the map
            // fragment is hidden; otherwise the map is shown and the POI is drawn on it.
            if (TextUtils.isEmpty(locationModel.getPoi()) || "0.0,0.0".equals(locationModel.getPoi())){
                mapFragment.getFragmentManager().beginTransaction().hide(mapFragment).commit();
            }else {
                mapFragment.getFragmentManager().beginTransaction().show(mapFragment).commit();
                LocationUtils.showPoiOnMap(aMap, locationModel.getPoi());
            }
            // The card info block appears only when the location reports rights.
            layoutCkprofitCardinfo.setVisibility(!locationModel.getHave_rights() ? View.GONE : View.VISIBLE);
            bindNearbyProfit();
        }
    }

    //绑定商户附近的权益数据
    private void bindNearbyProfit() {
        // The shop's POI is preferred. When it is empty, the device's current POI is used, and
        // when no current location is known the benefits view is hidden.
        String poi = scheduleDetail.getLocation().getPoi();
        if (TextUtils.isEmpty(poi)) {
            if (PoiManager.getInstance().getCurrentLocation() == null) {
                viewNearbyProfit.setVisibility(View.GONE);
                return;
            } else {
                poi = PoiManager.getInstance().getCurrentPoi();
            }
        }

        viewNearbyProfit.setRelativeLocation(poi);
        viewNearbyProfit.loadProfits(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.iv_shop_phone:
                //todo 添加电话的链接
                AppUtils.callPhone(CateringScheduleDetailActivity.this, "");
                break;
            case R.id.tv_delete_schedule:
                deleteSchedule();
                break;
            case R.id.tv_edit_schedule:
                AddCateringScheduleActivity.startWithDetail(CateringScheduleDetailActivity.this, scheduleDetail);
                break;
        }
    }

    /***
     * 删除编辑
     */
    private void deleteSchedule() {
        // With no detail loaded yet, or a detail without an id, delete does nothing.
        String id = scheduleDetail == null ? null : scheduleDetail.getId();
        if (!TextUtils.isEmpty(id)) {
            EventUploader.deleteSchedule(null, id);
            // The event carries a bare item with only the id set, so listeners can rely only on
            // the id to match the deleted entry.
            ScheduleListModel.ScheduleItemInfo item = new ScheduleListModel.ScheduleItemInfo();
            item.setId(id);
            EventBus.getDefault().post(new ScheduleChangedEvent(item));
            MainActivity.backToMain(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus calls this method on the main thread by its name when a ScheduleRefreshEvent is
     * posted, as long as this activity is registered.
     */
    public void onEventMainThread(ScheduleRefreshEvent event) {
        loadSchedule(this);
    }

    /**
     * An empty id makes loadSchedule show a toast and close the screen.
     */
    public static void start(Context context, String scheduleId) {
        Intent intent = IntentUtils.createIntent(context, CateringScheduleDetailActivity.class, null);
        intent.putExtra("intentkey_scheduleid", scheduleId);
        context.startActivity(intent);
    }
}
