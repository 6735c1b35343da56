package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

/**
 * Callback for router requests; progress reports and the final response share the same type T.
 */
public interface ResponseListener<T> {

    /**
     * This method will be called when a response is returned by a request or command.
     * @param response response
     */
    void onSuccess(T response);

    /**
     * This method will be called to report progress.
     * @param progress check progress
     */
    void onUpdate(T progress);

    /**
     * This method will be called when any error occurs.
     * @param error error
     */
    void onError(RouterError error);

}
