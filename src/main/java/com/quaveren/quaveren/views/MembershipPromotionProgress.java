/*
 * A custom view that draws a membership promotion bar in three layers: a nine-patch track, a
 * nine-patch fill up to the current progress, and an indicator bitmap at the fill's end. progress
 * is the target value. displayProgress is the value drawn, and both are measured against
 * maxProgress. Updates outside 0..maxProgress are ignored. A change is applied at once or stepped
 * toward the target, depending on the smooth flag.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quaveren.quaveren.R;

public class MembershipPromotionProgress extends View {
    /**
     * Reused in every draw pass to avoid new allocations; each layer overwrites it.
     */
    private Rect dstRect;
    private Rect srcRect;
    private NinePatchDrawable background;
    private NinePatchDrawable progressDrawable;
    private Bitmap indicator;

    private int progress = 0;
    /**
     * Value actually drawn; it can trail progress only while stepping.
     */
    private int displayProgress = 0;
    private int maxProgress = 100;

    /**
     * Decides whether setProgress steps toward the new value; false by default.
     */
    private boolean smoothChanged = false;
    
    public MembershipPromotionProgress(Context context) {
        super(context);
        initResources();
    }
    
    public MembershipPromotionProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }
    
    public MembershipPromotionProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }
    
    private void initResources() {
        srcRect = new Rect();
        dstRect = new Rect();
        
        // The casts need these drawables to be nine-patch images.
        background = (NinePatchDrawable) getResources().getDrawable(R.drawable.progress_membership_promotion_bg);
        progressDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.progress_membership_promotion_progress);
        indicator = BitmapFactory.decodeResource(getResources(),
                R.drawable.progress_membership_promotion_indicator);
    }
    
    public void setProgress(int progress) {
        // Uses the stored smooth setting; updateProgress lets a caller choose per call.
        updateProgress(progress, smoothChanged);
    }
    
    /**
     * 设置最大进度。默认100。setProgress中的值会自动换算成相应的最大进度。
     *
     * @param maxProgress 最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // Only stores the value; the current progress is not rescaled.
        this.maxProgress = maxProgress;
    }

    public void setSmoothChanged(boolean smoothChanged) {
        this.smoothChanged = smoothChanged;
    }
    
    public void updateProgress(int progress, boolean smooth) {
        // Values below 0 or above maxProgress, and values equal to the current target, change
        // nothing.
        if (0 <= progress && progress <= maxProgress) {
            boolean changed = progress != this.progress;
            if (changed) {
                if (smooth) {
                    animateProgress(displayProgress, progress);
                } else {
                    setProgressImmediately(progress);
                }
            }
        }
    }
    
    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }
    
    /**
     * 无渐变显示进度
     */
    private void setProgressImmediately(int progress) {
        // Target and drawn value match right away, so the next draw shows the final position.
        this.progress = progress;
        displayProgress = progress;
        
        // 强迫重绘
        postInvalidate();
    }

    /**
     * 渐变显示进度
     */
    private void animateProgress(int from, int to) {
        // 最终显示的进度
        progress = to;
        
        // Moves displayProgress from the current value to the target in steps and asks for a
        // redraw after each one.
        int difference = Math.abs(from - to);
        if (difference != 0) {
            // Bigger jumps take bigger steps. For example, 10 to 50 gives a difference of 40 and a
            // step of 2, so 20 steps.
            int step = computeStep(difference);
            
            // 动画遍历方向
            int direction = (to - from) / difference;
            while (direction > 0 ? displayProgress < to : displayProgress > to) {
                displayProgress += step * direction;

                // Clamping keeps the last step from passing the target when the difference is not
                // a multiple of the step.
                if (direction > 0) {
                    if (displayProgress > to) {
                        displayProgress = to;
                    }
                } else {
                    if (displayProgress < to) {
                        displayProgress = to;
                    }
                }
                
                // 强迫重绘
                postInvalidate();
            }
        }
    }

    private int computeStep(int differenceValue) {
        // A difference up to 30 gives step 1, up to 60 gives step 2, and anything larger gives
        // step 3.
        return differenceValue <= 0 ? -1 : differenceValue <= 30 ? 1
                : differenceValue <= 60 ? 2 : 3;
    }

    private void drawBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        
        int bgMinus = background.getIntrinsicHeight();
        int indiMinus = indicator.getWidth();
        
        // The track is inset by half the indicator width on each side and centered vertically at
        // its own intrinsic height.
        dstRect.set(indiMinus / 2, (height - bgMinus) / 2, width - indiMinus / 2, (height + bgMinus) / 2);
        background.setBounds(dstRect);
        background.draw(canvas);
    }
    
    private void drawProgress(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        
        int proMinus = progressDrawable.getIntrinsicHeight();
        int indiMinus = indicator.getWidth();
        
        // The fill end grows with displayProgress over the width minus the indicator. For example,
        // width 200, indicator 20 and 50 out of 100 gives right = 180 * 50 / 100 = 90.
        int right = (int) ((width - indiMinus) * displayProgress * 1.f / maxProgress);
        dstRect.set(indiMinus / 2, (height - proMinus) / 2, right, (height + proMinus) / 2);

        progressDrawable.setBounds(dstRect);
        progressDrawable.draw(canvas);
    }
    
    private void drawIndicator(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        
        int indiWidth = indicator.getWidth();
        int indiHeight = indicator.getHeight();
        
        srcRect.set(0, 0, indiWidth, indiHeight);
        
        // Uses the same scale as the fill. At maxProgress the left edge is width minus the
        // indicator width, so the bitmap stays inside the view.
        int left = (int) ((width - indiWidth) * displayProgress * 1.f / maxProgress);
        dstRect.set(left, (height - indiHeight) / 2, left + indiWidth, (height + indiHeight) / 2);
        
        canvas.drawBitmap(indicator, srcRect, dstRect, null);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Drawn after the normal view drawing, in order: track, fill, then indicator on top.
        super.draw(canvas);
        
        // 绘制进度背景
        drawBackground(canvas);
        
        // 绘制进度
        drawProgress(canvas);
        
        // 绘制指示器
        drawIndicator(canvas);
    }
}
