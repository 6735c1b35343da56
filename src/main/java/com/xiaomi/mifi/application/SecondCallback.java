/*
 * Final callback of the chain that corrects package flow and then sets the timed reboot. It keeps
 * its FirstCallback link and takes no action on success or on error.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class SecondCallback implements ResultCallback<String> {
    final FirstCallback firstCallback;

    SecondCallback(FirstCallback firstCallback) {
        this.firstCallback = firstCallback;
    }

    @Override
    public void onSuccess2(String result) {
    }

    @Override
    public void onError(RouterError error) {
    }
}
