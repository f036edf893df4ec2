package com.quaveren.quaveren.api;

import com.quaveren.quaveren.model.ScheduleListModel;

/**
 * Bus events of the newer screens (schedules, orders and payment, home). It extends Events, so
 * the older events are the same classes under this name too (ApiEvents.AccountEvent is
 * Events.AccountEvent).
 */
public class ApiEvents extends Events {

    /**
     * 支付渠道的结果，state 为 PayResultState 的取值，message 为渠道给出的说明（可为空）
     */
    public static class PayEvent {
        public int state;
        public String message;

        public PayEvent(int state, String message) {
            this.state = state;
            this.message = message;
        }
    }

    /** 支付成功 */
    public static class PaymentSuccessEvent {
    }

    /** 预订单状态变化 */
    public static class PreorderStatusEvent {
    }

    /** 预订单内容更新 */
    public static class PreorderUpdateEvent {
    }

    /**
     * 日程被删除：data 是被删除的日程（只带 id），列表按 id 移除它
     */
    public static class ScheduleChangedEvent {
        public ScheduleListModel.ScheduleItemInfo data;

        public ScheduleChangedEvent(ScheduleListModel.ScheduleItemInfo data) {
            this.data = data;
        }
    }

    /** 需要重新加载日程 */
    public static class ScheduleRefreshEvent {
    }

    /** 日程有修改 */
    public static class ScheduleUpdateEvent {
    }

    /** 本地日历同步完成 */
    public static class ScheduleSyncEvent {
    }

    /** 用户身份（会员状态）变化 */
    public static class UserStatusEvent {
    }

    /** 需要提示给用户的消息 */
    public static class MessageEvent {
        public String message;

        public MessageEvent(String message) {
            this.message = message;
        }
    }

    /** 点赞 */
    public static class UpvoteClickEvent {
    }

    /** 评论成功 */
    public static class CommentSuccessEvent {
    }

    /** 发布分享成功 */
    public static class FeedPublishSuccessEvent {
    }

    /** 转发分享成功 */
    public static class FeedShareSuccessEvent {
    }
}
