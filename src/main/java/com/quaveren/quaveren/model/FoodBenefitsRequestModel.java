/*
 * Parses the food benefits reply into one flat list grouped by city.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;
import java.util.Map;

public class FoodBenefitsRequestModel extends BaseRequestModel {

	@Override
	protected String getSubModel() {
		return new String();
	}
	
	/**
	 * Data is an array of objects mapping a city name to that city's benefit items; each item gets
	 * its city name and flags marking the city's first and last entry.
	 */
	@Override
	public void extraParse() {
		BenefitsItemModel benefitsItem;
		try {
			ArrayList<BenefitsItemModel> ALLBenefitsItems = new ArrayList<BenefitsItemModel>();
			// dataModel is set only when result is 1; otherwise it is left unchanged.
			if (result == 1) {
				JSONArray subPeopleArray = JSONArray.parseArray(data);
				ArrayList<BenefitsItemModel> benefitsItems = null;
				for (int jsonPeopleSize = 0; jsonPeopleSize < subPeopleArray
						.size(); jsonPeopleSize++) {
					JSONObject jsonPeople = subPeopleArray
							.getJSONObject(jsonPeopleSize);
					for (Map.Entry<String, Object> entry : jsonPeople.entrySet()) {
						String cityNameString = entry.getKey();
						JSONArray jsonPeopleInfo = (JSONArray) entry.getValue();
						benefitsItems = (ArrayList<BenefitsItemModel>) JSON
								.parseArray(jsonPeopleInfo.toJSONString(),
										BenefitsItemModel.class);
						int benefitsItemsSize = benefitsItems.size();
						for (int i = 0; i < benefitsItemsSize; i++) {
							benefitsItem = benefitsItems.get(i);
							benefitsItem.cityName = cityNameString;

							// A city with a single item has both flags set; e.g.
							// [{"A":[x,y]},{"B":[z]}] gives x first, y last, z both.
							if (i == 0) {
								benefitsItem.isCityFistOne = true;
							}
							if (i == benefitsItemsSize - 1) {
								benefitsItem.isCityLastOne = true;
							}
						}
						ALLBenefitsItems.addAll(benefitsItems);
					}
				}
				dataModel = ALLBenefitsItems;
			}
		} catch (Exception e) {
			AppLogger.debugThrowable(e.getCause());
		}
	}
	
}
