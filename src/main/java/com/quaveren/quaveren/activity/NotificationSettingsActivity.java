/*
 * Binds three switches to stored notification settings: receiving notices, sound (notice method
 * two) and shake (notice method one). On create each switch is set from AppPrefs, and every toggle
 * writes its new value back at once through toggleToOn or toggleToOff. The sound and shake
 * settings layout is shown only while receiving notices is on. A separate row opens the praise
 * notice choice screen.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.SwitchView;

/**
 * 通知设置
 */
public class NotificationSettingsActivity extends BaseActivity 
		implements View.OnClickListener, SwitchView.OnStateChangedListener{
	
    private SwitchView receiveNoticeSwitch;
    private SwitchView soundSwitch;
    private SwitchView shakeSwitch;
    private View noticeSettingsLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_setting);
        setupViews();
    }

    private void setupViews() {
        HeaderBarController headerController = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headerController.setHeader(true, getString(R.string.notificationsetting_title), null);
        
        receiveNoticeSwitch = (SwitchView) findViewById(R.id.sw_receive_notice);
        soundSwitch = (SwitchView) findViewById(R.id.switch_sound);
        shakeSwitch = (SwitchView) findViewById(R.id.switch_shake);
        noticeSettingsLayout = findViewById(R.id.layout_noticesetting);
        
        receiveNoticeSwitch.setOnStateChangedListener(this);
        soundSwitch.setOnStateChangedListener(this);
        shakeSwitch.setOnStateChangedListener(this);
        
        receiveNoticeSwitch.setOpened(AppPrefs.isReceiveNoticeSwitch());
        // The layout follows the stored preference rather than the switch itself, so it matches
        // what was saved.
        updateNoticeLayout();
        // Sound maps to notice method two and shake to notice method one; toggleToOn and
        // toggleToOff keep the same mapping.
        soundSwitch.setOpened(AppPrefs.isNoticeMethodTwo());
        shakeSwitch.setOpened(AppPrefs.isNoticeMethodOne());
        
        findViewById(R.id.layout_praise_switch).setOnClickListener(this);
    }
    
    /**
     * Reads the preference each time it is called, so it must run after the preference is written,
     * as both toggle methods do.
     */
    private void updateNoticeLayout(){
    	if(AppPrefs.isReceiveNoticeSwitch()){
    		noticeSettingsLayout.setVisibility(View.VISIBLE);
    	} else {
    		noticeSettingsLayout.setVisibility(View.GONE);
    	}
    }
    
    public static void start(Context context){
        context.startActivity(IntentUtil.createActivityIntent(context, NotificationSettingsActivity.class, null));
    }

	@Override
	public void onClick(View v) {
		// Guards against a null view before reading its id.
		if (v != null) {
			switch (v.getId()) {
			case R.id.header_left_menu:
				finish();
				break;
			case R.id.layout_praise_switch:
				PraiseNoticeChoiceActivity.start(this);
				break;
			}
		}	
	}

	/**
	 * Only the receive-notice switch also changes layout visibility; the other two switches just
	 * store their flag.
	 */
	@Override
	public void toggleToOn(View v) {
		switch (v.getId()) {
		case R.id.sw_receive_notice:
			AppPrefs.setReceiveNoticeSwitch(true);
			updateNoticeLayout();
			break;
		case R.id.switch_sound:
			AppPrefs.setNoticeMethodTwo(true);
			break;
		case R.id.switch_shake:
			AppPrefs.setNoticeMethodOne(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Mirrors toggleToOn with false, including the layout update for the receive-notice switch.
	 */
	@Override
	public void toggleToOff(View v) {
		switch (v.getId()) {
		case R.id.sw_receive_notice:
			AppPrefs.setReceiveNoticeSwitch(false);
			updateNoticeLayout();
			break;
		case R.id.switch_sound:
			AppPrefs.setNoticeMethodTwo(false);
			break;
		case R.id.switch_shake:
			AppPrefs.setNoticeMethodOne(false);
			break;

		default:
			break;
		}
	}
}
