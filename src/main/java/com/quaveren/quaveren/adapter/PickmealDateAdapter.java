/*
 * Turns a sorted list of meal dates into a month-by-month calendar. setDates pads the list with
 * unavailable days back to the 1st of the first month and forward to the last day of the final
 * month. groupByMonth then splits the padded list into MonthGroup rows, each starting with blank
 * cells so day 1 falls under its weekday column. convert gives each row a title and a nested
 * DateGridAdapter, whose cells ask the outer adapter whether they are selected. setDates has to
 * run before any cell is bound, because isSelected reads the list it stores.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.PickMealTimeActivity;
import com.quaveren.quaveren.activity.PickMealTimeActivity.DateItem;
import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PickmealDateAdapter extends CommonAdapter<PickmealDateAdapter.MonthGroup> {

	/**
	 * Two-digit day of month for grid cells, e.g. the 5th renders as "05".
	 */
	SimpleDateFormat dayFormat = new SimpleDateFormat("dd",Locale.getDefault());
	/**
	 * The dates exactly as given to setDates, without padding; selectedIndex is an index into this
	 * list, not into the padded one.
	 */
	ArrayList<DateItem> items;
	int selectedIndex = 0;
	
	OnDateSelectedListener listener;
	
	/**
	 * Indexed by Date.getMonth(), which is 0-based, so 0 gives January.
	 */
	public static final String[] monthNames = {"January", "February", "March", "April",
		"May", "June", "July", "August", "September",
		"October", "November", "December"
		};
	
	public PickmealDateAdapter(Context context) {
		super(context, R.layout.item_grid_pick_meal_date_month);
		
	}
	
	
	@Override
	protected void convert(ViewHolder holder, MonthGroup item) {
		holder.setText(R.id.tv_mounth, item.getMonth2());
		holder.setText(R.id.tv_year, item.getYear2());
		GridView gridview_pickdate = (GridView) holder.getView(R.id.gridview_pickdate);
		// A new inner adapter is built on every bind, over the group's days list, which already
		// begins with its blank weekday cells.
		DateGridAdapter dateGridAdapter = new DateGridAdapter(context, R.layout.item_grid_pick_meal_date, item.getDays(), item.columnIndex);
		gridview_pickdate.setAdapter(dateGridAdapter);
		
	}

	/**
	 * Assumes ascending order, since the first and last entries are taken as the calendar's
	 * bounds. Null or empty input returns before grouping, so the rows already shown stay as they
	 * were.
	 */
	public void setDates(ArrayList<DateItem> dates) {
		this.items = dates;
		
		if (dates == null || dates.isEmpty()) {
			return;
		}
		
		Date firstDate = dates.get(0).getDate();
		
		// Cloned so that moving to the 1st doesn't change the caller's date; e.g. 14 March becomes
		// 1 March.
		Date firstShowDate = (Date) firstDate.clone();
		firstShowDate.setDate(1);
		
		Date lastDate = dates.get(dates.size()-1).getDate();
		
		// Becomes the 1st of the following month and serves as an exclusive end; e.g. 20 March
		// gives 1 April, and December rolls into January because Date normalises month 12.
		Date lastShowDate = (Date) lastDate.clone();
		lastShowDate.setDate(1);
		lastShowDate.setMonth(lastShowDate.getMonth()+1);
		
		this.dates = new ArrayList<PickMealTimeActivity.DateItem>();
		
		// Steps one day (86,400,000 ms) at a time; with a first date of 14 March this adds 1–13
		// March as unavailable.
		while(firstShowDate.before(firstDate)) {
			DateItem item = new DateItem();
			item.setAvailable(false);
			item.setDate((Date) firstShowDate.clone());
			this.dates.add(item);
			firstShowDate.setTime(firstShowDate.getTime() + 1000*60*60*24);
		}
		
		this.dates.addAll(dates);
		
		// Trailing padding starts the day after the last date; e.g. 20 March adds 21–31 March.
		Date lastSupplementDate = (Date) lastDate.clone();
		lastSupplementDate.setTime(lastDate.getTime() + 1000*60*60*24);
	
		ArrayList<DateItem> supplementItems = new ArrayList<PickMealTimeActivity.DateItem>();
		
		while(lastSupplementDate.before(lastShowDate)) {
			DateItem item = new DateItem();
			item.setAvailable(false);
			item.setDate((Date) lastSupplementDate.clone());
			supplementItems.add(item);
			lastSupplementDate.setTime(lastSupplementDate.getTime() + 1000*60*60*24);
		}
		
		this.dates.addAll(supplementItems);
		
		groupByMonth();
		
	}
	/**
	 * The padded list that groupByMonth consumes; unlike items, it includes the filler days.
	 */
	private ArrayList<DateItem> dates;
	/**
	 * Starts a new group whenever an item's month differs from the previous one; monthNow starting
	 * at -1 forces a group at the first item.
	 */
	public void groupByMonth(){
		ArrayList<MonthGroup> groupList = new ArrayList<PickmealDateAdapter.MonthGroup>();
		MonthGroup group = new MonthGroup();
		int monthNow = -1;
		for (DateItem dateItem : dates) {
			if (dateItem.getDate().getMonth()!=monthNow) {
				group = new MonthGroup();
				//布到相应是星期几
				for (int j = 0; j < dateItem.getDate().getDay(); j++) {
					// These placeholders have no date, and DateGridAdapter hides them; getDay() is
					// 0 for Sunday, so a month starting on Wednesday gets three.
					group.getDays().add(new DateItem());
				}
				groupList.add(group);
				monthNow = dateItem.getDate().getMonth();
				// getYear() counts from 1900, so 1900 is added back to get the calendar year.
				group.year = dateItem.getDate().getYear()+1900+"";
				group.month = monthNames[dateItem.getDate().getMonth()];
			}
			group.getDays().add(dateItem);
		}
		replaceAll(groupList);
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	/**
	 * Compares by exact Date equality against items[selectedIndex]. It throws if selectedIndex is
	 * outside that list.
	 */
	public boolean isSelected(DateItem item) {
		DateItem selectItem = items.get(selectedIndex);
		
		return selectItem.getDate().equals(item.getDate());
		
	}
	
	public void setListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnDateSelectedListener {
		void onDateSelected(int date);
	}
	
	

	/**
	 * One month of cells: blank leading cells, then every day of that month, plus the year and
	 * month-name strings for its header.
	 */
	public static class MonthGroup {

		private int columnIndex;
		private String year;
		private String month;
		private ArrayList<DateItem> days = new ArrayList<DateItem>();

		public String getYear2() {
			return year;
		}

		public String getMonth2() {
			return month;
		}
		public ArrayList<DateItem> getDays() {
			return days;
		}

	}
	
	public class DateGridAdapter extends CommonAdapter<DateItem> {

		int spanCount;
		public DateGridAdapter(Context context, int itemLayoutId,  ArrayList<DateItem> datas,int spanCount) {
			super(context, itemLayoutId, datas);
			this.spanCount = spanCount;
		}

		@Override
		protected void convert(ViewHolder holder, DateItem item) {
			// INVISIBLE rather than GONE, so the blank cell still takes up its grid column.
			if(item.getDate() == null){
				holder.getView(R.id.layout_grid_pickdate).setVisibility(View.INVISIBLE);
				return;
			}
			holder.getView(R.id.layout_grid_pickdate).setVisibility(View.VISIBLE);
			String week = PickMealTimeActivity.weekNames[item.getDate().getDay()];
			String day = dayFormat.format(item.getDate());
			
			boolean isSelected = isSelected(item);
			SpannableString weekAndDay = null;
			weekAndDay = new SpannableString(week+"\n"+ day);
			// Enlarges only the day number: for week "Mon", the span runs from index 4, after the
			// newline, to the end, covering "05" at 1.2×.
			weekAndDay.setSpan(new RelativeSizeSpan(1.2f), week.length()+1, weekAndDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextView tv_newsfeed_picdate = (TextView) holder.getView(R.id.tv_item_date);
			tv_newsfeed_picdate.setText(weekAndDay);
			holder.getView(R.id.tv_item_date).setSelected(isSelected);
			// Padding days show as disabled; the click listener below is attached either way.
			holder.getView(R.id.tv_item_date).setEnabled(item.getAvailable());
			holder.setOnClickListener(R.id.layout_grid_pickdate, new DateItemClickListener(PickmealDateAdapter.this, item));
		}
	}

}
