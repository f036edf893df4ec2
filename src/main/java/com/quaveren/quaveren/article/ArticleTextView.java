/*
 * A TextView preset for article body text, with the article text size and color, no extra font
 * padding and 1.1x line spacing. It also sets CustomLinkMovementMethod as its movement method,
 * which a TextView needs before clickable spans can receive touches. Every constructor applies the
 * same defaults.
 */
package com.quaveren.quaveren.article;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.quaveren.quaveren.R;

public class ArticleTextView extends TextView {

    public ArticleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultStyle();
    }

    public ArticleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    public ArticleTextView(Context context) {
        super(context);
        applyDefaultStyle();
    }

    /**
     * Runs after the super constructor, so these values replace any size, color or spacing coming
     * from XML attributes or the style passed in.
     */
    private void applyDefaultStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_m));
        setTextColor(getResources().getColor(R.color.textcolor_ck_main));
        setMovementMethod(CustomLinkMovementMethod.getInstance());
        setIncludeFontPadding(false);
        setLineSpacing(0f, 1.1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
