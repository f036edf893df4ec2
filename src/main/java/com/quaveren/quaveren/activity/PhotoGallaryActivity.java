/*
 * Shows a full-screen swipeable preview of local images, where each page can be marked selected
 * or, when opened from the publisher flow, deleted. The list comes either from the ThumbnailCache
 * singleton, which is cleared once copied, or from the "data_list" extra. onCreate must call
 * initHeader before initPager, because initPager writes to the header and count views that
 * initHeader binds. Page changes go to PhotoGallaryPageListener and a delayed
 * PhotoGallaryCurrentItemTask, both given this activity. Back, the left header button and the
 * complete button return the selected thumbnails under "intentkey_images", and an OK result from
 * the picker it opens is passed straight back to the caller.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ThumbnailCache;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.ImageShowZoomView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PhotoGallaryActivity extends BaseActivity implements View.OnClickListener {
	ViewPager viewPager;
	/**
	 * Starts as an empty list but is replaced by the intent's list when the cache is empty, so any
	 * code that keeps a reference must read it after onCreate.
	 */
	ArrayList<ThumbnailModel> thumbnails = new ArrayList<ThumbnailModel>();
	private int currentPosition;
	/**
	 * Kept up to date step by step by toggleSelect and deleteCurrent rather than recounted from
	 * the isSelected flags.
	 */
	private int selectedCount;
	private PagerAdapter pagerAdapter;
	private HeaderBarController headerBar;
	private TextView selectedCountView;
	ImageView selectIconView;
	private TextView selectMoreView;
	private DisplayImageOptions imageOptions;
	DisplayImageOptions displayOptions;
	private boolean fromPublisher = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallary);
		// The picker fills this cache before starting with a null "data_list", so a non-empty
		// cache wins over the extra; clearing it stops a later launch from showing the same images
		// again.
		ArrayList<ThumbnailModel> holder = ThumbnailCache.getInstance().getThumbnails();
		if(!holder.isEmpty()) {
			thumbnails.addAll(holder);
			holder.clear();
		} else {
			// The extra is absent when the cache was used by the caller, so this can yield null;
			// the check below finishes the screen in that case.
			thumbnails = (ArrayList<ThumbnailModel>) getIntent().getSerializableExtra("data_list");
		}
		if (thumbnails == null || thumbnails.isEmpty()) {
			finish();
			return;
		}
		// Publisher mode always opens on the first page and counts every image as selected;
		// otherwise the caller supplies both values, under a key spelled exactly as start() writes
		// it.
		fromPublisher = getIntent().getBooleanExtra("data_isfrompublisher", false);
		if (fromPublisher) {
			currentPosition = 0;
			selectedCount = thumbnails.size();
		} else {
			currentPosition = getIntent().getIntExtra("data_position", 0);
			selectedCount = getIntent().getIntExtra("data_selcetcounts", 0);
		}
		// Clamps a start page past the end, e.g. position 5 with 3 images opens page 0.
		if (currentPosition >= thumbnails.size()) {
			currentPosition = 0;
		}
		// Caches decoded bitmaps in memory only, applies EXIF rotation, scales to the exact target
		// size and uses RGB_565 at 2 bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(true)// 支持读取拍摄角度
		.imageScaleType(ImageScaleType.EXACTLY)// 图片会缩放到目标大小
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// These are the options the pager pages actually load with.
		imageOptions = BitmapUtil.noDiskCacheDisplayOptions();
		initHeader();
		initPager();
		bindClickListeners();
	}

	private void initPager() {
		showPageInfo(currentPosition);
		selectedCountView.setText("" + selectedCount);
		pagerAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so swiping back and forth
		// does not reload each image from disk.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(currentPosition);

		viewPager.setOnPageChangeListener(new PhotoGallaryPageListener(this));
		// The Handler is created on the UI thread here, so the task runs there 200 ms after setup,
		// once the pager has had a chance to lay out.
		new Handler().postDelayed(new PhotoGallaryCurrentItemTask(this), 200);

	}

	/**
	 * Brings the check icon and title in line with the page, e.g. position 0 of 4 images shows
	 * "预览1/4"; position must be a valid index into thumbnails.
	 */
	final void showPageInfo(int position) {
		ThumbnailModel thumb = thumbnails.get(position);
		selectIconView.setSelected(thumb.isSelected);

		headerBar.setTitle("预览" + (position + 1) + "/" + thumbnails.size());
	}

	private void initHeader() {
		// Publisher mode puts a delete icon in the right header slot and shows the "select more"
		// link; otherwise the slot holds the check selector and the link is hidden.
		headerBar = new HeaderBarController(this, (findViewById(R.id.header_root_view)));
		if (fromPublisher) {
			headerBar.setHeader(true, getString(R.string.setting_tittle), R.drawable.drawable_photogallery_delete);
		} else {
			headerBar.setHeader(true, getString(R.string.setting_tittle), R.drawable.drawable_photocheck_selector);
		}
		headerBar.getHeaderView().setBackgroundColor(getResources().getColor(R.color.transparent));
		// 右边的对勾按钮
		selectIconView = (ImageView) headerBar.getHeaderView().findViewById(R.id.header_right_menu);
		// Bind views
		viewPager = (ViewPager) findViewById(R.id.viewpager_photo);
		selectedCountView = (TextView) findViewById(R.id.tv_bottom_photoselect);
		selectMoreView = (TextView) findViewById(R.id.tv_enter_selectmore);
		if (fromPublisher) {
			selectMoreView.setVisibility(View.VISIBLE);
		} else {
			selectMoreView.setVisibility(View.GONE);
		}
	}

	private void bindClickListeners() {
		findViewById(R.id.tv_complete).setOnClickListener(this);
		selectMoreView.setOnClickListener(this);
	}

	/**
	 * Builds each page as a new zoomable view loaded from the image's file path and drops it on
	 * destroy, so nothing is reused between pages.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Position of the previous primary page, -1 until the pager reports its first one.
		 */
		private int currentIndex = -1;

		@Override
		public int getCount() {
			return thumbnails.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageShowZoomView image = new ImageShowZoomView(PhotoGallaryActivity.this);
			image.setId(position);
			String url = "file://" + thumbnails.get(position).originPath;
			ImageLoader.getInstance().displayImage(url, image, imageOptions, new PhotoGallaryAdapterImageListener(this, image));
			// -1 by -1 is MATCH_PARENT in both directions.
			container.addView(image, new ViewGroup.LayoutParams(-1, -1));
			return image;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, which
			// deleteCurrent needs because removing an image shifts every later position.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// When the primary page changes, refitImage is called on the child at the previously
			// recorded index before the new position is stored.
			if (this.currentIndex >= 0 && container.getChildCount() > this.currentIndex) {
				View currentView = container.getChildAt(this.currentIndex);
				if (currentView != null) {
					if(currentView instanceof ImageShowZoomView) {
						((ImageShowZoomView)currentView).refitImage();
					}
				}
			}
			this.currentIndex = position;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_menu:
			Intent intent = new Intent();
			// The selection is returned even on cancel, so the caller can keep whatever was
			// toggled here.
			intent.putExtra("intentkey_images", getSelectedImages());
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.header_right_menu:
			if (fromPublisher) {
				deleteCurrent();
			} else {
				toggleSelect();
			}

			break;

		case R.id.tv_enter_selectmore:
			// Request code 100 is the one onActivityResult forwards.
			PhotoPickerActivity.startWithSelection(this, 100, getSelectedImages());
			break;
		case R.id.tv_complete:
			Intent i = new Intent();
			i.putExtra("intentkey_images", getSelectedImages());
			setResult(Activity.RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("intentkey_images", getSelectedImages());
		setResult(Activity.RESULT_CANCELED, intent);
		finish();

	}

	/**
	 * Removes the page being shown and steps back one, e.g. deleting index 2 of 4 shows index 1 of
	 * 3, while deleting index 0 stays at 0. Removing the last image ends the screen with RESULT_OK
	 * and no extras.
	 */
	private void deleteCurrent() {

		int selected = viewPager.getCurrentItem();
		thumbnails.remove(selected);
		if (thumbnails.size() == 0) {
			// 在这一层删除完所有照片
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} else {
			if (selected != 0) {
				selected--;
			}
			currentPosition = selected;
			selectedCount = thumbnails.size();
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentPosition);
			showPageInfo(currentPosition);
			selectedCountView.setText("" + selectedCount);
		}
	}

	/**
	 * Flips the current image's flag and moves the shown count by exactly one in the same
	 * direction.
	 */
	private void toggleSelect() {

		int selected = viewPager.getCurrentItem();

		ThumbnailModel thumb = thumbnails.get(selected);
		thumb.isSelected = !thumb.isSelected;

		selectIconView.setSelected(thumb.isSelected);
		if (thumb.isSelected) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		selectedCountView.setText("" + selectedCount);
	}

	/**
	 * Filters thumbnails by isSelected and keeps list order; an empty list gives an empty result,
	 * never null.
	 */
	private ArrayList<ThumbnailModel> getSelectedImages() {
		ArrayList<ThumbnailModel> selected = new ArrayList<ThumbnailModel>();
		if (!thumbnails.isEmpty()) {
			for (ThumbnailModel thumb : thumbnails) {
				if (thumb.isSelected) {
					selected.add(thumb);
				}
			}
		}
		return selected;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only an OK result from the picker ends this screen, passing the picker's list on
		// unchanged; a cancel leaves the preview open.
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("intentkey_images", data.getSerializableExtra("intentkey_images"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void applyCloseAnimation() {
	}

	/**
	 * The list may be null when the caller has filled ThumbnailCache instead, as the picker's grid
	 * click does.
	 */
	public static void start(Activity context, int requestcode, ArrayList<ThumbnailModel> thumbnailsLsit, int position, int selectedCount) {
		Intent intent = IntentUtil.createActivityIntent(context, PhotoGallaryActivity.class, null);
		intent.putExtra("data_list", thumbnailsLsit);
		intent.putExtra("data_position", position);
		intent.putExtra("data_selcetcounts", selectedCount);
		context.startActivityForResult(intent, requestcode);
	}

	public static void startFromPublisher(Activity context, int requestcode, ArrayList<ThumbnailModel> thumbnailsLsit) {
		Intent intent = IntentUtil.createActivityIntent(context, PhotoGallaryActivity.class, null);
		intent.putExtra("data_list", thumbnailsLsit);
		intent.putExtra("data_isfrompublisher", true);
		context.startActivityForResult(intent, requestcode);
	}

}
