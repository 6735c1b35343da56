/*
 * Tests the data-plan screens under Robolectric: setting a plan's type, limit, payment day and
 * warning, correcting used data by hand or from an operator SMS, and clearing usage. Each test
 * checks both the UI and the DeviceState fields the app writes. Before every test, logIn waits
 * until the app has found the device and then logs in with the admin password. Screens opened for
 * a result are handled in two steps. picker builds the chosen screen from the queued intent
 * without removing it. giveBack then removes that intent and hands the picker's result code and
 * data to the opener, so each picker must go through picker and then giveBack.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterMainActivity;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.sms.ui.RouterSmsDataUsageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.device.DeviceState;

import java.time.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class PackageSettingActivityTest {
    /**
     * Bytes in a mebibyte, held as a long so that products such as 2048 * MB (2147483648, past
     * Integer.MAX_VALUE) stay exact.
     */
    private static final long MB = 1024L * 1024L;

    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    /**
     * The same object as env.state(); tests set its fields before opening screens and poll them
     * after.
     */
    private DeviceState device;

    /** The app finds the device on its own; the user logs in with the admin password, which the app keeps. */
    @Before
    public void logIn() {
        device = env.state();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", device.adminPassword).commit();
        // Login is tried only once the app, which finds the device on its own, reports setting
        // permission.
        assertTrue(DeviceEnvironment.idleUntil(() -> XMRouterApplication.routerManager.hasSettingPermission(), 20000));
        Reply<String> login = new Reply<>();
        // Reply records the outcome: done ends the wait, and ok is true only if onSuccess2 ran.
        XMRouterApplication.routerManager.login(device.adminPassword, login);
        assertTrue(DeviceEnvironment.idleUntil(() -> login.done, 20000));
        assertTrue(login.ok);
    }

    @Test
    public void monthlyPlanIsSavedAndShownAgain() {
        PackageSettingActivity plan = openPlan();
        // With the default device state no plan is set.
        assertEquals("Not set", text(plan, R.id.package_type_value));

        plan.findViewById(R.id.package_type).performClick();
        SetPackageTypeActivity type = picker(plan, SetPackageTypeActivity.class);
        // Row 1 of the type picker is Monthly, as the label check below confirms.
        pick(type, 1);
        giveBack(plan, type);
        assertEquals("Monthly", text(plan, R.id.package_type_value));

        plan.findViewById(R.id.package_flow).performClick();
        SetPackageValueActivity value = picker(plan, SetPackageValueActivity.class);
        value.findViewById(R.id.uint_tv).performClick();
        SetPackageValueUnitActivity unit = picker(value, SetPackageValueUnitActivity.class);
        // Unit row 0 makes the typed 500 mean 500 MB, as the later check of upperLimitMonth == 500
        // * MB shows.
        pick(unit, 0);
        giveBack(value, unit);
        ((EditText) value.findViewById(R.id.flow_eidt)).setText("500");
        value.findViewById(R.id.ok).performClick();
        giveBack(plan, value);
        assertTrue(DeviceEnvironment.idleUntil(() -> device.upperLimitMonth == 500 * MB, 20000));

        plan.findViewById(R.id.package_paymentdate).performClick();
        SetPackagePaymentDateActivity day = picker(plan, SetPackagePaymentDateActivity.class);
        NumberPicker wheel = day.findViewById(R.id.day);
        int before = wheel.getValue();
        // NumberPicker.setValue does not notify the listener, so the listener is called by hand
        // with the old and new values, as a user's scroll would do.
        wheel.setValue(15);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, before, 15);
        day.findViewById(R.id.ok).performClick();
        giveBack(plan, day);
        assertTrue(DeviceEnvironment.idleUntil(() -> device.paymentDay == 15, 20000));

        plan.findViewById(R.id.warning).performClick();
        SetPackageWarningActivity warning = picker(plan, SetPackageWarningActivity.class);
        // Warning row 2 with the 500 MB limit gives 400 MB, that is 80%, which matches the "Warn
        // at 80%" shown on reopening.
        pick(warning, 2);
        giveBack(plan, warning);
        assertTrue(DeviceEnvironment.idleUntil(() -> device.warningValue == 400 * MB, 20000));
        // statMethod 1 is what the monthly plan stores.
        assertEquals(1, device.statMethod);

        // The back button finishes with RESULT_OK and a "Value" extra made of the type name and
        // the formatted limit.
        plan.findViewById(R.id.module_a_3_return_btn).performClick();
        assertTrue(plan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        assertEquals("Monthly " + StorageUtils.formatSizePrecise(500 * MB),
                shadowOf(plan).getResultIntent().getStringExtra("Value"));

        // A new screen reads every value back from the device, so these checks prove the values
        // were stored there.
        PackageSettingActivity again = openPlan();
        assertEquals("Monthly", text(again, R.id.package_type_value));
        assertEquals(StorageUtils.formatSizePrecise(500 * MB), text(again, R.id.package_flow_value));
        assertEquals("15 day", text(again, R.id.package_paymentdate_value));
        assertEquals("Warn at 80%", text(again, R.id.package_flow_warning_value));
    }

    @Test
    public void usedTrafficIsCorrected() {
        // A 1024 MB monthly plan; entering 100 MB as used leaves 1024 - 100 = 924 MB, the figure
        // the toast must show.
        givenMonthlyPlan(1024 * MB);
        PackageSettingActivity plan = openPlan();

        plan.findViewById(R.id.correct).performClick();
        PackageValueCorrectActivity correct = picker(plan, PackageValueCorrectActivity.class);
        ((EditText) correct.findViewById(R.id.flow_eidt)).setText("100");
        correct.findViewById(R.id.ok).performClick();
        giveBack(plan, correct);

        assertTrue(DeviceEnvironment.idleUntil(() -> device.usedMonth == 100 * MB, 20000));
        // The toast comes after the save finishes, so the test waits for it separately.
        assertTrue(DeviceEnvironment.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        assertEquals("Used data corrected! Data left: " + StorageUtils.formatSizePrecise(924 * MB),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operatorSmsSetsTheTotalOfAPeriodPlan() {
        // planSet 1 with statMethod 2 gives a plan counted per period, whose total lives in
        // upperLimitPeriod.
        device.planSet = 1;
        device.statMethod = 2;
        device.upperLimitPeriod = 1024 * MB;
        PackageSettingActivity plan = openPlan();

        plan.findViewById(R.id.smscorrect).performClick();
        RouterSmsDataUsageActivity sms = picker(plan, RouterSmsDataUsageActivity.class);
        sms.findViewById(R.id.datausage_operator_row).performClick();
        // Idles so the operator dialog is showing before the latest dialog is read; item 1 of its
        // list picks the operator the query goes to.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ((AppDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.config_selector_list))
                .performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        sms.findViewById(R.id.datausage_start).performClick();
        // Starting the query sends an SMS from the device, and the test waits for it in
        // device.sent before replying.
        assertTrue(DeviceEnvironment.idleUntil(() -> !device.sent.isEmpty(), 20000));
        LocalDateTime t = LocalDateTime.now();
        // The reply goes into the inbox with the next free index and the current time, written as
        // comma-separated two-digit fields with the year taken modulo 100.
        device.inbox.add(new DeviceState.Sms(device.nextSmsIndex++, "10010",
                "Your plan: used 1.5 GB, remaining 512 MB, total 2 GB.",
                String.format("%02d,%02d,%02d,%02d,%02d,%02d", t.getYear() % 100, t.getMonthValue(),
                        t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond()), 0));
        // This broadcast tells the app a new SMS has arrived, so it reads the inbox and parses the
        // reply.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mifi.service.newsmsnotify"));
        assertTrue(DeviceEnvironment.idleUntil(sms::isFinishing, 20000));
        giveBack(plan, sms);

        // The reply's 2 GB total becomes a 2048 MB period limit, and 2 GB minus 1.5 GB used leaves
        // the 512 MB shown in the toast.
        assertTrue(DeviceEnvironment.idleUntil(() -> device.upperLimitPeriod == 2048 * MB, 20000));
        assertTrue(DeviceEnvironment.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        assertEquals("Used data corrected! Data left: " + StorageUtils.formatSizePrecise(512 * MB),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthUsageIsCleared() {
        givenMonthlyPlan(1024 * MB);
        PackageSettingActivity plan = openPlan();
        // The total is rx plus tx bytes, shown with a leading space.
        assertEquals(" " + StorageUtils.formatSizePrecise(device.rxBytes + device.txBytes),
                text(plan, R.id.flow_history_all));

        plan.findViewById(R.id.flow_clear).performClick();
        AppDialog confirm = (AppDialog) ShadowDialog.getLatestDialog();
        // Confirming clears usage on the device, and the label then reads " 0 MB".
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(DeviceEnvironment.idleUntil(() -> " 0 MB".equals(text(plan, R.id.flow_history_all)), 20000));
        assertEquals(0, device.usedMonth);
        assertEquals(0, device.rxBytes + device.txBytes);
        assertEquals("Used data cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void japanPlanSetsTheMonthLimitAndClearsTheMonth() {
        // Built without an intent; the screen loads the month's usage from the device itself.
        PackageSettingMF855JapanActivity plan = Robolectric.buildActivity(PackageSettingMF855JapanActivity.class)
                .setup().get();
        assertTrue(DeviceEnvironment.idleUntil(() -> text(plan, R.id.flow_month_all).length() > 0, 20000));
        assertEquals(" " + StorageUtils.formatSizePrecise(device.usedMonth), text(plan, R.id.flow_month_all));

        plan.findViewById(R.id.package_flow).performClick();
        SetPackageValueActivity value = picker(plan, SetPackageValueActivity.class);
        ((EditText) value.findViewById(R.id.flow_eidt)).setText("2");
        value.findViewById(R.id.ok).performClick();
        giveBack(plan, value);
        // The typed 2 becomes 2048 MB, so this screen takes the value in GB.
        assertTrue(DeviceEnvironment.idleUntil(() -> device.upperLimitMonth == 2048 * MB, 20000));
        assertEquals(1, device.statMethod);
        assertTrue(DeviceEnvironment.idleUntil(
                () -> StorageUtils.formatSizePrecise(2048 * MB).equals(text(plan, R.id.package_flow_value)), 20000));

        plan.findViewById(R.id.flow_clear).performClick();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(DeviceEnvironment.idleUntil(() -> " 0 MB".equals(text(plan, R.id.flow_month_all)), 20000));
        assertEquals(0, device.usedMonth);
        assertEquals("This month's usage cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenOpensThePlanScreenWhenNoPlanIsSet() {
        // With no plan set, the main screen starts the plan screen for a result with request code
        // 101 once it has loaded.
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class).setup().get();
        // An array element lets the lambda keep the intent, which getNextStartedActivityForResult
        // removes from the queue.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(DeviceEnvironment.idleUntil(
                () -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null, 20000));
        assertEquals(PackageSettingActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(101, next[0].requestCode);
    }

    @Test
    public void lockedPromptOpensThePlanScreen() {
        PackageLockedActivity prompt = Robolectric.buildActivity(PackageLockedActivity.class).setup().get();
        // The setup button finishes the prompt, sets the app's UI state to 2 and starts the plan
        // screen.
        prompt.findViewById(R.id.setup).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(2, prompt.app.getUiState());
        assertEquals(PackageSettingActivity.class.getName(),
                shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * warningValue equals the limit, so the warning threshold is the full limit.
     */
    private void givenMonthlyPlan(long limit) {
        device.planSet = 1;
        device.statMethod = 1;
        device.upperLimitMonth = limit;
        device.warningValue = limit;
    }

    private PackageSettingActivity openPlan() {
        PackageSettingActivity plan = Robolectric.buildActivity(PackageSettingActivity.class).setup().get();
        // The history total is filled only after the device's data arrives, so a non-empty label
        // marks the screen as loaded.
        assertTrue(DeviceEnvironment.idleUntil(() -> text(plan, R.id.flow_history_all).length() > 0, 20000));
        return plan;
    }

    /** The screen the given one opened for a result, started with that intent. */
    private static <T extends Activity> T picker(Activity from, Class<T> type) {
        // Peeks, so the intent stays queued for giveBack to remove; the started class must match
        // type.
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands the picker's result back to the screen that opened it. */
    private static void giveBack(Activity from, Activity picker) {
        // The picker must have finished itself, which sets the result code and data read below.
        assertTrue(picker.isFinishing());
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        // Forwards the picker's own result code and intent, so a cancelled picker passes its
        // cancel code through unchanged.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void pick(Activity chooser, int row) {
        ListView list = chooser.findViewById(R.id.list);
        // Clicks the row at that position through the list's shadow.
        shadowOf(list).performItemClick(row);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static class Reply<T> implements ResultCallback<T> {
        /**
         * volatile makes a write from whichever thread runs the callback visible to the polling
         * lambda.
         */
        volatile boolean done;
        volatile boolean ok;

        @Override
        public void onSuccess2(T result) {
            ok = true;
            done = true;
        }

        @Override
        public void onError(RouterError error) {
            // ok stays false on error, so the login assertion fails.
            done = true;
        }
    }
}
