/*
 * Starts the GeTui push SDK and manages the user alias binding. init creates the shared
 * MessageHandler once and initializes the SDK only in the process named after the package;
 * bindAlias2 and unbindAlias forward to PushManager and only log the outcome.
 */
package com.quaveren.quaveren.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quaveren.lib.server.http.AppLogger;
import com.igexin.sdk.PushManager;

import java.util.List;

public class PushMessageManager {

    /**
     * Shared across calls; the no-argument Handler constructor ties it to the looper of the thread
     * that first calls init, so that thread needs a looper.
     */
    private static MessageHandler handler = null;

    /**
     * The handler is created once per process and keeps the first context passed. The SDK is
     * initialized only when isPushServiceAbsent returns false, that is, in the main process.
     */
    public static void init(Context context) {
        if(handler==null)
            handler = new MessageHandler(context);
        if(!isPushServiceAbsent(context)){
            PushManager.getInstance().initialize(context);
        }
    }

    /**
     * Scans the running processes for the entry with this pid and returns false only when its name
     * equals the package name, the app's default process; any other process gets true.
     */
    private static  boolean isPushServiceAbsent(Context context){
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String thisProcess = context.getPackageName();
        int thisPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes){
            if (process.pid == thisPid && thisProcess.equals(process.processName)){
                AppLogger.debug("推送服务已存在");
                return false;
            }
        }
        AppLogger.debug("推送服务不存在");
        return true;
    }


    public static void bindAlias2(Context context,String userId){
        boolean isSuccess = PushManager.getInstance().bindAlias(context,userId);
        AppLogger.debug("alias bind result = " + isSuccess);
    }

    public static void unbindAlias(Context context,String userId){
        boolean isSuccess = PushManager.getInstance().unBindAlias(context,userId,true);
        AppLogger.debug("alias unbind result = " + isSuccess + "[" + userId + "]");
    }


    /**
     * Forwards every message to dispatchMessage with the context kept from construction.
     */
    public static class MessageHandler extends Handler {
        private Context context;

        public MessageHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            PushMessageManager.dispatchMessage(this.context, msg);
        }
    }

    public static void dispatchMessage(Context context, Message msg) {
    }

}
