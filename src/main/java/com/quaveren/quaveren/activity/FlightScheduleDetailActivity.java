/*
 * Shows one flight plan, chosen by the "id" extra: flight times and airports, an optional airline
 * membership card, nearby privileges and shared feeds. onCreate binds the annotated views, sets
 * the fixed titles, then requests the plan detail with the plan id and the device time zone, with
 * ScheduleDetailCallback as listener. bindSchedule renders whatever is in schedule and hides the
 * content block when it is null. Delete asks for confirmation through a dialog with
 * DeleteConfirmListener, and the phone button dials the schedule's phone number once schedule is
 * set.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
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

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.QuaverenShareListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FlightScheduleDetailModel;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.views.masking.CardNumberFormatter;
import com.quaveren.quaveren.view.NearbyProfitsView;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class FlightScheduleDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Header root that initViews wraps in a HeaderBar.
     */
    @BindView(R.id.header_root_view)
    View titleBarView;
    private HeaderBar titleBar;
    private TextView titleView;

    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_flight_number)
    TextView tvFlightNumber;
    @BindView(R.id.tv_flight_company)
    TextView tvFlightCompany;
    @BindView(R.id.btn_call_service_phone)
    ImageButton btnCallPhone;
    @BindView(R.id.tv_boarding_time)
    TextView tvBoardingTime;
    @BindView(R.id.tv_takeoff_airport)
    TextView tvTakeOffAirport;
    @BindView(R.id.tv_takeoff_time)
    TextView tvTakeOffTime;
    @BindView(R.id.tv_arrivein_airport)
    TextView tvArriveInAirport;
    @BindView(R.id.tv_arrivein_time)
    TextView tvArriveInTime;
    @BindView(R.id.tv_flight_time)
    TextView tvFlightTime;
    @BindView(R.id.tv_flight_type)
    TextView tvFlightType;

    @BindView(R.id.tv_status_info)
    TextView tvStatusInfo;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.linear_my_card_container)
    View myCardContainer;
    @BindView(R.id.linear_schedule_detail_bottom_container)
    View linearBottomContainer;
    @BindView(R.id.tv_title)
    TextView tvMyMembershipTitle;
    @BindView(R.id.linear_changkers_share)
    View changkersShareContainer;
    @BindView(R.id.relative_changkers_share)
    View changkersShareTitleView;
    @BindView(R.id.tv_changkers_share_title)
    TextView tvChangkersShareTitle;
    @BindView(R.id.listview_changkers_share)
    ListView listViewShare;
    @BindView(R.id.viewstub_airline_membership_card)
    ViewStub airlineMembershipViewStub;
    @BindView(R.id.view_nearby_profit)
    NearbyProfitsView viewNearbyProfit;

    @BindView(R.id.layout_flightschedule_content)
    LinearLayout layoutFlightscheduleContent;

    private QuaverenShareListAdapter shareAdapter;

    private String planId;
    /**
     * Read by bindSchedule and callServicePhone; while it is null, bindSchedule hides the content
     * and callServicePhone does nothing.
     */
    FlightScheduleDetailModel.FlightScheduleDetailInfo schedule;

    private ServerRequest scheduleRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airline_schedule_detail);
        // Needs to follow setContentView, since every annotated field is looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Sent unchanged as plan_id; if the extra is missing this is null.
        planId = getIntent().getStringExtra("id");
        initViews();

        requestSchedule();
    }

    private void initViews() {
        titleBar = new HeaderBar(this, titleBarView);
        titleBar.setup(true, "航班预订详情", null);
        // Looked up by id rather than bound; bindSchedule writes the plan's date and weather into
        // it.
        titleView = (TextView) findViewById(R.id.header_title);

        shareAdapter = new QuaverenShareListAdapter(this);
        listViewShare.setAdapter(shareAdapter);

        tvMyMembershipTitle.setText(R.string.my_airline_membership);
        tvChangkersShareTitle.setText(getString(R.string.changkers_share));
        viewNearbyProfit.setTitle(getString(R.string.nearby_ck_profit));
    }

    /**
     * Built when the activity is constructed, so it exists before onCreate calls requestSchedule.
     */
    private RequestListener scheduleCallback = new ScheduleDetailCallback(this);

    private void requestSchedule() {
        // Cancels any request still running so only the newest reply reaches scheduleCallback.
        ServerRequest.cancel(scheduleRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plan_id", planId);
        // The time zone ID, for example "Asia/Shanghai", goes with the request alongside the plan
        // id.
        params.put("timezone", TimeZone.getDefault().getID());

        scheduleRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/flight/detail"), new FlightScheduleDetailModel(), params);
        scheduleRequest.setListener(scheduleCallback);
        scheduleRequest.execute();
    }

    /**
     * Fills every section from schedule; sections whose data is missing stay as the layout left
     * them, apart from the description line hidden below.
     */
    final void bindSchedule() {
        if(schedule == null) {
            layoutFlightscheduleContent.setVisibility(View.GONE);
            return;
        }else {
            layoutFlightscheduleContent.setVisibility(View.VISIBLE);
        }
        // The start time is read as seconds and turned into milliseconds for Date; for example
        // "3600" becomes 3,600,000 ms, and the long literal keeps the product in long arithmetic.
        Date date = new Date(NumberParser.toLong(schedule.getStartTime())*1000L);
        EventUploader.showDateAndWeather(titleView, date, schedule.getWeather());

        tvFlightNumber.setText(schedule.getName());
        tvFlightCompany.setText(schedule.getCarrierName());

        ImageLoader.getInstance().displayImage(schedule.getLogo(), imgLogo);

        FlightScheduleDetailModel.FlightInfo flightInfo = schedule.getFlightInfo();
        tvBoardingTime.setText(flightInfo.getRemindTime());
        // The status line joins the planned time and info text, for example "08:30 | On time".
        tvStatusInfo.setText(flightInfo.getPlanTime()+" | "+flightInfo.getInfo());
        tvTakeOffAirport.setText(flightInfo.getDepartureirport());
        tvTakeOffTime.setText(flightInfo.getDepartureTime());
        tvArriveInAirport.setText(flightInfo.getArrivalAirport());
        tvArriveInTime.setText(flightInfo.getArrivalTime());
        tvFlightTime.setText(flightInfo.getContinuedHour());
        tvFlightType.setText(getString(R.string.aircraft_type)+" "+flightInfo.getAircraft());

        // 航空会员卡 - MembershipInfo
        MyCardListModel.MembershipInfo membership = schedule.getMemberships();
        // The card is built only for a membership with a non-empty id; otherwise myCardContainer
        // keeps its layout visibility.
        if (membership!=null&&!TextUtils.isEmpty(membership.getId())) {
            myCardContainer.setVisibility(View.VISIBLE);
            // Inflating replaces the stub in its parent, and a ViewStub can be inflated only once;
            // the card's child views are then found inside the returned view.
            View airlineCardView = airlineMembershipViewStub.inflate();
            airlineCardView.setOnClickListener(new MembershipClickListener(this, membership));
            TextView tvViewMembershipId = (TextView) ButterKnife.findById(airlineCardView, R.id.tv_cardnumber);
            tvViewMembershipId.setText(CardNumberFormatter.format(membership.getCardNo()));

            TextView tvViewName = (TextView) ButterKnife.findById(airlineCardView, R.id.tv_card_owner_name);
            tvViewName.setText(membership.getRealName());

            MembershipDetailModel.MembershipDetail detail = membership.getMembership_benefit();
            if (detail!=null) {
                List<MembershipDetailModel.MembershipDetail.Description> summary = detail.getSummary();
                if (summary != null&&summary.size()>0) {
                    // Stops at the first summary entry titled "name": ["Gold", "Tier 2"] fills
                    // both the name and the level text, while ["Gold"] sets the name and hides the
                    // level view.
                    for (int index = 0; index < summary.size(); index++) {
                        MembershipDetailModel.MembershipDetail.Description desc = summary.get(index);
                        if (desc.getTitle().equals("name")) {
                            List<String> list = desc.getList();
                            if (list != null&&!list.isEmpty()) {
                                int count = list.size();
                                if (count > 0) {
                                    TextView tvMembershipName = (TextView) ButterKnife.findById(airlineCardView, R.id.tv_membership_name);
                                    tvMembershipName.setText(list.get(0));
                                }
                                if (count > 1) {
                                    TextView tvMembershipNameDesc = (TextView) ButterKnife.findById(airlineCardView, R.id.tv_membership_level_desc);
                                    tvMembershipNameDesc.setText(list.get(1));
                                }else {
                                    ButterKnife.findById(airlineCardView, R.id.tv_membership_level_desc).setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                    }
                }

                String color = detail.getColor();
                if (!TextUtils.isEmpty(color)) {
                    View bannerView = ButterKnife.findById(airlineCardView, R.id.view_banner_conver);
                    // mutate gives this view its own drawable, so the color change does not spread
                    // to other views sharing the same background; the cast requires the banner
                    // background to be a GradientDrawable.
                    GradientDrawable drawable = (GradientDrawable) bannerView.getBackground().mutate();
                    // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on anything else.
                    drawable.setColor(Color.parseColor(color));
                    // 204 out of 255 leaves the banner color at 80% opacity.
                    drawable.setAlpha(204);
                }
                ImageView imgViewLogo = (ImageView) ButterKnife.findById(airlineCardView, R.id.img_membership_logo);
                ImageLoader.getInstance().displayImage(detail.getLogo(), imgViewLogo);

                MembershipDetailModel.MembershipDetail.MembershipGroup membershipGroup = detail.getMembershipGroup();
                if (membershipGroup!=null) {
                    ImageLoader.getInstance().displayImage(membershipGroup.getLogo(), (ImageView)ButterKnife.findById(airlineCardView, R.id.img_card_logo));
                    // The banner is loaded asynchronously; the listener gets the card view and
                    // membership so it can apply the image when loading finishes.
                    ImageLoader.getInstance().loadImage(membershipGroup.getBanner(), new MembershipBannerLoadListener(this, airlineCardView, membership));
                }
            }
        }

        // 附近权益
        viewNearbyProfit.setTitle(schedule.getPrivilegesPlace()+" "+getString(R.string.nearby_ck_profit));
        // The location is set before the privilege data is given to the view.
        viewNearbyProfit.setRelativeLocation(schedule.getPoi());
        viewNearbyProfit.setData(schedule.getPrivileges());

        // 分享(Feed)
        List<FeedListModel.FeedItemInfo> feeds = schedule.getFeeds();
        // The share block appears only when there are feeds; otherwise its visibility stays as the
        // layout set it.
        if (feeds != null&&!feeds.isEmpty()) {
            changkersShareContainer.setVisibility(View.VISIBLE);
            // When the nearby view is gone, the share block's top margin is removed so no empty
            // gap appears above it.
            if (viewNearbyProfit.getVisibility()==View.GONE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) changkersShareContainer.getLayoutParams();
                layoutParams.topMargin = 0;
                changkersShareContainer.setLayoutParams(layoutParams);
            }
            shareAdapter.setFeeds(feeds);
            shareAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.relative_changkers_share)
    public void checkMoreQuaverenShare() {

    }
    @OnClick(R.id.btn_delete)
    public void deleteSchedule() {
        // The dialog asks for confirmation, and DeleteConfirmListener is given this activity to
        // act on the user's choice.
        CustomDialog.show(this, "确定删除？", new DeleteConfirmListener(this), null);
    }

    @OnClick(R.id.btn_call_service_phone)
    public void callServicePhone() {
        // Does nothing until a schedule is set, since the phone number comes from it.
        if (schedule != null) {
            AppUtils.callPhone(this, schedule.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity when the header's left menu view reports a click to this listener.
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    /**
     * Puts the plan id under the "id" extra, which onCreate reads back as planId.
     */
    public static void start(Context context, String planId) {
        Intent intent = IntentUtils.createIntent(context, FlightScheduleDetailActivity.class);
        intent.putExtra("id", planId);
        context.startActivity(intent);
    }

}
