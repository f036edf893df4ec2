/*
 * Endless scroll hooks for the discovery feed list, reading the fragment's adapter, paging flag
 * and current request.
 */
package com.quaveren.quaveren.fragment;

import android.widget.BaseAdapter;

import com.quaveren.quaveren.api.EndlessScrollListener;

class DiscoveryListAdapterCallback extends EndlessScrollListener {
    final DiscoveryFragment fragment;

    DiscoveryListAdapterCallback(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    public BaseAdapter getAdapter() {
        return fragment.feedAdapter;
    }

    public boolean hasMore() {
        return fragment.hasMore;
    }

    public boolean isLoading() {
        // A null request also counts as loading, so no load-more starts until a first request
        // exists.
        return fragment.feedRequest == null || fragment.feedRequest.isRunning();
    }

    public void onLoadMore() {
        // Asks the fragment for the next page, using the adapter's last item id as the cursor.
        DiscoveryFragment.access$4000(fragment, fragment.feedAdapter.getLastId());
    }
}
