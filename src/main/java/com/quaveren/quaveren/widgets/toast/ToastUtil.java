package com.quaveren.quaveren.widgets.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;

/**
 * 全局toast：用应用context显示短提示，可在任意线程调用（切到主线程显示），同一时刻只保留一个toast。
 */
public class ToastUtil {

    private static Toast toast;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    public static void show(int resId) {
        Context context = QuaverenApplication.getAppContext();
        show(context.getString(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    /** 请求失败的默认提示 */
    public static void showDefault() {
        show(R.string.request_error);
    }

    /** 请求没有返回数据时的提示 */
    public static void showError() {
        show(R.string.request_error);
    }

    private static void showNow(CharSequence text) {
        // The previous toast is cancelled so rapid calls don't queue up behind each other.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(QuaverenApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
