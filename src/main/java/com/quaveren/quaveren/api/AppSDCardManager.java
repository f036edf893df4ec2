package com.quaveren.quaveren.api;

import android.content.Context;

import java.io.File;

/**
 * The app's root folder for photos it takes and crops: its own folder on external storage, or
 * its files folder when there is none. The folder is made if missing.
 */
public class AppSDCardManager {

    private static AppSDCardManager instance;

    private final Context context;

    private AppSDCardManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppSDCardManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppSDCardManager(context);
        }
        return instance;
    }

    /** Absolute path without a trailing slash, e.g. ".../files". */
    public String getRootPath() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public String getRootDir() {
        return getRootPath();
    }
}
