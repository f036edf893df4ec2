package com.quaveren.quaveren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app as the host runs it: what a device gives every app and Robolectric does not is set up
 * before the app's own onCreate: a device id, and the app's task (bottom and top activity) as the
 * activity manager reports it.
 */
public class TestQuaverenApplication extends QuaverenApplication {

    private final ArrayList<Activity> stack = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        registerActivityLifecycleCallbacks(new TaskTracker());
        super.onCreate();
    }

    private void updateTask() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (stack.isEmpty()) {
            shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
            return;
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = stack.get(0).getComponentName();
        task.topActivity = stack.get(stack.size() - 1).getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private class TaskTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            stack.add(activity);
            updateTask();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            stack.remove(activity);
            updateTask();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
