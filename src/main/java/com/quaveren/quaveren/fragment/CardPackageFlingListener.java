/*
 * Turns a horizontal fling on the card package screen into a one-page move of the fragment's view
 * pager. onFling measures the raw screen distance between the down and up events. It rejects the
 * gesture unless it is long and fast enough, the pager exists, and isHorizontalScroll judges it
 * closer to horizontal than vertical. Otherwise it steps the current item and returns true.
 */
package com.quaveren.quaveren.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.http.AppLogger;

class CardPackageFlingListener extends GestureDetector.SimpleOnGestureListener {
    final CardPackageFragmentV2 fragment;

    CardPackageFlingListener(CardPackageFragmentV2 cardPackageFragmentV2) {
        fragment = cardPackageFragmentV2;
    }

    /**
     * Treats the swipe as horizontal when the angle atan(|dy|/|dx|) is at most π/4 (45°). For
     * example, dx 100 and dy 50 give atan(0.5) ≈ 0.46 rad and count as horizontal, while dx 50 and
     * dy 100 give about 1.11 rad and are rejected.
     */
    private boolean isHorizontalScroll(MotionEvent motionEvent, MotionEvent motionEvent2) {
        boolean z = true;
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        float rawX2 = motionEvent2.getRawX();
        float rawY2 = motionEvent2.getRawY();
        // A zero dx would make the ratio infinite, but onFling's minimum distance check keeps dx
        // away from zero before this runs.
        double atan = Math.atan((double) (Math.abs(rawY2 - rawY) / Math.abs(rawX2 - rawX)));
        AppLogger.error("degree = " + atan + ",valid = " + 0.7853981633974483d);
        if (atan > 0.7853981633974483d) {
            z = false;
        }
        return z;
    }

    /**
     * Returns true to report every down event as handled.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (motionEvent == null || motionEvent2 == null) {
            return false;
        }
        float rawX = motionEvent2.getRawX() - motionEvent.getRawX();
        float rawY = motionEvent2.getRawY() - motionEvent.getRawY();
        AppLogger.error("x1 = " + motionEvent.getRawX() + ",x2 = " + motionEvent2.getRawX() + ",y1 = " + motionEvent.getRawY() + ",y2 = " + motionEvent2.getRawY());
        AppLogger.error("dx = " + rawX + ",dy = " + rawY + ",velocityX = " + f);
        // The minimum travel is 25 dp converted to pixels, so the threshold scales with screen
        // density. A horizontal velocity under 200 pixels per second is rejected next.
        if (Math.abs(rawX) < ((float) DisplayUtils.dpToPx(25))) {
            AppLogger.error("dx or vx not enough");
            return false;
        } else if (Math.abs(f) < 200.0f) {
            AppLogger.error("dx or vx not enough");
            return false;
        } else if (fragment.viewPager == null) {
            AppLogger.error("pager is null");
            return false;
        } else if (!isHorizontalScroll(motionEvent, motionEvent2)) {
            AppLogger.error("not hor scroll");
            return false;
        } else {
            int currentItem = fragment.viewPager.getCurrentItem();
            // A leftward swipe (negative dx) moves forward and a rightward one moves back, clamped
            // to the range from 0 to the adapter's page count - 1.
            if (rawX < 0.0f) {
                if (fragment.viewPager.getAdapter() != null && currentItem + 1 < fragment.viewPager.getAdapter().getCount()) {
                    currentItem++;
                }
            } else if (currentItem - 1 >= 0) {
                currentItem--;
            }
            fragment.viewPager.setCurrentItem(currentItem);
            return true;
        }
    }
}
