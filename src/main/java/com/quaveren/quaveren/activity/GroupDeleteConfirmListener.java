/*
 * Runs when the user confirms deleting a membership group in GroupChoosenAcivity. It takes the
 * group at the swiped position from whichever tab is checked, finds the membership that belongs to
 * that group, and asks membershipHelper to delete it. The dialog is dismissed on every path.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.GroupListModel;
import com.quaveren.quaveren.model.MyCardListModel;

class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {

	private final GroupItemSwipeListener outer;
	private final int position;

	GroupDeleteConfirmListener(GroupItemSwipeListener groupItemSwipeListener,
			int position) {
		this.outer = groupItemSwipeListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// While a membership request is still running, the click only closes the dialog, so two
		// deletions never overlap.
		if (!outer.activity.membershipHelper.isRequesting()) {
			GroupListModel.GroupItemInfo deleteGroup;
			// When the air tab is checked, the group comes from airAdapter; for any other tab it
			// comes from hotelAdapter, at the same position.
			if (outer.activity.tabGroup.getCheckedRadioButtonId() == R.id.rbtn_air_gouplist) {
				deleteGroup = outer.activity.airAdapter
						.getGroupItem(position);
			} else {
				deleteGroup = outer.activity.hotelAdapter
						.getGroupItem(position);
			}
			MyCardListModel.MembershipInfo info = null;
			// The first membership whose group id matches is used. Memberships with an empty group
			// id are skipped.
			for (MyCardListModel.MembershipInfo membership : outer.activity.memberships) {
				String groupId = membership.getMembership_benefit()
						.getMembershipGroup().getId();
				if (!TextUtils.isEmpty(groupId)) {
					if (groupId.equals("26")) {
						// 分组 26 按分组 6 匹配
						groupId = "6";
					}
					if (groupId.equals(deleteGroup.getId())) {
						info = membership;
						break;
					}
				}
			}
			// The delete call uses the membership id and its group type. The callback receives the
			// matched membership and the row position.
			outer.activity.membershipHelper.deleteMembership(
					info.getId(),
					info.getMembership_benefit().getMembershipGroup()
							.getType(), outer.activity.new MembershipDeleteCallback(
							info, position));
			dialog.dismiss();
		} else {
			dialog.dismiss();
		}
	}
}
