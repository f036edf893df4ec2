/*
 * Scrolls the phone contact list to the section of the letter the side bar is touching. It turns
 * the letter into an adapter position through the activity's sort adapter.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.SideBar;

class ContactSideBarListener implements SideBar.OnTouchingLetterChangedListener{
	final PhoneContactActivity activity;
	ContactSideBarListener( PhoneContactActivity activity){
		this.activity =activity;
	}
	@Override
	public void onTouchingLetterChanged(int oldLetter, String event) {
		 // Only the first character of the touched string is used, so an empty string would throw
		 // here.
		 int position = activity.sortAdapter.getPositionForSection(event.charAt(0));
         // When the first argument is -1 the position is still computed but the list is not moved.
         if(oldLetter != -1){
        	 activity.contactListView.setSelection(position);
         }
	
	}
}
