package com.xiaomi.mifi.common.widget;

/**
 * Lets a caller take over the release of a pull: when shouldIntercept is true and the pull is
 * ready, onIntercepted is called instead of a refresh.
 */
public interface InterceptListener {
    boolean shouldIntercept();

    void onIntercepted();
}
