package com.quaveren.quaveren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaveren.quaveren.QuaverenApplication;

import java.io.File;
import java.util.Timer;

/**
 * 软键盘、应用资源、拨号、拍照与相册的常用操作
 */
public class KeyboardUtil {

    public static Context getAppContext() {
        return QuaverenApplication.getAppContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /** Without arguments the text is returned as it stands, format specifiers included. */
    public static String getString(int resId, Object... formatArgs) {
        return formatArgs.length == 0 ? getAppContext().getString(resId) : getAppContext().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /** Hides the soft keyboard shown for view; a null view (nothing focused) does nothing. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /**
     * Focuses view and shows the soft keyboard for it after delayMillis, once the window is up.
     */
    public static void showKeyboard(View view, long delayMillis) {
        view.requestFocus();
        new Timer().schedule(new ShowKeyboardTask(view), delayMillis);
    }

    public static void showKeyboardDelayed(View view, long delayMillis) {
        showKeyboard(view, delayMillis);
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Camera photo saved to dir + name (name starts with "/"), e.g. root + "/head_photo". */
    public static void takePhoto(Activity activity, String dir, String name, int requestCode) {
        activity.startActivityForResult(cameraIntent(new File(dir + name)), requestCode);
    }

    public static void takePhoto(Fragment fragment, String dir, String name, int requestCode) {
        fragment.startActivityForResult(cameraIntent(new File(dir + name)), requestCode);
    }

    /** Camera photo saved as fileName inside dir. */
    public static void startCamera(Activity activity, String dir, String fileName, int requestCode) {
        activity.startActivityForResult(cameraIntent(new File(dir, fileName)), requestCode);
    }

    /** Lets the user pick one image; the result intent's data is its content uri. */
    public static void pickFromGallery(Activity activity, int requestCode) {
        activity.startActivityForResult(galleryIntent(), requestCode);
    }

    public static void pickFromGallery(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(galleryIntent(), requestCode);
    }

    private static Intent cameraIntent(File output) {
        File parent = output.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        return intent;
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
