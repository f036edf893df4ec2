package com.quaveren.quaveren.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Drop-down list of cities, R.dimen.cityselect_width wide, shown under a header button. The
 * selected city is highlighted; picking a city selects it, tells the listener and closes the
 * list. Built with CityPickerBuilder.
 */
public class CityPickerDialog extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface OnCityPickListener {
        void onCityPicked(String city);
    }

    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFFC8A063;
    /** At most this many rows are shown at once; the rest scroll. */
    private static final int MAX_VISIBLE_ROWS = 7;

    private final Context context;
    private final ArrayList<String> cities;
    private String selectedCity;
    private final OnCityPickListener listener;
    private final CityAdapter adapter = new CityAdapter();

    private CityPickerDialog(Context context, ArrayList<String> cities, String selectedCity,
                             OnCityPickListener listener) {
        super(context);
        this.context = context;
        this.cities = cities == null ? new ArrayList<String>() : cities;
        this.selectedCity = selectedCity;
        this.listener = listener;

        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);

        int rowHeight = DisplayUtils.dpToPx(44);
        int rows = Math.min(Math.max(this.cities.size(), 1), MAX_VISIBLE_ROWS);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.cityselect_width));
        setHeight(rows * (rowHeight + listView.getDividerHeight()));
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and Back to close the list.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public String getSelectedCity() {
        return selectedCity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedCity = cities.get(position);
        adapter.notifyDataSetChanged();
        dismiss();
        if (listener != null) {
            listener.onCityPicked(selectedCity);
        }
    }

    private class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(44)));
            }
            String city = cities.get(position);
            textView.setText(city);
            textView.setTextColor(city.equals(selectedCity) ? COLOR_SELECTED : COLOR_NORMAL);
            return textView;
        }
    }

    /**
     * Collects the cities, the selected one and the listener, then builds the list.
     */
    public static class CityPickerBuilder {
        private ArrayList<String> cities;
        private String selectedCity;
        private OnCityPickListener listener;

        public CityPickerBuilder setCities(ArrayList<String> cities) {
            this.cities = cities;
            return this;
        }

        public CityPickerBuilder setSelectedCity(String city) {
            this.selectedCity = city;
            return this;
        }

        public CityPickerBuilder setOnCityPickListener(OnCityPickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Other names of setOnCityPickListener that callers use. */
        public CityPickerBuilder setOnCitySelectListener(OnCityPickListener listener) { return setOnCityPickListener(listener); }
        public CityPickerBuilder setListener(OnCityPickListener listener) { return setOnCityPickListener(listener); }

        public CityPickerDialog build(Context context) {
            return new CityPickerDialog(context, cities, selectedCity, listener);
        }
    }
}
