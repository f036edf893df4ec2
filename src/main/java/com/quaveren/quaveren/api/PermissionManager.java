package com.quaveren.quaveren.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.activity.PermissionRequestActivity;

import java.util.ArrayList;

/**
 * 运行时权限：检查是否已授予；申请时由透明页面 PermissionRequestActivity 弹出系统授权框，
 * 结果交给调用方的回调。One request at a time; a new request replaces the callbacks of one
 * still open.
 */
public class PermissionManager {

    /** Told the permissions that were granted, or the ones that were denied. */
    public interface PermissionCallback {
        void onResult(String[] permissions);
    }

    private static PermissionManager instance;

    private PermissionCallback grantedCallback;
    private PermissionCallback deniedCallback;
    private String[] requested;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for the permissions; granted hears all of them when every one is granted,
     * otherwise denied hears the refused ones.
     */
    public void request(PermissionCallback granted, PermissionCallback denied, String... permissions) {
        Context context = QuaverenApplication.getAppContext();
        if (hasPermissions(context, permissions)) {
            granted.onResult(permissions);
            return;
        }
        grantedCallback = granted;
        deniedCallback = denied;
        requested = permissions;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Called by PermissionRequestActivity with the system's answer. */
    public void onRequestResult(String[] permissions, int[] grantResults) {
        // A dismissed dialog answers with empty arrays: everything asked for was refused.
        if (permissions.length == 0 && requested != null) {
            permissions = requested;
        }
        requested = null;
        ArrayList<String> refused = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        PermissionCallback granted = grantedCallback;
        PermissionCallback denied = deniedCallback;
        grantedCallback = null;
        deniedCallback = null;
        if (refused.isEmpty()) {
            if (granted != null) {
                granted.onResult(permissions);
            }
        } else if (denied != null) {
            denied.onResult(refused.toArray(new String[refused.size()]));
        }
    }
}
