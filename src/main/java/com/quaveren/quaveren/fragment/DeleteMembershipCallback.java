package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.MembershipDeleteModel;
import com.quaveren.lib.server.model.IModel;

/**
 * A membership deleted on the server: the account it answers with is kept, the card leaves the
 * pager at once, and the list is loaded again (silently) for the count, icons and cache.
 */
class DeleteMembershipCallback extends ApiCallback {
    final CardPackageFragment fragment;
    final String membershipId;

    DeleteMembershipCallback(CardPackageFragment cardPackageFragment, String membershipId) {
        fragment = cardPackageFragment;
        this.membershipId = membershipId;
    }

    @Override
    public void onDownload(IModel model) {
        if (fragment.isDetached() || fragment.activity.isFinishing()) {
            return;
        }
        AccountManager.getInstance().updateAccountInfo(((MembershipDeleteModel) model).getDataResult());
        fragment.pagerAdapter.removeCard(membershipId);
        fragment.loadCards(null);
    }
}
