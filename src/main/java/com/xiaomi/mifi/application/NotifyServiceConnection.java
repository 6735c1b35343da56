package com.xiaomi.mifi.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.service.INotifyServiceBinder;

class NotifyServiceConnection implements ServiceConnection {
    final XMRouterApplication owner;

    NotifyServiceConnection(XMRouterApplication app) {
        this.owner = app;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Only a connection whose short class name ends in NotifyService sets the binder (a host
        // without the service reports no name). Deferred bind and report requests are then
        // replayed once each. Each flag is cleared after its attempt, even if the call failed.
        if(className != null && className.getShortClassName().endsWith("NotifyService")) {
            XMRouterApplication.notifyBinder = INotifyServiceBinder.Stub.asInterface(service);
            Logger.info("XMRouterApplicationon ServiceConnected");
            if(this.owner.pendingBind) {
                try {
                    XMRouterApplication.notifyBinder.OnBindMiwifi();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                this.owner.pendingBind = false;
            }

            if(this.owner.pendingReport) {
                try {
                    XMRouterApplication.notifyBinder.pokeMifiReportStatus(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                this.owner.pendingReport = false;
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // pendingBind is kept, so a bind requested earlier is still replayed on the next
        // connection.
        XMRouterApplication.notifyBinder = null;
        this.owner.pendingReport = false;
        Logger.info("XMRouterApplicationon onServiceDisconnected");
    }
}
