package com.quaveren.quaveren.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.quaveren.quaveren.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The zoom views of a gallery's pages, each fitted to its own image. */
public class ImageShowZoomViewTest extends AppTest {

    private ImageShowZoomView zoomView(LinearLayout pages, int imageSize) {
        ImageShowZoomView view = new ImageShowZoomView(app);
        view.setImageBitmap(Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888));
        pages.addView(view, new LinearLayout.LayoutParams(400, 400));
        return view;
    }

    @Test
    public void aDoubleTapZoomsToTwiceItsOwnFitWhateverTheOtherPagesHold() {
        LinearLayout pages = new LinearLayout(app);
        ImageShowZoomView small = zoomView(pages, 100);
        zoomView(pages, 800);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pages);
        idleFor(100);
        assertEquals(4f, small.getScale(), 0.01f);

        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            small.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 200, 200, 0));
            small.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 200, 200, 0));
        }
        idleFor(3000);
        // The animation steps by 7% until it reaches twice the fit of 4.
        assertEquals(8f, small.getScale(), 0.6f);
    }
}
