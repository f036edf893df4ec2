/*
 * Binds FlightScheduleDetailActivity's annotated view fields to views found by id in a source
 * object and attaches debounced click handlers that call three of its methods. bind returns an
 * ActivityUnbinder, whose constructor does every lookup and listener setup at once. unbind
 * reverses this: it nulls each bound field, removes the three click listeners and clears its
 * target, so it can run only once per binding. Each lookup passes a description naming the field,
 * and the method where there is one, for the error raised when a required view is missing.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.view.NearbyProfitsView;

public class FlightScheduleDetailActivity$$ViewBinder<T extends FlightScheduleDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views so that unbind can detach exactly the listeners
   * attached here.
   */
  protected static class ActivityUnbinder<T extends FlightScheduleDetailActivity> implements Unbinder {
    protected T target;

    private View deleteView;

    private View shareTitleView;

    private View callPhoneView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each view that needs both a field and a click handler, so it is looked up once.
      View view;
      target.titleBarView = finder.findRequiredView(source, R.id.header_root_view, "field 'titleBarView'");
      target.imgLogo = finder.findRequiredView(source, R.id.img_logo, "field 'imgLogo'");
      target.tvFlightNumber = finder.findRequiredView(source, R.id.tv_flight_number, "field 'tvFlightNumber'");
      target.tvFlightCompany = finder.findRequiredView(source, R.id.tv_flight_company, "field 'tvFlightCompany'");
      // castView checks that the view is the ImageButton the field expects before it is assigned.
      view = finder.findRequiredView(source, R.id.btn_call_service_phone, "field 'btnCallPhone' and method 'callServicePhone'");
      target.btnCallPhone = finder.castView(view, R.id.btn_call_service_phone, "field 'btnCallPhone'");
      callPhoneView = view;
      // The debouncing wrapper stops quick repeated taps from calling callServicePhone more than
      // once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.callServicePhone();
        }
      });
      target.tvBoardingTime = finder.findRequiredView(source, R.id.tv_boarding_time, "field 'tvBoardingTime'");
      target.tvTakeOffAirport = finder.findRequiredView(source, R.id.tv_takeoff_airport, "field 'tvTakeOffAirport'");
      target.tvTakeOffTime = finder.findRequiredView(source, R.id.tv_takeoff_time, "field 'tvTakeOffTime'");
      target.tvArriveInAirport = finder.findRequiredView(source, R.id.tv_arrivein_airport, "field 'tvArriveInAirport'");
      target.tvArriveInTime = finder.findRequiredView(source, R.id.tv_arrivein_time, "field 'tvArriveInTime'");
      target.tvFlightTime = finder.findRequiredView(source, R.id.tv_flight_time, "field 'tvFlightTime'");
      target.tvFlightType = finder.findRequiredView(source, R.id.tv_flight_type, "field 'tvFlightType'");
      target.tvStatusInfo = finder.findRequiredView(source, R.id.tv_status_info, "field 'tvStatusInfo'");
      // The delete button follows the same pattern: cast to Button, remembered for unbind and
      // wired to deleteSchedule.
      view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'deleteSchedule'");
      target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.deleteSchedule();
        }
      });
      target.myCardContainer = finder.findRequiredView(source, R.id.linear_my_card_container, "field 'myCardContainer'");
      target.linearBottomContainer = finder.findRequiredView(source, R.id.linear_schedule_detail_bottom_container, "field 'linearBottomContainer'");
      target.tvMyMembershipTitle = finder.findRequiredView(source, R.id.tv_title, "field 'tvMyMembershipTitle'");
      target.changkersShareContainer = finder.findRequiredView(source, R.id.linear_changkers_share, "field 'changkersShareContainer'");
      // The field is a plain View, so no cast is needed; the view is still kept so its click
      // listener can be removed later.
      view = finder.findRequiredView(source, R.id.relative_changkers_share, "field 'changkersShareTitleView' and method 'checkMoreQuaverenShare'");
      target.changkersShareTitleView = view;
      shareTitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.checkMoreQuaverenShare();
        }
      });
      target.tvChangkersShareTitle = finder.findRequiredView(source, R.id.tv_changkers_share_title, "field 'tvChangkersShareTitle'");
      target.listViewShare = finder.findRequiredView(source, R.id.listview_changkers_share, "field 'listViewShare'");
      // The ViewStub is only bound here; the activity inflates it later.
      target.airlineMembershipViewStub = finder.findRequiredView(source, R.id.viewstub_airline_membership_card, "field 'airlineMembershipViewStub'");
      target.viewNearbyProfit = finder.findRequiredView(source, R.id.view_nearby_profit, "field 'viewNearbyProfit'");
      target.layoutFlightscheduleContent = finder.findRequiredView(source, R.id.layout_flightschedule_content, "field 'layoutFlightscheduleContent'");
    }

    /**
     * Clears the bindings made in the constructor; it is to be called at most once.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of clearing things twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBarView = null;
      target.imgLogo = null;
      target.tvFlightNumber = null;
      target.tvFlightCompany = null;
      target.btnCallPhone = null;
      target.tvBoardingTime = null;
      target.tvTakeOffAirport = null;
      target.tvTakeOffTime = null;
      target.tvArriveInAirport = null;
      target.tvArriveInTime = null;
      target.tvFlightTime = null;
      target.tvFlightType = null;
      target.tvStatusInfo = null;
      target.btnDelete = null;
      target.myCardContainer = null;
      target.linearBottomContainer = null;
      target.tvMyMembershipTitle = null;
      target.changkersShareContainer = null;
      target.changkersShareTitleView = null;
      target.tvChangkersShareTitle = null;
      target.listViewShare = null;
      target.airlineMembershipViewStub = null;
      target.viewNearbyProfit = null;
      target.layoutFlightscheduleContent = null;

      // The anonymous listeners hold target, so they are removed from their views to drop that
      // reference to the activity.
      callPhoneView.setOnClickListener(null);
      callPhoneView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      shareTitleView.setOnClickListener(null);
      shareTitleView = null;

      // Clearing target last is what makes any later unbind call fail at the check above.
      this.target = null;
    }
  }
}
