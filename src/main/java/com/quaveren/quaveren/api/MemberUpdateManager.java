package com.quaveren.quaveren.api;

import com.quaveren.quaveren.api.event.CardListUpdatedEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import de.greenrobot.event.EventBus;

/**
 * Keeps the cached list of the user's membership cards current: reloads it from
 * /api/user/{uid}/memberships, stores it in AccountPrefs and posts a CardListUpdatedEvent.
 * Unlike the card tab it sends no clear=1, so the cards' update marks stay for the user to see.
 */
public class MemberUpdateManager {

    private static MemberUpdateManager instance;
    private ServerRequest request;

    private MemberUpdateManager() {
    }

    public static synchronized MemberUpdateManager getInstance() {
        if (instance == null) {
            instance = new MemberUpdateManager();
        }
        return instance;
    }

    /**
     * Does nothing when logged out or while a reload is running.
     */
    public void update() {
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        if (account == null || (request != null && request.isRunning())) {
            return;
        }
        request = new ServerRequest(String.format(ApiUrls.getUrl("/api/user/%s/memberships"), account.getUid()),
                new MyCardListModel());
        request.setCallback(new ApiCallback() {
            @Override
            public void onDownload(IModel data) {
                AccountPrefs.setMembershipListJson(((MyCardListModel) data).getData());
                EventBus.getDefault().post(new CardListUpdatedEvent());
            }

            @Override
            public boolean isShowErrorToast(int code, String error) {
                // A background reload never shows errors.
                return false;
            }
        });
        request.execute();
    }
}
