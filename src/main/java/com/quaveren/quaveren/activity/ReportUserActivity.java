/*
 * Lets the user report another user, whose id arrives as the "user_id" intent extra set by start;
 * without a non-empty id the screen closes at once. The radio group keeps the reason field in step
 * with the chosen option. The header's right button joins that reason with any free text and posts
 * it, together with the uid, to the report endpoint. The result goes to ReportSuccessCallback, and
 * a pending request is cancelled both before a new one is sent and when the activity finishes.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class ReportUserActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private HeaderBarController headerBar;
	private RadioGroup reasonGroup;
	private EditText otherReasonEdit;

	private String userId;
	private String reason;
	
	private ServerRequest reportRequest;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hasExtra guard only skips the read; userId stays null when the extra is absent.
		if (getIntent().hasExtra("user_id")) {
			userId = getIntent().getStringExtra("user_id");
		}
		// isEmpty treats both null and "" as missing, so either one closes the screen before any
		// layout is set.
		if (TextUtils.isEmpty(userId)) {
			finish();
		} else {
			setContentView(R.layout.activity_report_user);
			reason = getString(R.string.report_reason_Infringement_of_copyrights);
			initViews();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_menu:
			finish();
			break;
		case R.id.header_right_menu:
			submitReport();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id not listed here leaves the previous reason unchanged.
		switch (checkedId) {
		case R.id.rb_reason_copyrights:
			reason = getString(R.string.report_reason_Infringement_of_copyrights);
			break;
		case R.id.rb_reason_pornography:
			reason = getString(R.string.report_reason_pornography);
			break;
		case R.id.rb_reason_malicious_harassment:
			reason = getString(R.string.report_reason_malicious_harassment);
			break;
		case R.id.rb_reason_sensitive_information:
			reason = getString(R.string.report_reason_sensitive_information);
			break;
		case R.id.rb_reason_improper_speech:
			reason = getString(R.string.report_reason_improper_speech);
			break;
		}
	}
	
	@Override
	public void finish() {
		// Cancels a pending report before the activity goes away, whichever path leads to finish.
		ServerRequest.cancelRequest(reportRequest);
		super.finish();
	}

	private void initViews() {
		headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
		headerBar.setHeader(true, getString(R.string.report_somebody), getString(R.string.submit));
		reasonGroup = (RadioGroup) findViewById(R.id.rbg_report_category);
		reasonGroup.setOnCheckedChangeListener(this);
		otherReasonEdit = (EditText) findViewById(R.id.edt_other_reasons);
	}

	/**
	 * Appends the trimmed free text after a single space. For example, a reason "R" and the input
	 * "  spam  " give "R spam", while blank input leaves just "R".
	 */
	private String buildReason() {
		String reason = this.reason;
		String otherReason = otherReasonEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(otherReason)) {
			reason += " " + otherReason;
		}
		return reason;
	}

	private void submitReport() {
		// Drops any earlier request first, so pressing submit again replaces the previous report
		// rather than adding a second one.
		ServerRequest.cancelRequest(reportRequest);
		HashMap<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("reason", buildReason());
		reportRequest = new ServerRequest(this, ApiUrls.getUrl("/api/report/user"), new BaseModel(), map);
		reportRequest.setCallback(reportListener);
		reportRequest.execute();
	}

	/**
	 * Set at construction, so it already exists when submitReport first runs.
	 */
	private RequestCallback reportListener = new ReportSuccessCallback(this);

	public static void start(Context context, String uid) {
		Intent intent = IntentUtil.createActivityIntent(context, ReportUserActivity.class, null);
		intent.putExtra("user_id", uid);
		context.startActivity(intent);
	}

}
