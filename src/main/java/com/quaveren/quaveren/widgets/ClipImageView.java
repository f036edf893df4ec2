/*
 * Crop widget that stacks a ClipZoomView under a border overlay. Both fill the layout and get the
 * same horizontal padding, so the frame that is drawn matches the area the zoom view keeps covered
 * and crops. Image setters forward to the zoom view, getCropBitmap cuts out the framed square, and
 * saveCropped writes it as a PNG file. Only the AttributeSet constructor exists.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quaveren.quaveren.R;
import com.quaveren.lib.server.http.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageView extends RelativeLayout {
	private ClipZoomView zoomView;
	private ClipBorderView borderView;
	// 缩放控件的水平边距
	private int padding = 20;

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ClipImageView);
		try {
			// getLayoutDimension yields pixels and keeps 20 when the attribute is absent.
			padding = typedArray.getLayoutDimension(0, padding);
		} finally {
			typedArray.recycle();
		}

		zoomView = new ClipZoomView(context);
		borderView = new ClipBorderView(context);

		android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(zoomView, lp);
		// Added second, so it is drawn above the zoom view.
		addView(borderView, lp);

		zoomView.setHorizontalPadding(padding);
		borderView.setHorizontalPadding(padding);
	}

	// 设置缩放View的图象
	public void setImageBitmap(Bitmap bitmap) {
		zoomView.setImageBitmap(bitmap);
	}

	public void setImageDrawable(Drawable drawable) {
		zoomView.setImageDrawable(drawable);
	}

	public void setImageResource(int resid) {
		zoomView.setImageResource(resid);
	}

	// 裁切出图象
	public Bitmap getCropBitmap(int pixel) {
		return zoomView.cropBitmap(pixel);
	}

	/**
	 * 保存裁切后的图象
	 * 
	 * @param pixel
	 * @param filePath
	 */
	public boolean saveCropped(String filePath, int pixel) {
		// The crop bitmap is null when cropping failed.
		Bitmap bitmap = getCropBitmap(pixel);
		if (bitmap != null) {
			return saveBitmap(bitmap, filePath);
		}else{
			return false;
		}
	}

	/** Same as saveCropped. */
	public boolean clipImage(String filePath, int pixel) { return saveCropped(filePath, pixel); }

	/**
	 * Returns false for an empty path or when any exception occurs while writing; PNG is lossless,
	 * so the quality value 100 has no effect.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		boolean result = false;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			try {
				// createNewFile leaves an existing file in place, and the stream then overwrites
				// it.
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				fos.flush();
				result = true;

			} catch (FileNotFoundException e) {
				result = false;
				AppLogger.debugThrowable(e.getCause());
			} catch (IOException e) {
				result = false;
				AppLogger.debugThrowable(e.getCause());
			}catch (Exception e){
				result = false;
			}
		}

		return result;
	}

}
