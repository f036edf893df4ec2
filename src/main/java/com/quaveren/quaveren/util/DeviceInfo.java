/*
 * Reads device, package and task details through the app Context from
 * QuaverenApplication.getAppContext(), or through a Context passed in. getDeviceUuid keeps one
 * identifier in AppPrefs. The first call builds it from the MD5 of IMEI plus MAC address, or of a
 * random UUID when either is missing, and stores it; later calls return the stored value. Several
 * methods inspect ActivityManager.getRunningTasks to find where an Activity or this app's task
 * sits, and bringAppToFront moves the task it finds forward. Failures in system queries are logged
 * and replaced by defaults such as "" or a fixed version.
 */
package com.quaveren.quaveren.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.api.ChannelUtil;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.lib.server.http.AppLogger;

import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * <p>
 * <code>DeviceInfo</code> 设备信息工具类
 * </p>
 * Project Name:quaveren.
 */
public class DeviceInfo {

    /**
     * 获得api中的channel
     */
    public static String getApiChannel() {
        return ChannelUtil.getChannel(QuaverenApplication.getAppContext());
    }

    /**
     * 获得设备的描述
     */
    public static String getDeviceDescription() {
        // The format is "Android <brand>/<model>:<SDK level>", with the SDK level as an integer.
        String result = "Android " + Build.BRAND + "/" +
                Build.MODEL + ":" +
                Build.VERSION.SDK_INT;


        return result;

    }


    /**
     * 读取版本号
     */
    public static int getVersionCode() {
        // 1 is returned when the package lookup throws NameNotFoundException.
        int versionCode = 1;
        PackageManager packageManager = QuaverenApplication.getAppContext().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(QuaverenApplication.getAppContext().getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.debugThrowableWithTag(DeviceInfo.class, e.getCause());
        }
        return versionCode;
    }

    /**
     * 读取版本号字符串
     */
    public static String getVersionName() {
        String versionName = "1.0.0";
        PackageManager packageManager = QuaverenApplication.getAppContext().getPackageManager();

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(QuaverenApplication.getAppContext().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.debugThrowableWithTag(DeviceInfo.class, e.getCause());
        }
        return versionName;
    }

    /**
     * 根据设备信息获取用户设备的DeviceUuid
     */
    public static String getDeviceUuid() {
        // An empty stored id counts as missing; the new id is saved at once so later calls return
        // the same value.
        String deviceId = AppPrefs.getDevId();

        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = generateDeviceId();
            AppPrefs.setDevId(deviceId);
        }

        return deviceId;
    }

    private static String generateDeviceId() {
        String deviceId = "";


        String imei = getDeviceImei();
        String macAddress = getMacAddress();
        StringBuffer buffer = new StringBuffer();

        // Both parts must be non-empty; getDeviceImei and getMacAddress return "" on failure, so a
        // missing part falls through to a random UUID. Either source is hashed, so the id always
        // has Md5.md5's output form.
        if (imei != null && imei.length() > 0 && macAddress != null && macAddress.length() > 0) {
            buffer.append(imei);
            buffer.append(macAddress);
        } else {
            deviceId = UUID.randomUUID().toString();
            buffer.append(deviceId);
        }
        deviceId = Md5.md5(buffer.toString());
        return deviceId;
    }


    public static String readAssetText(String file_name) {
        String fileContent = "";
        try {
            InputStream mInputStream = QuaverenApplication.getAppContext().getResources()
                    .getAssets().open(file_name);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8; a missing asset or any other exception leaves "".
            int mLength = mInputStream.available();
            byte[] mBuffer = new byte[mLength];
            mInputStream.read(mBuffer);
            fileContent = EncodingUtils.getString(mBuffer, "UTF-8");
        } catch (Exception ex) {
            AppLogger.debugThrowable(ex.getCause());
        }
        return fileContent;
    }

    /**
     * A configured value: the app's string resource of that name, or null when there is none.
     */
    public static String getValue(String key) {
        Context context = QuaverenApplication.getAppContext();
        // getIdentifier returns 0 when the package has no string resource with that name, which is
        // the null case.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * 判断某个Activity是否在任务栈中（作为任务栈的根Activity）
     */
    public static boolean isActivityInRecentTasks(Context mContext, Class<? extends Activity> mActivity) {
        // resolveActivity gives null when no Activity matches the Intent, and the method then
        // returns false without querying tasks.
        Intent intent = new Intent(mContext, mActivity);
        ComponentName cn = intent.resolveActivity(mContext.getPackageManager());

        if (cn != null) {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at the base Activity of up to 10 recent tasks and compares it as a
            // ComponentName, so both package and class must match.
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(10);
            AppLogger.debugPair("TAG", "---startAndExit---taskInfoList.size:" + taskInfoList.size());
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                AppLogger.debugPair("TAG", "---startAndExit---taskInfo:" + taskInfo.baseActivity);
                if (taskInfo.baseActivity.equals(cn)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 判断activity是否为栈顶Activity
     */
    public static boolean isActivityOnTop(Context mContext, Class<? extends Activity> mActivity) {
        Intent intent = new Intent(mContext, mActivity);
        ComponentName cn = intent.resolveActivity(mContext.getPackageManager());

        if (cn != null) {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is checked, and only the top Activity's class name is
            // compared, not its package.
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
            AppLogger.debugPair("TAG", "---startAndExit---taskInfoList.size:" + taskInfoList.size());
            boolean topOnStack = false;//是否在栈顶
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                AppLogger.debugPair("TAG", "---startAndExit---taskInfo:" + taskInfo.baseActivity);
                if (taskInfo.topActivity.getClassName().equals(mActivity.getName())) {
                    topOnStack = true;
                }

            }
            return topOnStack;
        }
        return false;
    }


    /**
     * 判断Activity是否为Activity栈的栈底(第一个入栈的)
     */
    public static boolean isActivityRootOfTask(Context context, Class<?> mActivity) {
        Intent intent = new Intent(context, mActivity);
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn == null) {
            return false;
        }

        boolean isActivityRootOfTask = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topRunningTaskInfo = appTask.get(0);
        // The result is true only when the most recent task belongs to this package and the given
        // Activity is both its top and its base.
        if (topRunningTaskInfo.topActivity.getPackageName().equals(
                context.getPackageName())) {
            isActivityRootOfTask = cn.equals(topRunningTaskInfo.topActivity)
                    && cn.equals(topRunningTaskInfo.baseActivity);
        }
        return isActivityRootOfTask;
    }


    /**
     * 判断某个包名的app是否已经安装
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean hasInstalled = false;
        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return hasInstalled;
        }
        try {
            QuaverenApplication.getAppContext().getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            hasInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            hasInstalled = false;
        }
        return hasInstalled;
    }


    /**
     * 获取Android Id
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(QuaverenApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备imei号
     */
    public static String getDeviceImei() {
        TelephonyManager tm = (TelephonyManager) QuaverenApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = null;

        if (tm != null) {
            try {
                // Any exception, such as a SecurityException when phone-state permission is
                // missing, is logged; the method returns "" rather than null.
                if (tm.getDeviceId() != null) {
                    device_id = tm.getDeviceId();
                }
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return TextUtils.isEmpty(device_id) ? "" : device_id;

    }

    /**
     * 获取设备的MAC地址
     */
    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) QuaverenApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            // Returns "" when there is no connection info or no MAC address, as well as on an
            // exception.
            if (wi != null && wi.getMacAddress() != null)
                return wi.getMacAddress();
        } catch (Exception ex) {
            AppLogger.debugThrowable(ex.getCause());
        }
        return "";
    }

    /**
     * 获取wifi的SSID
     */
    public static String getWifiSsid() {
        try {
            WifiManager wm = (WifiManager) QuaverenApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            // The SSID is returned as WifiInfo reports it; UTF-8 names come wrapped in double
            // quotes.
            if (wi != null && wi.getSSID() != null)
                return wi.getSSID();
        } catch (Exception ex) {
            AppLogger.debugThrowable(ex.getCause());
        }
        return "";
    }

    /**
     * 判断是否是中国区域
     */
    public static boolean isChinaRegion(String iso) {
        // The match is exact and case-sensitive: "CN" gives true, while "cn", null or "" give
        // false.
        return TextUtils.isEmpty(iso) ? false : iso.equals("CN");
    }


    /**
     * 查看应用是否运行于前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // True when any of up to 100 tasks has both its top and base Activity in this package.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo runningInfo : taskInfo) {
            if (runningInfo.topActivity.getPackageName().equals(context.getPackageName())
                    && runningInfo.baseActivity.getPackageName().equals(
                    context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isOtherAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // An empty task list gives false.
        if (!taskInfo.isEmpty()){
            ComponentName name = taskInfo.get(0).topActivity;
            return !name.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    public static  ComponentName getAppTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Returns the top Activity of the first task whose top and base are both in this package,
        // or null when none matches.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo runningInfo : taskInfo) {
            if (runningInfo.topActivity.getPackageName().equals(context.getPackageName())
                    && runningInfo.baseActivity.getPackageName().equals(
                    context.getPackageName())) {
                return runningInfo.topActivity;
            }
        }
        return null;
    }

    /**
     *   Bring this Application to Front
     */
    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
        // If no task matches, taskId stays -1 and is passed to moveTaskToFront as it is.
        int taskId = -1;
        for (ActivityManager.RunningTaskInfo runningInfo : taskInfo) {
            if (runningInfo.topActivity.getPackageName()
                    .equals(context.getPackageName())
                    && runningInfo.baseActivity.getPackageName().equals(
                    context.getPackageName())) {
                taskId = runningInfo.id;
                break;
            }
        }
        // MOVE_TASK_WITH_HOME also places the home screen behind the task, so leaving the task
        // goes back to home.
        am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
    }
}
