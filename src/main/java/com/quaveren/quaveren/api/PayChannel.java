package com.quaveren.quaveren.api;

import android.text.TextUtils;

/**
 * 支付渠道：微信支付、支付宝、银联、翼支付。type 是与服务端往来的 pay_type（预支付请求和订单详情里的
 * 同一个值），name 是界面上显示的渠道名。
 */
public enum PayChannel {
    WechatPay("wechat", "微信支付"),
    Alipay("alipay", "支付宝"),
    UnionPay("unionpay", "银联支付"),
    Epay("epay", "翼支付");

    private final String type;
    private final String name;

    PayChannel(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getChannelName() {
        return name;
    }

    /**
     * The channel whose pay_type is type, or null for an empty or unknown type (e.g. an order paid
     * at the shop).
     */
    public static PayChannel parse(String type) {
        if (!TextUtils.isEmpty(type)) {
            for (PayChannel channel : values()) {
                if (channel.type.equals(type)) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * The shown name of an order's pay_type, or "" when it names no channel.
     */
    public static String getName(String type) {
        PayChannel channel = parse(type);
        return channel == null ? "" : channel.name;
    }

    public static String getNameByType(String type) { return getName(type); }
}
