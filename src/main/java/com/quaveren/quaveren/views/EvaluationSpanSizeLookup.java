package com.quaveren.quaveren.views;

import android.support.v7.widget.GridLayoutManager;

import com.quaveren.quaveren.widgets.recyclerview.StatesRecyclerViewAdapter;

/**
 * The feature options of the evaluation grid take one of its three spans each; a loading, empty
 * or error view takes the whole row.
 */
class EvaluationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ShopEvaluationView view;

    EvaluationSpanSizeLookup(ShopEvaluationView view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        return view.statesAdapter.getState() == StatesRecyclerViewAdapter.STATE_NORMAL ? 1 : 3;
    }
}
