package com.quaveren.quaveren.api;

import android.widget.AbsListView;

/**
 * Scroll listener type of the app's paged lists; each list screen supplies what a scroll does
 * (pausing image loads, loading the next page).
 */
public abstract class ApiScrollListener implements AbsListView.OnScrollListener {
}
