/*
 * Exercises the mobile network settings screens end to end under Robolectric and checks both the
 * UI and the device state that env.state() exposes after each change. Before each test, logIn
 * binds NotifyService, seeds the saved login in the app's preferences and runs the splash until it
 * starts the main screen, keeping that intent in main. The helpers walk menus in two ways. open
 * taps a row and builds whatever activity it started; choose and pick run a chooser screen and
 * feed its result back. The app talks to the device asynchronously, so steps wait with idleUntil
 * before asserting.
 */
package com.xiaomi.mifi.activity;

import static com.xiaomi.mifi.DeviceEnvironment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterMainActivity;
import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.controls.SwitchButton;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.service.NotifyService;

import org.junit.Before;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.device.DeviceState;

/**
 * The mobile network screens against the device stand-in, reached from the main screen: WAN settings, operator
 * choice, APN and SIM PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileNetworkTest {
    /**
     * Tests set fields here before opening a screen and read them afterwards to see what reached
     * the device.
     */
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();
    /**
     * The intent the splash started; openWan reuses it so that each main screen is built the way
     * the splash launched it.
     */
    private Intent main;

    /** The app's start with a saved admin password: the splash logs in and opens the main screen. */
    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the built service's binder for this component makes the app's bindService
        // calls for NotifyService connect to this instance.
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotifyService.class),
                service.get().onBind(new Intent(app, NotifyService.class)));
        // Runs onCreate on the same service instance whose binder was registered above.
        service.create();
        // commit() writes synchronously, so the splash built below already sees the saved MAC and
        // admin password.
        XMRouterApplication.getPrefs().edit().putInt("version", 1).putInt("showStatement", 1)
                .putString("mifi_admin_mac", env.state().mac)
                .putString("mifi_admin_pwd", env.state().adminPassword).commit();
        // A launcher intent, the same kind the system sends when the app icon is tapped.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The one-element array lets the lambda keep the intent; getNextStartedActivity removes it
        // from the queue, so it must be stored when first seen.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 30000));
        main = next[0];
    }

    @Test
    public void networkModeAndRoamingReachTheDeviceAndStayAfterReopening() {
        WanSettingActivity wan = openWan();
        SwitchButton roaming = (SwitchButton) wan.findViewById(R.id.roaming_dial_enable);
        // The device starts with roaming auto-dial on, so the switch is checked, and one tap
        // should set roamingAutoDialDisabled to 1.
        assertTrue(roaming.isChecked());
        roaming.performClick();
        assertTrue(idleUntil(() -> env.state().roamingAutoDialDisabled == 1, 5000));

        wan.findViewById(R.id.choose).performClick();
        Intent chooser = shadowOf(wan).getNextStartedActivity();
        // Row 2 of the network-mode chooser is expected to set networkMode to 2 and show the 4G
        // label.
        shadowOf(wan).receiveResult(chooser, Activity.RESULT_OK, pick(WanSettingChooseActivity.class, chooser, 2));
        assertTrue(idleUntil(() -> env.state().networkMode == 2, 5000));
        assertTrue(idleUntil(() -> text(wan, R.id.status_result_body).equals(wan.getString(R.string.network_choose_4g)), 5000));

        // A newly built screen must read the mode and the roaming flag back from the device, which
        // proves they were stored there.
        WanSettingActivity again = openWan();
        assertEquals(again.getString(R.string.network_choose_4g), text(again, R.id.status_result_body));
        assertFalse(((SwitchButton) again.findViewById(R.id.roaming_dial_enable)).isChecked());
    }

    @Test
    public void newApnProfileIsAddedAndSelected() {
        // Automatic APN is switched off (autoApn becomes 0) before the editor is opened.
        ApnSettingActivity apn = openApn();
        ((SwitchButton) apn.findViewById(R.id.auto_apn_enable)).performClick();
        assertTrue(idleUntil(() -> env.state().autoApn == 0, 5000));

        ModifyApnActivity edit = openApnEditor(apn);
        EditText name = (EditText) edit.findViewById(R.id.apn_name_id);
        // Only the name is typed; the assertions below expect the new profile's APN to take the
        // same value.
        name.setText("private.net");
        edit.findViewById(R.id.apn_setting_confirm).performClick();
        assertTrue(idleUntil(edit::isFinishing, 5000));
        DeviceState.ApnProfile selected = env.state().selectedApn();
        assertEquals("private.net", selected.name);
        assertEquals("private.net", selected.apn);
    }

    @Test
    public void emptyApnNameIsRefused() {
        ModifyApnActivity edit = openApnEditor(openApn());
        // Profile count before the attempt; the refused save must leave it unchanged.
        int profiles = env.state().apnProfiles.size();
        EditText name = (EditText) edit.findViewById(R.id.apn_name_id);
        name.setText("");
        edit.findViewById(R.id.apn_setting_confirm).performClick();
        // Runs pending main-looper work so that any error display posted by the click has taken
        // place.
        idle();
        // The expected error is the field label followed by the empty-field message.
        assertEquals(edit.getString(R.string.apn_name) + edit.getString(R.string.prompt_apn_err_empty),
                String.valueOf(name.getError()));
        assertFalse(edit.isFinishing());
        assertEquals(profiles, env.state().apnProfiles.size());
    }

    @Test
    public void japanModelApnIsChosenFromTheListAndTypedByHand() {
        // the app takes the model from the device's system info
        env.state().hwVersion = "MF96 Ver.C";
        // Adds a profile with auth type 0 and an empty user and password, which row 2 of the name
        // list picks later.
        env.state().apnProfiles.add(new DeviceState.ApnProfile("Open", "open.apn", 0, "", ""));
        // Logs in again so the app reads the model set above; the @Before login ran with the
        // earlier model.
        logIn();
        // The flow below needs the router type MODE_APN_SELECT, so it waits for that type after
        // the second login.
        assertTrue(idleUntil(() -> XMRouterApplication.routerManager.getRouterType() == NetworkModes.MODE_APN_SELECT,
                10000));
        // Here APN settings is reached straight from the WAN screen's apn_setting row, not through
        // the more-settings screen that openApn uses.
        ApnSettingActivity apn = open(openWan(), R.id.apn_setting);
        assertTrue(idleUntil(() -> !apn.loadingDialog.isShowing(), 5000));
        ((SwitchButton) apn.findViewById(R.id.auto_apn_enable)).performClick();
        assertTrue(idleUntil(() -> env.state().autoApn == 0, 5000));
        ModifyApnSelectActivity edit = open(apn, R.id.apn_default_setting);
        assertTrue(idleUntil(() -> !edit.loadingDialog.isShowing(), 5000));

        // the device's own default profile, from the list
        choose(edit, R.id.apn_name_choose, ApnNameListActivity.class, 0);
        // Choosing a profile fills the fields after a load, so the test waits for the loading
        // dialog to close before reading the name.
        assertTrue(idleUntil(() -> !edit.loadingDialog.isShowing(), 5000));
        assertEquals("internet", edit.apnNameInput.getText().toString());
        // a profile without authentication, so its user name and password are empty
        choose(edit, R.id.apn_name_choose, ApnNameListActivity.class, 2);
        assertTrue(idleUntil(() -> !edit.loadingDialog.isShowing(), 5000));
        assertEquals("open.apn", edit.apnNameInput.getText().toString());

        // Row 1 of the select-mode chooser and row 1 of the authentication chooser; the assertions
        // below expect apnSelectedMode 2 and authType 1 on the device.
        choose(edit, R.id.apn_manual_select_mode, ApnAutoSelectActivity.class, 1);
        choose(edit, R.id.apn_user_authentication_choose, ApnSelectAuthChooseActivity.class, 1);
        edit.apnNameInput.setText("my.apn");
        edit.apnUserNameInput.setText("user");
        edit.apnPasswordInput.setText("secret");
        edit.findViewById(R.id.apn_setting_confirm).performClick();
        assertTrue(idleUntil(edit::isFinishing, 5000));
        assertEquals(edit.getString(R.string.wifi_save_success), ShadowToast.getTextOfLatestToast());
        DeviceState.ApnProfile selected = env.state().selectedApn();
        assertEquals("my.apn", selected.apn);
        assertEquals(1, selected.authType);
        assertEquals("user", selected.user);
        assertEquals("secret", selected.password);
        assertEquals(2, env.state().apnSelectedMode);
    }

    @Test
    public void scannedNetworkIsRegistered() {
        OperatorChooseSettingActivity op = openMore(R.id.choose_operator);
        // Confirming the dialog that follows starts the scan, and the list fills once the device
        // answers.
        op.findViewById(R.id.manual_select_operator).performClick();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) op.findViewById(R.id.operator_list_view);
        // The adapter must hold every network the device reports.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == env.state().networks.size(), 5000));
        // Builds the view for row 1 straight from the adapter and taps its item, which selects the
        // second network in the device's list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.network_main_item).performClick();
        assertTrue(idleUntil(op::isFinishing, 5000));
        assertEquals(op.getString(R.string.set_operator_info_success), ShadowToast.getTextOfLatestToast());
        assertEquals(env.state().networks.get(1).plmnName, env.state().selectedNetwork);
        // Picking a network by hand turns automatic selection off (0).
        assertEquals(0, env.state().autoSelectNetwork);
    }

    @Test
    public void simLockIsTurnedOnWithThePin() {
        PinManagerActivity pin = openPin();
        ((SwitchButton) pin.findViewById(R.id.sim_lock_enable)).performClick();
        // Turning the lock on asks for the PIN; the device's PIN should set pinEnabled to 1 and
        // bring back the main panel.
        enterPin(pin, env.state().pin);
        assertTrue(idleUntil(() -> env.state().pinEnabled == 1, 5000));
        assertTrue(idleUntil(() -> pin.findViewById(R.id.pin_manager_main).isShown(), 5000));
        assertEquals(pin.getString(R.string.pin_lock_enable_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPinLowersTheAttemptsAndTheRightOneUnlocks() {
        // With the lock on and the SIM in PIN_LOCK, the screen opens on the lock panel.
        env.state().pinEnabled = 1;
        env.state().simState = "PIN_LOCK";
        PinManagerActivity pin = openPin();
        assertTrue(pin.findViewById(R.id.pin_manager_lock).isShown());

        enterPin(pin, "0000");
        assertTrue(idleUntil(() -> pin.getString(R.string.pin_cmd_resp_invalid_password)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After one wrong PIN the device reports 2 attempts left, and the title shows that number
        // through pin_input_title.
        assertEquals(2, env.state().pinAttempts);
        assertEquals(String.format(pin.getString(R.string.pin_input_title), 2), text(pin, R.id.pin_manager_lock_title));

        enterPin(pin, env.state().pin);
        assertTrue(idleUntil(() -> pin.findViewById(R.id.pin_manager_main).isShown(), 5000));
        // The correct PIN readies the SIM and restores the attempt count to 3.
        assertEquals("READY", env.state().simState);
        assertEquals(3, env.state().pinAttempts);
    }

    /** Main screen, settings, mobile network. */
    private WanSettingActivity openWan() {
        // Each call builds a new main screen from the splash's intent, which reloads its state
        // from the device.
        RouterMainActivity home = Robolectric.buildActivity(RouterMainActivity.class, main).setup().get();
        XMRouterApplication app = (XMRouterApplication) home.getApplication();
        // Settings are tapped only after the application reports device status 0.
        assertTrue(idleUntil(() -> app.getDeviceStatus() == 0, 10000));
        WanSettingActivity wan = open(open(home, R.id.setting_button), R.id.wan_setting);
        // The WAN screen loads its values behind a progress dialog, and its fields are checked
        // only once the dialog closes.
        assertTrue(idleUntil(() -> !wan.progressDialog.isShowing(), 5000));
        return wan;
    }

    /** Mobile network, more settings, then the given row. */
    private <T extends Activity> T openMore(int row) {
        // More settings is reached through the WAN screen's extern row.
        return open(open(openWan(), R.id.extern), row);
    }

    private ApnSettingActivity openApn() {
        ApnSettingActivity apn = openMore(R.id.apn_setting);
        assertTrue(idleUntil(() -> !apn.loadingDialog.isShowing(), 5000));
        return apn;
    }

    private ModifyApnActivity openApnEditor(ApnSettingActivity apn) {
        ModifyApnActivity edit = open(apn, R.id.apn_default_setting);
        // Runs pending main-looper work so the editor's initial loading has run before the test
        // uses it.
        idle();
        return edit;
    }

    private PinManagerActivity openPin() {
        PinManagerActivity pin = openMore(R.id.pin_mananger);
        assertTrue(idleUntil(() -> !pin.loadingDialog.isShowing(), 5000));
        return pin;
    }

    /** Taps the view and opens the screen it starts, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int id) {
        // If the tap starts nothing, next is null and the lines below throw NullPointerException.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the started intent's component; because the cast to T is
            // unchecked, a mismatch with the caller's expected type surfaces as a
            // ClassCastException at the call site.
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Both the current and the confirm editor get the same code before confirming.
     */
    private static void enterPin(PinManagerActivity pin, String code) {
        ((EditText) pin.findViewById(R.id.pin_lock_input_cur_editor)).setText(code);
        ((EditText) pin.findViewById(R.id.pin_lock_input_confirm_editor)).setText(code);
        pin.findViewById(R.id.pin_lock_confirm).performClick();
    }

    /** Taps the row that opens a chooser and hands the chooser's pick back to the screen. */
    private static void choose(Activity from, int id, Class<? extends Activity> chooser, int row) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Delivers RESULT_OK with the chooser's result intent, as if the chooser had returned to
        // from.
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, pick(chooser, intent, row));
    }

    /** Opens a bottom-sheet chooser with the intent its caller built, taps a row and returns its result. */
    private static Intent pick(Class<? extends Activity> chooser, Intent intent, int row) {
        // The chooser is built with its caller's intent so it receives the extras the caller set.
        Activity a = Robolectric.buildActivity(chooser, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        // Position and id are both set to row, so listeners that read either one see the same
        // value.
        list.performItemClick(null, row, row);
        // Null if the chooser set no result data.
        return shadowOf(a).getResultIntent();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
