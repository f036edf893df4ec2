/*
 * Keeps the host activity from onAttach and reports a page start on resume and a page end on pause
 * to Analytics. Both calls are keyed by the concrete subclass's class name.
 */
package com.quaveren.quaveren.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.quaveren.quaveren.api.Analytics;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The analytics calls run after attach and read this field, as do subclasses.
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(activity, this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(activity, this.getClass().getName());
    }

    public boolean isLoginRequired() {
        return false;
    }
}
