package com.quaveren.stubs.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the pay channels' client SDKs (WeChat Pay, Alipay, UnionPay, Epay), billing
 * services that can't be had here. It takes no money and talks to nothing: {@link #pay} records the
 * request and answers on the main looper, UNPAID unless a test has called {@link #answerNextPaid()}
 * for this payment.
 */
public final class PayService {

    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = 1;

    /** One payment as the stand-in received it. */
    public static class PayRequest {
        public final String channel;
        public final String payInfo;

        PayRequest(String channel, String payInfo) {
            this.channel = channel;
            this.payInfo = payInfo;
        }
    }

    /** Gets the channel's answer on the main thread. */
    public interface Callback {
        void onPayResult(int result);
    }

    private static boolean nextPaid;
    private static final List<PayRequest> requests =
            Collections.synchronizedList(new ArrayList<PayRequest>());

    private PayService() {
    }

    /**
     * Hands the channel's order text (the prepay answer's pay_info) to the channel named by
     * channel ("wechat", "alipay", "unionpay", "epay").
     */
    public static void pay(Activity activity, String channel, String payInfo, final Callback callback) {
        requests.add(new PayRequest(channel, payInfo));
        final int result;
        synchronized (PayService.class) {
            result = nextPaid ? RESULT_PAID : RESULT_UNPAID;
            nextPaid = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        });
    }

    /** Test control: the next payment (only that one) answers PAID. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    /** The payments handed to the stand-in so far, oldest first. */
    public static List<PayRequest> getRequests() {
        synchronized (requests) {
            return new ArrayList<PayRequest>(requests);
        }
    }

    /** Forgets the recorded payments and any pending PAID answer. */
    public static synchronized void reset() {
        nextPaid = false;
        requests.clear();
    }
}
