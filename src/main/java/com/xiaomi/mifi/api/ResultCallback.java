/*
 * Generic two-way callback: onError receives a RouterError, and onSuccess2 receives the typed
 * response.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

public interface ResultCallback<T> {
    void onError(RouterError error);

    void onSuccess2(T response);
}
