/*
 * Fills the rating rows with the scores the user already gave this hotel. For each score map in
 * the activity, it finds the returned item with the same id and copies that item's score. It then
 * refreshes the list and the total.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.HotelScoreInfoModel;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.Map;

class HotelScoreCallback extends ApiCallback {

	private final HotelMarkingActivity activity;

	HotelScoreCallback(HotelMarkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		HotelScoreInfoModel infoModel = (HotelScoreInfoModel) model;
		HotelScoreInfoModel.HotelScoreInfo info = infoModel.getDataResult();
		// 判断该酒店是否打过分
		if (info.isScored()) {
			ArrayList<HotelScoreInfoModel.HotelScoreItem> items = info.getItems();
			if (items == null || items.isEmpty()) {
				return;
			}
			for (Map<String, HotelSearchListModel.ScoreItem> map : activity.scores) {
				// Each map is matched by its first key, which must equal a returned item's id. A
				// map with no matching item keeps its current score.
				String key = (String) map.keySet().toArray()[0];
				for (HotelScoreInfoModel.HotelScoreItem item : items) {
					if (key.equals(item.getId())) {
						map.get(key).setScore(item.getScore());
						break;
					}
				}
			}
			activity.progressAdapter.notifyDataSetChanged();
			activity.updateTotal();
		}
	}

}
