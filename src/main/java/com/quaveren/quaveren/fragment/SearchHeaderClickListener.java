package com.quaveren.quaveren.fragment;

import android.view.View;

/**
 * The search bar over the schedule list: the schedule search list takes the tab's place (Back
 * returns to the schedules).
 */
class SearchHeaderClickListener implements View.OnClickListener {
    final ScheduleTabFragment fragment;

    SearchHeaderClickListener(ScheduleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().beginTransaction()
                .replace(fragment.getId(), new ScheduleSearchListFragment())
                .addToBackStack(null)
                .commit();
    }
}
