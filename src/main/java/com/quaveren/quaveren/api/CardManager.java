package com.quaveren.quaveren.api;

import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.views.vipcard.VipLevel;

import java.util.ArrayList;

/**
 * The card that stands for the signed-in user: the app's own membership card (code "ckvip") for a
 * member of level 1 or above, otherwise the first of the stored partner cards (airline cards
 * before hotel cards).
 */
public class CardManager {

    /**
     * Null when logged out, or for a level 0 user without a stored partner card.
     */
    public static MyCardListModel.MembershipInfo getCurrentMembership() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            return null;
        }
        if (accountInfo.getIdentity_level() > 0) {
            VipLevel vipLevel = VipLevel.fromValue(accountInfo.getIdentity_level());
            MyCardListModel.MembershipInfo selfMembership = new MyCardListModel.MembershipInfo();
            selfMembership.setCardNo(accountInfo.getCardNum());
            selfMembership.setCard_name(vipLevel.getDescription());
            selfMembership.setLevel(vipLevel.getValue() + "");
            selfMembership.setRealName(accountInfo.getNickname());
            selfMembership.setCode("ckvip");
            return selfMembership;
        }
        ArrayList<MyCardListModel.MembershipInfo> cards = AccountPrefs.getSortedMembershipList();
        return cards == null || cards.isEmpty() ? null : cards.get(0);
    }
}
