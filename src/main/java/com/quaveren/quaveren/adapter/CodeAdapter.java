/*
 * Backs a pinned-section list of country dialing codes whose single item list mixes
 * CountryCodeBean rows (view type 1) with FirstAbBean letter headers (view type 0). Only the
 * header type is pinned. getView inflates a layout per type and keeps a holder in each view's tag
 * for reuse. Section numbers are the character code of the first letter of a row's pinyin name or
 * a header's letter. getPositionForSection scans for the first item starting with that character.
 */
package com.quaveren.quaveren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.CountryCodeBean;
import com.quaveren.quaveren.widgets.PinnedSectionListView;

import java.util.ArrayList;

public class CodeAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionListView.PinnedSectionItemType {

	/**
	 * Order comes only from addItems, which appends in the given order and never sorts, so callers
	 * must pass headers before their rows.
	 */
	private ArrayList items = new ArrayList();
	private Context context;

	public CodeAdapter(Context context) {
		this.context = context;
	}

	public void addItems(ArrayList items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so recycled views are only handed
		// back to rows of the same type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A CountryCodeBean gives 1; every other object, including a FirstAbBean header, gives 0.
		if (items.get(position) instanceof CountryCodeBean) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only headers (type 0) stay pinned at the top while their section scrolls.
		if (viewType == 0) {
			return true;
		}
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if(type == 1) {
			AreaCodeHolder holder;
			if (convertView == null) {
				// Reuse relies on convertView being of the same type, which the two-type count
				// above ensures; the holder constructor stores itself in the tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_area_code_list, null);
				holder = new AreaCodeHolder(convertView);
			} else
				holder = (AreaCodeHolder) convertView.getTag();

			holder.bind((CountryCodeBean) getItem(position));
		}else if (type == 0){
			AbHolder holder;
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_area_code_ab_list, null);
				holder = new AbHolder(convertView);
			} else
				holder = (AbHolder) convertView.getTag();

			holder.bindAb((CountryCodeBean.FirstAbBean) getItem(position));
		}
		return convertView;
	}

	@Override public int getSectionForPosition(int position) {
		Object obj = items.get(position);
		if (obj instanceof CountryCodeBean) {
			// A pinyin name starting with 'B' gives section 66. An empty pinyin name or letter
			// would throw from charAt(0).
			return (int) ((CountryCodeBean) obj).getCountryNamePinyin().charAt(0);
		} else if (obj instanceof CountryCodeBean.FirstAbBean) {
			return (int) ((CountryCodeBean.FirstAbBean) obj).getFirstAb().charAt(0);
		} else {
			return 0;
		}
	}

	/**
	 * Linear scan that returns the first match or -1. For section 66, if a 'B' header comes before
	 * its countries, the header's index is returned.
	 */
	@SuppressLint("DefaultLocale") @Override public int getPositionForSection(int section) {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			Object obj = items.get(i);
			if (obj instanceof CountryCodeBean) {
				if (section == ((CountryCodeBean) obj).getCountryNamePinyin().charAt(0)) {
					return i;
				}
			} else if (obj instanceof CountryCodeBean.FirstAbBean) {
				if (section == ((CountryCodeBean.FirstAbBean) obj).getFirstAb().charAt(0)) {
					return i;
				}
			}

		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private static class AbHolder {
		TextView abView;
		public AbHolder(View convertView) {
			abView = (TextView) convertView.findViewById(R.id.tv_areacode_ab);
			// Storing the holder in the tag lets getView recover it from a recycled view without
			// further lookups.
			convertView.setTag(this);
		}

		public void bindAb(CountryCodeBean.FirstAbBean item) {
			abView.setText(item.getFirstAb());
		}
	}

	private static class AreaCodeHolder {
		TextView nameView;
		TextView codeView;
		View dividerView;

		public AreaCodeHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.tv_areacode_name);
			codeView = (TextView) convertView.findViewById(R.id.tv_areacode_code);
			dividerView = convertView.findViewById(R.id.divider_areacode);
			convertView.setTag(this);
		}

		public void bind(CountryCodeBean item) {
			nameView.setText(item.getCountryNameCn());
			codeView.setText("+" + item.getCountryCode());
			// Each item carries its own divider flag, so recycled rows can show or hide the
			// divider.
			dividerView.setVisibility(item.isShowDivider() ? View.VISIBLE : View.GONE);
		}
	}
}
