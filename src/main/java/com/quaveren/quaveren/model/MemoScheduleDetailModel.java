/*
 * Single-object response whose body reuses ScheduleListModel.ScheduleItemInfo, created empty on
 * each call.
 */
package com.quaveren.quaveren.model;

public class MemoScheduleDetailModel extends BaseRequestModel<ScheduleListModel.ScheduleItemInfo> {


	@Override
	protected ScheduleListModel.ScheduleItemInfo getSubModel() {
		return new ScheduleListModel.ScheduleItemInfo();
	}
}
