/*
 * Puts the card list from a successful reply into OtherUserPageAcivity's header view, and turns
 * off ApiCallback's error toast for this request.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class OtherUserCardCallback extends ApiCallback {

	final OtherUserPageAcivity activity;
	
	OtherUserCardCallback(OtherUserPageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		// A reply arriving once the activity is finishing is dropped, so the header of a closing
		// screen is not touched.
		if (activity.isFinishing()) {
			return;
		}
		MyCardListModel listModel = (MyCardListModel) model;
		ArrayList cards = ((BaseArrayModel) listModel.getDataResult()).getItems();
		activity.headerView.setCards(cards);
	}
	
	
	@Override
	public boolean isShowErrorToast(int resultCode, String errorMsg) {
		return false;
	}
	
}
