/*
 * Follow button that shows and toggles the relationship between the signed-in account and a bound
 * user. bindUser sets the uid and status and restyles the button. A click sends an attend or
 * cancel request, and RelationshipDownloadCallback reads the new status from the reply. The
 * callback writes that status back into the relationship field, restyles through updateAppearance
 * and tells the registered change listener.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class RelationshipButton extends Button implements View.OnClickListener {
	
	/**
	 * Called after a server reply, with the status before and after it.
	 */
	public interface RelationshipChangeListener {
		void onRelationshipChanged(AttendStatus oldValue, AttendStatus newValue);
	}
	
	/**
	 * Package-visible so RelationshipDownloadCallback can read and replace it.
	 */
	AttendStatus relationship;
	private String uid;

	private int sidePadding;
	private int innerPadding;

	/**
	 * The current request. It is cancelled before a new one starts, so only the latest click's
	 * request is kept.
	 */
	private ServerRequest attendRequest;

	private ApiCallback attendCallback;

	RelationshipChangeListener relationshipListener;

	public RelationshipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fields are set before initView because updateAppearance reads the paddings and the
		// status. The other two constructors repeat the same steps.
		relationship = AttendStatus.Unknow;
		sidePadding = DisplayUtils.dpToPx(8);
		innerPadding = DisplayUtils.dpToPx(4);
		attendCallback = new RelationshipDownloadCallback(this);
		initView();
	}

	public RelationshipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		relationship = AttendStatus.Unknow;
		sidePadding = DisplayUtils.dpToPx(8);
		innerPadding = DisplayUtils.dpToPx(4);
		attendCallback = new RelationshipDownloadCallback(this);
		initView();
	}

	public RelationshipButton(Context context) {
		super(context);
		relationship = AttendStatus.Unknow;
		sidePadding = DisplayUtils.dpToPx(8);
		innerPadding = DisplayUtils.dpToPx(4);
		attendCallback = new RelationshipDownloadCallback(this);
		initView();
	}

	@Override
	public void onClick(View v) {
		// Unknow and BeingAttended show the attend style, so a click attends. Every other status,
		// such as Attended or KnownEachOther, sends a cancel.
		if (relationship == AttendStatus.Unknow || relationship == AttendStatus.BeingAttended) {
			attendUser();
		} else {
			cancelAttendUser();
		}
	}
	
	private void initView() {
		// Starts with the narrow inner padding; the icon styles widen it to sidePadding.
		setPadding(innerPadding, 0, innerPadding, 0);
		setIncludeFontPadding(false);
		updateAppearance();
		setOnClickListener(this);
	}

	public void setOnRelationshipChangedListener(RelationshipChangeListener l) {
		relationshipListener = l;
	}
	
	/**
	 * 绑定用户，用于判断关注关系
	 * @param uid 要判断的用户id
	 * @param relationship 直接传入的关注关系
	 */
	public void bindUser(String uid, int relationship) {
		this.uid = uid;
		// Binding the signed-in account's own uid always gives IsMyself, whatever status is
		// passed, and that hides the button.
		if (AccountManager.getInstance().getAccountInfo().getUid().equals(uid)) {
			this.relationship = AttendStatus.IsMyself;
		} else {
			this.relationship = AttendStatus.fromValue(relationship);
		}
		updateAppearance();
	}
	
	/**
	 * 刷新关注关系相应样式
	 */
	final void updateAppearance() {
		// 自己的页面中不显示关注按钮
		
		if (relationship == AttendStatus.IsMyself) {
			// A status matched by none of the branches below keeps whatever style was set before.
			setVisibility(GONE);
		} else {
			// 非自己的页面中显示关注按钮
			setVisibility(VISIBLE);
			if (relationship == AttendStatus.Attended) {
				showAttendedStyle();
			} else if (relationship == AttendStatus.KnownEachOther) {
				showKnownEachOtherStyle();
			} else if (relationship == AttendStatus.Unknow) {
				showAttendStyle();
			} else if (relationship == AttendStatus.BeingAttended) {
				showAttendStyle();
			}
		}
	}

	private void showAttendedStyle() {
		setBackgroundResource(R.drawable.shape_roundconner_blackstroke);
		setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_has_attended, 0, 0, 0);
		setText("");
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (null != layoutParams) {
			setPadding(sidePadding, 0, sidePadding, 0);
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_has_attended);
	        int imageViewWidth = bitmap.getWidth();
	        bitmap.recycle();
			// Sizes the button to fit the icon exactly: side padding on both sides plus the bitmap
			// width. Without layout params this sizing is skipped.
			layoutParams.width = getPaddingLeft() + imageViewWidth + getPaddingRight();
			setLayoutParams(layoutParams);
		}
	}

	private void showKnownEachOtherStyle() {
		setBackgroundResource(R.drawable.shape_roundconner_blackstroke);
		setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attend_each, 0, 0, 0);
		setText("");
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (null != layoutParams) {
			setPadding(sidePadding, 0, sidePadding, 0);
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_has_attended);
	        int imageViewWidth = bitmap.getWidth();
	        bitmap.recycle();
			// Uses the same width rule as the attended style, measured from the icon_has_attended
			// bitmap.
			layoutParams.width = getPaddingLeft() + imageViewWidth + getPaddingRight();
			setLayoutParams(layoutParams);
		}
	}

	private void showAttendStyle() {
		setBackgroundResource(R.drawable.btn_blue_frame_click_selector);
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		setTextColor(getResources().getColor(R.color.C));
		setText("\uff0b" + getContext().getString(R.string.do_attend));
		
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (null != layoutParams) {
			setPadding(innerPadding, getPaddingTop(), innerPadding, getPaddingBottom());
			// Returns to wrap content so the text label decides the width again after an icon
			// style fixed it.
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			setLayoutParams(layoutParams);
		}
		
	}
	
	private void attendUser() {
		if (!TextUtils.isEmpty(uid)) {
			// An empty uid, as before bindUser is called, makes the click do nothing.
			ServerRequest.cancelRequest(attendRequest);
			Map<String, String> paser = new HashMap<String, String>();
			paser.put("uid", uid);
			// The uid is the only parameter, and the reply goes to the shared attendCallback.
			attendRequest = new ServerRequest(getContext()
					, ApiUrls.getFullUrl("/api/user/attend")
					, new BaseModel()
					, paser);
			attendRequest.setCallback(attendCallback);
			attendRequest.execute();
		}
	}

	private void cancelAttendUser() {
		if (!TextUtils.isEmpty(uid)) {
			// Same flow as attendUser but against the cancel endpoint, and the reply is handled
			// the same way.
			ServerRequest.cancelRequest(attendRequest);
			Map<String, String> paser = new HashMap<String, String>();
			paser.put("uid", uid);
			attendRequest = new ServerRequest(getContext()
					, ApiUrls.getFullUrl("/api/user/attend/cancel")
					, new BaseModel()
					, paser);
			attendRequest.setCallback(attendCallback);
			attendRequest.execute();
		}
	}
}
