package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the TagAdapter of the small flowlayout library (not served): the tags a
 * {@link TagFlowLayout} shows, one view per item made by {@link #getView}.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    /** Keeps a copy of datas (null for none). */
    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view of the tag at position; parent is the layout it goes into. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
