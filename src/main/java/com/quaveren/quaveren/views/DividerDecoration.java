package com.quaveren.quaveren.views;

import android.content.Context;

/**
 * ListDividerDecoration set up in one call: orientation (OrientationHelper.VERTICAL or
 * HORIZONTAL), divider size in dp and colour.
 */
public class DividerDecoration extends ListDividerDecoration {

    public DividerDecoration(Context context, int orientation, int sizeDp, int color) {
        super(orientation);
        // At least one pixel, so a thin divider still shows on low-density screens.
        setDividerSize(Math.max(1, (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f)));
        setColor(color);
    }
}
