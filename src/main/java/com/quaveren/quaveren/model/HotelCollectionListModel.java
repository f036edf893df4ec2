/*
 * Array response whose items are HotelDetailInfo, each starting as a new empty instance.
 */
package com.quaveren.quaveren.model;

public class HotelCollectionListModel extends BaseRequestArrayModel<HotelDetailInfo>{


	@Override
	public HotelDetailInfo getItemModel() {
		return new HotelDetailInfo();
	}


}
