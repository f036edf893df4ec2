/*
 * Publishes a feed post: each attached image is compressed and uploaded on the AsyncTask thread
 * pool, and once every upload reports success the post itself is sent to the server. Worker tasks,
 * upload callbacks and the server callback never call the listener directly. Instead they post
 * numbered messages carrying a shared PublishState to one handler, which updates progress and
 * decides the next step. The singleton keeps one server request field and one timing field shared
 * by all publications.
 */
package com.quaveren.quaveren.api;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.quaveren.image.ImageCompressor;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.PublishFeedModel;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.Md5;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;

/** 上传图片和发布动态 **/
public class FeedPublisher {

	/**
	 * The single instance. Its handler is built with the no-argument Handler constructor, so
	 * messages run on the looper of the thread that first calls getInstance.
	 */
	private static FeedPublisher instance;
	
	/** 图片上传和发送动态的处理 **/
	@SuppressLint("HandlerLeak")
	Handler handler = new FeedProgressHandler(this);
	
	private ServerRequest uploadRequest;  /** 发布动态 **/
	
	/** 用于统计耗时的起始时间 **/
	long startTime;
	
	private FeedPublisher() {}
	
	public static synchronized FeedPublisher getInstance() {
		if (instance == null) {
			instance = new FeedPublisher();
		}
		
		return instance;
	}
	
	/** 发布动态 **/
	public void publish(BasePublishFeedRequest request, PublishListener listener) {
		if (request == null) {
			return;
		}
		
		// 封装发布动态的状态数据，后面统一传给handler处理
		PublishState task = new PublishState();
		task.request = request;
		task.callback = listener;
		ArrayList<ThumbnailModel> images = request.imageDatas;
		task.totalCount = (images == null) ? 0 : images.size();
		// This is each image's share of 100; three images give about 33.3. The no-image path never
		// reads it.
		task.progressStep = 100f / task.totalCount;
		task.active = true;
		// Filled below with comma-separated generated names; two images give "n1,n2" once the
		// trailing comma is cut.
		request.images = "";
		
		// 如果没有要上传的图片，则直接发动态
		if (images == null || images.isEmpty()) {
			handler.obtainMessage(105, task).sendToTarget();
			// The 105 message is only queued, while submission starts at once on the calling
			// thread.
			submitFeed(task);
			return;
		}
		
		startTime = System.currentTimeMillis();
		if (images != null && !images.isEmpty()) {
			for (int i = 0; i < task.totalCount; i++) {
				String imagePath = images.get(i).originPath;
				// The name hashes the path plus the current time, so picking the same file twice
				// gives distinct names.
				String imageName = Md5.md5(imagePath+System.currentTimeMillis());
				String objectPath = ImageUploader.buildObjectPath(imageName);
				request.images += imageName + ",";
				// Uploads run in parallel and may finish in any order; the handler only counts
				// them.
				new ImageUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task, imagePath, objectPath);
			}
			// 去掉多余的"，"号
			request.images = request.images.substring(0, request.images.lastIndexOf(","));
		}
	}
	
	/** 发送动态到服务器 **/
	final void submitFeed(PublishState task) {
		BasePublishFeedRequest request = task.request;
		
		// An earlier request still held here is handed to ServerRequest.cancelRequest before the
		// new one replaces it.
		ServerRequest.cancelRequest(uploadRequest);
		uploadRequest = new ServerRequest(request.requestUrl, new PublishFeedModel(), request.toParams());
		uploadRequest.setCallback(new PublishCallback(task));
		uploadRequest.execute();
	}
	
	/** 发送动态并上传图片的状态 **/
	class PublishState {
		/** 是否为有效的状态 **/
		boolean active;
		BasePublishFeedRequest request;
		PublishListener callback;

		int totalCount; // 图片总数
		/** 统计已上传图片的数量 **/
		int uploadedCount;
		/** 每上传完一张图片，传给UI线程的数值 **/
		float progressStep;
		/** 当前进度 **/
		int progress;
		
		/** 发送动态成功时服务器返回的数据 **/
		PublishFeedModel.PublishFeed result;

		private PublishState() {}
	}

	class PublishCallback extends ApiCallback {
		private PublishState task;

		PublishCallback(PublishState t) {
			task = t;
		}

		@Override
		public void onDownload(IModel model) {
			PublishFeedModel.PublishFeed dataResult = null;
			// A null model still takes the success path, leaving result null.
			if (model != null) {
				dataResult = ((PublishFeedModel) model).getDataResult();
			}
			
			task.result = dataResult;
			handler.obtainMessage(103, task).sendToTarget();
		}

		@Override
		public void onError(int errCode, String errMsg) {
			handler.obtainMessage(104, task).sendToTarget();
		}
	}
	
	/** 上传图片，并按比例发送进度变化 **/
	class ImageUploadTask extends AsyncTask {

		/**
		 * This timer is separate from the outer startTime. logElapsed resets it, so each log shows
		 * the time since the previous step.
		 */
		private long startTime;
		
		@Override
		protected Object doInBackground(Object... params) {
			return compressAndUpload(params);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * 压缩并上传图片，data 依次为发布状态、图片路径和上传路径
		 */
		protected Void compressAndUpload(Object... data) {
			if (data == null) {
				return null;
			}
			
			startTime = System.currentTimeMillis();
			final PublishState task = (PublishState) data[0];
			final String imagePath = (String) data[1];
			final String objectPath = (String) data[2];

			try {
				// Decoding, rotation by the EXIF angle and compression all happen off the main
				// thread. Any exception along the way reports failure code 101.
				Bitmap bitmap = ImageCompressor.decodeSampledBitmap(imagePath);
				int orientation = BitmapUtil.readExifRotation(imagePath);
				if (orientation != 0) {
					bitmap = BitmapUtil.rotateBitmap(orientation, bitmap);
				}
				
				byte[] bytes = ImageCompressor.compressBitmap(bitmap);
				
				// Posts the compression share of progress before the upload starts.
				Message.obtain(handler, 102, task).sendToTarget();
				logElapsed("压缩时间");
				
				ImageUploader uploader = ImageUploader.getInstance(QuaverenApplication.getAppContext());
				uploader.upload(bytes, objectPath, new ImageUploadCallback(this, task));
			} catch (Exception e) {
				Message.obtain(handler, 101, task).sendToTarget();
				AppLogger.debugThrowable(e.getCause());
			}
			
			return null;
		}
		
		void logElapsed(String key) {
			long endTime = System.currentTimeMillis();
			AppLogger.debugPair("ImageUploadRunnable.........................", 
					key + " time:" + (endTime-startTime));
			startTime = endTime;
		}
	}

	public interface PublishListener {

		/** 发送动态成功 **/
		public abstract void onSuccess(BasePublishFeedRequest request, PublishFeedModel.PublishFeed datas);

		/** 发送动态失败 **/
		public abstract void onFailure(BasePublishFeedRequest request);
		
		/** 上传图片和发送动态的进度 **/
		public abstract void onProgress(int progress);
	}
}
