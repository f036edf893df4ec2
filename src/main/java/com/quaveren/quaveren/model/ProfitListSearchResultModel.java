/*
 * Array response whose items are FeedRecomendRightItem; getItemModel returns a new, empty item on
 * each call.
 */
package com.quaveren.quaveren.model;

public class ProfitListSearchResultModel extends BaseRequestArrayModel<FeedRecomendRightModel.FeedRecomendRightItem> {
    @Override
    public FeedRecomendRightModel.FeedRecomendRightItem getItemModel() {
        return new FeedRecomendRightModel.FeedRecomendRightItem();
    }


}
