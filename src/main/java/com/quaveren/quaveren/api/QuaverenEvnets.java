/*
 * Plain event types sent through the greenrobot EventBus. A subscriber chooses what it handles by
 * the event class, as MyRightFragment does with onEventMainThread(NicknameChangedEvent), and reads
 * the public fields directly.
 */
package com.quaveren.quaveren.api;

import android.text.SpannableStringBuilder;

import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.model.WXUserInfo;

public class QuaverenEvnets {

    /**
     * enabled starts as true unless the sender changes it before posting.
     */
    public static class FlagEvent {

        public boolean enabled = true;
    }

    /**
     * visible starts as true unless the sender changes it before posting.
     */
    public static class VisibilityEvent {

        public boolean visible = true;
    }

    public static class MessageEvent {

        public String message;

        public MessageEvent(String message) {

            this.message = message;
        }
    }

    public static class UrlEvent {

        public String url;

        public UrlEvent(String url) {

            this.url = url;
        }
    }

    /**
     * This class and the empty classes below carry no data; the class alone is the signal.
     */
    public static class UpdateEvent {

        public UpdateEvent() {

        }
    }

    public static class StringEvent {

        public String value;

        public StringEvent(String value) {

            this.value = value;
        }
    }

    public static class LogoutEvent {

    }

    public static class RefreshEvent {

    }

    public static class ReloadEvent {

    }

    /**
     * 用于通知已经阅读了消息
     *
     */
    public static class NoticeReadEvent {

    }

    public static class MembershipEvent {

        public MyCardListModel.MembershipInfo membership;

        public MembershipEvent(MyCardListModel.MembershipInfo membership) {

            this.membership = membership;
        }
    }

    /**
     * 用于通知昵称改变了
     *
     */
    public static class NicknameChangedEvent {

    }

    /**
     * There is no constructor, so userInfo stays null and count stays 0 until the sender sets
     * them.
     */
    public static class UserInfoEvent {

        public WXUserInfo userInfo;

        public int count;
    }

    public static class SpannableTextEvent {

        public SpannableStringBuilder text;
        public String label;

        /**
         * Both values are stored as passed, with no copy or null check.
         */
        public SpannableTextEvent(SpannableStringBuilder text, String label) {

            this.text = text;
            this.label = label;
        }
    }
}
