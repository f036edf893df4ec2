/*
 * Hosts CardPackageFragmentV2 in a LinearLayout built in code. The layout gets the resource id
 * view_to_transf_fragment so that the fragment transaction has a container to target.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.fragment.CardPackageFragmentV2;
import com.quaveren.quaveren.util.IntentUtil;

/**
 * 卡包页面
 */
public class NewCardPackageActivity extends BaseActivity{

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setId(R.id.view_to_transf_fragment);
		setContentView(layout);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		CardPackageFragmentV2 cardFragment = new CardPackageFragmentV2();
		ft.replace(R.id.view_to_transf_fragment, cardFragment);
		// Unlike commit, this does not throw if the activity state has already been saved; in that
		// case the change can be lost on restore.
		ft.commitAllowingStateLoss();
	}
    
    public static void start(Context context){
        context.startActivity(IntentUtil.createActivityIntent(context, NewCardPackageActivity.class, null));
    }

}
