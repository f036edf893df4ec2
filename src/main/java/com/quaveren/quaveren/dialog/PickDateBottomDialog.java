/*
 * Shows a bottom-anchored dialog with a scrolling list of months, from the current month up to one
 * year ahead, each drawn as a grid of day cells. The constructors build the views and the month
 * data once, through setupViews and buildMonths. Each MonthItem holds blank leading DayItems with
 * a null date, followed by one DayItem per day; days earlier than the moment of building are
 * disabled. setSelectedRange and updateDayStates give each day a state against startDay and
 * endDay: 0 none, 1 start, 2 inside the range, 3 end. DayAdapter draws those states only in mode
 * 2. Confirm closes the dialog and hands the start and end dates, either possibly null, to the
 * listener.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.DimenUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * @desp 日期选择 Dialog
 */
public class PickDateBottomDialog extends Dialog implements OnClickListener{
    
    /**
     * 日历选择模式
     */
    int mode = 1;
    
    /**
     * 数据集
     */
    private ArrayList<MonthItem> months;
    /**
     * Shows one row per MonthItem, and each row holds its own grid of days.
     */
    private ListView listView;
    MonthAdapter monthAdapter;
    /**
     * 上下文
     */
    private Context context;
    
    
    /**
     * Receives the dates on confirm; it is only called from onClick.
     */
    DateSelectListener listener;
    /**
     * 开始选择日期
     */
    DayItem startDay;
    /**
     * 结束选择日期
     */
     DayItem endDay;
    
    /**
     * @desp 日期选择回调接口
     */
    public interface DateSelectListener {
        public void onDatesSelected(Date... selectedDate);
    }
    

    /**
     * Uses mode 1, so the confirm bar is hidden and range states are not drawn.
     */
    public PickDateBottomDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        this.context = context;
        setupViews();
    }
    /**
     * @param mode  ：1 为单选模式，2 为多选模式
     * @param context
     */
    public PickDateBottomDialog(Context context,int mode) {
        super(context, R.style.Dialog_Theme);
        this.context = context;
        this.mode = mode;
        setupViews();
    }


    /**
     * Suppresses the warnings for the deprecated Date setters and getters called from buildMonths.
     */
    @SuppressWarnings("deprecation")
    private void setupViews() {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // The content view must be set before any findViewById call, or those lookups find
        // nothing.
        this.setContentView(R.layout.dialog_pick_date);

        Window window = this.getWindow();
        //这里是重点,通过window 设置Gravity 为 BOTTOM  
        window.setGravity(Gravity.BOTTOM); 
        // Stretches the window across the full screen width, with a fixed height of 400dp
        // converted to pixels.
        window.getAttributes().width = LayoutParams.MATCH_PARENT;
        window.getAttributes().height = DimenUtil.dpToPx(400);
       this.findViewById(R.id.tv_dialog_cancle).setOnClickListener(this);
        window.setWindowAnimations(R.style.Animation_Dialog_Bottom);
        this.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
        listView = (ListView)this.findViewById(R.id.lv_pick_date);
        monthAdapter = new MonthAdapter(getContext());
        listView.setAdapter(monthAdapter);
        // The month list is built once here, so a dialog kept open past midnight keeps the days it
        // had when it was built.
        months = buildMonths();
        monthAdapter.addItems(months);
        // Single-select mode has no confirm step, so the confirm and cancel bar is removed from
        // the layout.
        if(mode == 1){
        	findViewById(R.id.layout_show_comfirm).setVisibility(View.GONE);
        }
    }
    
    
    /**
     * 创建整个日期列表（每个月的单元格对象），包含一年后的日期
     */
    private ArrayList<MonthItem> buildMonths(){
        ArrayList<MonthItem> months = new ArrayList<MonthItem>();
        Date today = new Date();
        // nextYear keeps today's time of day, which sets where the month loop stops. If today is
        // 15 March, 1 March of next year is still before it, so 13 months are built. If today is 1
        // March, the first of that month equals nextYear and fails before(), so 12 months are
        // built.
        Date nextYear = (Date) today.clone();
        nextYear.setYear(today.getYear()+1);
        Date newMonth = (Date) today.clone();
        // newMonth keeps the current time of day, and every DayItem date is cloned from it.
        newMonth.setDate(1);
        int week = 0;
        MonthItem monthItem = null;
        DayItem dayItem = null;
        while (newMonth.before(nextYear)) {
            Date date = (Date)newMonth.clone();
            // date is the first day of the following month, and it bounds the inner day loop.
            date.setMonth(newMonth.getMonth()+1);
            monthItem = new MonthItem();
            monthItem.date = (Date) newMonth.clone();
            // getDay is 0 for Sunday through 6 for Saturday. The columns start on Monday, so the
            // leading blank cells number (getDay()+6)%7; a month starting on Wednesday (3) gets 2
            // blanks and one starting on Sunday gets 6.
            week = (monthItem.date.getDay()+6)%7 + 1;
            // Adds week - 1 blank cells, each with a null date, before day 1.
            for (int i = 0;i<week - 1;i++){
            	dayItem = new DayItem();
            	monthItem.days.add(dayItem);
            }
            // Steps newMonth one day at a time. It stops on the first of the next month, which is
            // where the next pass of the outer loop starts.
            while(newMonth.before(date)){
                dayItem = new DayItem();
                dayItem.setDate((Date) newMonth.clone());
                
                // Each day carries today's time of day. So today's own cell compares equal to
                // today and stays enabled, and only earlier days are disabled.
                if (newMonth.before(today)) {
                    dayItem.setEnabled2(false);
                } else {
                	dayItem.setEnabled2(true);
                }
                monthItem.days.add(dayItem);
                newMonth.setDate(newMonth.getDate()+1);
            }
            months.add(monthItem);
        }
        return months;
    }
    
    /**
     * 设置日期回调接口
     * @param listener
     */
    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选择的开始和结束日期
     * @param mealItSt
     * @param mealItEt
     */
    public void setSelectedRange(Date mealItSt, Date mealItEt) {
        // If either bound is null, the current selection and all day states are left as they are.
        if (mealItSt == null || mealItEt == null) {
            return;
        } else {
            // Clears the old endpoints first, so that no earlier start or end marker survives when
            // the new dates match no day in the list.
            if (startDay != null) {
            	startDay.state = 0;
            	startDay = null;
            }
            if (endDay != null) {
                endDay.state = 0;
                endDay = null;
            }
            
            // Blank padding cells have no date and keep their state. Every other day is re-marked.
            for (MonthItem m : this.months) {
                for (DayItem day : m.getDays()) {
                    if (day.getDate2()==null) {
                        continue;
                    }
                    int beforeStart = DateUtil.diff(mealItSt, day.getDate2(), "d");
                    int beforeEnd   = DateUtil.diff(mealItEt, day.getDate2(),"d");
                    // The start check comes first. When both dates fall on the same day, that day
                    // gets state 1 and endDay stays null.
                    if (beforeStart == 0) {
                    	day.state = 1;
                        startDay = day;
                    } else if (beforeEnd == 0) {
                    	day.state = 3;
                    	endDay = day;
                    } else if (beforeStart > 0 && beforeEnd < 0) {
                    	day.state = 2;
                    }else{
                    	day.state = 0;
                    }
                }
            }
            monthAdapter.notifyDataSetChanged();
        }
    }
    
    
    /**
     * One month of the list: date is its first day, and days holds the padding cells followed by
     * the real days in order.
     */
    class MonthItem{
        Date date;
        ArrayList<DayItem> days = new ArrayList<DayItem>();
        
       public ArrayList<DayItem> getDays(){
    	   return days;
       }
    }
    
    /**
     * One grid cell. A null date marks a padding cell, which is drawn invisible and has no click
     * listener. state holds the 0 to 3 range marker.
     */
    class DayItem implements Comparable{
        private Date date;
        private boolean enabled;
        private boolean selected;
        int state;
        
        @Override
        public int compareTo(Object another) {
            return compareDate((DayItem)another);
        }
        
        public DayItem() {}
        
        public Date getDate2() {
            return date;
        }
        public void setDate(Date date) {
            this.date = date;
        }
        public boolean isEnabled() {
            return enabled;
        }
        public void setEnabled2(boolean enabled) {
            this.enabled = enabled;
        }
        public boolean isSelected() {
            return selected;
        }
        public void setSelected2(boolean selected) {
            this.selected = selected;
        }
        
        /**
         * Returns 1 when the other day or its date is null, so no day ever compares equal to a
         * missing startDay or endDay.
         */
        public int compareDate(DayItem anotherDay) {
            return (anotherDay == null || anotherDay.getDate2() == null) ? 1
                    : DateUtil.compare(date, anotherDay.getDate2());
        }
    }




    
    public class MonthAdapter extends CommonAdapter<MonthItem>{

        public MonthAdapter(Context context) {
            super(context, R.layout.item_grid_pick_meal_date_month);
        }

        @Override
        protected void convert(ViewHolder holder, final MonthItem data) {
            // getMonth is 0 to 11 and indexes the month label array. getYear counts from 1900, so
            // 1900 is added back.
            holder.setText(R.id.tv_mounth,DateUtil.DATE_DAY[data.date.getMonth()]);
            holder.setText(R.id.tv_year,(data.date.getYear()+1900)+"");
            GridView gridView = (GridView) holder.getView(R.id.gridview_pickdate);
            // Rows are recycled, so a row whose grid already has an adapter only swaps in this
            // month's days instead of building a new adapter.
            if (gridView.getAdapter() != null) {
                 ((DayAdapter)gridView.getAdapter()).replaceDays(data.getDays());
            } else {
                 DayAdapter  gridAdapter = new DayAdapter (context, R.layout.item_grid_pick_meal_date, data.getDays());
                 gridView.setAdapter(gridAdapter);
           }
        }
        /**
         * 根据开始或结束日期 更新日历选择器，并标记指定范围内的日期
         */
        
        final void updateDayStates(){
            // Uses the same mapping as setSelectedRange, but through compareDate. State 2 needs a
            // non-null endDay and a day strictly between the endpoints. With a start on the 3rd
            // and an end on the 6th, the 3rd gets 1, the 4th and 5th get 2, the 6th gets 3 and the
            // rest get 0. The adapter is not notified here.
            for (int m = 0; m < months.size(); m++) {
                 ArrayList<DayItem> days = months.get(m).days;
                 for (int d = 0; d < days.size(); d++) {
                     DayItem day = days.get(d);
                     if (day.date==null) {
                         continue;
                     }
                     if (day.compareDate(startDay)==0) {
                         day.state = 1;
                     } else if (day.compareDate(endDay)==0) {
                    	 day.state = 3;
                     } else if (endDay!=null && day.compareDate(startDay)>0 && day.compareDate(endDay)<0) {
                    	 day.state = 2;
                     } else {
                    	 day.state = 0;
                     }
                }
             }
        }
        
        public class DayAdapter extends CommonAdapter<DayItem>{
            
            public DayAdapter(Context context, int layoutResId, ArrayList<DayItem> data) {
                super(context, layoutResId, data);
           }
            
            public void replaceDays(ArrayList<DayItem> days) {
                replaceAll(days);
            }

            /** The dialog whose days these are, for DayClickListener. */
            PickDateBottomDialog getDialog() {
                return PickDateBottomDialog.this;
            }

            @Override
            protected void convert(ViewHolder holder, final DayItem data) {
                if (data.getDate2()==null) {
                    // INVISIBLE rather than GONE keeps the padding cell's space, so day 1 stays in
                    // its weekday column.
                    holder.getView(R.id.layout_grid_pickdate).setVisibility(View.INVISIBLE);
                } else {
                	holder.getView(R.id.layout_grid_pickdate).setVisibility(View.VISIBLE);
                    // getDay is 0 for Sunday and indexes the weekday label array.
                    String dayWeek = DateUtil.DATE_DAY2[data.getDate2().getDay()];
                    String dayOfMonth = data.getDate2().getDate()+"";
                    final SpannableString weekSpannableString = new SpannableString(dayWeek + "\n" + dayOfMonth);
                    // Enlarges only the day number, from the character after the newline to the
                    // end. For a three-letter weekday label, the span starts at index 4.
                    weekSpannableString.setSpan(new RelativeSizeSpan(1.4f), dayWeek.length()+1, weekSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView)holder.getView(R.id.tv_item_date)).setText(weekSpannableString);
                    holder.getView(R.id.tv_item_date).setSelected(data.isSelected());
                    holder.getView(R.id.tv_item_date).setEnabled(data.isEnabled());
                    // Range markers are drawn only in mode 2. In mode 1 the arrow and background
                    // views are left untouched.
                    if (mode == 2) {
                    	if (data.isSelected()){
                    		((TextView)holder.getView(R.id.tv_item_date)).setTextColor(context.getResources().getColor(R.color.G));
                    	}
                    switch (data.state) {
                    case 1:
                    	holder.getView(R.id.iv_bottom_arrow).setVisibility(View.VISIBLE);
                    	holder.getView(R.id.iv_bottom_arrow).setBackgroundResource(R.drawable.icon_date_checkin);//箭头
                    	holder.getView(R.id.tv_item_date).setBackgroundResource(R.drawable.bg_gold_circle);//背景
                    	break;
                    	
                    case 3:
                    	holder.getView(R.id.iv_bottom_arrow).setVisibility(View.VISIBLE);
                    	holder.getView(R.id.iv_bottom_arrow).setBackgroundResource(R.drawable.icon_date_checkout);//箭头
                    	holder.getView(R.id.tv_item_date).setBackgroundResource(R.drawable.bg_gold_circle);//背景
                    	break;
                    	
                    case 2:
                    	holder.getView(R.id.iv_bottom_arrow).setVisibility(View.INVISIBLE);
                    	holder.getView(R.id.iv_bottom_arrow).setBackgroundResource(R.color.transparent);//箭头
                    	holder.getView(R.id.tv_item_date).setBackgroundResource(R.drawable.bg_round_lightblueblack);//背景
                    	break;
                    	
                    // The default branch resets the arrow and background that a recycled cell may
                    // still carry from an earlier marked day.
                    default:
                    	holder.getView(R.id.iv_bottom_arrow).setVisibility(View.INVISIBLE);
                    	holder.getView(R.id.tv_item_date).setBackgroundResource(R.color.transparent);
                    	break;
                    	}
                    }
                    
                    // Only dated cells get a click handler, which receives this adapter and the
                    // day.
                    holder.setOnClickListener(R.id.layout_grid_pickdate,new DayClickListener(this, data));
                }
                
            }
        }
        
    }


	@Override
	public void onClick(View v) {
		Date checkIn;
		Date checkOut;
		switch (v.getId()) {
		case R.id.tv_dialog_cancle:
			cancel();
			break;
		// Closes the dialog first, then reports. Either date is null when that endpoint was never
		// set.
		case R.id.tv_dialog_confirm:
			cancel();
			checkIn  = startDay == null ? null : startDay.date;
		    checkOut = endDay == null ? null : endDay.date;
			listener.onDatesSelected(checkIn,checkOut);
			break;
		default:
			break;
		}
	}

	
}
