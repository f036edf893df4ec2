package com.quaveren.quaveren.api.oss;

import android.content.Context;
import android.net.Uri;

import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.http.HttpRequests;

import org.apache.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片上传: stores a compressed image under its object path on the server's image store (a
 * multipart POST to /api/upload/image with the path as a parameter). The server serves the image
 * by its name, so the feed and profile requests send only that name. Callbacks come on the
 * uploader's own thread.
 */
public class ImageUploader {

	private static ImageUploader instance;

	private final Context context;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private ImageUploader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageUploader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageUploader(context);
		}
		return instance;
	}

	/** The place of an image in the store, e.g. "images/3f2a….jpg" for the name "3f2a…". */
	public static String buildObjectPath(String name) {
		return "images/" + name + ".jpg";
	}

	/** Sends the bytes in the background; the callback hears success only on an HTTP 2xx answer. */
	public void upload(final byte[] data, final String objectPath, final UploadCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(context.getCacheDir(), new File(objectPath).getName());
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					String url = ApiUrls.buildUrl("/api/upload/image") + "?path=" + Uri.encode(objectPath);
					HttpResponse response = HttpRequests.uploadFile(context, url, "file", file);
					int status = response.getStatusLine().getStatusCode();
					if (status >= 200 && status < 300) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				} catch (Exception e) {
					AppLogger.debugThrowable(e);
					callback.onFailure();
				} finally {
					file.delete();
				}
			}
		});
	}

	/** Result of one upload. */
	public interface UploadCallback {
		void onSuccess();

		void onFailure();

		/** The upload was given up before it finished. */
		void onCancelled();
	}
}
