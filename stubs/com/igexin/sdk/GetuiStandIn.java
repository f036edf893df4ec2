package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

/**
 * Not part of the Getui SDK: how a run hands the app a push message, the way the Getui service
 * does. It sends the broadcast {@link #ACTION} to this app's package with the extras "action" =
 * {@link #GET_MSG_DATA} and "payload" = the message bytes; the app's receiver (registered in the
 * manifest for that action) reads them.
 */
public final class GetuiStandIn {

    /** Getui's broadcast action, "com.igexin.sdk.action." + the app id the app is set up with. */
    public static final String ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
    /** The "action" extra of a message carrying payload data, as in the real SDK. */
    public static final int GET_MSG_DATA = 10001;

    private GetuiStandIn() {
    }

    /** Broadcasts the payload (e.g. a JSON text) as a push message to the app. */
    public static void deliverPayload(Context context, String payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", GET_MSG_DATA);
        extras.putByteArray("payload", payload.getBytes(Charset.defaultCharset()));
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
