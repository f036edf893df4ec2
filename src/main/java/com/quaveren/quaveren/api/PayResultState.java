package com.quaveren.quaveren.api;

/**
 * 支付结果状态，由支付渠道随 ApiEvents.PayEvent 发出。
 */
public class PayResultState {

    /** 支付成功 */
    public static final int STATE_SUCCESS = 0;
    /** 支付失败，可重试 */
    public static final int STATE_FAILURE = 1;
    /** 用户取消 */
    public static final int STATE_CANCEL = 2;
    /** 结果未知，需向服务端查询 */
    public static final int STATE_UNKNOWN = 3;
    /** 渠道不可用（如未安装客户端） */
    public static final int STATE_DISABLE = 4;
}
