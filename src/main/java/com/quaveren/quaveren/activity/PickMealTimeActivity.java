/*
 * Lets the user pick a delivery date and time slot and returns the choice to the calling activity.
 * loadData parses the JSON map from the intent (date key "yyyyMMdd" → time key → availability)
 * into DateItem and TimeSlot lists. While doing so it finds the preselected day and slot, then
 * labels each date relative to server time and fills a horizontal date strip, a time grid and a
 * date list. switchViewMode swaps between the time picker (mode 1) and the full date list (mode
 * 2). onDateSelected changes which date's slots the grid shows, and confirmSelection returns a
 * result only when both a day and a slot index are set.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ItemAdapter;
import com.quaveren.quaveren.adapter.PickmealDateAdapter;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.widgets.HeaderBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PickMealTimeActivity extends BaseActivity implements View.OnClickListener, PickmealDateAdapter.OnDateSelectedListener {

    TextView resultTimeView;
    /**
     * Index of the date whose slots the time grid currently shows; it starts at 0, so the first
     * date is shown first. It is separate from selectedDayIndex, which marks the chosen day.
     */
    int selectedDateIndex;
    /**
     * -1 means no day chosen; confirmSelection and getSelectedText both require this and
     * selectedTimeIndex to be at least 0.
     */
    int selectedDayIndex = -1;
    int selectedTimeIndex = -1;
    private RecyclerView recyclerViewDate;

    /**
     * Indexed from Sunday at 0.
     */
    public static final String[] weekNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sau"};
    private GridView timeGridView;
    /**
     * A quarter of the screen width, computed once when the activity object is created.
     */
    int itemWidth = (DimenUtil.getDisplayMetrics().widthPixels / 4);

    ItemAdapter<DateItem> dateAdapter = new PickMealDateListAdapter(this, this, R.layout.item_pick_meal_date);
    com.common.adapter.CommonAdapter<TimeSlot> timeAdapter = new PickMealTimeAdapter(this, this, R.layout.item_pick_meal_time);
    ArrayList<DateItem> dateItems;
    private LinearLayout timePickerLayout;
    private View dateSwitchView;
    private ListView dateListView;
    private TextView monthText;
    private TextView yearText;
    private View selectedSliderView;
    PickmealDateAdapter dateListAdapter = new PickmealDateAdapter(this);
    int viewMode = 1;   // 1：时间选择，2：日期列表

    /**
     * pickTimeInfo is the JSON date/time map, and selectedTimeText uses the "yyyy-MM-dd HH:mm"
     * pattern that loadData converts from. The caller reads the result under
     * "resultintent_pickDate" (a Date) and "resultintent_pickTime".
     */
    public static void startForResult(Activity fromActivity, int requestCode, String pickTimeInfo,
                                      String selectedTimeText) {
        Intent intent = IntentUtils.createIntent(fromActivity, PickMealTimeActivity.class, null);
        intent.putExtra("intentkey_picktimeinfo", pickTimeInfo);
        intent.putExtra("intentkey_selectedTime", selectedTimeText);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    private void initViews() {
        setContentView(R.layout.activity_pickmealtime);
        HeaderBar headerBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        headerBar.init(true, "确认订单信息", null);

        recyclerViewDate = (RecyclerView) findViewById(R.id.recycleview_pick_mealtime);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewDate.setLayoutManager(layoutManager);
        recyclerViewDate.setAdapter(dateAdapter);

        timeGridView = (GridView) findViewById(R.id.gv_pick_mealtime);
        timeGridView.setAdapter(timeAdapter);

        timePickerLayout = (LinearLayout) findViewById(R.id.layout_picktime);
        dateListView = (ListView) findViewById(R.id.scrollview_pickdate);
        selectedSliderView = findViewById(R.id.date_selected_slider);

        resultTimeView = (TextView) findViewById(R.id.result_time);
        findViewById(R.id.tv_time_confirm).setOnClickListener(this);
        dateSwitchView = findViewById(R.id.picktime_date);
        dateSwitchView.setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.tv_mounth);
        yearText = (TextView) findViewById(R.id.tv_year);

        dateListView.setAdapter(dateListAdapter);
    }

    private void loadData() {
        String selectedDate = getIntent().getStringExtra("intentkey_selectedTime");
        if (!TextUtils.isEmpty(selectedDate)) {
            // Reformatted to "yyyyMMdd HH:mm" so it can be compared directly with the date key, a
            // space and the time key built in the loop below.
            selectedDate = DateUtil.convert(selectedDate, "yyyy-MM-dd HH:mm", "yyyyMMdd HH:mm");
        }
        String timeInfo = getIntent().getStringExtra("intentkey_picktimeinfo");
        // LinkedHashMap keeps the JSON order of dates and of slots, so list positions, and
        // therefore the stored indices, follow that order.
        LinkedHashMap<String, LinkedHashMap<String, Boolean>> timeData = JSON.parseObject(timeInfo,
                new TimeSlotTypeToken(this));
        if (timeData == null || timeData.isEmpty()) {
            // Finishing without calling setResult leaves the caller with RESULT_CANCELED.
            finish();
            return;
        }
        int index = 0;
        Iterator<String> iterator = timeData.keySet().iterator();
        dateItems = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            HashMap<String, Boolean> timeSlots = timeData.get(key);
            DateItem dateItem = new DateItem();
            dateItem.timeSlots = new ArrayList<>();
            Date date = DateUtil.parse(key, "yyyyMMdd");
            dateItem.setDate(date);
            // A date with a null or empty slot map is marked unavailable and keeps an empty (not
            // null) slot list, so the grid can still be filled with it.
            if (timeSlots != null && !timeSlots.isEmpty()) {
                dateItem.setAvailable(true);
                int timeIndex = 0;
                for (Map.Entry<String, Boolean> timeEntry : timeSlots.entrySet()) {
                    TimeSlot timeSlot = new TimeSlot();
                    String timeKey = timeEntry.getKey();
                    timeSlot.available = timeEntry.getValue();
                    timeSlot.time = timeKey;
                    dateItem.timeSlots.add(timeSlot);
                    // For example, date key "yyyyMMdd" plus " 12:00" must equal the converted
                    // preselection exactly; on a match, both the day and slot positions are
                    // recorded.
                    if (!TextUtils.isEmpty(selectedDate) && (key + " " + timeKey).equals(selectedDate)) {
                        selectedDayIndex = index;
                        selectedTimeIndex = timeIndex;
                    }
                    timeIndex++;
                }
            } else {
                dateItem.setAvailable(false);
            }
            dateItems.add(dateItem);
            index++;
        }
        // Labels must be set before the adapters receive the items below.
        labelDates();
        switchViewMode(1);
        dateAdapter.setItems(dateItems);
        // selectedDateIndex is still 0 here, so the grid starts on the first date even when the
        // preselected day is a later one.
        timeAdapter.replaceAll(dateItems.get(selectedDateIndex).timeSlots);
        dateListAdapter.setDates(dateItems);
        dateListAdapter.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.picktime_date:
                // The date switch toggles between the time picker and the date list.
                if (viewMode == 2) {
                    switchViewMode(1);
                } else {
                    switchViewMode(2);
                }
                dateAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_time_confirm:
                confirmSelection();
                break;

        }
    }

    /**
     * With no complete selection the activity just finishes, so the caller gets no date or time.
     */
    private void confirmSelection() {
        Intent resultIntent = new Intent();
        if (selectedTimeIndex >= 0 && selectedDayIndex >= 0) {
            DateItem dateItem = dateItems.get(selectedDayIndex);
            resultIntent.putExtra("resultintent_pickDate", dateItem.getDate());
            resultIntent.putExtra("resultintent_pickTime", dateItem.timeSlots.get(selectedTimeIndex).time);
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * Mode 1 shows only the time picker; mode 2 shows the date list and its slider and marks the
     * switch view as selected. Any other value hides both panels.
     */
    final void switchViewMode(int mode) {
        viewMode = mode;
        dateSwitchView.setSelected(viewMode == 2);
        timePickerLayout.setVisibility(viewMode == 1 ? View.VISIBLE : View.GONE);
        dateListView.setVisibility((viewMode == 2) ? View.VISIBLE : View.GONE);
        selectedSliderView.setVisibility((viewMode == 2) ? View.VISIBLE : View.GONE);
    }

    private void labelDates() {
        // serverTime holds seconds, so it is multiplied by 1000 for Date. Tomorrow adds 86,400,000
        // ms and the day after adds 172,800,000 ms, which still fits in an int.
        Date today = new Date(NumberParser.parseLong(QuaverenApplication.serverTime) * 1000l);
        Date tomorrow = new Date(today.getTime() + 24 * 3600000);
        Date thatDay = new Date(today.getTime() + 2 * 24 * 3600000);

        // Only month and day are compared, so the year plays no part in choosing the today,
        // tomorrow or day-after label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        String todayText = format.format(today);
        String tomorrowText = format.format(tomorrow);
        String thatDayText = format.format(thatDay);
        for (DateItem item : dateItems) {
            String dateText = format.format(item.getDate());
            if (dateText.equals(todayText)) {
                item.label = "今天" + "\n" + dateText;
            } else if (dateText.equals(tomorrowText)) {
                item.label = "明天" + "\n" + dateText;
            } else if (dateText.equals(thatDayText)) {
                item.label = "后天" + "\n" + dateText;
            } else {
                item.label = dateText;
            }
            // Closed dates get a third line appended after the date text or relative label.
            if (!item.getAvailable()) {
                item.label += "\n商家休息";
            }
        }
    }

    /**
     * Returns "" when no day or slot is chosen; otherwise returns the date as "MM月dd日", a space,
     * and the slot's time string as it appeared in the JSON.
     */
    final String getSelectedText() {
        String result = "";
        if (selectedDayIndex >= 0 && selectedTimeIndex >= 0) {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            DateItem dateItem = dateItems.get(selectedDayIndex);
            result = format.format(dateItem.getDate()) + " " + dateItem.timeSlots.get(selectedTimeIndex).time;
        }
        return result;
    }

    /**
     * One date entry: its parsed date, display label, availability flag and ordered time slots.
     */
    public static class DateItem {

        private Date date;
        String label;

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        ArrayList<TimeSlot> timeSlots;
        boolean available;

        public boolean getAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }
    }

    /**
     * Non-static inner class, so instances are created through this activity, as loadData does.
     */
    public class TimeSlot {
        String time;
        boolean available;
    }

    @Override
    public void onDateSelected(int index) {
        selectedDateIndex = index;
        if (viewMode == 2) {
            switchViewMode(1);
        }
        dateAdapter.notifyDataSetChanged();
        recyclerViewDate.scrollToPosition(selectedDateIndex);
        timeAdapter.replaceAll(dateItems.get(selectedDateIndex).timeSlots);
    }
}
