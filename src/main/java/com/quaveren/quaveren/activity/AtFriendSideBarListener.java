/*
 * Scrolls the friend list to the first entry under the letter touched on the side bar; a touch
 * position of -1 leaves the list where it is.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.SideBar;

class AtFriendSideBarListener implements SideBar.OnTouchingLetterChangedListener {

    final AtFriendListActivity activity;

    AtFriendSideBarListener(AtFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(int position, String s) {
        int firstPosition = activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(firstPosition);
        }
    }
}
