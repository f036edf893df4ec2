package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Getui push SDK class of the same name (the push service can't be had here). It
 * talks to no push server: it records that the app initialized it and which alias is bound. A run
 * delivers a push message with {@link GetuiStandIn#deliverPayload}.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private String alias;
    /** Every call, oldest first, e.g. "initialize", "bindAlias:42", "unBindAlias:42". */
    private final List<String> calls = new ArrayList<String>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        initialized = true;
        calls.add("initialize");
    }

    /** Binds the alias to this device; true when accepted (a non-empty alias). */
    public synchronized boolean bindAlias(Context context, String alias) {
        calls.add("bindAlias:" + alias);
        if (alias == null || alias.length() == 0) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /** Unbinds the alias; true when it was the bound one. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        calls.add("unBindAlias:" + alias);
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** The alias bound now, or null. */
    public synchronized String getAlias() {
        return alias;
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }
}
