/*
 * Drives the app's shared RouterManager against the device that the DeviceEnvironment rule
 * supplies, covering login, a set-then-get round trip, re-login after an expired session and the
 * error off the hotspot. Each test starts from setUp, which waits until the manager has detected
 * the device. Every request reports through an Outcome whose await pumps the environment until a
 * callback fires. The test then reads env.state() to confirm what actually reached the device.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.WanInfo;
import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The router API layer as the app joins it: RouterManager detects the device on the Wi-Fi state the
 * environment gives, logs in with the HTTP digest and sends requests to the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {
    /**
     * Gives each test the device's state and the phone's Wi-Fi state; tests read and change them
     * through env.state(), env.device() and env.leaveHotspot().
     */
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    /**
     * Taken from the application's static field, so every test drives the app's own instance
     * rather than a new one.
     */
    private RouterManager manager;

    /** Keeps the one outcome a request reports. */
    static class Outcome<T> implements ResultCallback<T> {
        /**
         * Holds the last success value; stays null when the request ended in an error.
         */
        T result;
        RouterError error;
        /**
         * Counts every callback, so a test can prove that a retried request still reports only
         * once.
         */
        int calls;

        public void onSuccess2(T response) {
            result = response;
            calls++;
        }

        public void onError(RouterError e) {
            error = e;
            calls++;
        }

        /**
         * Polls for up to 10 seconds until any callback has fired and fails with "no reply" on
         * timeout; returning this lets a test read result or error in one expression.
         */
        Outcome<T> await() {
            assertTrue("no reply", DeviceEnvironment.idleUntil(() -> calls > 0, 10000));
            return this;
        }
    }

    @Before
    public void setUp() {
        manager = XMRouterApplication.routerManager;
        // Without this wait a test could send a request before the manager has found the device on
        // the environment's Wi-Fi.
        assertTrue("device not detected", DeviceEnvironment.idleUntil(() -> manager.hasSettingPermission(), 10000));
    }

    @Test
    public void loginChecksTheAdminPassword() {
        Outcome<String> wrong = new Outcome<String>();
        manager.login("not-the-password", wrong);
        // A wrong password must bring the login-failed error and leave the device's session
        // closed.
        assertEquals(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED, wrong.await().error);
        assertFalse(env.state().loggedIn);

        Outcome<String> right = new Outcome<String>();
        manager.login(env.state().adminPassword, right);
        assertEquals(null, right.await().error);
        assertTrue(env.state().loggedIn);
        // After a good login the manager counts the device as reachable both locally and remotely.
        assertEquals(RouterManager.RouterReachability.LOCAL_PLUS_REMOTE, manager.getReachability());
    }

    @Test
    public void setThenGetRoundTripsThroughTheDevice() {
        login();
        Outcome<String> set = new Outcome<String>();
        // The value 2 is written to the device, then read back as networkChoice, so both
        // directions of the mapping are checked.
        manager.setNetworkMode(2, set);
        assertEquals(null, set.await().error);
        assertEquals(2, env.state().networkMode);

        Outcome<WanInfo> get = new Outcome<WanInfo>();
        manager.getWanInfo(get);
        assertEquals(2, get.await().result.networkChoice);
    }

    @Test
    public void expiredSessionLogsInAgainAndRepeatsTheRequestOnce() {
        // Puts the admin password in prefs, where the automatic re-login after expiry can read it.
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
        login();
        // Ends the session on the device side, so the next request first meets an expired session.
        env.device().expireSession();

        Outcome<WanInfo> get = new Outcome<WanInfo>();
        manager.getWanInfo(get);
        assertEquals(null, get.await().error);
        // Exactly one callback: the failed first attempt must not be reported as well as the
        // repeated one.
        assertEquals(1, get.calls);
        assertTrue(env.state().loggedIn);
    }

    @Test
    public void requestOffTheHotspotIsNotReachable() {
        env.leaveHotspot();
        // Permission must drop before the request is sent, so the manager turns it down as
        // NOT_REACHABLE.
        assertTrue(DeviceEnvironment.idleUntil(() -> !manager.hasSettingPermission(), 10000));

        Outcome<WanInfo> get = new Outcome<WanInfo>();
        manager.getWanInfo(get);
        assertEquals(RouterError.NOT_REACHABLE, get.await().error);
    }

    /**
     * Used by tests that need a session; fails the test if the device refuses the admin password.
     */
    private void login() {
        Outcome<String> outcome = new Outcome<String>();
        manager.login(env.state().adminPassword, outcome);
        assertEquals(null, outcome.await().error);
    }
}
