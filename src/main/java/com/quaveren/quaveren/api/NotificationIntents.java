package com.quaveren.quaveren.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaveren.quaveren.activity.AtMeFeedActivity;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.CommentMeFeedActivity;
import com.quaveren.quaveren.activity.FansListActivity;
import com.quaveren.quaveren.activity.FeedbackActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.NotificationActivity;
import com.quaveren.quaveren.activity.PraiseMeFeedActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.push.PushMessage;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.web.WebViewHelper;

/**
 * Builds the screen intent a push message (or an in-app alert of the same type) opens. The intent
 * is marked KEY_FROM_NOTIFICATION, so Back on a BaseNotificationActivity returns to the splash when
 * the main screen is not running.
 */
public class NotificationIntents {

    /**
     * @param type  the push type (PushMessage.TYPE_...)
     * @param text  the message text; a web page uses it as its title
     * @param extra the message's extra: the url of a web page
     * @return null for an unknown type, or a web page whose url the browser does not trust
     */
    public static PushMessage.PushIntentHolder buildIntentHolder(Context context, int type, String text, String extra) {
        Intent intent;
        int notificationType = type;
        switch (type) {
        case PushMessage.TYPE_PRAISE:
            intent = IntentUtil.createActivityIntent(context, PraiseMeFeedActivity.class, null);
            break;
        case PushMessage.TYPE_COMMENT:
            intent = IntentUtil.createActivityIntent(context, CommentMeFeedActivity.class, null);
            break;
        case PushMessage.TYPE_NEW_FEED:
            intent = IntentUtil.createActivityIntent(context, MainActivity.class, null);
            break;
        case PushMessage.TYPE_ATTEND_ME:
            AccountInfo account = AccountManager.getInstance().getAccountInfo();
            Bundle fans = new Bundle();
            fans.putString("intentkey_id", account == null ? null : account.getUid());
            intent = IntentUtil.createActivityIntent(context, FansListActivity.class, fans);
            break;
        case PushMessage.TYPE_AT_ME:
            intent = IntentUtil.createActivityIntent(context, AtMeFeedActivity.class, null);
            break;
        case PushMessage.TYPE_MEMBERSHIP_UPDATE:
        case PushMessage.TYPE_MEMBERSHIP_EVENT:
            // The card tab picks the changed card from PushNotReadModel.membershipExtralData.
            Bundle card = new Bundle();
            card.putString(MainActivity.EXTRA_TAB, "card");
            intent = IntentUtil.createActivityIntent(context, MainActivity.class, card);
            break;
        case PushMessage.TYPE_FEEDBACK:
            intent = IntentUtil.createActivityIntent(context, FeedbackActivity.class, null);
            break;
        case PushMessage.TYPE_NOTICE:
            intent = IntentUtil.createActivityIntent(context, NotificationActivity.class, null);
            break;
        case PushMessage.TYPE_WEB:
            // As in BrowserActivity.open: only a trusted page opens inside the app.
            if (!WebViewHelper.isTrustedUrl(extra)) {
                return null;
            }
            Bundle page = new Bundle();
            page.putString("url", extra);
            page.putString("title", text);
            intent = IntentUtil.createActivityIntent(context, BrowserActivity.class, page);
            // Each page is its own notification.
            notificationType = 0;
            break;
        default:
            return null;
        }
        intent.putExtra("KEY_FROM_NOTIFICATION", true);
        return new PushMessage.PushIntentHolder(intent, notificationType);
    }
}
