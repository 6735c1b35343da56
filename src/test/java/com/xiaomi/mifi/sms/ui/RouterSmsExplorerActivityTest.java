/*
 * Drives the SMS explorer activity under Robolectric against the DeviceState held by the
 * DeviceEnvironment rule. setUp logs in with the state's admin password and writes SIM and PIN
 * status into the application's device info cache before any activity is built. Each test then
 * opens the activity through openInbox, which waits until loading has ended and the list holds the
 * expected number of rows. The tests act on the list, the menu buttons and the AppDialog, then
 * poll with idleUntil until the device state and the list show the result, because each action
 * completes asynchronously.
 */
package com.xiaomi.mifi.sms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.NetworkInfo2;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.sms.helper.SmsMessage2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.device.DeviceState;

/**
 * The SMS boxes against the device stand-in: listing, deleting a selection and sending.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterSmsExplorerActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    /**
     * Device state of the rule, taken in setUp; tests seed and inspect its inbox and sent lists
     * directly rather than through the activity.
     */
    private DeviceState state;

    @Before
    public void setUp() {
        state = env.state();
        // Login is attempted only once the router manager reports setting permission; if that does
        // not happen within the 10000 limit, the assertion fails the test.
        assertTrue(DeviceEnvironment.idleUntil(() -> XMRouterApplication.routerManager.hasSettingPermission(), 10000));
        // One-element arrays let the anonymous callback hand its outcome to the lambdas below,
        // since locals captured by a lambda must be effectively final.
        final RouterError[] result = new RouterError[1];
        final boolean[] done = new boolean[1];
        XMRouterApplication.routerManager.login(state.adminPassword, new ResultCallback<String>() {
            public void onSuccess2(String s) {
                done[0] = true;
            }

            public void onError(RouterError e) {
                result[0] = e;
                done[0] = true;
            }
        });
        assertTrue(DeviceEnvironment.idleUntil(() -> done[0], 10000));
        // A null error means the login succeeded, because only onError writes result[0].
        assertEquals(null, result[0]);
        // SIM and PIN state as the notify service reports it from the device.
        NetworkInfo2 info = ((XMRouterApplication) RuntimeEnvironment.getApplication()).getDeviceInfoCache();
        info.setSimStatus(state.simStatus);
        info.setPinStatus(0);
    }

    /**
     * Builds and starts the activity, then waits until loading is finished and the list shows
     * exactly count rows. count must match what the device state holds: with no seeding the tests
     * use 2, and with one added message they use 3. Any other figure makes the wait time out and
     * the assertion fail.
     */
    private RouterSmsExplorerActivity openInbox(int count) {
        RouterSmsExplorerActivity activity = Robolectric.buildActivity(RouterSmsExplorerActivity.class).setup().get();
        assertTrue(DeviceEnvironment.idleUntil(() -> !activity.explorerView.loadingAll
                && activity.explorerView.listView.getCount() == count, 10000));
        return activity;
    }

    /**
     * Returns the body of the SmsMessage2 at a list position; the cast fails if the adapter holds
     * another item type.
     */
    private static String text(RouterSmsExplorerActivity activity, int position) {
        return ((SmsMessage2) activity.explorerView.listView.getItemAtPosition(position)).getBody();
    }

    @Test
    public void inboxListsTheDeviceMessagesNewestFirst() {
        // Clearing first makes the three messages below the only rows, so openInbox(3) matches.
        state.inbox.clear();
        // Dates are added out of order (March, May, April) so the assertions prove the list sorts
        // by date, newest first, rather than by insertion order or index.
        state.inbox.add(new DeviceState.Sms(state.nextSmsIndex++, "10086", "March", "24,03,01,10,00,00", 1));
        state.inbox.add(new DeviceState.Sms(state.nextSmsIndex++, "10010", "May", "24,05,01,10,00,00", 0));
        state.inbox.add(new DeviceState.Sms(state.nextSmsIndex++, "10086", "April", "24,04,01,10,00,00", 1));

        RouterSmsExplorerActivity activity = openInbox(3);

        assertEquals("May", text(activity, 0));
        assertEquals("April", text(activity, 1));
        assertEquals("March", text(activity, 2));
        assertEquals("10010", ((SmsMessage2) activity.explorerView.listView.getItemAtPosition(0)).getContactName());
    }

    @Test
    public void deletesTwoSelectedMessagesFromTheDevice() {
        // The test relies on this message sorting after the two default ones, so that rows 0 and
        // 1, selected below, are the other two.
        state.inbox.add(new DeviceState.Sms(state.nextSmsIndex++, "10010", "Keep me", "20,01,01,10,00,00", 1));
        RouterSmsExplorerActivity activity = openInbox(3);
        SelectorListView list = activity.explorerView.listView;
        // Bodies of the two rows about to be deleted, kept so the last assertion can prove that
        // neither survives.
        String first = text(activity, 0);
        String second = text(activity, 1);

        // The long click on row 0 starts the selection and the click on row 1 adds the second
        // message, so exactly two rows are selected when delete is pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.findViewById(R.id.routersms_explorer_menu_delete).performClick();
        // Idling the main looper lets the confirmation dialog show before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for both the device inbox to drop to one message and the list to reload to one
        // row; checking only one of them could pass before the other catches up.
        assertTrue(DeviceEnvironment.idleUntil(() -> state.inbox.size() == 1
                && !activity.explorerView.loadingAll && list.getCount() == 1, 10000));
        assertEquals("Keep me", state.inbox.get(0).text);
        assertEquals("Keep me", text(activity, 0));
        assertFalse(first.equals(text(activity, 0)) || second.equals(text(activity, 0)));
    }

    /**
     * Clicks compose and idles the looper so the composer AppDialog exists when it is fetched as
     * the latest dialog.
     */
    private AppDialog openComposer(RouterSmsExplorerActivity activity) {
        activity.findViewById(R.id.routersms_explorer_menu_compose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AppDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void sentMessageIsInTheDeviceSentBox() {
        // Relies on the default device inbox holding two messages, since this test does not seed
        // it.
        RouterSmsExplorerActivity activity = openInbox(2);
        AppDialog composer = openComposer(activity);
        ((EditText) composer.findViewById(R.id.composer_to)).setText("13900001111");
        ((EditText) composer.findViewById(R.id.composer_content)).setText("See you at six");
        composer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The composer closing marks the end of the send, so the sent box is checked only after
        // it.
        assertTrue(DeviceEnvironment.idleUntil(() -> !composer.isShowing(), 10000));
        assertEquals(1, state.sent.size());
        // A sent message's recipient number is stored in the from field of DeviceState.Sms.
        assertEquals("13900001111", state.sent.get(0).from);
        assertEquals("See you at six", state.sent.get(0).text);
    }

    @Test
    public void emptyNumberIsRefused() {
        RouterSmsExplorerActivity activity = openInbox(2);
        AppDialog composer = openComposer(activity);
        EditText to = (EditText) composer.findViewById(R.id.composer_to);
        // A non-empty number enables the send button first, so its later disabled state can only
        // come from clearing the number.
        to.setText("1390");
        ((EditText) composer.findViewById(R.id.composer_content)).setText("Hello");
        assertTrue(composer.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        to.setText("");

        assertFalse(composer.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        composer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is never true, so this simply runs the looper for 500 ms and ignores the
        // false result. Any send that the click might have queued gets the chance to reach the
        // device before the sent box is checked.
        DeviceEnvironment.idleUntil(() -> false, 500);
        assertTrue(composer.isShowing());
        assertEquals(0, state.sent.size());
    }
}
