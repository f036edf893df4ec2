/*
 * Shows a static rules page under a header with a back button, which is the only control handled
 * and simply closes the screen.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;

/**
 * 长客规
 * 
 *
 */
public class QuaverenRulesActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_quaveren_rules);
        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            default:
                break;
        }
        
    }
    
    private void initTitleBar() {
       HeaderBarController titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
       // The null argument leaves the header without a right-hand label.
       titleBar.setHeader(true, getString(R.string.changkerule_title), null);
    }
    
    public static void start(Context context) {
        // Can be started from any Context through IntentUtil.
        context.startActivity(IntentUtil.createActivityIntent(context, QuaverenRulesActivity.class, null));
    }
}
