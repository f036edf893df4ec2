package com.quaveren.quaveren.activity;

/**
 * Runs after the keyboard has gone: offers the pay channels for the product's total.
 */
class PayNowRunnable implements Runnable {
    final MerchandisePaymentActivity activity;

    PayNowRunnable(MerchandisePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showPayMethodDialog();
        }
    }
}
