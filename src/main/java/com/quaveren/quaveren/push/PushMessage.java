package com.quaveren.quaveren.push;

import android.content.Intent;

/**
 * A push message as the Getui payload carries it: its type "t" picks the screen it opens (see the
 * TYPE_ constants), "message" is the text and "e" the extra (a url, or "card id|event" for the
 * membership types).
 */
public class PushMessage {

    /** Someone praised my feed; repeats stack into "你收到 N 个赞". */
    public static final int TYPE_PRAISE = 1;
    /** A new comment on my feed; repeats stack into "你收到 N 条新评论". */
    public static final int TYPE_COMMENT = 2;
    /** New feeds of people I follow: a tap only brings the app forward. */
    public static final int TYPE_NEW_FEED = 3;
    /** A new follower; repeats stack into "N 位常客关注了你". */
    public static final int TYPE_ATTEND_ME = 4;
    /** I was mentioned (@) in a feed. */
    public static final int TYPE_AT_ME = 5;
    /** A membership card was updated; the extra is "card id|event". */
    public static final int TYPE_MEMBERSHIP_UPDATE = 6;
    /** Another event of a membership card; the extra is "card id|event". */
    public static final int TYPE_MEMBERSHIP_EVENT = 7;
    /** Customer service answered my feedback. */
    public static final int TYPE_FEEDBACK = 8;
    /** A new site notice. */
    public static final int TYPE_NOTICE = 9;
    /** A web page; the extra is its url. */
    public static final int TYPE_WEB = 10;

    /**
     * The screen a message opens (an explicit intent of this app) and the notification type it is
     * posted under: a non-zero type groups the notifications of that type, 0 posts each alone.
     */
    public static class PushIntentHolder {
        public Intent intent;
        public int notificationType;

        public PushIntentHolder(Intent intent, int notificationType) {
            this.intent = intent;
            this.notificationType = notificationType;
        }
    }
}
