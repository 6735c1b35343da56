package com.xiaomi.mifi.common;

import android.content.Context;

/**
 * Process-wide hook. setInstance swaps the global, and trackEvent always goes through whichever
 * instance is current.
 */
public class InstanceHolder {
    protected static InstanceHolder INSTANCE = new InstanceHolder();

    public static void setInstance(InstanceHolder instance) {
        INSTANCE = instance;
    }

    public static InstanceHolder getInstance() {
        return INSTANCE;
    }

    public static void trackEvent(Context context, String event) {
        InstanceHolder.getInstance().onEvent(context, event);
    }

    /**
     * Does nothing by default. Subclasses override it to react to events.
     */
    protected void onEvent(Context context, String event) {
    }
}
