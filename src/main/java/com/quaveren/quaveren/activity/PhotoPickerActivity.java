/*
 * Lists the device's external MediaStore images in a grid with a camera cell, per-folder
 * filtering, and a preview screen. onCreate binds views and the adapter, shows progress and, if
 * storage is mounted, starts PhotoPickerLoadThread. scanMediaStore fills allImages and then sends
 * message 272 to PhotoPickerHandler; that handler, the load thread and the listener helpers
 * receive this activity and call its package-visible steps. Selection lives in each
 * ThumbnailModel's isSelected flag, and folderImages is built from the same objects as allImages,
 * so a flag set in either view shows up in getSelectedImages. Results go back under
 * "intentkey_images" or, in the life/topic flow, on to PublishFeedActivity.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.PhotoPickAdapter;
import com.quaveren.quaveren.api.ApiPaths;
import com.quaveren.quaveren.api.ThumbnailCache;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.popup.ImageFolderPopup;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ArrayList<ThumbnailModel> allImages = new ArrayList<ThumbnailModel>();
	/**
	 * Keyed by each image's absolute parent directory; LinkedHashMap keeps folders in order of
	 * first appearance in allImages, which is newest first.
	 */
	public LinkedHashMap<String,ArrayList<ThumbnailModel>> folderImages = new LinkedHashMap<String,ArrayList<ThumbnailModel>>();
	private GridView gridView;
	private PhotoPickAdapter photoAdapter;
	private TextView selectedCountView;

	/**
	 * Timestamp file name set just before the camera starts and cleared when its result is used.
	 */
	private String cameraFileName;
	private boolean isFromLife = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new PhotoPickerHandler(this);
	/**
	 * Scratch set used only inside groupByFolder and emptied at its end.
	 */
	private HashSet<String> folderDirs = new HashSet<String>();
	private ArrayList<ImageFolderPopup.Folder> folderItems = new ArrayList<ImageFolderPopup.Folder>();
	private View bottomBar;
	private TextView previewView;
	private CustomProgressDialog progressDialog;

	TextView folderNameView;
	ImageFolderPopup folderPopup;
	/**
	 * The list the grid is showing: allImages for the all-photos entry, otherwise one folder's
	 * list, whose elements are shared with allImages.
	 */
	private ArrayList<ThumbnailModel> currentList;

	// 供文件夹列表的点击监听切换显示的文件夹
	static void switchFolder(PhotoPickerActivity activity, String folder) {
		activity.showFolder(folder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_picker);

		isFromLife = getIntent().getBooleanExtra("IntentKey_isFromLife", false);
		bindViews();
		bindClickListeners();
		setupAdapter();

		progressDialog = new CustomProgressDialog(this);
		// 开始加载图片
		showProgress();
		checkStorage();
	}

	/**
	 * Applies the preselection passed by startWithSelection: each entry found in allImages by
	 * originPath copies its flag, and entries not found are put in front of the scanned images.
	 * For example, an extra of [A selected, X selected] with allImages [B, A] gives [X, B, A] with
	 * A selected. The loop walks a copy because matched selected items are appended to the extra's
	 * list while iterating.
	 */
	final void mergeSelection() {
		ArrayList<ThumbnailModel> selected = (ArrayList<ThumbnailModel>) getIntent().getSerializableExtra("intentkey_images");
		if(null != selected && !selected.isEmpty()) {
			ArrayList<ThumbnailModel> newList = new ArrayList<ThumbnailModel>();
			for (ThumbnailModel sel : new ArrayList<ThumbnailModel>(selected)) {
				boolean found = false;
				for (int i = 0; i < allImages.size(); i++) {
					ThumbnailModel all = allImages.get(i);
					if (all.originPath.equals(sel.originPath)) {
						found = true;
						all.isSelected = sel.isSelected;
						if (all.isSelected) {
							selected.add(all);
						}
						break;
					}
				}
				if (!found) {
					newList.add(sel);
				}
			}
			newList.addAll(allImages);
			allImages = newList;
		}
	}

	private void bindViews() {
		gridView = (GridView) findViewById(R.id.gv_photopicker);
		selectedCountView = (TextView) findViewById(R.id.tv_top_photoselect);
		folderNameView = (TextView) findViewById(R.id.tv_folder_name);
		previewView = (TextView) findViewById(R.id.tv_bottom_preview);
		bottomBar = findViewById(R.id.layout_photopick_bottom);
	}

	private void setupAdapter() {
		photoAdapter = new PhotoPickAdapter(this);
		gridView.setAdapter(photoAdapter);
		photoAdapter.setListener(new PhotoPickerSelectListener(this));
	}

	protected void updateSelectedCount() {
		int selectedCount = getSelectedImages().size();
		selectedCountView.setText("" + selectedCount);
		previewView.setText(getString(R.string.photopick_preview, "" + selectedCount));
	}

	void showFolder(String folder) {
		// The all-photos entry is recognised by its display string; it uses the camera-cell mode,
		// which is why onItemClick subtracts one from grid positions under that label.
		if (getString(R.string.photopick_allphoto).equals(folder)) {
			folderNameView.setText(getString(R.string.photopick_allphoto));
			currentList = allImages;
			photoAdapter.setThumbnailsWithCamera(currentList);
		}else{
			folderNameView.setText(TextFormatter.getFileName(folder));
			currentList = folderImages.get(folder);
			photoAdapter.replaceThumbnails(currentList);
		}
	}

	private void checkStorage() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.show("暂无外部存储");
			hideProgress();
		} else {
			loadImages();
		}
	}

	private void loadImages() {
		new PhotoPickerLoadThread(this).start();
	}

	/**
	 * Reads id, path and size, newest first by DATE_ADDED, and keeps only files that still exist
	 * and are at least 1024 bytes. It reaches the UI through runOnUiThread and the handler.
	 */
	final void scanMediaStore() {
		ContentResolver resolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
		Cursor mCursor = null;
		try {
			mCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			// A null cursor makes moveToNext throw, which lands in the catch block below.
			while (mCursor.moveToNext()) {
				int image_id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
				String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
				int size = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
				AppLogger.info("image_id" + image_id + " size:" + size + " path:" + path + "---");
				if (new File(path).exists() && size >= 1024) {
					final ThumbnailModel thumb = new ThumbnailModel();
					thumb.imageId = "" + image_id;
					thumb.originPath = path;
					allImages.add(thumb);
				}
			}
		} catch (Exception e) {
			ToastUtil.show("访问手机相册出错");
			hideProgress();
			AppLogger.debugThrowable(e.getCause());
		}
		// The cursor is closed after the try block so it is released whether the loop finished or
		// threw.
		if (mCursor != null) {
			mCursor.close();
		}
		if(allImages.isEmpty()) {
			runOnUiThread(new PhotoPickerEmptyTask(this));
		}
		// Message 272 is sent even after an error or an empty scan, so the handler always gets to
		// act.
		handler.sendEmptyMessage(272);
	}

	@SuppressLint("InflateParams")
    final void initFolderPopup() {
        // Gives the popup the inflated folder layout, a width of -1, a height of 1300, true as the
        // last flag, and the shared folderItems list that buildFolderList refills.
        folderPopup = new ImageFolderPopup(LayoutInflater.from(this).inflate(R.layout.view_photo_folder, null),
                -1, 1300, true, folderItems);
        folderPopup.setAnimationStyle(R.style.Animation_Dialog_Bottom);
        ListView listView = (ListView) folderPopup.findViewById(R.id.listview_imagefolder);
        listView.setOnItemClickListener(new PhotoPickerAlbumClickListener(this));
    }

	/**
	 * Regroups, then rebuilds the popup entries: first the all-photos entry with the total count
	 * and the newest image as its cover, then one entry per folder with its first image as cover.
	 * For allImages [a/1, b/2, a/3] that gives All(3), a(2, cover a/1), b(1). It does nothing when
	 * there are no images, and it needs folderPopup to exist first.
	 */
	final void buildFolderList() {
		groupByFolder();
		if(allImages.size()>0){
			folderItems.clear();
			ImageFolderPopup.Folder allFolder = new ImageFolderPopup.Folder();
			allFolder.name = getString(R.string.photopick_allphoto);
			allFolder.count = allImages.size();
			allFolder.path = allImages.get(0).originPath;
			folderItems.add(allFolder);
			for (Map.Entry<String, ArrayList<ThumbnailModel>> entry : folderImages.entrySet()) {
				ImageFolderPopup.Folder folder = new ImageFolderPopup.Folder();
				folder.name = entry.getKey();
				ArrayList<ThumbnailModel> value = entry.getValue();
				folder.count = value.size();
				folder.path = value.get(0).originPath;
				folderItems.add(folder);
			}
			folderPopup.refreshList();
		}
	}

	private void groupByFolder() {
        folderImages.clear();
        List<ThumbnailModel> thumbnailList = this.allImages;
        for(ThumbnailModel thumbnail : thumbnailList){
            File parentFile = new File(thumbnail.originPath).getParentFile();
            if(parentFile != null){
                String dir = parentFile.getAbsolutePath();
                if(folderDirs.contains(dir)){
                    ArrayList<ThumbnailModel> tempList = folderImages.get(dir);
                    tempList.add(thumbnail);
                }else{
                    folderDirs.add(dir);
                    ArrayList<ThumbnailModel> thumbnailList2 = new ArrayList<ThumbnailModel>();
                    thumbnailList2.add(thumbnail);
                    folderImages.put(dir,thumbnailList2);
                }
            }
        }
        folderDirs.clear();
	}

	private void bindClickListeners() {
		gridView.setOnItemClickListener(this);
		folderNameView.setOnClickListener(this);
		previewView.setOnClickListener(this);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.layout_next).setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_next:// 完成...
			finishWithResult();
			break;
		case R.id.tv_folder_name:// 选择文件夹
			// The folder popup opens only once it has been built and images were found.
			if (folderPopup != null && !allImages.isEmpty()) {
				folderPopup.showAsDropDown(bottomBar, 0, 0, Gravity.TOP);
			}
			break;
		case R.id.tv_bottom_preview:// 预览
			ArrayList<ThumbnailModel> selectedImages = getSelectedImages();
			// The preview is opened from allImages, so currentList is reset to match what
			// onActivityResult will update.
			currentList = allImages;
			if (!selectedImages.isEmpty()) {
				PhotoGallaryActivity.start(this, 1000, selectedImages, 0, selectedImages.size());
			}
			break;
		default:
			break;
		}
	}

	private void finishWithResult() {
		if (isFromLife) {
			// The topic extra is only set by startForTopic, so a picker opened by startFromLife
			// passes null here.
			TopicListModel.TopicItemInfo topic = (TopicListModel.TopicItemInfo) this.getIntent().getSerializableExtra("intentkey_topic");
			PublishFeedActivity.startForTravel(this, 1001, getSelectedImages(), topic);
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("intentkey_images", getSelectedImages());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1000:
			// The gallery returns its list on both OK and cancel, so the grid's flags are brought
			// in line with it each time: an image stays selected only if its path is in the
			// returned list.
			if (data != null) {
				ArrayList<ThumbnailModel> selectedImages = (ArrayList<ThumbnailModel>) data.getSerializableExtra("intentkey_images");
				for (ThumbnailModel img : currentList) {
					for (ThumbnailModel selectedImage : selectedImages) {
						if (img.originPath.equals(selectedImage.originPath)) {
							img.isSelected = true;
							break;
						}
						img.isSelected = false;
					}
				}
				// Redraws in the mode that matches the folder label, keeping the camera cell only
				// under all photos.
				if (getString(R.string.photopick_allphoto).equals(folderNameView.getText().toString())) {
					photoAdapter.setThumbnailsWithCamera(currentList);
				} else {
					photoAdapter.replaceThumbnails(currentList);
				}
				updateSelectedCount();
			}

			// OK from the gallery means its complete button was used, so the picker ends as well.
			if (Activity.RESULT_OK == resultCode) {
				finishWithResult();
			}
			break;
		case 1001:
			if (Activity.RESULT_OK == resultCode) {
				setResult(Activity.RESULT_OK, data);
			}
			finish();
			break;
		case 1002:
			if (Activity.RESULT_OK == resultCode) {
				// The camera result gives no path, so the file is rebuilt from the image directory
				// and the saved name; clearing the name stops a repeated result from adding it
				// twice.
				if (!TextUtils.isEmpty(cameraFileName)) {
					ThumbnailModel img = new ThumbnailModel();
					img.originPath = ApiPaths.getImageDirectory(this) + File.separator + cameraFileName;
					cameraFileName = "";
					img.isSelected = true;
					// The new photo goes in front and selected, the folders are rebuilt, the grid
					// switches to all photos, and the preview opens on the full selection.
					addImage(img);
					buildFolderList();
					ArrayList<ThumbnailModel> selectedImages = getSelectedImages();
					currentList = allImages;
					photoAdapter.setThumbnailsWithCamera(currentList);
					updateSelectedCount();
					if (!selectedImages.isEmpty()) {
						PhotoGallaryActivity.start(this, 1000, selectedImages, 0, selectedImages.size());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void applyCloseAnimation() {
	}

	private void addImage(ThumbnailModel img) {
		// Inserting at index 0 keeps the newest-first order of the MediaStore scan.
		allImages.add(0, img);
	}

	final ArrayList<ThumbnailModel> getSelectedImages() {
		ArrayList<ThumbnailModel> selected = new ArrayList<ThumbnailModel>();
		if (!allImages.isEmpty()) {
			for (ThumbnailModel thumb : allImages) {
				if (thumb.isSelected) {
					selected.add(thumb);
				}
			}
		}
		return selected;
	}

	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThumbnailModel photo = (ThumbnailModel) parent.getAdapter().getItem(position);
		// Type 1 marks the camera cell; the photo file is named from the current time in
		// milliseconds and comes back under request 1002.
		if (photo.type == 1) {
			cameraFileName = System.currentTimeMillis() + ".jpg";
			KeyboardUtil.startCamera(this, ApiPaths.getImageDirectory(this), cameraFileName, 1002);
		} else {
			int selected = position;
			// Under all photos the camera cell takes grid position 0, so grid position 3 is
			// currentList index 2.
			if(folderNameView.getText().equals(getString(R.string.photopick_allphoto))) {
				selected -= 1;
			}
			// The shown list is handed over through ThumbnailCache and null is passed as the list,
			// so the gallery reads the cache.
			ThumbnailCache.getInstance().setThumbnails(currentList);
			PhotoGallaryActivity.start(this, 1000, null, selected, getSelectedImages().size());
		}
	}

	// 全部图片
	public static void startPicker(Activity from, int requestcode) {
		Intent intent = IntentUtil.createActivityIntent(from, PhotoPickerActivity.class, null);
		from.startActivityForResult(intent, requestcode);
	}

	/**
	 * The list given here is read back by mergeSelection under "intentkey_images".
	 */
	public static void startWithSelection(Activity from, int requestcode, ArrayList<ThumbnailModel> thumbnails) {
		Intent intent = IntentUtil.createActivityIntent(from, PhotoPickerActivity.class, null);
		intent.putExtra("intentkey_images", thumbnails);
		from.startActivityForResult(intent, requestcode);
	}

	public static void startFromLife(Fragment from, int requestcode) {
		// Started through the fragment so that the fragment, not its activity, receives the
		// result.
		Intent intent = IntentUtil.createActivityIntent(from.getActivity(), PhotoPickerActivity.class, null);
		intent.putExtra("IntentKey_isFromLife", true);
		from.startActivityForResult(intent, requestcode);
	}

	public static void startForTopic(Activity from, int requestcode, TopicListModel.TopicItemInfo topic) {
		Intent intent = IntentUtil.createActivityIntent(from, PhotoPickerActivity.class, null);
		intent.putExtra("IntentKey_isFromLife", true);
		intent.putExtra("intentkey_topic", topic);
		from.startActivityForResult(intent, requestcode);
	}

}
