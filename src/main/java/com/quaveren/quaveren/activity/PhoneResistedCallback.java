/*
 * Marks which loaded phone contacts are registered, using the server's reply. It first closes the
 * progress dialog, then decrypts the reply and matches each returned number against the activity's
 * contacts. Finally it refreshes the UI, whether or not anything matched.
 */
package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.PhoneContactModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.List;

class PhoneResistedCallback extends ApiCallback{
	final PhoneContactActivity activity;
	
	PhoneResistedCallback(PhoneContactActivity activity) {
		this.activity =activity;
	}
	
    @Override
    public void onDownload(IModel model) {
        // The dialog is dismissed before decryption, so it closes even when the reply cannot be
        // decrypted.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        String data = ((BaseModel) model).getData();
        List<String> progress = new ArrayList<String>();
        // 解密后为以 "|" 分隔的已注册手机号
        String realValue = AesUtils.decryptSafe(data, "AES_KEY_16_BYTES");
        // A null or empty decrypted value skips matching, but refreshUi below still runs.
        if (realValue != null && !TextUtils.isEmpty(realValue)) {
            // The bar is escaped because split takes a regular expression, where a bare | would
            // split between every character.
            String[] arr = realValue.split("\\|");
            PhoneContactModel contact = null;
            for (String s : arr) {
                // Scans from the end and stops at the first match, so if two contacts share a
                // number only the later one in the list is marked.
                for (int i = activity.contacts.size() - 1; i >= 0; i--) {
                    contact = activity.contacts.get(i);
                    if (s.equals(contact.phonenumber)) {
                        contact.isResisted = true;
                        break;
                    }
                }
            }
        }

        activity.refreshUi();
    }
}
