package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.widgets.wheelview.WheelAdapter;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog for picking a date and time with three wheels: the day (from a year before to two
 * years after the preset date), the hour and the minute. Confirm tells the DateSelectListener the
 * picked moment (seconds zero) and closes; cancel just closes.
 */
public class DateSelectDialog extends Dialog implements View.OnClickListener {

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }

    private static final int DAYS_BEFORE = 365;
    private static final int DAYS_AFTER = 2 * 365;

    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private final TextView cancelView;
    private final TextView confirmView;
    /** Midnight of the first day on the day wheel. */
    private final Calendar firstDay = Calendar.getInstance();
    private DateSelectListener listener;

    public DateSelectDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = barButton(context, context.getString(R.string.cancle), Gravity.START | Gravity.CENTER_VERTICAL);
        confirmView = barButton(context, context.getString(R.string.sure), Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancelView, new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(48), 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(48), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        dayWheel = new WheelView(context);
        hourWheel = new WheelView(context);
        minuteWheel = new WheelView(context);
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        hourWheel.setAdapter(new NumberAdapter(24, "时"));
        minuteWheel.setAdapter(new NumberAdapter(60, "分"));
        setDate(new Date());

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_Dialog_Bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private TextView barButton(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity);
        view.setPadding(DisplayUtils.dpToPx(16), 0, DisplayUtils.dpToPx(16), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF333333);
        return view;
    }


    /**
     * Presets the wheels to the given moment; the day range is centred on it.
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        firstDay.setTime(date);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        firstDay.add(Calendar.DAY_OF_MONTH, -DAYS_BEFORE);
        dayWheel.setAdapter(new DayAdapter());
        dayWheel.setCurrentItem(DAYS_BEFORE);
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /** The moment the wheels show now. */
    public Date getDate() {
        Calendar calendar = (Calendar) firstDay.clone();
        calendar.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem());
        calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
        calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
        return calendar.getTime();
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /** Other names of setListener that callers use. */
    public void setCallback(DateSelectListener listener) { setListener(listener); }
    public void setOnDateSelectedListener(DateSelectListener listener) { setListener(listener); }

    @Override
    public void onClick(View v) {
        if (v == confirmView && listener != null) {
            listener.onDateSelected(getDate());
        }
        dismiss();
    }

    /** Days from firstDay, shown as "2016年05月03日 周二". */
    private class DayAdapter implements WheelAdapter {
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEE", Locale.CHINA);

        @Override
        public int getItemCount() {
            return DAYS_BEFORE + DAYS_AFTER + 1;
        }

        @Override
        public String getItem(int position) {
            Calendar day = (Calendar) firstDay.clone();
            day.add(Calendar.DAY_OF_MONTH, position);
            return format.format(day.getTime());
        }

        @Override
        public int getMaxWidth() {
            return 20;
        }
    }

    /** 0 to count - 1, two digits, with a unit. */
    private static class NumberAdapter implements WheelAdapter {
        private final int count;
        private final String unit;

        NumberAdapter(int count, String unit) {
            this.count = count;
            this.unit = unit;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public String getItem(int position) {
            return String.format(Locale.US, "%02d%s", position, unit);
        }

        @Override
        public int getMaxWidth() {
            return 4;
        }
    }
}
