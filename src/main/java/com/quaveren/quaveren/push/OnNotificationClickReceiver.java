/*
 * Handles the broadcasts NotificationHelper attaches to its notifications. onReceive unwraps the
 * real target intent, cancels the notification, resets its type's merge count and, unless the
 * notification was dismissed, starts an activity chosen by buildLaunchIntent or routeToHome.
 * buildLaunchIntent rewrites the target by login and account state: logged-out users land on the
 * current top activity or the splash, locked accounts on AccountLockedActivity. Launch flags
 * depend on whether the target is already on top.
 */
package com.quaveren.quaveren.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.quaveren.quaveren.activity.AccountLockedActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.SplashActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.util.DeviceInfo;

public class OnNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent realIntent = intent.getParcelableExtra(NotificationHelper.INTENTTYPE_REALINTENT);
        // A missing target, or one whose component lies outside this package, ends handling before
        // anything is cancelled or reset.
        if (realIntent == null || !isOwnComponent(context, realIntent))
            return;
        // With the selector and the URI-grant flags cleared, the started intent resolves only
        // through its explicit component and passes on no URI access.
        realIntent.setSelector(null);
        realIntent.setFlags(realIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // NotificationHelper does not put this extra, so its notifications take the default 1
        // branch.
        int type = intent.getIntExtra(NotificationHelper.INTENTTYPE_CLIENTTYPE, 1);
        int notificationId = intent.getIntExtra(NotificationHelper.INTENTTYPE_NOTIFICATIONID, 0);
        NotificationHelper.cancelNotification(context, notificationId);
        switch (type) {
        case 1:
            int notificationType = intent.getIntExtra(NotificationHelper.INTENTTYPE_NOTIFICATIONTYPE, 0);
            // Resetting to 0 makes the next notification of this type start again at count 1, with
            // its own text and with sound and vibration allowed.
            if (notificationType != 0)
                NotificationHelper.notificationCounts.put(notificationType, 0);

            boolean isDelete = intent.getBooleanExtra(NotificationHelper.INTENTTYPE_ISDELETE, false);
            if(!isDelete) {
                // Type 3 ignores the target and only brings the app forward.
                if(notificationType == 3) {
                    routeToHome(context);
                } else {
                    Intent launchIntent = buildLaunchIntent(context, realIntent);
                    launchIntent(context, launchIntent);
                }
            }
            break;
        case 2:
            handleTypeTwo(context, realIntent);
            break;
        case 3:
            handleTypeThree(context, realIntent);
            break;
        default:
            break;
        }
    }

    private void routeToHome(Context context) {
        // In the foreground the app is brought to front only when another app covers it; in the
        // background the splash is started in a new task, which a receiver context needs.
        if(DeviceInfo.isAppInForeground(context)) {
            //如果app在前台，什么都不做(除了激活到最前台)
            if(DeviceInfo.isOtherAppOnTop(context))
                DeviceInfo.bringAppToFront(context);

        } else {
            Intent launchIntent = new Intent();
            launchIntent.setClass(context, SplashActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(context,launchIntent);
        }
    }

    private void launchIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * The launch intent for a tap made outside a notification (the in-app top alert): the same
     * routing to the target, the splash or AccountLockedActivity as a notification tap.
     */
    public static Intent createClickIntent(Context context, Intent realIntent) {
        return buildLaunchIntent(context, realIntent);
    }

    /**
     * An intent without an explicit component fails this check, which also gives buildLaunchIntent
     * a non-null component on the onReceive path.
     */
    private static boolean isOwnComponent(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null && context.getPackageName().equals(component.getPackageName());
    }

    private void handleTypeTwo(Context context, Intent realIntent) {

    }

    private void handleTypeThree(Context context, Intent realIntent) {

    }

    /**
     * 未登录时：app在前台则停留在TOP页面，否则打开SPLASH；
     * 登录态但账号被删除或拉黑时打开AccountLockedActivity；
     * 其余情况打开原定intent。
     * @param context
     * @param realIntent
     * @return
     */
    private static Intent buildLaunchIntent(Context context, Intent realIntent) {
        String completeNameOfThisActivity = realIntent.getComponent().getClassName();
        Class targetStartActivity = null;
        if (completeNameOfThisActivity == null){
            //打开本请求的组件不存在的时候，就显示Splash页面
            targetStartActivity = SplashActivity.class;
        }

        ComponentName appTopActivity = DeviceInfo.getAppTopActivity(context);
        // Logged out in the foreground, the top activity is reopened, falling back to the splash
        // if its class is not found; if the top activity is unknown, the target stays as set
        // above, so the original intent may survive.
        if (!AccountManager.getInstance().isLoggedIn()) {
            if (DeviceInfo.isAppInForeground(context)) {
                if (appTopActivity != null) {
                    try {
                        targetStartActivity = Class.forName(appTopActivity.getClassName()); //app在前台,停留在TOP页面
                    } catch (ClassNotFoundException e) {
                        targetStartActivity = SplashActivity.class;
                    }
                }
            } else {
                targetStartActivity = SplashActivity.class; //如果不是登录态，拉到最初页面
            }
        } else {//登录态
            // Logged in, only a DELETED or BLACK user level replaces the target; otherwise
            // targetStartActivity keeps its earlier value.
            AccountInfo.Authorities.UserLevel userLevel = AccountManager.getInstance().getAccountInfo().getUserAuthorities().getUserLevel();
            if (userLevel == AccountInfo.Authorities.UserLevel.DELETED || userLevel == AccountInfo.Authorities.UserLevel.BLACK) {
                //说明被拉黑或封禁
                targetStartActivity = AccountLockedActivity.class;
            }
        }

        String completeNameOfTargetActivity = null;
        if (targetStartActivity == null){ //保持原定intent
            completeNameOfTargetActivity = completeNameOfThisActivity;
        } else { //摒弃原定intent，目标定位到targetStartActivity
            completeNameOfTargetActivity = targetStartActivity.getName();
        }

        int flags = 0;
        // Every branch includes NEW_TASK, which starting from a receiver requires; a target
        // already on top is brought back with CLEAR_TOP, while Main and Splash clear the whole
        // task first.
        if (appTopActivity != null && completeNameOfTargetActivity.equals(appTopActivity.getClassName())) {
            //目标页面正好是当前TOP页面
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK;
        } else if(completeNameOfTargetActivity.equals(MainActivity.class.getName()) || completeNameOfTargetActivity.equals(SplashActivity.class.getName())) {
            //包括MAIN 包括SPLASH的情况
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK;
        } else {
            //其他的一般情况
            flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        }

        // A replacement target gets a fresh intent, so the original extras and flags are dropped;
        // a kept intent gets the new flags added to its own.
        if (targetStartActivity != null){
            realIntent = new Intent();
            realIntent.setClass(context,targetStartActivity);
        }
        realIntent.addFlags(flags);

        return realIntent;
    }


}
