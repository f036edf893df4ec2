/*
 * Lists three product order states, each paired with the text used for it in data; parse converts
 * that text back into a state.
 */
package com.quaveren.quaveren.model;

public enum ProductOrderState {
    Unpay("unpay"), // 未支付
    PayOnline("pay_online"), // 在线支付
    Closed("closed"); //已经关闭

    private String name;

    ProductOrderState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Matching is exact and case-sensitive. Null, empty or unknown text, such as "UNPAY", all
     * become Closed.
     */
    public static ProductOrderState parse(String stateName) {
        ProductOrderState state;
        if (Unpay.getName().equals(stateName)) {
            state = Unpay;
        } else if (PayOnline.getName().equals(stateName)) {
            state = PayOnline;
        } else {
            state = Closed;
        }
        return state;
    }
}
