package com.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the small adapter-helper library's list adapter (not served): a BaseAdapter over
 * a list of items whose rows are inflated from one layout and bound by {@link #convert}, with a
 * {@link ViewHolder} per row. Also the adapter some callers knew as ItemListAdapter; setItems at
 * the end is the name they use.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<T>();

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    /** Starts with a copy of datas (null for none). */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        if (datas != null) {
            items.addAll(datas);
        }
    }

    /** Binds item to the row held by holder. */
    protected abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        holder.position = position;
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** Shows these items instead of the current ones (null for none). */
    public void replaceAll(List<T> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /** Appends these items (null adds nothing). */
    public void addItems(List<T> datas) {
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    // The name other callers use: ItemListAdapter's setItems.

    public void setItems(List<T> datas) {
        replaceAll(datas);
    }
}
