/*
 * Runs the application's delayed steps by message code. Code 10 queries card info through the
 * shared router manager and 11 to 14 call the MAC file, user info, login and traffic plan fetches.
 * Other codes are ignored, and callbacks elsewhere post 12 and 14 here.
 */
package com.xiaomi.mifi.application;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final XMRouterApplication app;
    MessageHandler(XMRouterApplication application) {
        this.app = application;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                XMRouterApplication.routerManager.queryCardInfo(new HomeInfoCallback(this));
                break;
            case 11:
                app.fetchMacAddressFile();
                break;
            case 12:
                app.fetchUserInfo();
                break;
            case 13:
                app.loginWebzmi();
                break;
            case 14:
                app.fetchTrafficPlan();
                break;
            default:
                break;
        }
    }
}
