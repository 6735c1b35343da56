package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

/**
 * On success the response is ignored and the stored XML request is posted through XmlHttpUtils
 * with the same final callback.
 */
final class ForwardingCallback implements ResultCallback<String> {
    final ResultCallback callback;
    final String commandCopy;
    final String first;
    final String second;

    ForwardingCallback(String first, String second, String third, ResultCallback callback) {
        this.first = first;
        this.second = second;
        this.commandCopy = third;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(String response) {
        XmlHttpUtils.postXml(first, second, commandCopy, callback);
    }

    /**
     * Every error reaches the callback as ERROR_DATACENTER_UNKNOWN_ERROR, and the original error
     * is dropped.
     */
    @Override
    public void onError(RouterError error) {
        callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
    }
}
