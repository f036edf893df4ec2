/*
 * A RelativeLayout that shows the no-card tip layout on a blurred background. Each constructor
 * inflates the layout into this view. The no_card_bg resource is decoded and blurred at its full
 * size, and the result becomes the background.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.BlurHelper;

public class NoCardTipView extends RelativeLayout implements View.OnClickListener {

	public NoCardTipView(Context context) {
		super(context);
		initView();
	}
	
	public NoCardTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		
	}
	public NoCardTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	

	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_no_card_tip, this, true);
		setBlurredBackground();
	}
	
	private void setBlurredBackground(){
		Bitmap resBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.no_card_bg);
		// The blur target size is the source size, so the blurred output is not scaled.
		Bitmap bitmap = BlurHelper.blurScaled(getContext(), resBitmap, resBitmap.getWidth(), resBitmap.getHeight());
		setBackgroundDrawable(new BitmapDrawable(bitmap));
		try{
			// The decoded source is recycled once blurScaled has returned; the background uses the
			// returned bitmap. Any error from recycling is only printed.
			resBitmap.recycle();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onClick(View v) {

	}

}
