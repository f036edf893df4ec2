/*
 * Shows one to five remote images in square cells, arranged in rows. setImageUrls creates one
 * ImageView per URL and starts the loads, then computeRowLayout chooses images per row, and these
 * steps must come before measuring. onMeasure sizes each cell from the screen width and onLayout
 * places the rows. When there are more than five URLs, dispatchDraw adds a count badge to the
 * bottom-right of the last row. rowCounts being null means there is nothing to measure or place.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PhotoPanel extends ViewGroup {

	/**
	 * These gaps and paddings are inside the panel and are separate from the view's own padding.
	 * Cells are offset from the left edge by sidePadding.
	 */
	private static final int horizontalGap = DisplayUtils.dpToPx(5);

	private static final int verticalGap = DisplayUtils.dpToPx(5);

	private static final int topPadding = DisplayUtils.dpToPx(0);

	private static final int bottomPadding = DisplayUtils.dpToPx(8);

	private static final int sidePadding = DisplayUtils.dpToPx(8);

	private ArrayList<ImageView> imageViews = new ArrayList<>();

	private ArrayList<String> imageUrls = new ArrayList<>();

	private ViewGroup.LayoutParams childLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Number of images in each row, in child order. It is rebuilt by computeRowLayout whenever the
	 * URL list changes.
	 */
	private int[] rowCounts;

	private DisplayImageOptions displayOptions;

	public PhotoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	public PhotoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PhotoPanel(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		DisplayImageOptions.Builder builder = BitmapUtil.createDisplayOptionsBuilder(
				R.drawable.colordrawable_J, R.drawable.colordrawable_J);
		builder.resetViewBeforeLoading(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		displayOptions = builder.build();
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		// A null or empty list leaves the current images in place; clearImages is what empties the
		// panel.
		if (imageUrls == null || imageUrls.isEmpty())
			return;
		this.imageUrls.clear();
		this.imageViews.clear();
		this.imageUrls.addAll(imageUrls);
		addImageViews();
		computeRowLayout();
		invalidate();
	}

	public void clearImages() {
		imageUrls.clear();
		for (ImageView view : imageViews) {
			if (view != null) {
				// Pending loads are cancelled so that late results don't land in views being
				// removed.
				ImageLoader.getInstance().cancelDisplayTask(view);
				view.setImageDrawable(getContext().getResources().getDrawable(R.drawable.colordrawable_J));
			}
		}
		imageViews.clear();
		computeRowLayout();
		removeAllViews();
		invalidate();
	}

	private void addImageViews() {
		removeAllViews();
		// A single image gets a StartCropImageView. Two or more get CENTER_CROP ImageViews tagged
		// with their index.
		if (imageUrls.size() > 1) {
			for (int i = 0; i < imageUrls.size(); i++) {
				try {
					ImageView imageView = new ImageView(getContext());
					imageView.setTag(i);
					imageView.setBackgroundColor(getContext().getResources().getColor(R.color.J));
					imageView.setScaleType(ScaleType.CENTER_CROP);
					String url = imageUrls.get(i);
					ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
					addView(imageView, childLayoutParams);
					imageViews.add(imageView);
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.errorWithThrowable("load img", e.getCause());
				}
			}
		} else {
			try {
				StartCropImageView imageView = new StartCropImageView(getContext());
				imageView.setTag(0);
				String url = imageUrls.get(0);
				imageView.setBackgroundColor(getContext().getResources().getColor(R.color.J));
				ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
				addView(imageView, childLayoutParams);
				imageViews.add(imageView);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.errorWithThrowable("load img", e.getCause());
			}
		}
	}

	private void computeRowLayout() {
		int imageSize = imageUrls.size();
		if (imageSize <= 0) {
			rowCounts = null;
		} else if (imageSize == 1) {
			rowCounts = new int[1];
			rowCounts[0] = 1;
		} else if (imageSize == 2) {
			rowCounts = new int[1];
			rowCounts[0] = 2;
		} else if (imageSize == 3) {
			rowCounts = new int[1];
			rowCounts[0] = 3;
		} else if (imageSize == 4) {
			rowCounts = new int[2];
			rowCounts[0] = 2;
			rowCounts[1] = 2;
		} else {
			rowCounts = new int[2];
			rowCounts[0] = 3;
			rowCounts[1] = 2;
		}
	}

	private void measureImageViews() {
		DisplayMetrics metrics = DisplayUtils.getDisplayMetrics2();
		int screenWidth = metrics.widthPixels;
		int countOffset = 0;
		for (int i = 0; i < rowCounts.length; i++) {
			int rowCount = rowCounts[i];
			// Cells are square and share the screen width minus gaps and side padding. For
			// example, at 3x density the width is 1080, the gap is 15 and the side padding is 24,
			// so a row of 3 gives (1080 - 30 - 48) / 3 = 334.
			int viewSize = (screenWidth - horizontalGap * (rowCount - 1) - sidePadding * 2) / rowCount;
			int widthSpec = MeasureSpec.makeMeasureSpec(viewSize, MeasureSpec.EXACTLY);
			int heightSpec = widthSpec;
			for (int j = 0; j < rowCount; j++) {
				int imageIndex = countOffset + j;
				ImageView imageView = imageViews.get(imageIndex);
				imageView.measure(widthSpec, heightSpec);
			}
			countOffset += rowCount;
		}
	}

	private int computeTotalHeight(int heightMeasureSpec) {
		int rowSize = rowCounts.length;
		int totalHeight = 0;
		int countOffset = 0;
		for (int i = 0; i < rowSize; i++) {
			// The height of each row is taken from the last image in that row. All cells in a row
			// get the same spec, so this is the row height.
			int imageIndex = rowCounts[i] + countOffset - 1;
			ImageView imageView = imageViews.get(imageIndex);
			totalHeight += imageView.getMeasuredHeight();
			countOffset += rowCounts[i];
		}
		// For example, four images in two rows of 508 give 1016 + 0 + 24 + 15 = 1055.
		totalHeight += topPadding + bottomPadding + verticalGap * (rowSize - 1);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int totalHeight2 = totalHeight;
		// With a fixed or match-parent height, the parent's AT_MOST or EXACTLY size wins over the
		// content height. An UNSPECIFIED spec keeps the content height.
		if (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			if (modeHeight == MeasureSpec.AT_MOST) {
				totalHeight2 = sizeHeight;
			} else if (modeHeight == MeasureSpec.EXACTLY) {
				totalHeight2 = sizeHeight;
			}
		} else {
			totalHeight2 = totalHeight;
		}
		totalHeight2 += getPaddingTop() + getPaddingBottom();
		return totalHeight2;
	}

	private int computeTotalWidth(int widthMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int totalWidth2;
		// Wrap-content width and UNSPECIFIED specs both fall back to the screen width, which is
		// the same width the cells are sized from.
		if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			totalWidth2 = DisplayUtils.getDisplayMetrics2().widthPixels;
		} else {
			if (modeWidth == MeasureSpec.AT_MOST
					|| modeWidth == MeasureSpec.EXACTLY) {
				totalWidth2 = sizeWidth;
			} else {
				int displayWidth = DisplayUtils.getDisplayMetrics2().widthPixels;
				totalWidth2 = displayWidth;
			}
		}
		return totalWidth2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (rowCounts == null || rowCounts.length == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		measureImageViews();
		int totalHeight = computeTotalHeight(heightMeasureSpec);
		int totalWidth = computeTotalWidth(widthMeasureSpec);
		AppLogger.debug("size = " + totalWidth + "," + totalHeight);
		setMeasuredDimension(totalWidth, totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (rowCounts == null || rowCounts.length == 0) {
			return;
		}
		int totalHeight = 0;
		int countOffset = 0;
		for (int i = 0; i < rowCounts.length; i++) {
			int x = sidePadding;
			int y;
			if (i == 0) {

				// The first row starts at topPadding. Each later row starts verticalGap below the
				// bottom of the previous row.
				y = totalHeight + topPadding;
			} else {
				y = totalHeight + verticalGap;
			}
			int rowCount = rowCounts[i];
			int maxHeight = 0;
			for (int j = 0; j < rowCount; j++) {
				int imageIndex = countOffset + j;
				// getChildAt is used because children were added in URL order, so the child index
				// matches the image index.
				View imageView = getChildAt(imageIndex);
				int width = imageView.getMeasuredWidth();
				int height = imageView.getMeasuredHeight();
				maxHeight = Math.max(maxHeight, height);
				imageView.layout(x, y, x + width, y + height);
				x += width + horizontalGap;
			}
			totalHeight = y + maxHeight;
			countOffset += rowCount;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The panel takes every touch, so the child ImageViews never receive touch events.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int imageCount = imageUrls.size();
		if (imageCount > 5) {
			DisplayMetrics metrics = DisplayUtils.getDisplayMetrics2();
			int screenWidth = metrics.widthPixels;
			int totalRight = screenWidth - sidePadding;
			int rowSize = rowCounts.length;
			int totalHeight = 0;
			int countOffset = 0;
			for (int i = 0; i < rowSize; i++) {
				int imageIndex = rowCounts[i] + countOffset - 1;
				ImageView imageView = imageViews.get(imageIndex);
				totalHeight += imageView.getMeasuredHeight();
				countOffset += rowCounts[i];
			}
			// Adding bottomPadding and then subtracting it leaves totalHeight at the bottom of the
			// last row, which is where the badge's bottom edge sits.
			totalHeight += topPadding + bottomPadding + verticalGap * (rowSize - 1) - bottomPadding;
			int backWidth, backHeight;
			float fontSize1 = DisplayUtils.dpToPx(19);
			float fontSize2 = DisplayUtils.dpToPx(10);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(fontSize1);
			// The badge height is the full line height of the larger font. The text baseline is
			// raised by the descent so glyphs stay inside the box.
			backHeight = (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
			int textHeight = (int) paint.getFontMetrics().descent;
			String tipString = getContext().getString(R.string.tip_photo_count);
			String photoCount = "" + imageCount;

			int width1 = (int) paint.measureText(photoCount);
			paint.setTextSize(fontSize2);
			int width2 = (int) paint.measureText(tipString);
			// The badge width is the count width plus the tip width plus 12dp: 6dp before the
			// count, the tip drawn right after the count, and the rest as right margin.
			backWidth = width1 + width2 + DisplayUtils.dpToPx(12);
			paint.setColor(getResources().getColor(R.color.transparent_70p));

			canvas.drawRect(totalRight - backWidth, totalHeight - backHeight, totalRight, totalHeight, paint);
			paint.setColor(getResources().getColor(R.color.white));
			paint.setTextSize(fontSize1);
			canvas.drawText(photoCount, 0, photoCount.length(), totalRight
					- backWidth + DisplayUtils.dpToPx(6), totalHeight
					- textHeight, paint);
			paint.setTextSize(fontSize2);
			canvas.drawText(tipString, 0, tipString.length(), totalRight
					- backWidth + DisplayUtils.dpToPx(6) + width1, totalHeight
					- textHeight, paint);
		}
	}
}
