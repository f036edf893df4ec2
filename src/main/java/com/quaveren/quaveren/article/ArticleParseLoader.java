/*
 * Parses article text off the main thread with an AsyncTask and reports back through the Handler
 * given at construction. load cancels any running task before starting a new one. The background
 * step hands non-empty text to ArticleContentParser. onPostExecute sends the resulting list as
 * message what 0x03001, while a cancelled task sends 0x03002 with no payload.
 */
package com.quaveren.quaveren.article;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;

/**
 * 异步解析文章内容，结果通过Handler发送。
 */
public class ArticleParseLoader {

	private Context context;

	private Handler handler;

	private AsyncTask<String, Void, ArrayList<ArticleItem>> loadTask;

	public ArticleParseLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Cancels any running parse before starting one, so at most one task per loader runs at a
	 * time; AsyncTask.execute must be called on the main thread.
	 */
	public void load(String text) {
		cancel();
		loadTask = new ArticleParseTask().execute(text);
	}

	/**
	 * Interrupts an unfinished task; AsyncTask then calls onCancelled instead of onPostExecute, so
	 * the handler gets the cancel message rather than a result. The field is cleared in every
	 * case, so a repeated cancel does nothing.
	 */
	public void cancel() {
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	private ArrayList<ArticleItem> parseContent(String text) {
		ArrayList<ArticleItem> data = new ArrayList<ArticleItem>();
		if (!TextUtils.isEmpty(text)) {
			ArticleContentParser parser = new ArticleContentParser(context);
			data = parser.parse(text);
		}
		return data;
	}

	private void deliverResult(ArrayList<ArticleItem> result) {
		if (handler != null) {
			// 解析成功
			Message msg = handler.obtainMessage(0x03001, result);
			msg.sendToTarget();
		}
	}

	private void deliverError() {
		if (handler != null) {
			// 解析被取消
			Message msg = handler.obtainMessage(0x03002);
			msg.sendToTarget();
		}
	}


	private class ArticleParseTask extends
			AsyncTask<String, Void, ArrayList<ArticleItem>> {

		@Override
		protected ArrayList<ArticleItem> doInBackground(String... params) {
			return parseInBackground(params);
		}

		@Override
		protected void onPostExecute(ArrayList<ArticleItem> result) {
			postResult(result);
		}

		/**
		 * Empty input short-circuits to an empty list. A parser exception is logged through its
		 * cause, which may be null, and leaves result null, so postResult sends a null list under
		 * the success code; receivers must handle null as well as empty.
		 */
		protected ArrayList<ArticleItem> parseInBackground(String... params) {
			ArrayList<ArticleItem> result = null;
			if (TextUtils.isEmpty(params[0])) {
				result = new ArrayList<ArticleItem>();
			} else {
				try {
					result = parseContent(params[0]);
				} catch (Exception e) {
					AppLogger.errorWithThrowable("ParseAsyncTask",
							e.getCause());
					e.printStackTrace();
				}
			}
			return result;
		}

		protected void postResult(ArrayList<ArticleItem> data) {
			deliverResult(data);
		}

		@Override
		protected void onCancelled() {
			deliverError();
		}
	}
}
