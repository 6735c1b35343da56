/*
 * Reacts to the MAC query file download that DownloadThread starts. On true, false and HTTP error
 * alike, a MacTableManager is built on the application context and, only when its table is not
 * valid, cleared and rebuilt.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.BooleanListener;
import com.xiaomi.mifi.api.MacTableManager;
import com.xiaomi.mifi.common.logging.Logger;

class DownloadCallback implements BooleanListener {
    final DownloadThread thread;
    DownloadCallback(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onResult(boolean result) {
        // A fresh manager is built on each callback, so no table state is held between results.
        MacTableManager macTableManager = new MacTableManager(XMRouterApplication.appContext);
        if (result) {
            Logger.info("macQueryFileDownload success");
            if (macTableManager != null) {
                if (!macTableManager.isMacTableValid()) {
                    macTableManager.clearMacTable();
                    macTableManager.rebuildMacTable(false);
                }
            }

        } else {
            // A false result is logged as the file already being present, yet the table is handled
            // exactly as on success.
            Logger.info("macQueryFileDownload file is exist");
            if (macTableManager != null) {
                if (!macTableManager.isMacTableValid()) {
                    macTableManager.clearMacTable();
                    macTableManager.rebuildMacTable(false);
                }
            }
        }
    }

    @Override
    public void onError(RouterError error) {
        Logger.info("macQueryFileDownload fail(http cause)");
        MacTableManager macTableManager = new MacTableManager(XMRouterApplication.appContext);
        if (macTableManager != null) {
            if (!macTableManager.isMacTableValid()) {
                macTableManager.clearMacTable();
                // Only the HTTP error path rebuilds with true; both result paths pass false.
                macTableManager.rebuildMacTable(true);
            }
        }
    }
}
