/*
 * Acts on the entry picked from OtherUserPageAcivity's bottom menu by comparing it as a String
 * with five resource labels: report, remove fan after a confirm dialog, set an extra nickname,
 * unbind from blacklist, or add to blacklist. Entries that are not Strings or match no label are
 * ignored.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomDialog;

class OtherUserMenuListener implements BottomMenuDialog.OnItemSelectedListener {
	
	final OtherUserPageAcivity activity;

	OtherUserMenuListener(OtherUserPageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(Object item) {
		// Matching is by text, so menu entries must be built from these same string resources; the
		// confirm listener receives this menu listener and reaches the activity through it.
		if (item instanceof String && item.equals(activity.getString(R.string.report_somebody))) {
			// 举报用户
			activity.reportUser();
		} else if (item instanceof String && item.equals(activity.getString(R.string.remove_fans))) {
			// 移除粉丝
			CustomDialog.showConfirm(activity, activity.getString(R.string.are_you_sure_to_remove_fans), 
					new OtherUserRemoveFansConfirmListener(this), null);
		} else if (item instanceof String && item.equals(activity.getString(R.string.set_extra_nickname))) {
			// 设置备注
			SetExtraNicknameActivity.start(activity, 1000, activity.accountInfo);
		} else if (item instanceof String && item.equals(activity.getString(R.string.unbind_blacklist))) {
			// 移除黑名单
			activity.removeFromBlacklist();
		} else if (item instanceof String && item.equals(activity.getString(R.string.add_blacklist))) {
			// 加入黑名单
			activity.confirmBlacklist();
		}
	}
}
