/*
 * Sets up process-wide services once, when the process starts. onCreate stores the Application as
 * the static context and then runs each setup step in order: the prefs reset, display metrics, the
 * server request config with its device query string, the image loader, the crash handler,
 * location tracking, the WeChat and Weibo SDKs, push with an optional user alias, and analytics.
 * The static getters only work after onCreate has set sContext. The instance also subscribes to
 * EventBus so that share errors posted from anywhere show as toasts.
 */
package com.quaveren.quaveren;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quaveren.quaveren.api.ApiPaths;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.CrashHandler;
import com.quaveren.quaveren.api.DebugFlag;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.TokenHeaderProvider;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.PrefsStore;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.Md5;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.push.PushMessageManager;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.ServerConfig;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Locale;

public class QuaverenApplication extends Application{
    /**
     * Assigned in onCreate before any helper reads it; getAppContext and getInstance return null
     * until then.
     */
    private static Context sContext;

    public static String appTag = "";

    /** City names and the server's time (seconds, as text) that screens share; null until set. */
    public static String currentCity;
    public static String city;
    public static String serverTime;
    @Override
    public void onCreate() {
        super.onCreate();

        // EventBus delivers ShareErrorEvent to onEventMainThread on the main thread from now on;
        // onTerminate unregisters.
        EventBus.getDefault().register(this);

        // Must come before initServerConfig and innitImageLoader, which read this static field
        // rather than taking a parameter.
        sContext = this;
        PrefsStore.resetIfNeeded(sContext);

        //初始化界面相关尺寸
        DisplayUtils.initDisplayMetrics(sContext);

        initServerConfig();

        innitImageLoader();
        //绑定异常捕捉
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        LocationTracker.getInstance().init(sContext);
        // 初始化第三方sdk
        initSdks();
        // 开启推送信息
        PushMessageManager.init(sContext);
        // Both checks are needed because getUid is called on getAccountInfo's result. A logged-out
        // start binds no alias.
        if (AccountManager.getInstance().isLoggedIn() &&
                AccountManager.getInstance().getAccountInfo() != null ) {
            PushMessageManager.bindAlias2(sContext, AccountManager.getInstance().getAccountInfo().getUid());
        }
        Analytics.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
        //进程正常不会终止，不执行该方法
    }

    //获得全局context
    public static Context getAppContext() {
        return sContext;
    }

    public static QuaverenApplication getInstance() {
        // The cast holds because sContext is this Application object itself; before onCreate it
        // returns null.
        return (QuaverenApplication) sContext;
    }

    public static void initServerConfig() {
        ServerConfig.getInstance().setContext(sContext);
        // Parameters are appended in a fixed order: c, device_id, OS, souce, v, imei, andriod_id,
        // then ckuid when present. The IMEI goes out as its Md5 hash and the Android id in lower
        // case.
        StringBuilder params = new StringBuilder();
        params.append("c=" + DeviceInfo.getApiChannel());//渠道号
        params.append("&device_id=" + DeviceInfo.getDeviceUuid());//device_id
        params.append("&OS=ANDROID");
        params.append("&souce=quaveren");
        params.append("&v=" + DeviceInfo.getVersionName());//版本号
        params.append("&imei=" + Md5.md5(DeviceInfo.getDeviceImei()));//imei
        params.append("&andriod_id=" + DeviceInfo.getAndroidId().toLowerCase(Locale.getDefault()));//android_id
        // ckuid reflects login state at the moment of the call. Because the method is public
        // static it can be run again, and then the string is rebuilt from scratch.
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccountInfo() != null)
            params.append("&ckuid=" + AccountManager.getInstance().getAccountInfo().getUid());//uid

        ServerConfig.getInstance().setBaseUrl(params.toString());
        ServerConfig.getInstance().setDialogClass(CustomProgressDialog.class);

        ServerConfig.getInstance().setToken(ApiPaths.getBaseUrl(sContext));
        ServerConfig.getInstance().setDebugMode(DebugFlag.isDebug());
        ServerConfig.getInstance().setHeaderListener(new TokenHeaderProvider());
    }

    private void innitImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(sContext);

        // On Java's 1–10 thread priority scale, 2 keeps image decoding below normal-priority
        // threads such as the UI.
        config.threadPriority(2);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.defaultDisplayImageOptions(BitmapUtil.defaultDisplayOptionsWithCorners());

        //设置图片在硬盘缓存时间
        LimitedAgeDiskCache limitedAgeDiskCache = new LimitedAgeDiskCache(new File(ApiPaths.getCacheDir(sContext)), 7 * 24 * 60 * 60 * 1000L);
        // Files live under ApiPaths.getCacheDir and are named by the Md5FileNameGenerator set
        // above, so each image URL maps to one file name.
        config.diskCache(limitedAgeDiskCache);
        // Weakly referenced bitmaps can be reclaimed by the garbage collector, so a cached image
        // may be reloaded from disk.
        config.memoryCache(new WeakMemoryCache());
        config.memoryCacheSizePercentage(20);
        // One loader thread per core; on a 4-core device, for example, up to 4 images load at
        // once.
        config.threadPoolSize(Runtime.getRuntime().availableProcessors());

        // Every later ImageLoader.getInstance() display call in the app depends on this init
        // having run.
        ImageLoader.getInstance().init(config.build());
    }

    //初始化第三方sdk
    private void initSdks() {
        // The same app id string is passed to both createWXAPI and registerApp; the true argument
        // asks the SDK to check the app signature.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(sContext, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");

        // Weibo SDK logging is switched on regardless of DebugFlag.
        LogUtil.enableLog();

    }

    /**
     * A null or empty message is ignored, so no blank toast appears.
     */
    public void onEventMainThread(Events.ShareErrorEvent event) {
        String errorMsg = event.message;
        if(!TextUtils.isEmpty(errorMsg))
            ToastUtil.show(errorMsg);
    }
}
