/*
 * Acts as an entry point that opens no screen of its own. It starts the router main screen when
 * the user is logged in, the service state is 3 and a main activity exists. Otherwise it starts
 * the splash screen. It then broadcasts SET_SIGNAL_ACTION and finishes at once.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.RouterConstants;
import com.xiaomi.mifi.common.logging.Logger;

public class MainScreenShowActivation extends Activity {
    private XMRouterApplication routerApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("MainScreenShowActivation  onCreate): ");
        this.routerApp = (XMRouterApplication) getApplication();
        Intent intent;
        // Any one failed condition sends the user to SplashActivity. RouterMainActivity is used
        // only when all three conditions hold.
        if (!XMRouterApplication.routerManager.loggedIn || this.routerApp.getServiceState() != 3 || XMRouterApplication.getMainActivity() == null) {
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("LoginType", 0);
            // The value 335544320 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(335544320);
        } else {
            intent = new Intent(this, RouterMainActivity.class);
            // The value 67108864 is FLAG_ACTIVITY_CLEAR_TOP alone, so an existing
            // RouterMainActivity is brought forward and the activities above it are cleared.
            intent.setFlags(67108864);
            intent.putExtra("LoginType", 0);
        }
        startActivity(intent);
        Logger.log("MainScreenShowActivation: Sendmsgnotify");
        Intent msgintent = new Intent();
        msgintent.setAction(RouterConstants.SET_SIGNAL_ACTION);
        sendBroadcast(msgintent);
        finish();
    }
}
