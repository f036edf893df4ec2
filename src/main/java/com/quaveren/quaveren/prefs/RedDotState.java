package com.quaveren.quaveren.prefs;

import com.quaveren.quaveren.cache.AppPrefs;

/**
 * The home screen's red dots, kept in AppPrefs as the "clicked" flags that UserBriefFragment uses:
 * the busy-score dot shows until the busy rank is opened, the level dot until the profits are
 * opened.
 */
public class RedDotState {

    public static boolean isBusyScoreDotShown() {
        return !AppPrefs.hasClickedBusyRank();
    }

    public static void setBusyScoreDotShown(boolean shown) {
        AppPrefs.setClickedBusyRank(!shown);
    }

    public static boolean isLevelDotShown() {
        return !AppPrefs.hasClickedProfits();
    }

    public static void setLevelDotShown(boolean shown) {
        AppPrefs.setClickedProfits(!shown);
    }
}
