/*
 * Dialog click handler that opens the update url from AppInitManager's updateInfo in an external
 * viewer, then cancels the dialog. For a mandatory update it also records an app launch and posts
 * UpdateEnforcedEvent.
 */
package com.quaveren.quaveren.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.greenrobot.event.EventBus;

/**
 * 打开下载的Intent
 *
 */
class UpdateDialogOpenListener implements DialogInterface.OnClickListener {
	final AppInitManager h;
	final Context ctx;
	UpdateDialogOpenListener(AppInitManager h,Context ctx){
		this.h = h;
		this.ctx = ctx;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(h.updateInfo.getUrl()));
        // NEW_TASK allows starting from a non-Activity context; SINGLE_TOP avoids stacking a
        // second copy if the target is already on top.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(i);
        // The dialog is cancelled rather than dismissed, so a cancel listener on it, if any, also
        // runs.
        dialog.cancel();
        
        if(h.updateInfo.isEnforce()) {//强制升级
        	Analytics.onAppLaunch(ctx);
            EventBus.getDefault().post(new Events.UpdateEnforcedEvent());
        }
	}
}
