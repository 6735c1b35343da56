/*
 * Runs a firmware flash end to end through RomUpgradeActivity, against the device state and the
 * update service of the DeviceEnvironment rule. upgradeTo prepares, in order, the stored admin
 * password, a version check, login, the system info load and mounted external storage with free
 * space. It then publishes a ROM and opens the flash screen with a RomInfo built from the update
 * server's reply. The tests wait up to 60 s for a flash result type. One expects success and,
 * afterwards, that the device reports 9.0.0; the other sets flashFails and expects the failure
 * screen. Done is the shared callback that records only completion.
 */
package com.xiaomi.mifi.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.update.UpdateStandIn;

@RunWith(RobolectricTestRunner.class)
public class RomUpgradeActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void firmwareUpgradeRunsToSuccess() throws Exception {
        RomUpgradeActivity activity = upgradeTo();

        // Any non-null result type ends the wait; the next assertion then tells success apart from
        // failure.
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.romInfo.getFlashResultType() != null, 60000));
        assertEquals(Upgradeutils.FlashResultType.FLASH_RESULT_TYPE_FLASH_SUCCESS, activity.romInfo.getFlashResultType());
        // the device now reports the flashed release when the app detects it again, as after its restart
        Done<com.xiaomi.mifi.api.RouterApi.RouterSysInfo> info = new Done<>();
        // Detecting the host again refreshes the cached version, which is then compared with the
        // published 9.0.0.
        XMRouterApplication.routerManager.refreshHostManual(info);
        assertTrue(DeviceEnvironment.idleUntil(() -> info.done, 20000));
        assertEquals("9.0.0", XMRouterApplication.routerManager.getVersion());
    }

    @Test
    public void failedFlashShowsItsError() throws Exception {
        // Set before upgradeTo so the device rejects the flash when it comes.
        env.state().flashFails = true;
        RomUpgradeActivity activity = upgradeTo();

        assertTrue(DeviceEnvironment.idleUntil(() -> activity.romInfo.getFlashResultType() != null, 60000));
        assertEquals(Upgradeutils.FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_REALLY, activity.romInfo.getFlashResultType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rom_upgrade_fail).getVisibility());
        assertEquals(activity.getString(R.string.rom_upgrade_fail_hint1),
                ((TextView) activity.findViewById(R.id.rom_upgrade_hint1_fail)).getText().toString());
    }

    /** Logs in as the splash does, publishes the image on the update stand-in and opens the flash screen with its check result. */
    private RomUpgradeActivity upgradeTo() throws Exception {
        // Stores the admin password under mifi_admin_pwd before any router call is made.
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
        Done<com.xiaomi.mifi.api.RouterApi.RouterSysInfo> info = new Done<>();
        // Each router call is awaited through its own Done before the next one starts. This keeps
        // the version check, the login and the system info load in that order.
        XMRouterApplication.routerManager.checkRouterVersion(info);
        assertTrue(DeviceEnvironment.idleUntil(() -> info.done, 20000));
        Done<String> login = new Done<>();
        XMRouterApplication.routerManager.login(env.state().adminPassword, login);
        assertTrue(DeviceEnvironment.idleUntil(() -> login.done, 20000));
        // the device's system info (default SSID and password) arrives after the login
        assertTrue(DeviceEnvironment.idleUntil(() -> sysInfoLoaded(), 20000));
        // Mounted state, the MiFi directory and StatFs figures give the activity external storage
        // to write the image to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(UpgradePathConstants.miFiDirectory).mkdirs();
        // Registers 100000 total, free and available blocks for the storage root.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        env.update().rom = new UpdateStandIn.Release("9.0.0", "Better battery life");
        String reply;
        // Queries the update server as version 1.0.0 would and reads the whole reply as UTF-8
        // text.
        try (InputStream in = new URL(Upgradeutils.buildRomUrl(0, "1.0.0", "", "")).openStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Upgradeutils.RomInfo romInfo = new Upgradeutils.RomInfo();
        romInfo.setRomFields("FULL", "1.0.0", "", "");
        // The regex replaces the whole reply with the value of its "link" field, so {"link":"abc"}
        // becomes abc. If there is no link field, or the reply spans several lines (. does not
        // match line breaks), the text is passed on unchanged.
        romInfo.setRomFields(reply.replaceAll(".*\"link\":\"([^\"]*)\".*", "$1"), "", "Better battery life", "9.0.0",
                true, "fbf.bin", "fbf.bin.tmp");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RomUpgradeActivity.class)
                .putExtra("extra_version_info", romInfo);
        return Robolectric.buildActivity(RomUpgradeActivity.class, intent).setup().get();
    }

    /**
     * True once the default password is known. A NullPointerException means the system info is not
     * loaded yet, and it counts as false.
     */
    private static boolean sysInfoLoaded() {
        try {
            return XMRouterApplication.routerManager.getDefaultPassword() != null;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Marks completion on success and on error alike, so every wait ends either way and any
     * outcome has to be checked separately.
     */
    static class Done<T> implements com.xiaomi.mifi.api.ResultCallback<T> {
        /**
         * volatile because the callback may run on another thread than the lambda that polls it.
         */
        volatile boolean done;

        @Override
        public void onSuccess2(T result) {
            done = true;
        }

        @Override
        public void onError(com.xiaomi.mifi.RouterError error) {
            done = true;
        }
    }
}
