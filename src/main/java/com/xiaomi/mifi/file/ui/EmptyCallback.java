/*
 * Callback that ignores both outcomes; PasteCancelListener passes it to the file manager's refresh
 * because it does not need the result.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class EmptyCallback implements ResultCallback<Void> {
    final PasteCancelListener owner;

    EmptyCallback(PasteCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(Void v) {
    }

    @Override
    public void onError(RouterError error) {
    }
}
