package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.xiaomi.mifi.activity.MainMenuActivity;
import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterMainActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void runNotifyService() {
        Start.runNotifyService();
    }

    @Test
    public void exitFromTheMenuClosesTheMainScreen() {
        ActivityController<RouterMainActivity> controller = Robolectric.buildActivity(RouterMainActivity.class).setup();
        RouterMainActivity main = controller.get();
        assertSame(main, XMRouterApplication.getMainActivity());

        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, menuIntent).setup().get();
        ListView list = menu.findViewById(R.id.main_menu_menu_list);
        shadowOf(list).performItemClick(0);

        Intent exit = shadowOf(menu).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller.newIntent(exit);
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        assertNull(XMRouterApplication.getMainActivity());
    }

    @Test
    public void logoutInTheSettingsGoesBackToTheSplash() {
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class).setup().get();
        main.findViewById(R.id.setting_button).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());

        shadowOf(main).receiveResult(settings.intent, 1, null);
        assertTrue(main.isFinishing());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1, splash.getIntExtra("LoginType", 0));
    }
}
