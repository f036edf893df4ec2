/*
 * Settings hub whose rows open other screens. The feedback row's red dot mirrors
 * PushNotReadModel.feedbackCount: it is refreshed on create and whenever a RouteEvent arrives on
 * the main thread through EventBus. Opening feedback sets the count to zero and posts that event
 * so every listener refreshes its own dot. The update-check row shows a progress dialog and runs
 * AppInitManager.init with UpdateCheckCallback, and logout is handled by a separate listener.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;

import de.greenrobot.event.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private View feedbackRedPoint;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initViews();
		refreshRedPoint();
	}

	private void initViews() {
		// Created before any click can arrive, because the update-check branch calls show on it.
		progressDialog = new CustomProgressDialog(this);
		HeaderBarController headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
		headerBar.setHeader(true, getString(R.string.setting_tittle), null);
		logoutButton = (Button) findViewById(R.id.btn_logout_settings);
		logoutButton.setOnClickListener(logoutListener);
		// Each of these rows routes through onClick by its view id.
		findViewById(R.id.linear_accountsafe_settings).setOnClickListener(this); 
		findViewById(R.id.linear_memberships_settings).setOnClickListener(this);
		findViewById(R.id.linear_feedback_settings).setOnClickListener(this);
		findViewById(R.id.linear_about_settings).setOnClickListener(this);
		findViewById(R.id.linear_upgrade_check_settings).setOnClickListener(this);
		findViewById(R.id.linear_privacy_setting).setOnClickListener(this);
		findViewById(R.id.linear_notice_setting).setOnClickListener(this);
		feedbackRedPoint = findViewById(R.id.tv_feedback_red_point);
	}

	public static void start(Context context) {
		Intent intent = IntentUtil.createActivityIntent(context, SettingsActivity.class, null);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Guards against a null view before reading its id.
		if (v == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.header_left_menu:
			finish();
			break;
		case R.id.linear_accountsafe_settings:
			AccountSafeActivity.start(this);
			break;
		case R.id.linear_privacy_setting:
			PrivateSettingActivity.start(this);
			break;
		case R.id.linear_notice_setting:
			NotificationSettingsActivity.start(this);
			break;
		case R.id.linear_memberships_settings:
			// Also passes the root view to the membership screen.
			MembershipIntroductionActivity.start(this, findViewById(R.id.rootview));
			break;
		case R.id.linear_feedback_settings:
			FeedbackActivity.start(this);
			// Clears the unread count before posting the event, so this screen's dot is hidden
			// when the event is handled.
			PushNotReadModel.feedbackCount = 0;
			EventBus.getDefault().post(new Events.RouteEvent());
			break;
		case R.id.linear_about_settings:
			AboutQuaverenActivity.start(this);
			break;
		case R.id.linear_upgrade_check_settings:
			progressDialog.show();
			// The listener is set before init so the callback sees the result of this check.
			AppInitManager.getInstance().setListener(new UpdateCheckCallback(this));
			AppInitManager.getInstance().init();
			break;
		}
	}

	CustomProgressDialog progressDialog;
	private Button logoutButton;

	private View.OnClickListener logoutListener = new SettingsLogoutClickListener(this);
	
	/**
	 * Delivered by EventBus on the main thread, which is why it can touch the view directly.
	 */
	public void onEventMainThread(Events.RouteEvent event) {
		refreshRedPoint();
	}

	/**
	 * Any positive count shows the dot; zero or a negative count hides it.
	 */
	private void refreshRedPoint() {
		if (PushNotReadModel.feedbackCount > 0) {
			feedbackRedPoint.setVisibility(View.VISIBLE);
		} else {
			feedbackRedPoint.setVisibility(View.GONE);
		}
	}

}
