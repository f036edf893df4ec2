package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.SideBar;

/**
 * Scrolls the country list to the section of the touched letter; a letter without countries
 * leaves the list where it is.
 */
class AreaCodeLetterListener implements SideBar.OnTouchingLetterChangedListener {

    final AreaCodeActivity activity;

    AreaCodeLetterListener(AreaCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(int pos, String letter) {
        int position = activity.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
