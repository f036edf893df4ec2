/*
 * Draws a filled circle centred in the view and, when progress is above zero, a clockwise ring
 * from the top around it plus a percentage label. Size and colours come from XML attributes read
 * once in the constructor, which then builds the paints. setProgress stores a value and schedules
 * a redraw, and onDraw recomputes the centre and geometry each time.
 */
package com.quaveren.quaveren.widgets.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quaveren.quaveren.R;

/**
 * 自定义圆形progressbar
 */

public class RoundTaskProgress extends View {

    //圆半径
    private float radius;
    //圆弧半径
    private float arcRadius;
    //圆环宽度
    private float strokeWidth;
    //圆环颜色
    private int strokeColor;
    //圆填充颜色
    private int fillColor;

    private RectF rectF = new RectF();
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;

    private int centerX, centerY;
    //文字宽度
    private float mTextWidth;
    private float mTextHeight;

    private int progress;
    private int maxProgress = 100;

    public RoundTaskProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Attributes are read by index, so 0 to 3 must follow the styleable's order. The defaults are
     * an 80 px radius, a 10 px ring and opaque white.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundTaskProgress, 0, 0);
        radius = a.getDimension(0, 80);
        strokeWidth = a.getDimension(1, 10);
        fillColor = a.getColor(2, 0xffffffff);
        strokeColor = a.getColor(3, 0xffffffff);

        // A stroke is centred on its path, so moving half a stroke outward makes the ring start at
        // the circle's edge. The defaults give 85, so the ring spans 80 to 90 px.
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        //圆心中间文字的颜色
        textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        //圆心中间文字大小
        textPaint.setTextSize(radius / 2);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        mTextHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int viewW = getWidth();
        int viewH = getHeight();
        centerX = viewW / 2;
        centerY = viewH / 2;

        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        if (progress > 0) {
            rectF.left = centerX - arcRadius;
            rectF.top = centerY - arcRadius;
            rectF.right = centerX - arcRadius + arcRadius * 2;
            rectF.bottom = centerY - arcRadius + arcRadius * 2;

            //绘制圆弧进度
            canvas.drawArc(rectF, -90, ((float) progress / maxProgress) * 360, false, strokePaint);

            // The label shows the raw value, while the sweep is progress / maxProgress × 360 from
            // twelve o'clock, e.g. 25 of 100 gives 90 degrees.
            String text = progress + "%";
            mTextWidth = textPaint.measureText(text, 0, text.length());
            //绘制在圆心中间
            float txtX = centerX - mTextWidth / 2;
            float txtY = centerY + mTextHeight / 4;
            canvas.drawText(text, txtX, txtY, textPaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from any thread.
        postInvalidate();
    }

}
