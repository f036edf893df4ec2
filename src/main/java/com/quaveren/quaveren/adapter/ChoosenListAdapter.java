/*
 * Drives a hierarchical string picker. Each row shows an item, a zone label when isZone says so,
 * and a next-level arrow when hasChildren says so. Subclasses must supply hasChildren and
 * onItemSelected, and may override isZone, loadChildren and getChildLevel to describe the tree.
 * Tapping a row records it as the selection. Then, if the host is an Activity, it either finishes
 * that activity with the choice under the "choose_str" extra, or launches another
 * ChoosenPickerActivity for the row's children with request code 1001.
 */
package com.quaveren.quaveren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ChoosenPickerActivity;

import java.util.ArrayList;

public abstract class ChoosenListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds the last tapped item; it stays empty until the first click, and getSelected exposes
	 * it.
	 */
	protected String selectedText = "";
	protected Context context;
	protected ArrayList<String> items;
	protected int pickerMode;

	public ChoosenListAdapter(Context context, ArrayList<String> items,
			int pickerMode) {
		this.context = context;
		this.pickerMode = pickerMode;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView for any position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public String getItemText(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so the three views are looked up again on every
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choosen_list, parent, false);
		}
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_name_choosenlist);
		TextView tv_flag = (TextView) convertView
				.findViewById(R.id.tv_flag_choosenlist);
		ImageView tv_flag_nextComponent = (ImageView) convertView
				.findViewById(R.id.img_nextflag_choosenList);

		String item = items.get(position);

		tv_name.setText(item);

		if (isZone(item)) {
			tv_flag.setText(context.getString(R.string.choosen_zone));
		} else {
			tv_flag.setText("");
		}

		if (hasChildren(item)) {
			tv_flag_nextComponent.setVisibility(View.VISIBLE);
		} else {
			tv_flag_nextComponent.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String selectedItem = items.get(position);
		onItemSelected(selectedItem);
		// onItemSelected runs before selectedText changes, so a subclass can still read the
		// previous choice through getSelected.
		selectedText = selectedItem;
		notifyDataSetChanged();
		// Leaf items return the choice to the caller; others open the next picker level
		if (!hasChildren(selectedItem)) {
			if (context instanceof Activity) {
				Intent intent = new Intent();
				intent.putExtra("choose_str", selectedItem);
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();
			}
		} else {
			// This branch casts context to ChoosenPickerActivity to reuse its title for the child
			// level, so items with children need that host. loadChildren returns null by default,
			// so any subclass that has children overrides it.
			ChoosenPickerActivity.startForResult((Activity) context,
					1001, loadChildren(selectedItem),
					((ChoosenPickerActivity) context).getPickerTitle(), pickerMode,
					getChildLevel());
		}
	}

	/**
	 * Defaults for the optional hooks: no item is a zone, no children are loaded, and the child
	 * level is 0.
	 */
	protected boolean isZone(String str) {
		return false;
	}

	protected ArrayList<String> loadChildren(String parent) {
		return null;
	}

	protected abstract boolean hasChildren(String text);

	protected abstract void onItemSelected(String text);

	protected int getChildLevel() {
		return 0;
	}

	public String getSelected() {
		return selectedText;
	}
}
