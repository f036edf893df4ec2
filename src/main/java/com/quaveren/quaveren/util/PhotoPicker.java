/*
 * Lets an activity or fragment get an image from the camera or gallery, optionally crop it, and
 * then either upload it or just report its local path. showPickMenu opens a bottom menu whose
 * listener launches the camera (request 10003) or the gallery (10004). The host must pass its
 * onActivityResult calls on to this object, which then reports the path, starts cropping (10005)
 * or uploads. Uploads run on an UploadThread that calls uploadImage, and a PhotoUploadListener
 * hides the progress dialog on the UI thread and notifies the callback through the package-private
 * fields.
 */
package com.quaveren.quaveren.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ClipImageActivity;
import com.quaveren.quaveren.api.AppSDCardManager;
import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

import java.io.File;

/**
 * 选择图片工具类
 */
public class PhotoPicker {

	public interface Callback {
		/**
		 * @param localPath a file path
		 * @param remoteName the MD5 name the image was uploaded under
		 */
		void onPhotoUploaded(String localPath, String remoteName);
		/**
		 * @param localPath image file's path
		 */
		void onPhotoPicked(String localPath);
	}

	/**
	 * 只返回本地图片路径，不上传
	 */
	public static final int PICK_MODE_GALLERY = 2;

	/**
	 * 选择图片后上传
	 */
	public static final int PICK_MODE_CAMERA_OR_UPLOAD = 1;
	
	/**
	 * 拍照文件后缀
	 */
	static String photoDirSuffix = "/head_photo";
	/**
	 * 裁剪文件后缀
	 */
	private static String cropDirSuffix = "/crop";
	Activity activity;
	/**
	 * Non-null only with the fragment constructor; when set, the camera, gallery and crop screens
	 * are started from the fragment.
	 */
	Fragment fragment;
	Callback callback;
	/**
	 * 上传进度框
	 */
	private CustomProgressDialog progressDialog;
	/**
	 * Storage root from AppSDCardManager; the camera photo and the crop output are fixed files
	 * under it, reused on every pick.
	 */
	String basePath = "";

	private boolean cropEnabled = false;
	private int pickMode = PICK_MODE_CAMERA_OR_UPLOAD;
	Runnable dismissTask = new DismissRunnable(this);

	public PhotoPicker(Activity activity) {
		this.activity = activity;
		initState();
	}
	
	public PhotoPicker(Fragment fragment) {
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		initState();
	}

	private void initState() {
		progressDialog = new CustomProgressDialog(activity);
		basePath = AppSDCardManager.getInstance(activity).getRootPath();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setPickMode(int pickMode) {
		this.pickMode = pickMode;
	}

	/**
	 * 显示选择框
	 */
	public void showPickMenu() {
		String[] menus = activity.getResources().getStringArray(
				R.array.pick_photo_menu);
		BottomMenuDialog.showMenu(activity, menus, new PhotoMenuListener(this));
	}

	/**
	 * @return 原图
	 */
	private String getHeadPhotoPath() {
		return basePath + PhotoPicker.photoDirSuffix;
	}

	/**
	 * @return 裁剪后的图
	 */
	private String getCropPath() {
		return basePath + PhotoPicker.cropDirSuffix;
	}
	

	public void setCropEnabled(boolean cropEnabled) {
		this.cropEnabled = cropEnabled;
	}
	
	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void handleCameraResult() {
		File file = new File(getHeadPhotoPath());
		// Decodes the camera file with BitmapUtil's sampled decode, rotates it when its EXIF angle
		// is nonzero, and saves it back to the same path before cropping or uploading.
		Bitmap mImage = BitmapUtil.decodeSampledStream(file.getAbsolutePath() , 1024);
		int rot = BitmapUtil.readExifRotation(file.getAbsolutePath());
		if (rot != 0) { 
			mImage = BitmapUtil.rotateBitmap(rot, mImage);
		}
		String path = BitmapUtil.saveBitmapToFile(getHeadPhotoPath(),
				mImage);

		if (cropEnabled) {
			if (fragment != null) {
				ClipImageActivity.startFromFragment(fragment, 10005, path, getCropPath(), 180);
			} else {
				ClipImageActivity.start3(activity, 10005, path, getCropPath(),
						180);
			}
		} else {
			showProgress();
			startUpload(path);
		}
	}

	private void handleGalleryResult(Uri data) {
		String path = BitmapUtil.getRealPathFromUri(activity, data);
		if (cropEnabled) {
			if (fragment != null) {
				ClipImageActivity.startFromFragment(fragment, 10005, path, getCropPath(), 180);
			} else {
				ClipImageActivity.start3(activity, 10005, path, getCropPath(),
						180);
			}
		} else {
			showProgress();
			startUpload(path);
		}
	}

	public void startUpload(String path) {
		// showProgress skips a dialog that is already showing, so callers that showed it first do
		// not get a second one.
		showProgress();
		new UploadThread(this, path).start();
	}

	final void uploadImage(String path) {
		// Runs on the UploadThread. Appending the current milliseconds gives a different remote
		// name for each upload, even of the same path, and the image is re-encoded as JPEG at
		// quality 80.
		String remoteName = Md5.md5(path+System.currentTimeMillis());
		String objectPath = ImageUploader.buildObjectPath(remoteName);
		byte[] buffer = BitmapUtil.bitmapToJpegBytesAndRecycle(BitmapUtil.decodeFile(path), 80);
		ImageUploader.getInstance(activity).upload(buffer, objectPath,
				new PhotoUploadListener(this, path, remoteName));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10003:
			if (resultCode == Activity.RESULT_OK) {
				// In upload mode, or with cropping enabled, the camera result goes through
				// handleCameraResult; only gallery mode without cropping hands the raw photo path
				// straight to the callback.
				if (pickMode == PICK_MODE_CAMERA_OR_UPLOAD || cropEnabled) {
					handleCameraResult();
				} else if (!cropEnabled) {
					if (pickMode == PICK_MODE_GALLERY) {
						if (callback != null)
							callback.onPhotoPicked(getHeadPhotoPath());
					}
				}
			}
			break;
		case 10004:
			if (resultCode == Activity.RESULT_OK) {
				if (pickMode == PICK_MODE_CAMERA_OR_UPLOAD || cropEnabled) {
					handleGalleryResult(data.getData());
				} else if (!cropEnabled) {
					if (pickMode == PICK_MODE_GALLERY) {
						if (callback != null) {
							callback.onPhotoPicked(BitmapUtil.getRealPathFromUri(activity, data.getData()));
						}
					}
				}
			}
			break;
		case 10005:
			// Crop result: a cancel is silent, any other non-OK code shows a toast, and success
			// uploads or reports the crop file depending on pickMode.
			if (resultCode == Activity.RESULT_CANCELED) {
				// cropping cancelled by the user
			} else if (resultCode != Activity.RESULT_OK) {
				ToastUtil.show("图片裁剪失败");
			} else {

				if (pickMode == PICK_MODE_CAMERA_OR_UPLOAD) {
					showProgress();
					startUpload(getCropPath());
				} else if (pickMode == PICK_MODE_GALLERY) {
					if (callback != null) {
						callback.onPhotoPicked(getCropPath());
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
