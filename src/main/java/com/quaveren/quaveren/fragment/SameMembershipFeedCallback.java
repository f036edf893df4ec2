/*
 * Splits the same-membership response into flight and hotel lists, tags each item with a type
 * number, and hands flights to the adapter's secondary feeds and hotels to its extra feeds. Each
 * list is handled on its own, so a null list leaves its adapter slot unchanged while the other is
 * still set.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.SameMembershipCkFeedModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.Iterator;

class SameMembershipFeedCallback extends ApiCallback {
    final MyFeedListFragment feedFragment;

    SameMembershipFeedCallback(MyFeedListFragment fragment) {
        super();
        this.feedFragment = fragment;
    }

    @Override
    public void onDownload(IModel model) {
        if(model != null) {
            SameMembershipCkFeedModel.SameMembershipCkFeedData dataResult = ((SameMembershipCkFeedModel)model).getDataResult();
            ArrayList<FeedListModel.FeedItemInfo> flight = dataResult.getFlight();
            if(flight != null) {
                // Type 2 marks flight items
                Iterator<FeedListModel.FeedItemInfo> flightIterator = flight.iterator();
                while(true) {
                    if(!flightIterator.hasNext()) {
                        break;
                    }

                    // Types are set before the list reaches the adapter, so the adapter only
                    // receives tagged items.
                    flightIterator.next().setCurrentType(2);
                }

                this.feedFragment.feedAdapter.setSecondaryFeeds(flight);
            }

            ArrayList<FeedListModel.FeedItemInfo> hotel = dataResult.getHotel();
            if(hotel != null) {
                // Type 3 marks hotel items
                Iterator<FeedListModel.FeedItemInfo> hotelIterator = hotel.iterator();
                while(true) {
                    if(!hotelIterator.hasNext()) {
                        break;
                    }

                    // Tagging changes the received objects in place, so the list passed on holds
                    // the same tagged items.
                    hotelIterator.next().setCurrentType(3);
                }

                this.feedFragment.feedAdapter.setExtraFeeds(hotel);
            }
        }
    }
}
