/*
 * Popup that warns that a membership's miles or points will soon expire and opens that
 * membership's benefit detail when tapped. bind stores the membership, sets the title from its
 * type and sets the message from its expiry info. onClick reads the stored membership, so a tap
 * does nothing unless bind ran with a non-null membership first.
 */
package com.quaveren.quaveren.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MembershipIntroDetailActivity;
import com.quaveren.quaveren.model.MyCardListModel;

public class ExpiredInfoPopWindow extends PopupWindow implements View.OnClickListener {
	

	private Context context;
	private TextView titleView;
	private TextView messageView;
	private LinearLayout rootView;
	
	private MyCardListModel.MembershipInfo membership;
	
	public ExpiredInfoPopWindow(Context context) {
		this.context = context;
		setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_expired_tip_info, null));
		
		setWindowLayoutMode(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		titleView =  (TextView) getContentView().findViewById(R.id.tv_expired_title);
		messageView = (TextView) getContentView().findViewById(R.id.tv_expired_msg);
		rootView = (LinearLayout) getContentView().findViewById(R.id.linear_rootview);
		rootView.setOnClickListener(this);
		
		setOutsideTouchable(true);
		// A non-null transparent background, together with outside-touchable and focusable, lets
		// outside touches and back dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
	}
	
	public void bind(MyCardListModel.MembershipInfo member) {
		this.membership = member;
		if(member != null) {
			MyCardListModel.ExpiredInfos expired = member.getExpiredInfos();
			// Empty expiry text leaves the previous message in place.
			if(expired != null && !TextUtils.isEmpty(expired.getExpiredInfo())) {
				messageView.setText(expired.getExpiredInfo());
			}
			//1为里程，2为积分卡
			if(member.getType().equals("1")) {
				titleView.setText(R.string.mileages_expired_soon);
			} else if(member.getType().equals("2")) {
				titleView.setText(R.string.points_expired_soon);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(membership != null) {
			// Opens the detail screen with the benefit id and an empty name, then dismisses the
			// popup.
			MembershipIntroDetailActivity.
			startWithIdAndName(context, membership.getMembership_benefit().getId(), "");
			dismiss();
		}
		
	}
}
