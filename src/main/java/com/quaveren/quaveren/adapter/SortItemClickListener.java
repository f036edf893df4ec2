package com.quaveren.quaveren.adapter;

import android.view.View;

/**
 * A tap on a friend row of the @ list, passed on with the row's position.
 */
class SortItemClickListener implements View.OnClickListener {
    final SortAdapter adapter;
    final int position;

    SortItemClickListener(SortAdapter sortAdapter, int p) {
        adapter = sortAdapter;
        position = p;
    }

    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onPositionSelected(position);
        }
    }
}
