/*
 * Supplies square icon images to a list-like view from a list of image URLs, loading each with
 * ImageLoader at iconSize pixels (17dp unless setIconSize changes it).
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupIconsAdapter extends BaseAdapter{

    private ArrayList<String> items;
    private Context context;

    private int iconSize;

    public GroupIconsAdapter(Context context) {
        iconSize = DimenUtil.dp2px(17);
        this.context = context;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Size in pixels, not dp; it applies to views created after the call.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads the URL straight from items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are not reused: every call builds a new ImageView and ignores convertView.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // AbsListView params, the type that list-like parents such as GridView expect for their
        // children.
        imageView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
        String url = items.get(position);
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.buildOptions(-1, -1));
        return imageView;
    }
}
