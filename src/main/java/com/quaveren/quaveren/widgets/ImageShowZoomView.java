/*
 * Shows one image the user can pinch-zoom, drag and fling, keeping all placement in one Matrix
 * that each change edits and then applies with setImageMatrix. On the first global layout the view
 * records its size, and fitImageToView scales and centres the image, which also sets the minimum,
 * double-tap and maximum scales. Each touch goes to a gesture detector first, then to the scale
 * detector, whose onScale clamps the zoom, then to the drag code in onTouch. The drag code hands
 * the gesture back to the parent at the image's edge in the drag direction. ZoomAnimator and Fling
 * are per-frame runnables on the same matrix.
 */
package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.quaveren.quaveren.api.DebugFlag;
import com.quaveren.lib.server.http.AppLogger;

/**
 * 支持手势缩放和拖动的图片视图
 */
public class ImageShowZoomView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * fitImageToView sets it for this view's image, to 400 times the fit scale.
     */
    public float MAX_SCALE = 100f;
    /**
     * Lowest scale onScale allows; fitImageToView sets it to the scale that fits the image in the
     * padded view.
     */
    float minScale = 1f;
    /**
     * fitImageToView sets it for this view's image, to twice the fit scale.
     */
    float doubleTapScale = 2f;
    private GestureDetector gestureDetector;
    private boolean firstLayout = true;
    /**
     * Scratch array that getScale reuses to read imageMatrix without allocating on each call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Holds the image's whole placement; each path that changes it (onScale, onTouch,
     * fitImageToView, ZoomAnimator, Fling) then pushes it with setImageMatrix.
     */
    private final Matrix imageMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Pointer centroid at the last handled event, in view pixels; each drag delta is measured from
     * it.
     */
    private float lastX, lastY;
    /**
     * Pointer count of the previous event; when it changes, the drag anchor is reset.
     */
    private int lastPointerCount;
    Fling flingRunnable;
    private boolean isDragging;
    /**
     * View size captured at the first layout only; fitImageToView centres the bitmap with these
     * values.
     */
    private int viewWidth, viewHeight;
    boolean isAnimating;
    private int horizontalPadding, verticalPadding;
    ClipZoomView.SingleTabCallback singleTapCallback;

    public ImageShowZoomView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ImageShowZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to take effect, since ImageView ignores
        // the matrix under other scale types.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new ZoomGestureListener2(this));
        scaleDetector = new ScaleGestureDetector(context, this);
        // The view is its own touch listener, so onTouch sees every event before onTouchEvent
        // does.
        setOnTouchListener(this);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        // Zooming in is allowed only below MAX_SCALE and zooming out only above minScale. The
        // factor is then clamped so the result lands exactly on the bound: at scale 0.6 with
        // minScale 0.5, a factor of 0.8 would give 0.48, so the factor becomes 0.5/0.6 ≈ 0.833.
        if (getDrawable() != null && ((scale < MAX_SCALE && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f))) {
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / scale;
            }

            // Scaling about the pinch focus keeps the point under the fingers fixed;
            // constrainTranslation then closes any gap this opened at the edges.
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            constrainTranslation();
            setImageMatrix(imageMatrix);
        }

        return true;
    }

    /**
     * Maps the drawable's intrinsic bounds through imageMatrix to find where the image sits in the
     * view; with no drawable it returns an empty rect at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * true asks ancestors not to intercept touches, false lets them intercept again, so a
     * containing scrolling view gets the gesture once the image cannot move further.
     */
    private void setParentInterceptDisabled(boolean disable) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disable);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector reports it consumed the event, neither the scale detector nor
        // the drag code sees it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);
        // The drag point is the average of all pointers, so a two-finger pan also moves the image.
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        // Adding or lifting a finger shifts the centroid; re-anchoring here keeps that jump from
        // being applied as a drag.
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch claims the gesture from ancestors and stops any fling still moving
                // the image.
                setParentInterceptDisabled(true);
                if (flingRunnable != null) {
                    flingRunnable.cancelFling();
                    flingRunnable = null;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the next gesture re-anchor on its first event.
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - lastX;
                float dy = y - lastY;

                // Angle of the move from horizontal, 0 to 90 degrees. A purely vertical move (dx
                // 0) gives infinity and 90°. No movement at all gives NaN, which fails both tests
                // below and counts as diagonal.
                double angle = Math.abs((Math.atan(1.0f * dy / dx)) * 180 / Math.PI);
                AppLogger.debug("angle = " + angle);
                boolean canDrag;
                // Mostly vertical moves (at least 70°) and mostly horizontal moves (under 20°) are
                // blocked at the matching edge, such as a downward move when the top is already at
                // its limit. Diagonal moves always drag.
                if (angle >= 70.0) {
                    if (dy >= 0) {
                        canDrag = !isAtEdge(Edge.TOP);
                        if (!canDrag) {
                            AppLogger.debug("到达边界 top");
                        }
                    } else {
                        canDrag = !isAtEdge(Edge.BOTTOM);
                        if (!canDrag) {
                            AppLogger.debug("到达边界 bottom");
                        }
                    }
                } else if (angle < 20.0) {
                    if (dx >= 0) {
                        canDrag = !isAtEdge(Edge.LEFT);
                        if (!canDrag) {
                            AppLogger.debug("到达边界 left");
                        }
                    } else {
                        canDrag = !isAtEdge(Edge.RIGHT);
                        if (!canDrag) {
                            AppLogger.debug("到达边界 right");
                        }
                    }
                } else {
                    canDrag = true;
                }

                if (canDrag) {
                    if (!isDragging) {
                        // shouldDrag returns true for any delta, so dragging starts on the first
                        // allowed move.
                        isDragging = shouldDrag(dx, dy);
                    }
                    if (isDragging && getDrawable() != null) {
                        RectF matrixRectF = getMatrixRectF();
                        // An axis on which the image fits inside the padded view does not pan.
                        if (matrixRectF.width() <= getWidth() - horizontalPadding * 2) {
                            dx = 0f;
                        }
                        if (matrixRectF.height() <= getHeight() - verticalPadding * 2) {
                            dy = 0f;
                        }

                        imageMatrix.postTranslate(dx, dy);
                        constrainTranslation();
                        setImageMatrix(imageMatrix);
                    }
                    // When a move is blocked, the anchor stays put and the next delta is measured
                    // from the last handled point.
                    lastX = x;
                    lastY = y;
                } else {
                    // At the edge, ancestors may intercept again and take over the rest of the
                    // gesture.
                    setParentInterceptDisabled(false);
                }
            }
            break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        // Reads only the x scale; the matrix only ever receives equal x/y scales and translations,
        // so this is the uniform zoom level.
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        // The listener is registered while attached; onGlobalLayout uses it to fit the image once.
        observer.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Only the first layout fits the image; a later size or image change needs refitImage.
        if (firstLayout) {
            // Record the view size and fit the image on the first layout
            viewWidth = getWidth();
            viewHeight = getHeight();
            fitImageToView();

            // Set flag that this is no longer the first layout
            firstLayout = false;
        }
    }

    /**
     * Needs a BitmapDrawable; any other drawable fails the cast, which is logged and leaves the
     * matrix unchanged. The tests below settle on the smaller of the width and height ratios when
     * either side overflows or both are smaller. For a 1080x1920 view with no padding, a 2160x1000
     * bitmap gives min(0.5, 1.92) = 0.5, and 540x960 gives min(2, 2) = 2. A side that only equals
     * the space, with nothing overflowing, keeps scale 1.
     */
    private void fitImageToView() {
        Drawable d = getDrawable();
        if (null != d) {
            Bitmap bmp;
            try {
                bmp = ((BitmapDrawable) d).getBitmap();
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
                return;
            }
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            float newScale = 1;

            //如果宽度不够（低于屏幕宽度）高度溢出（高度超过了屏幕高度 )
            if (bmpWidth < viewWidth - horizontalPadding * 2 && bmpHeight > viewHeight - verticalPadding * 2) {

                newScale = (viewHeight * 1.0f - verticalPadding * 2) / (bmpHeight * 1.0f);
            }

            //如果高度够（没超过屏幕高度）宽度溢出（宽度超过了屏幕宽度)
            if (bmpHeight < viewHeight - verticalPadding * 2 && bmpWidth > viewWidth - horizontalPadding * 2) {
                newScale = (viewWidth * 1.0f - horizontalPadding * 2) / (bmpWidth * 1.0f);
            }

            //如果宽度不溢出并且高度不溢出
            if (bmpWidth < viewWidth - horizontalPadding * 2 && bmpHeight < viewHeight - verticalPadding * 2) {
                newScale = Math.min((viewWidth * 1.0f - horizontalPadding * 2) / (bmpWidth * 1.0f),
                        (viewHeight * 1.0f - verticalPadding * 2) / (bmpHeight * 1.0f));
            }

            //如果宽度或高度溢出
            if (bmpWidth > viewWidth - horizontalPadding * 2 || bmpHeight > viewHeight - verticalPadding * 2) {
                newScale = Math.min((viewWidth * 1.0f - horizontalPadding * 2) / (bmpWidth * 1.0f),
                        (viewHeight * 1.0f - verticalPadding * 2) / (bmpHeight * 1.0f));
            }

            minScale = newScale;
            doubleTapScale = minScale * 2.0f;
            MAX_SCALE = minScale * 400.0f;

            imageMatrix.reset();
            // The bitmap is first centred at natural size using integer halving ((1080 - 541) / 2
            // gives 269), then scaled about the view centre so it stays centred.
            imageMatrix.postTranslate((viewWidth - bmpWidth) / 2, (viewHeight - bmpHeight) / 2);
            imageMatrix.postScale(newScale, newScale, getWidth() / 2, getHeight() / 2);

            setImageMatrix(imageMatrix);
        }
    }

    public void refitImage() {
        fitImageToView();
    }

    /**
     * Acts only on axes where the image at least fills the padded span, with 0.01 absorbing float
     * error. There it pulls a gap at either side back to the padding: width 1080, no padding, an
     * image 1500 wide with left at 20 gives dx -20. Smaller axes are left where they are, and the
     * caller applies the matrix.
     */
    private void constrainTranslation() {
        float dx = 0, dy = 0;
        RectF matrixRectF = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();
        if (matrixRectF.width() + 0.01 >= width - horizontalPadding * 2) {
            if (matrixRectF.left > horizontalPadding) {
                dx = -matrixRectF.left + horizontalPadding;
            }

            if (matrixRectF.right < width - horizontalPadding) {
                dx = width - horizontalPadding - matrixRectF.right;
            }
        }

        if (matrixRectF.height() + 0.01 >= height - verticalPadding * 2) {
            if (matrixRectF.top > verticalPadding) {
                dy = -matrixRectF.top + verticalPadding;
            }

            if (matrixRectF.bottom < height - verticalPadding) {
                dy = height - verticalPadding - matrixRectF.bottom;
            }
        }

        imageMatrix.postTranslate(dx, dy);
    }

    enum Edge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * An edge counts as reached when that image side is at or inside twice the padding. With no
     * drawable, every edge counts as reached, so straight moves pass to the parent.
     */
    private boolean isAtEdge(Edge edge) {
        boolean flag = true;
        Drawable d = getDrawable();
        if (null != d) {
            RectF matrixRectF = getMatrixRectF();
            AppLogger.debug(matrixRectF.toString());
            if (edge == Edge.LEFT) {
                flag = matrixRectF.left >= horizontalPadding * 2;
            } else if (edge == Edge.RIGHT) {
                flag = matrixRectF.right <= getWidth() - horizontalPadding * 2;
            } else if (edge == Edge.TOP) {
                flag = matrixRectF.top >= verticalPadding * 2;
            } else if (edge == Edge.BOTTOM) {
                flag = matrixRectF.bottom <= getHeight() - verticalPadding * 2;
            }
        }
        return flag;
    }

    private boolean shouldDrag(float dx, float dy) {
        boolean hasMove = true;
        return hasMove;
    }

    /**
     * Used by later fits, clamps and drags; it does not move the current image, so call refitImage
     * to apply it at once.
     */
    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }

    /**
     * Steps the scale 7% per frame toward targetScale, reposting itself every 10 ms. A pivot
     * outside the image becomes the view centre, and zooming out always pivots at the centre. It
     * stops on the first frame at or past the target, so it can overshoot by one step: from 1
     * toward 2, ten steps reach about 1.97 and the eleventh about 2.10.
     */
    class ZoomAnimator implements Runnable {
        private float scaleStep;
        private float targetScale;
        private float pivotX;
        private float pivotY;

        public ZoomAnimator(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;

            RectF rect = getMatrixRectF();

            if (pivotX < rect.left || pivotX > rect.right || pivotY < rect.top || pivotY > rect.bottom) {
                this.pivotX = getWidth() / 2;
                this.pivotY = getHeight() / 2;
            } else {
                this.pivotX = pivotX;
                this.pivotY = pivotY;
            }

            if (getScale() < targetScale) {
                scaleStep = 1.07f;
            } else {
                scaleStep = 0.93f;
                this.pivotX = getWidth() / 2;
                this.pivotY = getHeight() / 2;
            }
        }

        @Override
        public void run() {
            float scale = getScale();
            if ((scaleStep > 1f && scale < targetScale) || (scaleStep < 1f && targetScale < scale)) {
                imageMatrix.postScale(scaleStep, scaleStep, pivotX, pivotY);

                keepInBounds();
                setImageMatrix(imageMatrix);
                postDelayed(this, 10);
            } else {
                // isAnimating is cleared once the target is reached or passed.
                isAnimating = false;
            }
        }

        /**
         * Works like constrainTranslation, but an axis smaller than the padded span is centred in
         * the full view: width 1080 and an image 800 wide at left 100 give dx = -100 + 140 = 40.
         */
        private void keepInBounds() {
            float dx = 0, dy = 0;
            RectF rectF = getMatrixRectF();
            int width = getWidth();
            int height = getHeight();

            if (rectF.width() + 0.01 >= width - horizontalPadding * 2) {
                if (rectF.left > horizontalPadding) {
                    dx = -rectF.left + horizontalPadding;
                }

                if (rectF.right < width - horizontalPadding) {
                    dx = width - horizontalPadding - rectF.right;
                }
            } else {
                dx = -rectF.left + ((width - rectF.width()) / 2);
            }

            if (rectF.height() + 0.01 >= height - verticalPadding * 2) {
                if (rectF.top > verticalPadding) {
                    dy = -rectF.top + verticalPadding;
                }

                if (rectF.bottom < height - verticalPadding) {
                    dy = height - verticalPadding - rectF.bottom;
                }
            } else {
                dy = -rectF.top + ((height - rectF.height()) / 2);
            }
            AppLogger.debug("offsetx = " + dx + ",offsety = " + dy);
            imageMatrix.postTranslate(dx, dy);
        }
    }

    /**
     * startFling must run before run is posted, since it seeds the scroller and lastX/lastY.
     * Scroller positions are the image's negated left and top, so the range from 0 to image size
     * minus container keeps the image covering the container; an axis that fits is pinned at its
     * start. run turns each scroller step into a matrix translation and reposts itself every
     * animation frame until the scroller finishes.
     */
    class Fling implements Runnable {
        private final ScrollerProxy scroller;
        private int lastX;
        private int lastY;

        public Fling(Context context) {
            scroller = ScrollerProxy.getScroller(context);
        }

        public void cancelFling() {
            if (DebugFlag.isDebug()) {
                AppLogger.debugPair("", "Cancel Fling");
            }
            scroller.forceFinished(true);
        }

        public void startFling(int containerWidth, int containerHeight, int velocityX, int velocityY) {
            RectF rect = getMatrixRectF();
            if (null == rect) {
                return;
            }

            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;

            if (containerWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - containerWidth);
            } else {
                minX = maxX = startX;
            }

            int startY = Math.round(-rect.top);
            if (containerHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - containerHeight);
            } else {
                minY = maxY = startY;
            }

            lastX = startX;
            lastY = startY;

            if (DebugFlag.isDebug()) {
                AppLogger.debugPair("", "fling. StartX:" + startX + " StartY:" + startY + " MaxX:" + maxX + " MaxY:" + maxY);
            }

            // No fling starts when both axes already sit at their maximum.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (null == ImageShowZoomView.this) {
                return;
            }

            if (scroller.computeScrollOffset()) {
                final int newX = scroller.getCurrX();
                final int newY = scroller.getCurrY();

                if (DebugFlag.isDebug()) {
                    AppLogger.debugPair("", "fling run(). CurrentX:" + lastX + " CurrentY:" + lastY + " NewX:" + newX + " NewY:" + newY);
                }

                // The scroller x grows as the image moves left, so the translation is last minus
                // new.
                imageMatrix.postTranslate(lastX - newX, lastY - newY);
                setImageMatrix(imageMatrix);

                lastX = newX;
                lastY = newY;
                AnimationHelper.postOnAnimation(ImageShowZoomView.this, this);
            }
        }
    }

    public void setOnSingleTabCallback(ClipZoomView.SingleTabCallback singleTapCallback) {
        this.singleTapCallback = singleTapCallback;
    }
}
