/*
 * Array response of saved shops; getItemModel returns a new, empty FeedShopRight on each call.
 */
package com.quaveren.quaveren.model;

public class ShopCollectionListModel extends BaseRequestArrayModel<FeedShopRightModel.FeedShopRight>{
    @Override
    public FeedShopRightModel.FeedShopRight getItemModel() {
        return new FeedShopRightModel.FeedShopRight();
    }
}
