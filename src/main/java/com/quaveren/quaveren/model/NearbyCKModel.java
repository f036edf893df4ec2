package com.quaveren.quaveren.model;

public class NearbyCKModel extends BaseRequestArrayModel<FeedListModel.FeedItemInfo> {
	
	@Override
	public FeedListModel.FeedItemInfo getItemModel() {
		return new FeedListModel.FeedItemInfo();
	}

}
