/*
 * Confirmation screen shown after a third-party account is bound, titled with the Chinese for
 * "bind succeeded". The header back control, the view-schedule link and the back key are all
 * routed to returnToMain, which launches MainActivity and finishes this screen.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

public class BindThirdpartAccountSuccessActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context){
        Intent intent = IntentUtils.buildIntent(context, BindThirdpartAccountSuccessActivity.class, null);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindthirdpartaccount_success);

        HeaderBar headerBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        headerBar.init(true, "绑定成功", null);

        findViewById(R.id.tv_see_bind_schedule).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                returnToMain();
                break;

            case R.id.tv_see_bind_schedule:
                returnToMain();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then returnToMain also opens MainActivity.
        super.onBackPressed();
        returnToMain();
    }

    private void returnToMain() {
        MainActivity.launch(this);
        finish();
    }
}
