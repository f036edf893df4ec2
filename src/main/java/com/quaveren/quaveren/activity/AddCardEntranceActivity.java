/*
 * Entry screen offering to add a card. Tapping the add row opens GroupChoosenAcivity for a result
 * with request code 100; skip and next both simply finish. finish is overridden to launch
 * MainActivity first, so every way out, including the default back press, lands on the main
 * screen.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.IntentUtil;

public class AddCardEntranceActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout addCardLayout;
	private Button nextButton;
	private Button skipButton;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcard_guid);
		
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linear_add_card:
			// Request code 100 must match the check in onActivityResult.
			GroupChoosenAcivity.start(this, 100);
			break;
		case R.id.btn_skip_without_card:
		case R.id.btn_nextstep_addcard:
			finish();
			break;
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the card flow closes this screen; a cancelled one leaves
		// the user here.
		if(requestCode == 100 && resultCode == RESULT_OK)
			finish();
	}
	
	@Override
	public void finish() {
		// MainActivity starts before this activity finishes, on every call to finish.
		MainActivity.start(this);
		super.finish();
	}

	private void initViews(){
		nextButton = (Button) findViewById(R.id.btn_nextstep_addcard);
		addCardLayout = (LinearLayout) findViewById(R.id.linear_add_card);
		skipButton = (Button) findViewById(R.id.btn_skip_without_card);
		
		addCardLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}
	
	public static void start(Activity ctx, int requestCode){
		ctx.startActivityForResult(IntentUtil.createActivityIntent(ctx, AddCardEntranceActivity.class, null), requestCode);
	}
	
}
