package com.xiaomi.mifi.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
        Done<com.xiaomi.mifi.api.RouterApi.RouterSysInfo> info = new Done<>();
        XMRouterApplication.routerManager.checkRouterVersion(info);
        assertTrue(DeviceEnvironment.idleUntil(() -> info.done, 20000));
        Done<String> login = new Done<>();
        XMRouterApplication.routerManager.login(env.state().adminPassword, login);
        assertTrue(DeviceEnvironment.idleUntil(() -> login.done, 20000));
        env.update().rom = new UpdateStandIn.Release("9.0.0", "Better battery life", "firmware image 9.0.0".getBytes(StandardCharsets.UTF_8));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        new java.io.File(UpgradePathConstants.miFiDirectory).mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        String reply;
        try (InputStream in = new URL(Upgradeutils.buildRomUrl(0, "1.0.0", "", "")).openStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String link = reply.replaceAll(".*\"link\":\"([^\"]*)\".*", "$1");
        Upgradeutils.RomInfo romInfo = new Upgradeutils.RomInfo();
        romInfo.setRomFields("FULL", "1.0.0", "", "");
        romInfo.setRomFields(link, "", "Better battery life", "9.0.0", true, "fbf.bin", "fbf.bin.tmp");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RomUpgradeActivity.class).putExtra("extra_version_info", romInfo);
        RomUpgradeActivity activity = Robolectric.buildActivity(RomUpgradeActivity.class, intent).setup().get();

        DeviceEnvironment.idleUntil(() -> activity.findViewById(R.id.rom_upgrade_success).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.rom_upgrade_fail).getVisibility() == View.VISIBLE, 60000);
        System.out.println("ROM: " + ((TextView) activity.findViewById(R.id.rom_upgrade_hint1)).getText() + " / "
                + ((TextView) activity.findViewById(R.id.rom_upgrade_hint1_fail)).getText() + " / "
                + activity.romInfo.getFlashResultType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rom_upgrade_success).getVisibility());
    }

    static class Done<T> implements com.xiaomi.mifi.api.ResultCallback<T> {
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
