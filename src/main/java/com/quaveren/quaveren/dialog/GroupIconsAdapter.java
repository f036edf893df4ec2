/*
 * Feeds a list or grid with small square icons loaded from URLs. Each position gets a new
 * ImageView sized to itemSize (17 dp by default) and stretched to fill it. The shared ImageLoader
 * loads the image into it asynchronously. setIcons and setItemSize only store values, so a caller
 * who changes them after attaching the adapter must call notifyDataSetChanged.
 */
package com.quaveren.quaveren.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupIconsAdapter extends BaseAdapter {
	
	private Context context;

	private ArrayList<String> icons;
	
	private int itemSize = DisplayUtils.dpToPx(17);
	
	public GroupIconsAdapter (Context context) {
		this.context = context;
	}

	public void setIcons(ArrayList<String> icons) {
		this.icons = icons;
	}
	
	public void setItemSize(int itemSize) {
		this.itemSize = itemSize;
	}
	
	@Override
	public int getCount() {
		return icons == null ? 0 : icons.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; positions index the icons list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
				itemSize));
		String iconUrl = icons.get(position);
		ImageLoader.getInstance().displayImage(
				iconUrl,
				imageView,
				BitmapUtil.createDisplayOptions(-1, -1));
		return imageView;
	}

}
