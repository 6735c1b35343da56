package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.network.NetworkUtils;

import org.robolectric.RuntimeEnvironment;

/** The start's part for the device administration screens, done through the app's own calls. */
final class AdminLogin {

    /**
     * Logs in with the device's admin password, saves it and the device's MAC as the start's login does, and takes
     * the device status into the app's home info as the main screen's refresh does.
     */
    static void start(DeviceEnvironment env) {
        String password = env.state().adminPassword;
        assertNull(logIn(password));
        Context app = RuntimeEnvironment.getApplication();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", password)
                .putString("mifi_admin_mac", NetworkUtils.getCurrentMac(app)).commit();
        final RouterState[] home = {null};
        XMRouterApplication.routerManager.queryCardInfo(new ResultCallback<RouterState>() {
            @Override
            public void onSuccess2(RouterState state) {
                home[0] = state;
            }

            @Override
            public void onError(RouterError error) {
            }
        });
        assertTrue(DeviceEnvironment.idleUntil(() -> home[0] != null, 20000));
        ((XMRouterApplication) app).onHomeInfo(home[0]);
    }

    /** A login with this password; null when the device took it, else the error. */
    static RouterError logIn(String password) {
        final Object[] result = {null, Boolean.FALSE};
        XMRouterApplication.routerManager.login(password, new ResultCallback<String>() {
            @Override
            public void onSuccess2(String s) {
                result[1] = Boolean.TRUE;
            }

            @Override
            public void onError(RouterError error) {
                result[0] = error;
                result[1] = Boolean.TRUE;
            }
        });
        assertTrue(DeviceEnvironment.idleUntil(() -> result[1] == Boolean.TRUE, 20000));
        return (RouterError) result[0];
    }
}
