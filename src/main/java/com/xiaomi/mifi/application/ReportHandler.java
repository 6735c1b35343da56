/*
 * Handles report messages for the application. Code 1000 forwards arg1 as a status to the bound
 * notify service, and code 1001 refreshes both device and traffic info. Other codes do nothing.
 */
package com.xiaomi.mifi.application;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

class ReportHandler extends Handler {
    final XMRouterApplication app;
    ReportHandler(XMRouterApplication application) {
        this.app = application;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Without a bound binder the status is dropped.
                if (XMRouterApplication.notifyBinder != null) {
                    int status = msg.arg1;
                    try {
                        XMRouterApplication.notifyBinder.pokeMifiReportStatus(status);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1001:
                app.refreshDeviceInfo();
                app.refreshTrafficInfo();
                break;
            default:
                break;
        }
    }
}
