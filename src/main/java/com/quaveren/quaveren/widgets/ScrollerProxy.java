/*
 * Wraps a Scroller on platforms before Gingerbread (SDK 9) and an OverScroller from SDK 9 on,
 * behind one fling, poll and stop interface. Callers get an instance from create, start a fling,
 * then call computeScrollOffset on each frame and read getCurrX and getCurrY while it returns
 * true. Each subclass owns one platform scroller, built in its constructor.
 */
package com.quaveren.quaveren.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * 对Scroller的代理 在Gingerbread以上使用OverScroller，在Gingerbread以下使用Scroller
 */
public abstract class ScrollerProxy {

    /**
     * Advances the animation to the current time and returns true while it is still running;
     * getCurrX and getCurrY are only current after this call.
     */
    public abstract boolean computeScrollOffset();

    /**
     * overX and overY give the overscroll distance beyond the min and max bounds; only the
     * OverScroller variant uses them.
     */
    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY, int maxY,
                               int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    /**
     * @return a ScrollerProxy suitable for the current platform.
     */
    public static ScrollerProxy create(Context context) {
        // SDK level 9 is Gingerbread, the first level that has OverScroller.
        if (Build.VERSION.SDK_INT < 9) {
            return new PreGingerScroller(context);
        } else {
            return new GingerScroller(context);
        }
    }

    /** Same as create. */
    public static ScrollerProxy getScroller(Context context) { return create(context); }

    /**
     * Scroller has no overscroll support, so this variant accepts the overscroll arguments but
     * does not use them.
     */
    @SuppressWarnings("deprecation")
    private static class PreGingerScroller extends ScrollerProxy {

        private Scroller mScroller;

        @Override
        public boolean computeScrollOffset() {
            return mScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                          int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // The overscroll arguments are dropped, so the fling stops hard at the min and max
            // bounds.
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                    minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mScroller.getCurrY();
        }

        public PreGingerScroller(Context context) {
            mScroller = new Scroller(context);
        }
    }

    /**
     * Passes all ten fling arguments through to OverScroller, so a fling can run past its bounds
     * by the overscroll distance.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class GingerScroller extends ScrollerProxy {

        private OverScroller mScroller;

        @Override
        public boolean computeScrollOffset() {
            return mScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                          int minX, int maxX, int minY, int maxY, int overX, int overY) {
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                    minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mScroller.getCurrY();
        }

        public GingerScroller(Context context) {
            mScroller = new OverScroller(context);
        }
    }

}
