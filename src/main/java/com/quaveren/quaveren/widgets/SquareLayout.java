/*
 * Makes a RelativeLayout square: its side is the width from the parent's spec, and children are
 * measured against an exact width-by-width box, whatever height was offered.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * 正方形
 *
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}
	
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// getDefaultSize gives the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
		// an unspecified width gives a 0 by 0 square.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
        //正方形  
        int childWidthSize = getMeasuredWidth();  
        int childHeightSize = getMeasuredHeight();  
        //高度和宽度一样  
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
    }  

}
