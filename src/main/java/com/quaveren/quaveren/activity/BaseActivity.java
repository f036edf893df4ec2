/*
 * Gives every activity that extends it shared behaviour. On creation it reads the theme's
 * close-transition animations and registers with the default EventBus, and onDestroy unregisters
 * only if registration is still recorded. finish plays those close animations unless the activity
 * is the root of its task. A ScanEvent delivered on the main thread finishes the activity, so one
 * post closes every registered instance. Lifecycle resume and pause calls are forwarded to
 * Analytics, and isRapidClick gives subclasses a 500 ms click debounce.
 */
package com.quaveren.quaveren.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.Events.ScanEvent;
import com.quaveren.quaveren.util.DeviceInfo;

import de.greenrobot.event.EventBus;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    protected int enterAnim;
    protected int exitAnim;
    protected boolean closeFlag = false;
    private boolean eventBusRegistered = false;
    protected long lastClickTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two lookups are needed: the theme's windowAnimationStyle first gives a style resource,
        // and the close animations are then read from that style; either value falls back to 0
        // when absent.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowAnimationStyle
        });
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId, new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });
        enterAnim = typedArray.getResourceId(0, 0);
        exitAnim = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        registerEventBus();
    }

    protected synchronized void registerEventBus() {
        EventBus.getDefault().register(this);
        eventBusRegistered = true;
    }

    protected synchronized void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        eventBusRegistered = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The flag keeps onDestroy from unregistering when registration never happened or
        // unregisterEventBus was already called.
        if (eventBusRegistered) {
            unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // The close transition is skipped only when the activity is its task's root; if the
            // class lookup fails, the animation is applied anyway.
            if (!DeviceInfo.isActivityRootOfTask(this, Class.forName(getClass().getName())))
                applyCloseAnimation();
        } catch (ClassNotFoundException e) {
            applyCloseAnimation();
        }
    }

    public void applyCloseAnimation() {
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void onEventMainThread(ScanEvent event) {
        this.finish();
    }

    /**
     * 是否为500毫秒内的重复点击（防抖）
     */
    public boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: accepted click at 1000 ms, then 1300 returns true without moving lastClickTime,
        // then 1600 returns false (600 > 500) and becomes the new reference.
        if (now - lastClickTime > 500) {
            lastClickTime = now;
            return false;
        } else {
            return true;
        }

    }
}
