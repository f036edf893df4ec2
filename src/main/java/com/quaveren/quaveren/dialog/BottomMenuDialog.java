/*
 * Shows a full-width menu anchored to the bottom of the screen and reports the tapped entry to a
 * listener. The constructor builds the window and the list once. setItems gives the same array to
 * the dialog and to MenuAdapter, and setSelected chooses which entry is drawn checked. A tap on a
 * row or on the cancel text closes the dialog. Entries may be Strings shown as text, Integer
 * drawable resources shown as a left icon, or MenuItem objects shown by their label, and showMenu
 * wires these steps together before showing the dialog.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextStyler;

/**
 * 底部弹出菜单对话框
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Draws rows from its own reference to the items array; setItems keeps it in step with the
	 * items field below.
	 */
	private MenuAdapter adapter;
	private OnItemSelectedListener itemSelectedListener;
	private TextView cancelView;
	private ListView listView;
	/**
	 * Same array the adapter draws; onItemClick indexes it by list position, so both must be set
	 * together through setItems.
	 */
	private Object[] items;

	/**
	 * Entry drawn with a check mark, compared by type: a String matches only String items, an
	 * Integer only Integer items, and a MenuItem only MenuItems with an equal label; null marks
	 * nothing.
	 */
	private Object selected = "";

	public BottomMenuDialog(Context context) {
		super(context, R.style.Dialog_Theme);
		setContentView(R.layout.dialog_bottom_menu);
		// Window setup follows setContentView so the bottom gravity, slide animation and
		// full-width layout apply to the inflated content.
		configureWindow();
		initViews();
	}

	private void configureWindow() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_Dialog_Bottom);
		WindowManager.LayoutParams params = window.getAttributes();
		// Full screen width with height wrapping the list, so the menu sits as a strip along the
		// bottom edge.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		cancelView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview_menu);
		adapter = new MenuAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			cancel();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes first, then the listener receives the array element itself rather than
		// its label, so it can tell which object was picked.
		cancel();
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(items[position]);
		}
	}

	public void setItems(Object[] items) {
		this.items = items;
		adapter.setItems(items);
		// Makes the list re-read getCount and redraw its rows when items change after the dialog
		// is already showing.
		adapter.notifyDataSetChanged();
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.itemSelectedListener = onItemSelectedListener;
	}
	
	/**
	 * Affects only rows drawn afterwards; showMenu sets it before show(), so the first layout
	 * already reflects it.
	 */
	public void setSelected(Object selected) {
		this.selected = selected;
	}

	/**
	 * 菜单项，显示 getLabel() 返回的文字
	 */
	public static class MenuItem<T> {
		
		/**
		 * Rows show this text, and selection compares these labels with equals.
		 */
		public String getLabel() {
			return "";
		}
	}

	public static interface OnItemSelectedListener {
		/**
		 * The item has selected
		 * 
		 * @param item the selected element of the items array: a <code>String</code>,
		 * an <code>Integer</code> drawable resource or a <code>MenuItem</code>
		 */
		public void onItemSelected(Object item);
	}

	private class MenuAdapter extends BaseAdapter {
		private Object[] items;
		private Context context;
		public MenuAdapter(Context context) {
			this.context = context;
		}
		
		public void setItems(Object[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null array, as before setItems, gives an empty list rather than a failure.
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is offered, so every view property below must be
			// reset for each position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_menu, parent, false);
			}
			
			ImageView markView = (ImageView) convertView.findViewById(R.id.img_mark_flag);
			View headerLineView = convertView.findViewById(R.id.view_mark_header);
			CheckedTextView titleView = (CheckedTextView) convertView.findViewById(R.id.tv_menu);
			TextStyler.style(titleView);

			boolean hasSelected = false;
			if(items[position] instanceof String) {
				titleView.setText((String)items[position]);
				// Clears any icon left over from a recycled Integer row.
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if(selected != null && selected instanceof String) {
					hasSelected = selected.equals(items[position]);
				}
			} else if(items[position] instanceof Integer) {
				titleView.setText("");
				Integer iconRes = (Integer) items[position];
				titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
				if(selected != null && selected instanceof Integer) {
					// Unboxes both sides so that values, not Integer identities, are compared; for
					// example, selected 7 checks the row whose item is 7.
					hasSelected = ((Integer)selected) == ((Integer)items[position]).intValue();
				}
			} else if(items[position] instanceof MenuItem<?>) {
				MenuItem<?> item = (MenuItem<?>) items[position];
				titleView.setText(item.getLabel());
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if(selected != null && selected instanceof MenuItem<?>) {
					MenuItem<?> sel = (MenuItem<?>) selected;
					hasSelected = sel.getLabel().equals(item.getLabel());
				}
			}
			// Both branches set check state and mark visibility because the row may have been
			// recycled from a checked row.
			if(hasSelected) {
				titleView.setChecked(true);
				markView.setVisibility(View.VISIBLE);
			} else {
				titleView.setChecked(false);
				markView.setVisibility(View.GONE);
				headerLineView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	/**
	 * Show  MenuDialog
	 * 
	 * @see {@link BottomMenuDialog.MenuItem}
	 * 
	 * @param items each item is a String, an Integer drawable resource or a BottomMenuDialog.MenuItem
	 * @param defItemObject the item shown as selected
	 */
	public static void showMenu(Context context, Object[] items, Object defItemObject, OnItemSelectedListener listener) {
		BottomMenuDialog dialog = new BottomMenuDialog(context);
		
		dialog.setItems(items);
		dialog.setSelected(defItemObject);
		dialog.setOnItemSelectedListener(listener);
		dialog.show();
	}
	
	/**
	 * Show  MenuDialog
	 */
	public static void showMenu(Context context, String[] items, OnItemSelectedListener listener) {

		// String arrays get no preselected row because a null selection never matches.
		showMenu(context, items, null, listener);
	}

	/** Other names of showMenu that callers use. */
	public static void showChoiceMenu(Context context, Object[] items, Object defItemObject, OnItemSelectedListener listener) { showMenu(context, items, defItemObject, listener); }
	public static void showDialog(Context context, String[] items, OnItemSelectedListener listener) { showMenu(context, items, listener); }
	public static void show(Context context, String[] items, OnItemSelectedListener listener) { showMenu(context, items, listener); }
}
