/*
 * Lists phone contacts grouped by sort letter, with the selected unregistered contacts repeated at
 * the top under a "已经选择" header. Positions cover two parts: the selected list fills 0 to
 * selectedSize-1, and the full contacts list follows. That is why getItem and the SectionIndexer
 * methods offset positions by the selected count. Every notifyDataSetChanged rebuilds the selected
 * part from each contact's isResisted and iselected flags, so callers change the flags and then
 * notify.
 */
package com.quaveren.quaveren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.PhoneContactModel;
import com.quaveren.quaveren.model.SortModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.TextFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ContactSortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Headers show a letter only at its first index after the selected part, so contacts need to
	 * be grouped by sort letter to get one header per letter.
	 */
	private List<SortModel<PhoneContactModel>> contacts = new ArrayList<SortModel<PhoneContactModel>>();
	/**
	 * A derived copy, rebuilt by updateSelectedList. Selected contacts therefore appear twice
	 * among the rows.
	 */
	private List<SortModel<PhoneContactModel>> selectedContacts = new ArrayList<SortModel<PhoneContactModel>>();
	private Context context;
	private DisplayImageOptions displayOptions;

	public ContactSortAdapter(Context context) {
		this.context = context;
		displayOptions = BitmapUtil.createDisplayOptionsBuilder(-1, -1)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(DisplayUtils.dpToPx(5)))
				.build();
	}

	public void setContacts(List<SortModel<PhoneContactModel>> contacts) {
		// Keeps the caller's list itself, not a copy, then refreshes, which also rebuilds the
		// selected part.
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	public void updateSelectedList() {
		selectedContacts.clear();
		for (SortModel<PhoneContactModel> contact : contacts) {
			// Registered contacts never enter the selected part, even if they are flagged as
			// selected.
			if (!contact.getComparaObj().isResisted && contact.getComparaObj().iselected) {
				selectedContacts.add(contact);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		updateSelectedList();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 10 contacts with 2 selected give 12 rows. Rows 0–1 are the selected ones
		// and rows 2–11 map to contacts 0–9.
		return contacts.size() + selectedContacts.size();
	}

	@Override
	public Object getItem(int position) {
		int selectedSize = selectedContacts.size();
		if (position < selectedSize) {
			return selectedContacts.get(position);
		}
		else {
			return contacts.get(position - selectedSize);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItemHolder holder;
		if (convertView == null) {
			// Inflating with no parent means the root's layout_ attributes from XML are not
			// applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_phonecontact_list, null);
			holder = new ContactItemHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ContactItemHolder) convertView.getTag();
		}
		final int selectedSize = selectedContacts.size();
		SortModel<PhoneContactModel> contact = (SortModel<PhoneContactModel>) getItem(position);
		PhoneContactModel model = contact.getComparaObj();
		if (position < selectedSize) {
			// Only the first selected row carries the header. The rest of the selected part hides
			// it.
			if (position == 0) {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText("已经选择");
			}
			else {
				holder.letterView.setVisibility(View.GONE);
			}
		}
		else {
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			int section = getSectionForPosition(position);
			// The section is the first character's code, for example 66 for 'B'. The row shows the
			// letter only when it is the first contact with that character.
			if (position == getPositionForSection(section)) {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(contact.getSortLetters());
			}
			else {
				holder.letterView.setVisibility(View.GONE);
			}
		}

		holder.iconView.setImageBitmap(model.icon);
		holder.nameView.setText(model.name);
		holder.phoneView.setText(TextFormatter.maskMiddle(model.phonenumber));
		// Registered contacts show a tag and get a disabled checkbox, matching their exclusion
		// from the selected part.
		holder.registeredView.setVisibility(model.isResisted ? View.VISIBLE : View.GONE);
		holder.checkBox.setEnabled(!model.isResisted);
		holder.checkBox.setChecked(model.iselected);
		return convertView;
	}

	public SortModel<PhoneContactModel> getContact(int position) {
		return (SortModel<PhoneContactModel>) getItem(position);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter as it is stored, without case conversion.
		return getContact(position).getSortLetters().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		final int count = getCount();
		int selectedSize = selectedContacts.size();
		// The scan starts after the selected part, so those repeats are never taken as a letter's
		// first row. It returns -1 when no contact has that letter.
		for (int i = selectedSize; i < count; i++) {
			String sortStr = getContact(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ContactItemHolder {
		private CheckBox checkBox;
		private ImageView iconView;
		private TextView nameView;
		private TextView phoneView;
		private TextView letterView;
		private TextView registeredView;

		public ContactItemHolder(View itemView) {
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_contact_select);
			iconView = (ImageView) itemView.findViewById(R.id.iv_contact_icon);
			nameView = (TextView) itemView.findViewById(R.id.tv_contact_name);
			phoneView = (TextView) itemView.findViewById(R.id.tv_contact_phone);
			letterView = (TextView) itemView.findViewById(R.id.tv_Letter);
			registeredView = (TextView) itemView.findViewById(R.id.tv_isregist);
		}

	}

}
