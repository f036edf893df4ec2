/*
 * Shrinks the size at which a TextView draws its text until the text, measured as a single line,
 * fits the width and height inside the padding, stopping at a minimum size read from a dimension
 * resource. Text changes and size changes only set needsResize. The next onDraw runs the fit. When
 * a smaller size is found, the text is wrapped in a RelativeSizeSpan and the view's own text size
 * is left alone, so getTextSize still returns the original size and every later fit starts from
 * it.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.KeyboardUtil;

/**
 * 自动缩放字体大小以适应宽高的文本框
 */
public class ScaledTextView extends TextView {

    /**
     * Set right before fitTextToBounds calls setText, so the onTextChanged that call causes clears
     * the flag instead of asking for another resize.
     */
    private boolean spanApplied;
    /**
     * Set by text and size changes and cleared at the start of each fit, so onDraw measures at
     * most once per change.
     */
    private boolean needsResize;

    /**
     * Lower bound in pixels; text that is already at or below it is never shrunk.
     */
    private float minTextSize = 0f;

    private Paint paint;

    public ScaledTextView(Context context) {
        super(context);
        loadMinTextSize();
    }

    public ScaledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMinTextSize();
    }

    public ScaledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadMinTextSize();
    }

    private void loadMinTextSize() {
        minTextSize = KeyboardUtil.getResources().getDimensionPixelSize(R.dimen.textsize_xs);
    }

    private void fitTextToBounds(CharSequence text) {
        needsResize = false;
        // Measures with a copy so that trying sizes never changes the paint the view draws with.
        paint = getPaint() == null ? null : new Paint(getPaint());

        if (text == null || paint == null)
            return;

        String string = text.toString();

        // Before the first layout, or with padding larger than the view, the usable size is zero
        // or less and the fit is skipped.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingBottom() - getPaddingTop();

        if (width <= 0 || height <= 0)
            return;

        float textSize = getTextSize();
        if (textSize <= minTextSize)
            return;

        paint.setTextSize(textSize);

        float targetTextSize = textSize;
        // Steps down one pixel at a time; for example, a 40 px text whose width and height first
        // fit at 36 px goes through four steps.
        while (targetTextSize > minTextSize) {
            float textwidth = paint.measureText(string);
            FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            float textHeight = fontMetricsInt.descent - fontMetricsInt.ascent;

            if (textwidth <= width && textHeight <= height)
                break;

            targetTextSize -= 1f;
            paint.setTextSize(targetTextSize);
        }

        // A fractional start can step past the floor, for example 25.5 down to 19.5 with a minimum
        // of 20, so the size is pulled back up to the floor.
        if (targetTextSize <= minTextSize) {
            targetTextSize = minTextSize;
        }

        if (targetTextSize != textSize) {
            // setText triggers onTextChanged again; spanApplied makes it skip the resize
            SpannableString spannableString = new SpannableString(text);

            // The span scales relative to the view's size; 36 / 40 gives 0.9.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(targetTextSize / textSize);
            spannableString.setSpan(sizeSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanApplied = true;
            setText(spannableString);
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // The onTextChanged caused by the span's own setText clears the flag instead of asking for
        // another fit, which would otherwise repeat on every draw.
        if (!spanApplied) {
            needsResize = true;
        } else {
            spanApplied = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only marks the view; the fit waits for onDraw, when getWidth and getHeight already
        // return the new size.
        needsResize = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsResize) {
            fitTextToBounds(getText());
        }
        super.onDraw(canvas);
    }
}
