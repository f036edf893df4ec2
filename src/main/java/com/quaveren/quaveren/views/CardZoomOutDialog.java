/*
 * Shows a card bitmap full-screen in a cancelable dialog. show2 stores the bitmap in a static
 * field and then shows the dialog; onCreate reads that field, sets a matrix-transformed copy on
 * the image and fades it in. A tap on the image, or outside it, cancels the dialog.
 */
package com.quaveren.quaveren.views;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.quaveren.quaveren.R;

public class CardZoomOutDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView zoomImageView;
	/**
	 * Static hand-off from show2 to onCreate, which reads it while the dialog is being created. It
	 * must be set before show, and it stays referenced after the dialog closes.
	 */
	private static Bitmap sharedBitmap;

	public CardZoomOutDialog(Context context) {
		super(context, R.style.Dialog_Theme);
		this.context = context;
		setupWindow();
	}

	private void setupWindow() {
		setContentView(R.layout.dialog_card_zoom);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		window.setBackgroundDrawableResource(R.drawable.splash_empty);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zoomImageView = (ImageView) findViewById(R.id.iv_card_zoomout);
		zoomImageView.setOnClickListener(this);
		Matrix m = new Matrix();
		m.setScale(0.5f, 0.5f);
		m.setRotate(90);
		
		// With filtering on, createBitmap returns a new bitmap drawn through the matrix and leaves
		// sharedBitmap unchanged.
		Bitmap overScaledBitmap = Bitmap.createBitmap(sharedBitmap, 0, 0, sharedBitmap.getWidth(), sharedBitmap.getHeight(), m, true);
		zoomImageView.setImageBitmap(overScaledBitmap);
		// Starts nearly transparent. After a 100 ms delay posted on the image, a 150 ms animator
		// raises alpha to 1.
		zoomImageView.setAlpha(0.1f);
		final ObjectAnimator animator = ObjectAnimator.ofFloat(zoomImageView, "alpha", 0.1f, 1.0f).setDuration(150);
		
		zoomImageView.postDelayed(new Runnable() {
			public void run() {
				animator.start();
			}
		}, 100);
	}
	
	public static void show2(Context context, Bitmap overBitmap) {
		sharedBitmap = overBitmap;
		CardZoomOutDialog dialog = new CardZoomOutDialog(context);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		cancel();
	}
}
