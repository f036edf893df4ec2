/*
 * Holds a shop's evaluation data (tags, rate and a feature string) read from JSON, then turns the
 * feature string into id and name pairs. extraParse must run after the JSON fields are set,
 * because getFeatures only reads the map that extraParse fills.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.log.Logger;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GetShopEvalueationModel extends
		BaseRequestModel<GetShopEvalueationModel.GetShopEvalueation> {
	public static class GetShopEvalueation implements ImodelExtraParse,
			Serializable {
		private static final long serialVersionUID = 90148445561153612L;

		@JSONField(name = "tags")
		private String tags;

		@JSONField(name = "rate")
		private String rate;

		@JSONField(name = "feature")
		private String featuresItem;

		/**
		 * Filled only by extraParse, since deserialize = false. It stays null when feature is
		 * empty or "[]", or when parsing fails.
		 */
		@JSONField(deserialize = false)
		HashMap<String, String> features;

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public String getRate() {
			return rate;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public String getFeaturesItem() {
			return featuresItem;
		}

		public void setFeaturesItem(String featuresItem) {
			this.featuresItem = featuresItem;
		}

		@Override
		public void extraParse() {
			// An empty string or the literal "[]" is skipped, which leaves features untouched.
			if (!TextUtils.isEmpty(featuresItem)
					&& !TextUtils.equals(featuresItem, "[]"))
				try {
					features = JSONObject
							.parseObject(
									featuresItem,
									new TypeReference<HashMap<String, String>>() {
									});
				} catch (Exception e) {
					// A parse failure is logged and swallowed, and features is not assigned.
					Logger.error(getClass(), e);
				}
		}

		/**
		 * Builds a new list on each call, with one ShopFeature per map entry: the key becomes the
		 * id and the value the name. For example, {"3":"Wifi"} gives one feature with id 3 and
		 * name Wifi. Order follows HashMap iteration, and the result is an empty list, not null,
		 * when features is null or empty.
		 */
		public List<ShopFeatureListModel.ShopFeature> getFeatures() {
			List<ShopFeatureListModel.ShopFeature> shopFeatures = new ArrayList<ShopFeatureListModel.ShopFeature>();
			if (features != null && !features.isEmpty()) {
				Set<String> keys = features.keySet();
				ShopFeatureListModel.ShopFeature feature;
				for (String key : keys) {
					feature = new ShopFeatureListModel.ShopFeature();
					feature.setId(key);
					feature.setName(features.get(key));
					shopFeatures.add(feature);
				}
			}
			return shopFeatures;
		}
	}

	@Override
	protected GetShopEvalueation getSubModel() {
		return new GetShopEvalueation();
	}

}
