/*
 * Overlay for image cropping: each draw dims everything outside a centred square with
 * outBorderColor, then strokes borderColor around the square. The square's side is the width minus
 * horizontalPadding on both sides, and verticalPadding is recomputed from it on every draw. The
 * setters store values without invalidating, so changes show on the next redraw.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipBorderView extends View
{

	private int borderColor = 0xFFFFFFFF;
	private int outBorderColor = Color.parseColor("#aa000000");
	/**
	 * Given in dp and converted to pixels once in the constructor.
	 */
	private int borderWidth = 1;
	private Paint paint;
	private int verticalPadding;
	private int horizontalPadding;
	private int squareSize;

	public ClipBorderView(Context context)
	{
		this(context, null);
	}

	public ClipBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public ClipBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 计算padding的px
		squareSize = getWidth() - horizontalPadding * 2;
		// Example: a 1080 x 1600 px view with padding 20 gives a 1040 square and a verticalPadding
		// of 280.
		verticalPadding = (getHeight() - squareSize) / 2;
		
		paint.setColor(outBorderColor);
		paint.setStyle(Paint.Style.FILL);
		int width = getWidth()-horizontalPadding;
		int height = getHeight()-verticalPadding;
		// Four fill rectangles: full-height strips on the left and right, then top and bottom
		// strips between them, so no area is painted twice.
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		canvas.drawRect(width, 0, getWidth(), getHeight(), paint);
		canvas.drawRect(horizontalPadding,0,width,verticalPadding,paint);
		canvas.drawRect(horizontalPadding,height,width,getHeight(),paint);
		
		// 绘制边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the square's edge.
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight()
						- verticalPadding, paint);
		
	}

	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.horizontalPadding = mHorizontalPadding;
	}

	/**
	 * 边框颜色
	 * 
	 * @param borderColor
	 */
	public void setBorderColor(int borderColor)
	{
		this.borderColor = borderColor;
	}

	/**
	 * 边框外颜色
	 * @param outBorderColor
	 */
	public void setOutBorderColor(int outBorderColor){
		this.outBorderColor = outBorderColor;
	}

}
