package com.quaveren.quaveren.activity;

/**
 * Runs after the keyboard has gone: offers the pay channels for the amount.
 */
class SubmitRunnable implements Runnable {
    final PaymentActivity activity;
    final String money;

    SubmitRunnable(PaymentActivity activity, String money) {
        this.activity = activity;
        this.money = money;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showPayMethodDialog(money);
        }
    }
}
