/*
 * Bare screen that inflates its layout with no view setup, reached through start.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.IntentUtil;

public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		setupViews();
	}

	private void setupViews() {

	}

	/**
	 * Builds the intent with no extras and launches it from the given context.
	 */
	public static void start(Context context) {
		Intent intent = IntentUtil.createActivityIntent(context, TestActivity.class, null);
		context.startActivity(intent);
	}

}
