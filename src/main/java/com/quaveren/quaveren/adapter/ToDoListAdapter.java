/*
 * Shows schedules grouped by day as one flat list, where each day's title row is followed by that
 * day's schedule rows. setData copies the groups into an insertion-ordered map, and getCount,
 * getItemAt and getItemViewType all walk that map to turn a list position into either a date key
 * or a schedule item. getView picks a layout from the view type, and the bind methods fill it and
 * draw a timeline whose margins and line length depend on whether the row is first or last. Clicks
 * open a screen chosen by schedule type, and a long click from a logged-in user shows a delete
 * confirmation. setData and clear send no change notification, so callers must call
 * notifyDataSetChanged after them.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AddMeetingScheduleActivity;
import com.quaveren.quaveren.activity.AddMemoNoteCalendarAcitivty;
import com.quaveren.quaveren.activity.CateringScheduleDetailActivity;
import com.quaveren.quaveren.activity.FlightScheduleDetailActivity;
import com.quaveren.quaveren.activity.HotelReservationDetailActivity;
import com.quaveren.quaveren.activity.SameScheduleActivity;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.config.AppSettings;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DateTitleFormatter;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.ImageOptions;
import com.quaveren.lib.server.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ToDoListAdapter extends BaseAdapter {

	/**
	 * Computed once when the class loads; bindItem uses this and horizontalPadding for the content
	 * container's padding.
	 */
	private static final int verticalPadding = DimenUtil.dpToPx(13);

	private static final int horizontalPadding = DimenUtil.dpToPx(15);

	private Context context;

	// 日期 -> 该日期的日程列表
	private LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>> scheduleGroups = new LinkedHashMap<String, List<ScheduleListModel.ScheduleItemInfo>>();

	public ToDoListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Adds the given days in ascending key order. A key already present keeps its place but gets
	 * the new list, and new keys go after all existing ones, so rows are fully sorted only when
	 * the map starts empty. Null or empty input leaves the data unchanged.
	 */
	public void setData(HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> scheduleGroups) {
		if (scheduleGroups == null || scheduleGroups.isEmpty()) {
			return;
		}

		// TreeSet orders keys by natural String order, so days come out chronological only if the
		// key format sorts that way.
		TreeSet<String> sets = new TreeSet<String>(scheduleGroups.keySet());
		for (String s : sets) {
			this.scheduleGroups.put(s, scheduleGroups.get(s));
		}
	}

	public void clear() {
		scheduleGroups.clear();
	}

	@Override
	public int getCount() {
		return countRows();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 0 is a date title. Schedule types 1, 2, 3 and 5 keep their own number, while type 6,
	 * any other type and a null row all fall back to 4, the memo layout. The values 0 to 5 must
	 * stay in step with getViewTypeCount and getLayoutRes.
	 */
	@Override
	public int getItemViewType(int position) {
		Object o = getItemAt(position);
		if (o instanceof String) {
			return 0;
		}

		ScheduleListModel.ScheduleItemInfo info = (ScheduleListModel.ScheduleItemInfo) o;
		if (info == null) {
			return 4;
		}

		switch (info.getType()) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 5:
			return 5;
        case 6:
            return 4;
		}

		return 4;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns (5), or ListView recycling can
		// hand a row a view of the wrong type.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get is given the layout for this view type, so a recycled view is reused only
		// for rows of the same type. Every bind method must therefore reset all the state it
		// touches.
		int itemViewType = getItemViewType(position);
		ViewHolder holder = ViewHolder.get(context, convertView, parent, getLayoutRes(itemViewType));
		bindItem(holder, getItemAt(position), itemViewType, position);
		return holder.getConvertView();
	}

	/**
	 * Counts one row per date title plus one per schedule: days holding 2 and 1 items give 1+2+1+1
	 * = 5 rows.
	 */
	private int countRows() {
		int n = 0;
		if (!scheduleGroups.isEmpty()) {
			Set<String> keys = scheduleGroups.keySet();
			for (String key : keys) {
				n = n + 1;
				n = n + scheduleGroups.get(key).size();
			}
		}
		return n;
	}

	// 每组先是日期标题行，随后是该日期的日程行
	private Object getItemAt(int position) {
		// n holds the position of the last row accounted for so far. Tracing days a=[x,y], b=[z]:
		// a's title is n=0; n becomes 2, so positions 1 and 2 map to index position-1, giving x
		// and y. b's title is n=3; n becomes 4, and position 4 maps to index 4-(4-1)-1=0, giving
		// z. Positions past the end return null.
		int n = -1;
		Object value = null;
		Set<String> keys = scheduleGroups.keySet();
		for (String key : keys) {
			n = n + 1;
			if (n == position) {
				value = key;
				break;
			}

			n = n + scheduleGroups.get(key).size();
			if (position - n <= 0) {
				value = scheduleGroups.get(key).get(position - (n - scheduleGroups.get(key).size()) - 1);
				break;
			}
		}

		return value;
	}

	/**
	 * Matches by object identity, not by id, and keeps scanning after a hit. It returns the key of
	 * the last day holding this exact object, or an empty string when no day holds it.
	 */
	private String findDateKey(ScheduleListModel.ScheduleItemInfo info) {
        String key = "";
		if (scheduleGroups == null || scheduleGroups.isEmpty()) {
			return key;
		}
		Set<String> keys = scheduleGroups.keySet();
		for (String tmpKey : keys) {
			List<ScheduleListModel.ScheduleItemInfo> group = scheduleGroups.get(tmpKey);

			for (ScheduleListModel.ScheduleItemInfo schedule : group) {
				if (schedule == info) {
					key = tmpKey;
					break;
				}
			}
		}
		return key;
	}

	/**
	 * Takes the last key in map order, parses it with DateUtil.DAY_FORMAT, and adds one calendar
	 * day. It returns the epoch time in whole seconds as a string, since integer division drops
	 * the milliseconds. The result is null when there is no data and "0" when the key cannot be
	 * parsed.
	 */
	public String getNextDayTimestamp() {
		if (scheduleGroups == null || scheduleGroups.isEmpty()) {
			return null;
		}

        Object[] keys = scheduleGroups.keySet().toArray();
        String tmpKey = (String)keys[keys.length - 1];

        String timestampStr = null;
		try {
			Date day = DateUtil.DAY_FORMAT.parse(tmpKey);
			Calendar mCal = Calendar.getInstance();
			mCal.setTimeInMillis(day.getTime());
			mCal.add(Calendar.DAY_OF_MONTH, 1);
			timestampStr = "" + mCal.getTimeInMillis() / 1000;
		} catch (Exception e) {
			Logger.error(e.getCause());
			timestampStr = "0";
		}

		return timestampStr;
	}

	/**
	 * Removes every item whose id equals the given item's id from every day, then drops each day
	 * whose list is left empty, including days that were already empty. The list is refreshed only
	 * if something was removed, but the example-type step below runs either way.
	 */
	public void removeSchedule(ScheduleListModel.ScheduleItemInfo info) {
		if (info == null || scheduleGroups == null || scheduleGroups.isEmpty()) {
			return;
		}

		boolean isRemoved = false;
		// Both loops delete through their iterators, which avoids ConcurrentModificationException
		// while walking the map and its lists.
		Iterator<Map.Entry<String, List<ScheduleListModel.ScheduleItemInfo>>> entries = scheduleGroups.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, List<ScheduleListModel.ScheduleItemInfo>> entry = entries.next();
			List<ScheduleListModel.ScheduleItemInfo> group = entry.getValue();

			Iterator<ScheduleListModel.ScheduleItemInfo> it = entry.getValue().iterator();
			while (it.hasNext()) {
				ScheduleListModel.ScheduleItemInfo is = it.next();
				if (is.getId().equals(info.getId())) {
					it.remove();
					isRemoved = true;
				}
			}

			if (group.isEmpty()) {
				entries.remove();
			}
		}

		if (isRemoved) {
			notifyDataSetChanged();
		}

		// 示例日程：从设置里去掉它的类型
		if (info.getTime().equals("示例")) {
			// Deletes the first occurrence of the type's digit from the stored string. With types
			// "1235" and type 3, index is 2 and the result is "12" + "5" = "125".
			String strOfTypes = AppSettings.getExampleTypes();
			int index = strOfTypes.indexOf("" + info.getType());
			if (index >= 0) {
				String oStr = strOfTypes.substring(0, index);
				String lStr = strOfTypes.substring(index + 1, strOfTypes.length());
				AppSettings.setExampleTypes(oStr + lStr);
			}
		}
	}

	/**
	 * Maps each view type from getItemViewType to its row layout, with the memo layout for any
	 * unknown value.
	 */
	private int getLayoutRes(int itemViewType) {
		switch (itemViewType) {
		case 0:
			return R.layout.item_schedule_date_title_view;
		case 1:
			return R.layout.item_airline_schedule_view;
		case 2:
			return R.layout.item_hotel_schedule_view;
		case 3:
			return R.layout.item_diet_schedule_view;
		case 4:
			return R.layout.item_memo_schedule_view;
		case 5:
			return R.layout.item_meeting_schedule_view;
		}

		return R.layout.item_memo_schedule_view;
	}

	private void bindItem(ViewHolder holder, Object item, int itemViewType, int position) {
		// isFirst and isLast refer to the whole list, not to one day. Only position 0 gets the
		// top-row margins, and only the final row gets the short path line.
		boolean isFirst = position == 0;
		boolean isLast = position == countRows() - 1;
		switch (itemViewType) {
		case 0:
			bindDateTitle(holder, (String) item, isFirst);
			break;
		case 1:
			bindFlight(holder, (ScheduleListModel.ScheduleItemInfo) item, isLast);
			break;
		case 2:
			bindHotel(holder, (ScheduleListModel.ScheduleItemInfo) item, isLast);
			break;
		case 3:
			bindDiet(holder, (ScheduleListModel.ScheduleItemInfo) item, isLast);
			break;
		case 4:
			bindMemo(holder, (ScheduleListModel.ScheduleItemInfo) item, isLast);
			break;
		case 5:
			bindMeeting(holder, (ScheduleListModel.ScheduleItemInfo) item, isLast);
			break;
		default:
			bindMemo(holder, (ScheduleListModel.ScheduleItemInfo) item, isLast);
		}

		// Runs after the type-specific bind, so the same-schedule container's visibility already
		// reflects this item. Listeners are rebuilt on every bind because the view may be recycled
		// from another item.
		if (itemViewType != 0) {
			holder.setOnClickListener(R.id.linear_content_container, new DetailClickListener((ScheduleListModel.ScheduleItemInfo) item));
			holder.setOnLongClickListener(R.id.linear_content_container, new DeleteLongClickListener((ScheduleListModel.ScheduleItemInfo) item, holder.getConvertView()));

			View sameScheduleUsersContainer = holder.getView(R.id.linear_same_schedule_user_container);
			// When the same-schedule strip is showing, the content gets no bottom padding so it
			// sits against the strip; otherwise top and bottom padding are equal. The null check
			// covers layouts without the strip.
			if (sameScheduleUsersContainer != null && sameScheduleUsersContainer.getVisibility() == View.VISIBLE) {
				holder.setOnClickListener(R.id.linear_same_schedule_user_container, new SameScheduleClickListener((ScheduleListModel.ScheduleItemInfo) item));
				holder.getView(R.id.linear_content_container).setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
			} else {
				holder.getView(R.id.linear_content_container).setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			}
		}
	}

	/**
	 * The first title row uses the _top dimensions and every later one the _mid ones, for the date
	 * text, the path line and the dot. All three are set each time because a recycled title view
	 * may have been the first row before.
	 */
	private void bindDateTitle(ViewHolder holder, String dateTimestampStr, boolean isFirst) {
		holder.setText(R.id.tv_date_string, DateTitleFormatter.format(dateTimestampStr));
		View dateTimestampView = holder.getView(R.id.tv_date_string);
		LinearLayout.LayoutParams p0 = (LinearLayout.LayoutParams) dateTimestampView.getLayoutParams();
		p0.topMargin = isFirst ? this.context.getResources().getDimensionPixelOffset(R.dimen.schedule_date_text_margintop_top) : this.context.getResources().getDimensionPixelOffset(R.dimen.schedule_date_text_margintop_mid);
		dateTimestampView.setLayoutParams(p0);

		View pathLineView = holder.getView(R.id.img_path_line);
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) pathLineView.getLayoutParams();
		p1.topMargin = isFirst ? this.context.getResources().getDimensionPixelOffset(R.dimen.schedule_date_line_margintop_top) : this.context.getResources().getDimensionPixelOffset(R.dimen.schedule_date_line_margintop_mid);
		pathLineView.setLayoutParams(p1);

		View dotView = holder.getView(R.id.img_path_dot);
		RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) dotView.getLayoutParams();
		p2.topMargin = isFirst ? this.context.getResources().getDimensionPixelOffset(R.dimen.schedule_date_dot_margintop_top) : this.context.getResources().getDimensionPixelOffset(R.dimen.schedule_date_dot_margintop_mid);
		dotView.setLayoutParams(p2);
	}

	private void bindFlight(ViewHolder holder, ScheduleListModel.ScheduleItemInfo info, boolean isLast) {
		holder.setText(R.id.tv_name, info.getName());
		findDateKey(info);
		holder.setText(R.id.tv_schedule_tip, info.getTime());
		holder.setText(R.id.tv_takeoff_info, info.getDepartureAirport() + " " + info.getDepartureTime());
		holder.setText(R.id.tv_arrivein_info, info.getArrivalAirport() + " " + info.getArrivalTime());
		holder.setVisible(R.id.img_privillege_flag, info.isHasPrivileges());
		holder.setText(R.id.tv_flight_state, info.getState());
		ImageLoader.getInstance().displayImage(info.getLogo(), (ImageView) holder.getView(R.id.img_logo), ImageOptions.create(R.drawable.icon_airplane, R.drawable.icon_airplane));

		bindSameScheduleUsers(holder, info.getFriends(), info.getType());
		bindPathLine(holder, isLast);
	}

	private void bindHotel(ViewHolder holder, ScheduleListModel.ScheduleItemInfo info, boolean isLast) {
		ImageLoader.getInstance().displayImage(info.getLogo(), (ImageView) holder.getView(R.id.img_logo), ImageOptions.create(R.drawable.icon_hotel, R.drawable.icon_hotel));
		holder.setText(R.id.tv_name, info.getName());
		holder.setText(R.id.tv_schedule_tip, info.getTime());
		holder.setVisible(R.id.img_privillege_flag, info.isHasPrivileges());
		holder.setText(R.id.tv_reservation_duration, info.getCheckinTime() + " -> " + info.getCheckoutTime());

		bindSameScheduleUsers(holder, info.getFriends(), info.getType());
		bindPathLine(holder, isLast);
	}

	private void bindDiet(ViewHolder holder, ScheduleListModel.ScheduleItemInfo info, boolean isLast) {
		holder.setText(R.id.tv_name, info.getName());
		holder.setText(R.id.tv_shop_address, info.getAddress());
		holder.setText(R.id.tv_schedule_tip, info.getTime());
		holder.setVisible(R.id.img_privillege_flag, info.isHasPrivileges());
		holder.setVisible(R.id.img_invitation_flag, info.isShare());

		bindSameScheduleUsers(holder, info.getFriends(), info.getType());
		bindPathLine(holder, isLast);
	}

	private void bindMemo(ViewHolder holder, ScheduleListModel.ScheduleItemInfo info, boolean isLast) {
		holder.setText(R.id.tv_name, info.getName());
		holder.setText(R.id.tv_content, info.getContent());
		holder.setText(R.id.tv_schedule_tip, info.getTime());

		bindPathLine(holder, isLast);
	}

	private void bindMeeting(ViewHolder holder, ScheduleListModel.ScheduleItemInfo info, boolean isLast) {
		holder.setText(R.id.tv_name, info.getName());
		holder.setText(R.id.tv_content, info.getAddress());
		holder.setText(R.id.tv_schedule_tip, info.getTime());

		bindPathLine(holder, isLast);
	}

	/**
	 * Shows up to three avatars, plus the more indicator once there are over three users. With 2
	 * users, avatars 1 and 2 are shown and avatar 3 and the indicator are hidden. Each branch sets
	 * every slot's visibility because the view may be recycled. The tail text depends on schedule
	 * type, with a default for types other than 1 to 3, and null or empty users hide the whole
	 * strip.
	 */
	private void bindSameScheduleUsers(ViewHolder holder, List<ScheduleListModel.SameScheduleUserInfo> users, int type) {
		if (users != null && !users.isEmpty()) {
			holder.setVisible(R.id.linear_same_schedule_user_container, true);
			switch (type) {
			case 1:
				holder.setText(R.id.tv_same_schedule_tail_str, AppUtils.getString(R.string.same_airline_schedule_tip));
				break;
			case 2:
				holder.setText(R.id.tv_same_schedule_tail_str, AppUtils.getString(R.string.same_hotel_schedule_tip));
				break;
			case 3:
				holder.setText(R.id.tv_same_schedule_tail_str, AppUtils.getString(R.string.same_diet_schedule_tip));
				break;
			default:
				holder.setText(R.id.tv_same_schedule_tail_str, AppUtils.getString(R.string.same_default_schedule_tip));
				break;
			}

			holder.setVisible(R.id.img_same_schedule_user1, true);
			ImageLoader.getInstance().displayImage(users.get(0).getAvator(), (ImageView) holder.getView(R.id.img_same_schedule_user1));

			if (users.size() > 1) {
				holder.setVisible(R.id.img_same_schedule_user2, true);
				ImageLoader.getInstance().displayImage(users.get(1).getAvator(), (ImageView) holder.getView(R.id.img_same_schedule_user2));

				if (users.size() > 2) {
					holder.setVisible(R.id.img_same_schedule_user3, true);
					ImageLoader.getInstance().displayImage(users.get(2).getAvator(), (ImageView) holder.getView(R.id.img_same_schedule_user3));

					if (users.size() > 3) {
						holder.setVisible(R.id.img_same_schedule_more, true);
					} else {
						holder.setVisible(R.id.img_same_schedule_more, false);
					}
				} else {
					holder.setVisible(R.id.img_same_schedule_user3, false);
					holder.setVisible(R.id.img_same_schedule_more, false);
				}
			} else {
				holder.setVisible(R.id.img_same_schedule_user2, false);
				holder.setVisible(R.id.img_same_schedule_user3, false);
				holder.setVisible(R.id.img_same_schedule_more, false);
			}
		} else {
			holder.setVisible(R.id.linear_same_schedule_user_container, false);
		}
	}

	/**
	 * The last row's line is cut to 24dp so the timeline ends there; other rows stretch it to full
	 * height so it reaches the next row.
	 */
	private void bindPathLine(ViewHolder holder, boolean isLast) {
		View pathLine = holder.getView(R.id.img_path_line);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) pathLine.getLayoutParams();
		p.height = isLast ? DimenUtil.dpToPx(24) : RelativeLayout.LayoutParams.MATCH_PARENT;
		pathLine.setLayoutParams(p);
	}

	/**
	 * Keeps the row view along with the item and passes both to confirmDelete.
	 */
	private class DeleteLongClickListener implements View.OnLongClickListener {
		View itemView;
		ScheduleListModel.ScheduleItemInfo schedule;

		public DeleteLongClickListener(ScheduleListModel.ScheduleItemInfo schedule, View itemView) {
			this.schedule = schedule;
			this.itemView = itemView;
		}

		/**
		 * Only logged-in users are offered delete. The long click is consumed only when delete
		 * is offered.
		 */
		@Override
		public boolean onLongClick(View v) {
			if (UserManager.isLoggedIn()) {
				confirmDelete(schedule, itemView);
				return true;
			}
			return false;
		}
	}

	private class DetailClickListener implements View.OnClickListener {
		ScheduleListModel.ScheduleItemInfo schedule;

		public DetailClickListener(ScheduleListModel.ScheduleItemInfo schedule) {
			this.schedule = schedule;
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored when logged out and on example items. Flight, hotel and catering
			// screens get only the id, meeting and memo screens get the whole item, and type 6 and
			// any unknown type open the memo editor.
			if (!UserManager.isLoggedIn() || schedule.getTime().equals("示例")) {
				return;
			}

			switch (schedule.getType()) {
			case 1:
				FlightScheduleDetailActivity.start(context, schedule.getId());
				break;
			case 2:
				HotelReservationDetailActivity.start(context, schedule.getId());
				break;
			case 3:
				CateringScheduleDetailActivity.start(context, schedule.getId());
				break;
			case 5:
				AddMeetingScheduleActivity.start(context, schedule);
				break;
            case 6:
				AddMemoNoteCalendarAcitivty.start(context, schedule);
                break;
			default:
				AddMemoNoteCalendarAcitivty.start(context, schedule);
				break;
			}
		}
	}

	private class SameScheduleClickListener implements View.OnClickListener {
		ScheduleListModel.ScheduleItemInfo schedule;

		public SameScheduleClickListener(ScheduleListModel.ScheduleItemInfo schedule) {
			this.schedule = schedule;
		}

		@Override
		public void onClick(View v) {
			// The date comes from an identity lookup, so an item that is no longer in the map
			// yields an empty string.
			String date = findDateKey(schedule);
			SameScheduleActivity.start(context, date, schedule);
		}
	}

	private void confirmDelete(ScheduleListModel.ScheduleItemInfo schedule, View itemView) {
		// The confirmation's listener receives this adapter, the row view and the item.
		CustomDialog.show(context, "确定删除？", new DeleteConfirmListener(this, itemView, schedule), null);
	}

	/**
	 * Collapses the row with a RemoveAnimationListener attached, which receives this adapter, the
	 * row and the item.
	 */
	void animateRemove(final View itemView, final ScheduleListModel.ScheduleItemInfo schedule) {
		startCollapseAnimation(itemView, new RemoveAnimationListener(this, itemView, schedule));
	}

	private void startCollapseAnimation(final View view, Animation.AnimationListener al) {
		// The height is read before the animation starts so CollapseAnimation gets the row's full
		// starting height. Because fillAfter is false, the collapsed state is not held once the
		// 300 ms run ends.
		final int orilHeight = view.getMeasuredHeight();
		Animation animation = new CollapseAnimation(this, view, orilHeight);
		if (al != null) {
			animation.setAnimationListener(al);
		}
		animation.setDuration(300);
		animation.setFillAfter(false);
		view.startAnimation(animation);
	}

}
