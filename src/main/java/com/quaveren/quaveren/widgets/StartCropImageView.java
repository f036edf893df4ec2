/*
 * Draws a BitmapDrawable by stretching only the part of the bitmap that matches the view's aspect
 * ratio onto the whole view. A landscape bitmap keeps its full height and is cropped equally left
 * and right; a portrait or square one keeps its full width and is cut from the top down. Other
 * drawables are drawn by ImageView.
 */
package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StartCropImageView extends ImageView {

	public StartCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StartCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StartCropImageView(Context context) {
		super(context);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if(d != null && d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable)d).getBitmap();
			int wb = b.getWidth();
			int hb =b.getHeight();
			int src_l;
			int src_r;
			int src_t = 0;
			int src_b;
			
			Rect to = new Rect(0, 0, getWidth(), getHeight());
			Rect from = null;
			// An 800×400 bitmap in a 200×200 view gives a scale of 0.5 and a 400 px source width,
			// so the source runs from x 200 to 600.
			if(wb > hb) {
				float scale = getHeight() *1.0f / hb;
				int height = (int) (getWidth() / scale + 0.5f);
				src_l = ( wb - height)/2;
				src_r = src_l + height;
				src_t = 0;
				src_b = src_t + hb;
			}
			else {
				// A 400×800 bitmap in a 200×200 view gives a scale of 0.5 and a 400 px source
				// height, so the source runs from y 0 to 400.
				float scale = getWidth() * 1.0f / wb;
				int height = (int) (getHeight() / scale + 0.5f);
				src_l = 0 ;
				src_r = src_l + wb;
				src_b = src_t + height;
			}
			from = new Rect(src_l , src_t, src_r, src_b);
			// The destination is the whole view, so padding, scaleType and the image matrix are
			// not applied.
			canvas.drawBitmap(b, from , to, null);
			return;
		}
		super.onDraw(canvas);
	}

}
