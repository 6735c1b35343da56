/*
 * Handles the result of a router file action that returns no payload. On success it reloads the
 * explorer's current folder, and on failure it shows the router error message in a short toast.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class ActionCallback implements ResultCallback<Void> {
    final RouterExplorerView explorer;

    ActionCallback(RouterExplorerView view) {
        this.explorer = view;
    }

    @Override
    public void onSuccess2(Void data) {
        this.explorer.reloadCurrentPath();
    }

    @Override
    public void onError(RouterError error) {
        Toast.makeText(this.explorer.context, RouterError.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
