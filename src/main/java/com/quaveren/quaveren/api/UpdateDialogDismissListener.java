/*
 * Dialog click handler that closes the dialog. When AppInitManager's pending update is mandatory,
 * it also records an app launch and posts UpdateEnforcedEvent on the default EventBus.
 */
package com.quaveren.quaveren.api;

import android.content.Context;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

class UpdateDialogDismissListener implements DialogInterface.OnClickListener {
	final AppInitManager h;
	final Context ctx;
	UpdateDialogDismissListener(AppInitManager h,Context ctx){
		this.h = h;
		this.ctx = ctx;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        // updateInfo is read at click time, so AppInitManager has to set it before this dialog can
        // be clicked.
        if(h.updateInfo.isEnforce()) {
        	Analytics.onAppLaunch(ctx);
            EventBus.getDefault().post(new Events.UpdateEnforcedEvent());
        }
	}
}
