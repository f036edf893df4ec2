package com.quaveren.quaveren.widgets;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn in code: a rounded track with a round knob. A tap flips the state and then
 * reports it to the OnStateChangedListener (toggleToOn / toggleToOff with this view), so a
 * listener that refuses the change can set the old state back with setOpened. setOpened itself
 * reports nothing.
 */
public class SwitchView extends View {

	public interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFE5E5E5;
	private static final int COLOR_KNOB = Color.WHITE;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean opened;
	/** Knob position from 0 (off, left) to 1 (on, right); animated between the two. */
	private float knobFraction;
	private ValueAnimator animator;
	private OnStateChangedListener listener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * Sets the state without telling the listener; the knob jumps to its place.
	 */
	public void setOpened(boolean opened) {
		if (animator != null) {
			animator.cancel();
		}
		this.opened = opened;
		knobFraction = opened ? 1f : 0f;
		invalidate();
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		toggle();
		return handled;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Flips the state with a short knob animation, then reports the new state.
	 */
	private void toggle() {
		opened = !opened;
		animateKnob(opened ? 1f : 0f);
		if (listener != null) {
			if (opened) {
				listener.toggleToOn(this);
			} else {
				listener.toggleToOff(this);
			}
		}
	}

	private void animateKnob(float target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(knobFraction, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				knobFraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Defaults to 51 x 31 dp, the usual switch size, when the layout leaves it open.
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (51 * density), widthMeasureSpec);
		int height = resolveSize((int) (31 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = height / 2f;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(COLOR_OFF, COLOR_ON, knobFraction));
		paint.setAlpha(isEnabled() ? 255 : 128);
		rect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float inset = Math.max(1f, height / 16f);
		float knobRadius = radius - inset;
		float cx = left + radius + (width - 2 * radius) * knobFraction;
		paint.setColor(COLOR_KNOB);
		paint.setAlpha(isEnabled() ? 255 : 200);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}

	private static int blend(int from, int to, float fraction) {
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
		return Color.argb(a, r, g, b);
	}
}
