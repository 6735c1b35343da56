/*
 * Callback pair for string results: a response on success or an error message on failure.
 */
package com.xiaomi.mifi.api;

public interface StringCallback {
    void onSuccess(String response);

    void onFailure(String errorMessage);
}
