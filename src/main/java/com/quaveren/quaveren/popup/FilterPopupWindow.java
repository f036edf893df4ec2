package com.quaveren.quaveren.popup;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.ProfitCategoryModel;

import java.util.List;

/**
 * Drop-down list of filter choices (areas or scenes) shown in the list view
 * R.id.listview_imagefolder of its content view. The items can be swapped before each showing;
 * the selected one is drawn highlighted. Scenes show their name, other items their text.
 */
public class FilterPopupWindow extends BasePopupWindow<Object> {

    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFFC8A063;

    private ListView listView;
    private FilterAdapter adapter;
    private int selectedIndex = -1;

    @SuppressWarnings("unchecked")
    public FilterPopupWindow(View contentView, int width, int height, boolean focusable, List initData) {
        super(contentView, width, height, focusable, initData);
    }

    @Override
    public void initView() {
        listView = (ListView) contentView.findViewById(R.id.listview_imagefolder);
        adapter = new FilterAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    /** Same as findViewById. */
    public View findView(int viewId) {
        return findViewById(viewId);
    }

    /**
     * Index of the highlighted item; null or a negative value highlights none.
     */
    public void setSelectedIndex(Integer index) {
        selectedIndex = index == null ? -1 : index;
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        bundles = (List<Object>) items;
        adapter.notifyDataSetChanged();
        if (selectedIndex >= 0) {
            listView.setSelection(selectedIndex);
        }
    }

    private static String labelOf(Object item) {
        if (item instanceof ProfitCategoryModel.DietScence) {
            return ((ProfitCategoryModel.DietScence) item).getName();
        }
        return String.valueOf(item);
    }

    private class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bundles == null ? 0 : bundles.size();
        }

        @Override
        public Object getItem(int position) {
            return bundles.get(position);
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
                int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setBackgroundColor(Color.WHITE);
                textView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            textView.setText(labelOf(bundles.get(position)));
            textView.setTextColor(position == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
            return textView;
        }
    }
}
