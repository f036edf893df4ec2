/*
 * Loads phone contacts on a background thread. It queries the phone-number rows of the contacts
 * provider, attaches each contact's photo or a default icon, and normalizes the number. Only
 * numbers that look like 11-digit mobile numbers are added to the activity's contact list. When
 * the scan ends it switches to the UI thread. There it shows the empty view or asks the activity
 * to check which numbers are registered.
 */
package com.quaveren.quaveren.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.PhoneContactModel;

import java.io.InputStream;

class PhoneContactLoader extends Thread{
	final PhoneContactActivity activity;
	PhoneContactLoader(PhoneContactActivity activity){
		this.activity =activity;
	}
	@Override
	public void run() {
        ContentResolver cr = activity.getContentResolver();

        String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
        // No selection or sort order is given, so every phone row is returned in the provider's
        // default order, one row per number.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // A null cursor skips the scan entirely, and the UI step below then shows the empty view
        // unless contacts was already filled.
        if (null != cursor) {
            while (cursor.moveToNext()) {
            	String phonenumber = (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            	// Rows without a number are dropped before any photo is decoded.
            	if(TextUtils.isEmpty(phonenumber)) continue;
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Despite its name, photoid holds the CONTACT_ID; the photo URI below is built
                // from it.
                long photoid = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // PHOTO_ID is used only to test whether a photo exists; zero or less means none
                // and selects the default icon.
                long photo_id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                Bitmap icon = null;
                if (photo_id > 0) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                    icon = BitmapFactory.decodeStream(input);
                } else {
                    // The default icon is decoded again for every row without a photo.
                    icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_user_icon);
                }
                PhoneContactModel item = new PhoneContactModel();
                item.name =name;
                
                // Strips a +86 prefix. For example, +86 followed by 11 digits beginning with 1
                // becomes those 11 digits and passes the check below.
                if(phonenumber.length() > 3  && phonenumber.startsWith("+86")){
                	phonenumber =phonenumber.substring(3);
                }
                
                // Keeps only numbers that start with 1 and are exactly 11 characters. Numbers with
                // spaces, dashes or other country codes fail the length or prefix test and are
                // skipped, along with their decoded icon.
                if(phonenumber.startsWith("1") && phonenumber.length() == 11 ){
                	 item.phonenumber = phonenumber;
                     item.icon =icon;
                     activity.contacts.add(item);
                }
            }
            // The cursor is closed only after the whole loop runs; an exception inside the loop
            // would skip this close.
            cursor.close();
        }

        // checkRegistered runs only when at least one number was kept. Views are touched on the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets the UI step run even if the contacts list was never created.
                if ( activity.contacts == null || activity.contacts.isEmpty()) {
                    activity.noDataView.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataView.setVisibility(View.GONE);
                    activity.checkRegistered();
                }
            }
        });
    }
}
