/*
 * Image view for cropping: the user pans and pinch-zooms a picture behind a square frame whose
 * side is the width minus horizontalPadding on both sides, and cropBitmap cuts out that square.
 * All movement goes through one Matrix. onSizeChanged resets it, and initScale centres and scales
 * the picture to cover the frame. onScale, the drag code in onTouch and ZoomAnimator each change
 * it, call checkBorderBounds to pull the edges back over the frame, and then apply it with
 * setImageMatrix. setHorizontalPadding has to be called before the view is sized, because
 * initScale reads it.
 */
package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.quaveren.lib.server.http.AppLogger;

public class ClipZoomView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
		View.OnTouchListener {

	/**
	 * Static, so initScale on any instance sets it to 50 times that instance's minScale for all
	 * instances.
	 */
	public static float maxScale = 50f;
	/**
	 * Also static; initScale sets it to twice minScale.
	 */
	static float doubleScale = 2f;
	/**
	 * Reused buffer for getScale, so no array is allocated per call.
	 */
	private final float[] matrixValues = new float[9];

	// 逐步缩放到目标比例的动画
	class ZoomAnimator implements Runnable {
		private float targetScale;
		private float scaleStep;
		private float pivotX;
		private float pivotY;

		public ZoomAnimator(float targetScale, float pivotX, float pivotY) {
			this.targetScale = targetScale;
			this.pivotX = pivotX;
			this.pivotY = pivotY;
			// The direction is fixed once, from the scale at creation.
			if (getScale() < targetScale) {
				scaleStep = 1.07f;
			} else {
				scaleStep = 0.93f;
			}
		}

		@Override
		public void run() {
			matrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
			checkBorderBounds();
			setImageMatrix(matrix);
			final float currentScale = getScale();
			if ((scaleStep > 1.0f && currentScale < targetScale)
					|| (scaleStep < 1.0f && targetScale < currentScale)) {
				postDelayed(this, 10);
			} else {
				final float deltaScale = targetScale / currentScale;
				matrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
				checkBorderBounds();
				setImageMatrix(matrix);
				animating = false;
			}
		}
	}

	public interface SingleTabCallback {
		boolean onSingleTab();
	}

	/**
	 * Set by initScale to the scale at which the picture covers the frame; pinch zoom never goes
	 * below it.
	 */
	float minScale = 1.0f;

	boolean animating;

	/** 应用缩放比例的matrix */
	private final Matrix matrix = new Matrix();
	/** 缩放的手势检测 */
	private ScaleGestureDetector scaleDetector = null;
	/** 手势检测 */
	private GestureDetector gestureDetector;
	/** 手势检测最小距离 */
	private int touchSlop = 4;
	/** 水平间距 */
	private int horizontalPadding;
	/** 垂直间距 */
	private int verticalPadding;

	/**
	 * Compared on every event; a change re-anchors lastX and lastY.
	 */
	private int lastPointerCount;

	private float lastX;

	private float lastY;

	private boolean dragging;

	SingleTabCallback singleTabCallback;

	public ClipZoomView(Context context) {
		this(context, null);
	}

	@SuppressLint("ClickableViewAccessibility")
	public ClipZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		AppLogger.debug("onScale value = " + scale);
		if (getDrawable() == null) {
			return true;
		}
		// Applies only when zooming in below maxScale or out above minScale. The factor is then
		// clamped so the result lands on the limit, e.g. scale 1.5 with factor 0.5 at minScale 1.0
		// becomes factor 0.667 and scale 1.0.
		if (((scale < maxScale && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f))) {
			if (scaleFactor * scale < minScale) {
				// 缩放比例小于最小比例
				scaleFactor = minScale / scale;
			}
			if (scaleFactor * scale > maxScale) {
				// 缩放比例大于最大比例
				scaleFactor = maxScale / scale;
			}

			AppLogger.debug("scalefactor = " + scaleFactor + ",px="
					+ detector.getFocusX() + ",py=" + detector.getFocusY());
			matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
					detector.getFocusY());
			checkBorderBounds();
			setImageMatrix(matrix);
		}
		// Returning true tells the detector the event is handled, so the next factor is measured
		// from this event.
		return true;
	}

	/**
	 * The drawable's intrinsic bounds mapped through the matrix, which is the picture's on-screen
	 * rectangle; it is empty when there is no drawable.
	 */
	private RectF getMatrixRectF() {
		Matrix matrix = this.matrix;
		RectF rectF = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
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

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// An event the gesture detector consumes reaches neither the scale detector nor the drag
		// code.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		scaleDetector.onTouchEvent(event);
		int pointerCount = event.getPointerCount();
		float x = 0;
		float y = 0;

		// Averaging all pointers makes a two-finger pinch also pan by its midpoint.
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;
		// 判断触点数量有没有变化
		if (pointerCount != lastPointerCount) {
			dragging = false;
			lastX = x;
			lastY = y;
		}
		lastPointerCount = pointerCount;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			if (!dragging) {
				// Dragging begins only past touchSlop and stays on until the pointer count
				// changes.
				dragging = isBeyondTouchSlop(deltaX, deltaY);
			}
			if (dragging && getDrawable() != null) {
				RectF rect = getMatrixRectF();

				// An axis on which the picture is no larger than the frame is locked against
				// panning.
				if (rect.width() <= getWidth() - horizontalPadding * 2) {
					// 缩放后的宽度不大于裁剪框宽度
					deltaX = 0;
				}
				if (rect.height() <= getHeight() - verticalPadding * 2) {
					// 缩放后的高度不大于裁剪框高度
					deltaY = 0;
				}
				matrix.postTranslate(deltaX, deltaY);
				checkBorderBounds();
				setImageMatrix(matrix);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Zero forces re-anchoring on the next event.
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	public final float getScale() {
		matrix.getValues(matrixValues);
		// Only uniform scaling and translation are applied, so the X scale equals the zoom factor.
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Any size change discards the user's pan and zoom.
		matrix.reset();
		initScale();
	}

	// 初始化缩放比例
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initScale() {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		float scale = 1.0f;
		int boarderSize = getWidth() - horizontalPadding * 2;
		verticalPadding = (viewHeight - boarderSize) / 2;

		// Example with a frame side of 1040: an 800 x 2000 picture scales by 1040/800 = 1.3, a
		// 2000 x 500 one by 1040/500 = 2.08, and one at least 1040 both ways keeps 1.0.
		if (dw < boarderSize && dh >= boarderSize) {
			scale = 1.0f * boarderSize / dw;
		}
		if (dh < boarderSize && dw >= boarderSize) {
			scale = 1.0f * boarderSize / dh;
		}

		// 保证图片最短边不小于两边
		if (dw < boarderSize && dh < boarderSize) {
			// When both sides are short, the larger ratio makes the shorter side fill the frame,
			// e.g. 800 x 600 gives 1.733.
			scale = Math.max(1.0f * boarderSize / dw, 1.0f * boarderSize / dh);
		}

		AppLogger.debug("boarderSize = " + boarderSize + ",dw = " + dw
				+ ",dh = " + dh + ",scale = " + scale);

		minScale = scale;
		doubleScale = minScale * 2f;
		maxScale = minScale * 50f;

		// Centring at intrinsic size comes first, then scaling about the view centre keeps the
		// picture centred.
		matrix.postTranslate((viewWidth - dw) / 2, (viewHeight - dh) / 2);
		matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
		setImageMatrix(matrix);
	}

	/**
	 * 裁剪边框内的Bitmap
	 */
	public Bitmap cropBitmap(int pixel) {
		// Stays null if creation runs out of memory or throws any other exception.
		Bitmap bitmpa = null;
		try {
			// Renders this view alone, so the sibling border overlay is not part of the result.
			Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			draw(c);

			Matrix m = new Matrix();
			int diameter = getWidth() - horizontalPadding * 2;
			// Scales the frame square to pixel on each side, e.g. 1040 to 300 gives a factor of
			// about 0.288.
			float sc = (pixel + 0.0f) / diameter;
			m.setScale(sc, sc);
			bitmpa = Bitmap.createBitmap(b, horizontalPadding,
					verticalPadding, diameter, diameter, m, true);
		}catch(OutOfMemoryError error){
			System.gc();
		} catch (Exception error) {
			AppLogger.debugThrowableWithTag(getClass(),error.getCause());
		}

		return bitmpa;
	}

	/**
	 * Moves only the matrix; callers then apply it. An axis is corrected only when the picture
	 * covers the frame on it, with a 0.01 tolerance for float error. A gap on either side is then
	 * closed, e.g. a left edge at 30 with padding 20 gives a deltaX of -10.
	 */
	private void checkBorderBounds() {
		RectF rect = getMatrixRectF();

		float deltaX = 0f;
		float deltaY = 0f;

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (rect.width() >= viewWidth - horizontalPadding * 2-0.01) {
			if (rect.left > horizontalPadding) {
				deltaX = -rect.left + horizontalPadding;
			}
			if (rect.right < viewWidth - horizontalPadding) {
				deltaX = viewWidth - horizontalPadding - rect.right;
			}
		}

		if (rect.height() >= viewHeight - verticalPadding * 2-0.01) {
			if (rect.top > verticalPadding) {
				deltaY = -rect.top + verticalPadding;
			}
			if (rect.bottom < viewHeight - verticalPadding) {
				deltaY = viewHeight - verticalPadding - rect.bottom;
			}
		}
		AppLogger.debug("checkboard x = " + deltaX + ",y = " + deltaY);
		matrix.postTranslate(deltaX, deltaY);
	}

	private boolean isBeyondTouchSlop(float deltaX, float deltaY) {
		// Euclidean length of the move.
		double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		return distance >= touchSlop;
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.horizontalPadding = mHorizontalPadding;
	}

	public void setOnSingleTabCallback(SingleTabCallback singleTabCallback) {
		this.singleTabCallback = singleTabCallback;
	}

}
