/*
 * Passes results and errors through to another ResultCallback, dropping them without a trace when
 * that callback is null.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

public class ForwardingCallback2<T> implements ResultCallback<T> {

    private ResultCallback delegate;

    public ForwardingCallback2(ResultCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess2(T result) {
        // Checked on each call because the constructor accepts null; with no delegate the result
        // is discarded.
        if (delegate != null) {
            delegate.onSuccess2(result);
        }
    }

    @Override
    public void onError(RouterError error) {
        if (delegate != null) {
            delegate.onError(error);
        }
    }
}
