/*
 * Bottom sheet for picking the party size, day and time of a meal booking, each on its own wheel,
 * with the current value echoed in a TextSwitcher. The constructor builds three string lists from
 * fixed ranges and the BenefitsItemModel's date span, then binds the views, whose adapters wrap
 * those lists. The people, date and time wheel listener classes write each new index into
 * peopleIndex, dateIndex or timeIndex and update the matching switcher. MealConfirmClickListener
 * turns those indices into a label and a Date for MealChooseListener, then dismisses the dialog.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.util.DateUtils;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.quaveren.widgets.wheelview.WheelAdapter;
import com.quaveren.quaveren.widgets.wheelview.WheelStyleUtils;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 用餐首选预约信息选择
 */
public class MealChooseDialog extends Dialog {

    /**
     * Package-visible, like the adapters, indices and listener, so the listener classes in this
     * package can update them.
     */
    TextSwitcher peopleSwitcher;
    TextSwitcher dateSwitcher;
    TextSwitcher timeSwitcher;

    private Button confirmButton;
    private WheelView peopleWheel;
    private WheelView dateWheel;
    private WheelView timeWheel;


    MealWheelAdapter peopleAdapter;
    MealWheelAdapter dateAdapter;
    MealWheelAdapter timeAdapter;

    /**
     * Filled once by loadOptions and handed by reference to the adapters, so changing a list later
     * changes what its wheel shows.
     */
    private ArrayList<String> peopleItems = new ArrayList<>();
    private ArrayList<String> dateItems = new ArrayList<>();
    private ArrayList<String> timeItems = new ArrayList<>();

    /**
     * Start at 0 and change only when a wheel listener reports a new index.
     * MealConfirmClickListener reads them as they stand.
     */
    int peopleIndex = 0;
    int dateIndex = 0;
    int timeIndex = 0;
    private BenefitsItemModel benefitsItem;
    /**
     * Package-visible for MealConfirmClickListener, which skips the callback when this is null but
     * still dismisses the dialog.
     */
    MealChooseListener listener;

    public MealChooseDialog(Context context, BenefitsItemModel benefitsItem, MealChooseListener listener) {
        super(context,R.style.Dialog_Theme);
        setContentView(R.layout.dialog_mealinfo_choose);

        this.benefitsItem = benefitsItem;
        this.listener = listener;

        // loadOptions must run before bindViews, which wraps the three lists in adapters.
        setupWindow();
        loadOptions();
        bindViews();
    }

    public interface MealChooseListener {
        void onChosen(String peopleNum, Date time);
    }

    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.Animation_Dialog_Bottom);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Produces 8 party-size labels, up to 15 day labels starting today, and 96 quarter-hour time
     * labels.
     */
    private void loadOptions() {
        // 1- 8 人
        for (int i = 1; i <= 8; i++) {
            peopleItems.add(i + "人");
        }

        Calendar calendar = Calendar.getInstance();

        // Both dates are parsed with the yy-MM-dd pattern. Today is taken at midnight, so a start
        // date equal to today counts as started.
        Date startDate = DateUtils.parseDate(benefitsItem.getDateStart(), "yy-MM-dd");
        Date endDate = DateUtils.parseDate(benefitsItem.getDateEnd(), "yy-MM-dd");
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();

        // If the offer hasn't started or has already ended, dateItems stays empty and only a toast
        // appears. The people and time lists are still filled.
        if (startDate.after(today)) {
            ToastUtil.show("该权益未开始");
        } else if (endDate.before(today)) {
            ToastUtil.show("该权益已结束");
        } else {
            // The + 1 makes the span count the end day itself. If the difference is 4 days, 5
            // labels are made, from today through the end date; a longer span stops at 15.
            int distance = DateUtils.getDateDifference(today, endDate, "d") + 1;
            distance = Math.min(distance, 15);

            // calendar still holds midnight today, so labels begin with today and step one day per
            // entry.
            for (int i = 0; i < distance; i++) {
                String item = DateUtils.formatDate(calendar.getTime(), "MM-dd");
                dateItems.add(item);

                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        // 15分钟间隔, 24小时
        for (int i = 0; i < 24; i++) {
            // Hours keep their 24-hour value and only the suffix changes. For example, i = 13 and
            // j = 30 gives "13:30PM".
            String pattern = i < 12 ? "%d:%02dAM" : "%d:%02dPM";
            for (int j = 0; j < 60; j += 15) {
                // Entry k holds hour k / 4 and minute k % 4 * 15, the mapping
                // MealConfirmClickListener reverses. For example, index 54 is 13:30.
                timeItems.add(String.format(pattern, i, j));
            }
        }

    }

    private void bindViews() {

        peopleSwitcher = (TextSwitcher) findViewById(R.id.tv_meal_peaple_num);
        dateSwitcher = (TextSwitcher) findViewById(R.id.tv_meal_date);
        timeSwitcher = (TextSwitcher) findViewById(R.id.tv_meal_time);

        peopleSwitcher.setFactory(new MealTextViewFactory());
        dateSwitcher.setFactory(new MealTextViewFactory());
        timeSwitcher.setFactory(new MealTextViewFactory());

        // The same two animation objects are shared by all three switchers.
        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);

        peopleSwitcher.setInAnimation(animIn);
        peopleSwitcher.setOutAnimation(animOut);

        dateSwitcher.setInAnimation(animIn);
        dateSwitcher.setOutAnimation(animOut);

        timeSwitcher.setInAnimation(animIn);
        timeSwitcher.setOutAnimation(animOut);


        confirmButton = (Button) findViewById(R.id.btn_confirm_choosen);
        confirmButton.setOnClickListener(new MealConfirmClickListener(this));

        peopleWheel = (WheelView) findViewById(R.id.wheel_meal_num);
        dateWheel = (WheelView) findViewById(R.id.wheel_meal_date);
        timeWheel = (WheelView) findViewById(R.id.wheel_meal_time);

        peopleAdapter = new MealWheelAdapter(peopleItems);
        dateAdapter = new MealWheelAdapter(dateItems);
        timeAdapter = new MealWheelAdapter(timeItems);

        // The party-size wheel gets a default style with shadow and divider turned off before the
        // style is applied.
        WheelStyleUtils.WheelStyle style = WheelStyleUtils.defaultStyle();
        style.showShadow = false;
        style.showDivider = false;

        peopleWheel.setWheelStyle(style);
        peopleWheel.setAdapter(peopleAdapter);
        peopleWheel.setOnWheelChangeListener(new MealPeopleWheelListener(this));

        style = WheelStyleUtils.defaultStyle();
        style.showShadow = false;
        dateWheel.setWheelStyle(style);
        style.showDivider = false;
        dateWheel.setAdapter(dateAdapter);
        dateWheel.setOnWheelChangeListener(new MealDateWheelListener(this));

        style = WheelStyleUtils.defaultStyle();
        style.showShadow = false;
        timeWheel.setWheelStyle(style);
        style.showDivider = false;
        timeWheel.setAdapter(timeAdapter);
        timeWheel.setOnWheelChangeListener(new MealTimeWheelListener(this));
    }

    /**
     * TextSwitcher calls makeView for each child it alternates between. Each child gets the same
     * vertical centering, color and pixel-sized text from KeyboardUtil.
     */
    private class MealTextViewFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(KeyboardUtil.getColor(R.color.G));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, KeyboardUtil.getDimension(R.dimen.textsize_m));

            return tv;
        }

    }

    /**
     * Read-only wheel adapter over one options list; a null list counts as empty.
     */
    static class MealWheelAdapter implements WheelAdapter {

        private ArrayList<String> items;

        public MealWheelAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to
            // getItemCount() - 1.
            return items.get(position);
        }

        /**
         * Returns the widest entry as measured by TextFormatter.getDisplayWidth, or 0 for a null
         * or empty list.
         */
        @Override
        public int getMaxWidth() {
            int max = 0;

            if (items != null && !items.isEmpty()) {

                for (String str : items) {
                    max = Math.max(max, TextFormatter.getDisplayWidth(str));
                }
            }

            return max;
        }
    }


}
