/*
 * When topic creation succeeds, returns the created topic item to the caller under the extra key
 * intentkey_topic with RESULT_OK, and closes the create-topic screen. Failures fall to the
 * inherited ApiCallback handling.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.CreateTopicModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.lib.server.model.IModel;

class CreateTopicDownloadCallback extends ApiCallback{

	final CreateTopicActivity activity;
	
	CreateTopicDownloadCallback(CreateTopicActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDownload(IModel resultModel) {
		CreateTopicModel createTopicModel = (CreateTopicModel) resultModel;
		TopicListModel.TopicItemInfo topicItemInfo = createTopicModel.getDataResult();
		Intent data = new Intent();
		data.putExtra("intentkey_topic", topicItemInfo);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
