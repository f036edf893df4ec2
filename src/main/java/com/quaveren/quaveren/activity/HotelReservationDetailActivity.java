/*
 * Shows the details of one hotel reservation, identified by the "id" extra that start puts into
 * the launch intent. onCreate binds the views, configures the header, share list and a static map
 * preview, then requests the detail from the server. The response arrives in requestListener,
 * which stores it in detailInfo and calls bindDetail to fill hotel data, dates, an optional
 * membership card, nearby privileges, the map and the share list. The map tap, call button and
 * delete button read detailInfo or planId set earlier, so they depend on onCreate and the load
 * having run first.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.QuaverenShareListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.HotelScheduleDetailModel;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.ImageUtils;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.location.LocationUtils;
import com.quaveren.quaveren.view.NearbyProfitsView;
import com.quaveren.quaveren.views.masking.CardNumberFormatter;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HotelReservationDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by the view binder during ButterKnife.bind in onCreate and are null
     * before that.
     */
    @BindView(R.id.header_root_view) View titleBarView;
    @BindView(R.id.img_hotel_logo) ImageView imgHotelLogo;
    @BindView(R.id.tv_hotel_name) TextView tvHotelName;
    @BindView(R.id.btn_call_service_phone) ImageButton btnCallService;
    @BindView(R.id.tv_reservation_daycount) TextView tvDayCount;
    @BindView(R.id.tv_reservation_duration) TextView tvDuration;
    @BindView(R.id.tv_hotel_address) TextView tvAddress;
    @BindView(R.id.btn_delete) Button btnDelete;
    @BindView(R.id.linear_my_card_container) View myCardContainer;
    @BindView(R.id.linear_schedule_detail_bottom_container) View linearBottomContainer;
    @BindView(R.id.tv_title) TextView tvMyMembershipTitle;
    @BindView(R.id.linear_changkers_share) View changkersShareContainer;
    @BindView(R.id.relative_changkers_share) View changkersShareTitleView;
    @BindView(R.id.tv_changkers_share_title) TextView tvChangkersShareTitle;
    @BindView(R.id.listview_changkers_share) ListView listViewShare;
    @BindView(R.id.viewstub_hotel_membership_card) ViewStub hotelMembershipViewStub;
    @BindView(R.id.view_nearby_profit) NearbyProfitsView viewNearbyProfit;
    @BindView(R.id.layout_hotelschedule_content) LinearLayout layoutHotelscheduleContent;
    /**
     * Null until a successful server response; handlers check it so that taps before loading do
     * nothing.
     */
    HotelScheduleDetailModel.HotelScheduleDetailInfo detailInfo;

    private HeaderBar titleBar;
    private TextView titleTextView;
    private String planId;
    private QuaverenShareListAdapter shareAdapter;
    private ServerRequest request;
    private SupportMapFragment mapFragment;
    private AMap map;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding must happen after setContentView so the ids exist, and before initViews, which
        // uses the bound fields; planId is read before loadDetail sends it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_reservation_detail);
        ButterKnife.bind(this);
        planId = getIntent().getStringExtra("id");

        initViews();
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Only the header's back control is handled here; any other id falls through the switch
        // and is ignored.
        switch (v.getId()){
            case R.id.header_left_menu:
                finish();//返回上一页
                break;
        }
    }

    private void initViews() {
        // HeaderBar wraps the bound header view; the title TextView is looked up separately so
        // bindDetail can later add weather to it.
        titleBar = new HeaderBar(this, titleBarView);
        titleBar.setup(true, "酒店预订详情", null);
        titleTextView = (TextView) findViewById(R.id.header_title);

        shareAdapter = new QuaverenShareListAdapter(this);
        listViewShare.setAdapter(shareAdapter);

        tvMyMembershipTitle.setText(getString(R.string.my_hotel_membership));
        tvChangkersShareTitle.setText(getString(R.string.changkers_share));
        viewNearbyProfit.setTitle("酒店" + getString(R.string.nearby_ck_profit));

        // The map comes from a fragment declared in the layout, so it is available right after
        // setContentView.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_hotel);
        map = mapFragment.getMap();
        // With gestures and zoom controls disabled the map acts as a fixed preview, and a tap is
        // the only interaction it handles.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng position) {
                // This reads detailInfo when the map is tapped. A tap before the detail has
                // loaded does nothing.
                if (detailInfo == null) {
                    return;
                }
                // Opens an external map at the hotel's poi and name, with "map" as the last
                // argument.
                IntentUtils.openMap(HotelReservationDetailActivity.this,
                        detailInfo.getPoi(), detailInfo.getName(), "map");
            }
        });
    }

    private void loadDetail() {
        // Any earlier request still in flight is cancelled first, so only the newest response can
        // reach requestListener.
        ServerRequest.cancel(request);
        HashMap<String, String> params = new HashMap<>();
        params.put("plan_id", planId);
        // The device time zone ID, for example Europe/London, is sent along with plan_id.
        params.put("timezone", TimeZone.getDefault().getID());
        request = new ServerRequest(this, ApiUrls.buildUrl("/api/calendar/hotel/detail"),
                new HotelScheduleDetailModel(), params);
        // The response is parsed into a HotelScheduleDetailModel and delivered to requestListener,
        // which triggers bindDetail.
        request.setListener(requestListener);
        request.execute();
    }

    final void bindDetail() {
        if (detailInfo == null) {
            // With no detail, the whole content block is hidden and none of the optional sections
            // are touched.
            layoutHotelscheduleContent.setVisibility(View.GONE);
        } else {
            // Check-in and check-out arrive as second counts in strings; multiplying by 1000 gives
            // milliseconds for Date, so "1500" becomes 1500000 ms.
            Date checkin = new Date(NumberParser.parseLong(detailInfo.getCheckInTime()) * 1000l);
            Date checkout = new Date(NumberParser.parseLong(detailInfo.getCheckOutTime()) * 1000l);

            layoutHotelscheduleContent.setVisibility(View.VISIBLE);
            // The title shows weather for the check-in date rather than a fixed text.
            EventUploader.bindTitleWeather(titleTextView, checkin, detailInfo.getWeather());
            tvHotelName.setText(detailInfo.getName());
            tvAddress.setText("地址：" + detailInfo.getAddress());
            // The day count is DateUtil.getInterval in the "d" unit between check-in and
            // check-out, inserted into R.string.day_count_format.
            tvDayCount.setText(getString(R.string.day_count_format,
                    DateUtil.getInterval(checkin, checkout, "d")));
            // Dates and times are formatted in DateUtil.timeZone, not the device default,
            // producing "date time --> date time" for check-in and check-out.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            dateFormat.setTimeZone(DateUtil.timeZone);
            tvDuration.setText(dateFormat.format(checkin) + " "
                    + DateUtil.formatTime(checkin, 0, DateUtil.timeZone) + " --> "
                    + dateFormat.format(checkout) + " "
                    + DateUtil.formatTime(checkout, 0, DateUtil.timeZone));

            ImageLoader.getInstance().displayImage(detailInfo.getLogo(),imgHotelLogo);

            // 酒店会员卡
            final MyCardListModel.MembershipInfo membershipInfo = detailInfo.getMemberships();
            // The card section appears only when a membership exists and has a non-empty id;
            // otherwise myCardContainer keeps its layout visibility.
            if (membershipInfo != null &&
                    !TextUtils.isEmpty(membershipInfo.getId())) {
                myCardContainer.setVisibility(View.VISIBLE);
                // inflate replaces the stub with the card layout and returns it; every later
                // lookup and listener in this block targets that returned view.
                final View view = hotelMembershipViewStub.inflate();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MembershipCardDetailAcitivity.start(HotelReservationDetailActivity.this, membershipInfo);
                    }
                });

                TextView tvCardNumber = ButterKnife.findById(view, R.id.tv_cardnumber);
                tvCardNumber.setText(CardNumberFormatter.format(membershipInfo.getCardNo()));
                TextView tvCardOwnerName = ButterKnife.findById(view, R.id.tv_card_owner_name);
                tvCardOwnerName.setText(membershipInfo.getRealName());

                // Without benefit details the card still shows number and owner name, but no name,
                // color, logos or banner.
                MembershipDetailModel.MembershipDetail membershipDetail = membershipInfo.getMembership_benefit();
                if (membershipDetail != null) {
                    ArrayList<MembershipDetailModel.MembershipDetail.Description> summary = membershipDetail.getSummary();
                    if (summary != null && summary.size() > 0) {
                        for (int i = 0; i < summary.size(); ++i) {
                            MembershipDetailModel.MembershipDetail.Description des = summary.get(i);
                            // Only the first summary entry titled "name" is used: a list ["Gold",
                            // "Level 2"] fills both lines, while ["Gold"] fills the name and hides
                            // the level line.
                            if (des.getTitle().equals("name")) {
                                ArrayList<String> nameAndDes = des.getList();
                                if (nameAndDes != null && !nameAndDes.isEmpty()){
                                    int size = nameAndDes.size();
                                    if (size > 0) {
                                        ((TextView)ButterKnife.findById(view, R.id.tv_membership_name))
                                                .setText(nameAndDes.get(0));
                                    }
                                    if (size > 1) {
                                        ((TextView)ButterKnife.findById(view, R.id.tv_membership_level_desc))
                                                .setText(nameAndDes.get(1));
                                    }else {
                                        ButterKnife.findById(view, R.id.tv_membership_level_desc).setVisibility(View.GONE);
                                    }
                                }
                                // The loop stops at the first "name" entry even when its list is
                                // empty, so later entries are never examined.
                                break;
                            }
                        }
                    }

                    // color must be a string Color.parseColor accepts, such as #RRGGBB; an empty
                    // value leaves the banner cover as designed.
                    String color = membershipDetail.getColor();
                    if (!TextUtils.isEmpty(color)) {
                        // mutate gives this view its own drawable state, so recoloring does not
                        // change other views sharing the same background resource.
                        GradientDrawable drawable = (GradientDrawable)ButterKnife.findById(view, R.id.view_banner_conver).getBackground().mutate();
                        drawable.setColor(Color.parseColor(color));
                        // 204 of 255 is an alpha of 80%, letting the banner image show through the
                        // tint.
                        drawable.setAlpha(204);
                    }
                    ImageLoader.getInstance().displayImage(membershipDetail.getLogo(),
                            (ImageView) ButterKnife.findById(view, R.id.img_membership_logo));

                    MembershipDetailModel.MembershipDetail.MembershipGroup group = membershipDetail.getMembershipGroup();
                    if (group != null) {
                        ImageLoader.getInstance().displayImage(group.getLogo(),
                                (ImageView) ButterKnife.findById(view, R.id.img_card_logo));

                        // The banner is loaded without a target view; only a completed load with a
                        // non-null bitmap is applied to the card, and the other callbacks do
                        // nothing.
                        ImageLoader.getInstance().loadImage(group.getBanner(),new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View loadedView) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View loadedView, Bitmap bitmap) {
                                if (bitmap == null) {
                                    return;
                                } else {
                                    ImageUtils.applyBanner(view, membershipInfo, bitmap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View loadedView) {

                            }
                        });
                    }
                }
            }

            // 酒店周边特权
            viewNearbyProfit.setRelativeLocation(detailInfo.getPoi());
            viewNearbyProfit.setData(detailInfo.getPrivileges());

            // An empty poi and the exact string "0.0,0.0" are both treated as no location, which
            // hides the map fragment instead of showing a point at zero coordinates.
            if (TextUtils.isEmpty(detailInfo.getPoi()) || "0.0,0.0".equals(detailInfo.getPoi())) {
                mapFragment.getFragmentManager()
                        .beginTransaction().hide(mapFragment)
                        .commit();
            } else {
                mapFragment.getFragmentManager()
                        .beginTransaction().show(mapFragment)
                        .commit();
                // Only when the fragment is shown is the map moved to the poi.
                LocationUtils.showLocation(map, detailInfo.getPoi());
            }

            // 分享列表
            List<FeedListModel.FeedItemInfo> feeds = detailInfo.getFeeds();
            // The share container is shown only for a non-empty feed list; otherwise it keeps its
            // layout visibility and the adapter stays empty.
            if (feeds != null && !feeds.isEmpty()) {
                changkersShareContainer.setVisibility(View.VISIBLE);
                shareAdapter.setData(feeds);
                shareAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.relative_changkers_share)
    public void checkMoreQuaverenShare() {}

    @OnClick(R.id.btn_delete)
    public void deleteSchedule() {
        // The delete only runs after the user confirms; the cancel action passes null, so
        // dismissing does nothing.
        CustomDialog.showConfirm(this, "确定删除？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion is handed to DeleteConfirmListener with this activity and planId,
                // forwarding the dialog and the pressed button.
                new DeleteConfirmListener(HotelReservationDetailActivity.this, planId).onClick(dialog, which);
            }
        }, null);
    }

    @OnClick(R.id.btn_call_service_phone)
    public void callServicePhone() {
        // Before the detail has loaded there is no phone number, so the button does nothing.
        if (detailInfo != null) {
            AppUtils.callPhone(this, detailInfo.getPhone());
        }
    }

    /**
     * Initialized with the instance, so it already exists when onCreate calls loadDetail.
     */
    private RequestListener requestListener = new RequestListener<HotelScheduleDetailModel>() {
        @Override
        public void onServerSuccess(HotelScheduleDetailModel data) {
            // detailInfo must be set before bindDetail, which reads only the field; a null result
            // from getDetails hides the content.
            detailInfo = data.getDetails();
            bindDetail();
        }

        @Override
        public void onServerFailure(VolleyError error) {}

        @Override
        public void onServerStart() {}
    };

    /**
     * Starts this screen for the given plan id; the "id" extra is what onCreate reads into planId.
     */
    public static void start(Context context, String id) {
        Intent intent = IntentUtils.createIntent(context, HotelReservationDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
