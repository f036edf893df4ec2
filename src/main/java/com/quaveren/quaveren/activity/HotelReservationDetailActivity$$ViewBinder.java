/*
 * Binds the views and click handlers that HotelReservationDetailActivity declares to the views
 * found in a given source, and later clears them again. bind creates an ActivityUnbinder whose
 * constructor does all the lookups, casts and listener wiring at once. Three of the views also
 * forward clicks to activity methods, so the unbinder keeps them to detach those listeners later.
 * unbind nulls every bound field, removes the listeners and can run only once per binding.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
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

/**
 * Entry point used by ButterKnife.bind for this activity type; it keeps no state of its own, so
 * each call produces an independent binding.
 */
public class HotelReservationDetailActivity$$ViewBinder<T extends HotelReservationDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All binding work runs in the ActivityUnbinder constructor; the returned object is the only
    // handle that can undo it.
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target plus the three views that got click listeners, since those listeners
   * must be removed by the same object that set them.
   */
  protected static class ActivityUnbinder<T extends HotelReservationDetailActivity> implements Unbinder {
    protected T target;

    private View viewCallServicePhone;

    private View viewDelete;

    private View viewChangkersShareTitle;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is absent from source; the quoted text names the field or
      // method to report in that failure.
      target.titleBarView = finder.findRequiredView(source, R.id.header_root_view, "field 'titleBarView'");
      target.imgHotelLogo = finder.findRequiredView(source, R.id.img_hotel_logo, "field 'imgHotelLogo'");
      target.tvHotelName = finder.findRequiredView(source, R.id.tv_hotel_name, "field 'tvHotelName'");
      // The button is looked up once and used three ways: cast into the btnCallService field,
      // remembered for unbind, and given a click listener.
      view = finder.findRequiredView(source, R.id.btn_call_service_phone, "field 'btnCallService' and method 'callServicePhone'");
      target.btnCallService = (ImageButton) finder.castView(view, R.id.btn_call_service_phone, "field 'btnCallService'");
      viewCallServicePhone = view;
      // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap triggers
      // callServicePhone once rather than twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.callServicePhone();
        }
      });
      target.tvDayCount = finder.findRequiredView(source, R.id.tv_reservation_daycount, "field 'tvDayCount'");
      target.tvDuration = finder.findRequiredView(source, R.id.tv_reservation_duration, "field 'tvDuration'");
      target.tvAddress = finder.findRequiredView(source, R.id.tv_hotel_address, "field 'tvAddress'");
      view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'deleteSchedule'");
      target.btnDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
      viewDelete = view;
      // Same pattern as the call button: a debounced click on the delete button runs
      // deleteSchedule on the target.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.deleteSchedule();
        }
      });
      target.myCardContainer = finder.findRequiredView(source, R.id.linear_my_card_container, "field 'myCardContainer'");
      target.linearBottomContainer = finder.findRequiredView(source, R.id.linear_schedule_detail_bottom_container, "field 'linearBottomContainer'");
      target.tvMyMembershipTitle = finder.findRequiredView(source, R.id.tv_title, "field 'tvMyMembershipTitle'");
      target.changkersShareContainer = finder.findRequiredView(source, R.id.linear_changkers_share, "field 'changkersShareContainer'");
      // This single view backs both the changkersShareTitleView field and the
      // checkMoreQuaverenShare click handler.
      view = finder.findRequiredView(source, R.id.relative_changkers_share, "field 'changkersShareTitleView' and method 'checkMoreQuaverenShare'");
      // No castView call is needed here because the changkersShareTitleView field is declared as a
      // plain View.
      target.changkersShareTitleView = view;
      viewChangkersShareTitle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.checkMoreQuaverenShare();
        }
      });
      target.tvChangkersShareTitle = finder.findRequiredView(source, R.id.tv_changkers_share_title, "field 'tvChangkersShareTitle'");
      target.listViewShare = finder.findRequiredView(source, R.id.listview_changkers_share, "field 'listViewShare'");
      // The ViewStub is bound as-is; inflating it later is left to the activity.
      target.hotelMembershipViewStub = finder.findRequiredView(source, R.id.viewstub_hotel_membership_card, "field 'hotelMembershipViewStub'");
      target.viewNearbyProfit = finder.findRequiredView(source, R.id.view_nearby_profit, "field 'viewNearbyProfit'");
      target.layoutHotelscheduleContent = finder.findRequiredView(source, R.id.layout_hotelschedule_content, "field 'layoutHotelscheduleContent'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBarView = null;
      target.imgHotelLogo = null;
      target.tvHotelName = null;
      target.btnCallService = null;
      target.tvDayCount = null;
      target.tvDuration = null;
      target.tvAddress = null;
      target.btnDelete = null;
      target.myCardContainer = null;
      target.linearBottomContainer = null;
      target.tvMyMembershipTitle = null;
      target.changkersShareContainer = null;
      target.changkersShareTitleView = null;
      target.tvChangkersShareTitle = null;
      target.listViewShare = null;
      target.hotelMembershipViewStub = null;
      target.viewNearbyProfit = null;
      target.layoutHotelscheduleContent = null;

      // Removing the listeners drops the anonymous classes that capture target, so the views no
      // longer refer back to the activity.
      viewCallServicePhone.setOnClickListener(null);
      viewCallServicePhone = null;
      viewDelete.setOnClickListener(null);
      viewDelete = null;
      viewChangkersShareTitle.setOnClickListener(null);
      viewChangkersShareTitle = null;

      // Clearing target is what makes a later unbind call hit the already-cleared check.
      this.target = null;
    }
  }
}
