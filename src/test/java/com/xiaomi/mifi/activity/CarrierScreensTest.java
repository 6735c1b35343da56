/*
 * Drives the carrier SIM screens under Robolectric against a carrier server that each test starts
 * before it runs and stops after, while the DeviceEnvironment rule supplies the device's state,
 * such as its ICCID. The click helper taps a view and returns the intent the activity started. The
 * open helper builds the target screen from that intent, so tests chain menu row, ICCID entry and
 * page as a user would. The query tests poll with DeviceEnvironment.idleUntil until the screen
 * reacts to the carrier's answer: a status text, a loaded web page, or finishing with a toast.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.carrier.CarrierStandIn;

@RunWith(RobolectricTestRunner.class)
public class CarrierScreensTest {
    /**
     * Tests change the state behind env.state() before opening a screen to steer what that screen
     * sees.
     */
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();
    /**
     * Recreated for each test by startCarrier; its host is where the loaded usage URL must point.
     */
    private CarrierStandIn carrier;

    @Before
    public void startCarrier() {
        carrier = CarrierStandIn.start();
    }

    @After
    public void stopCarrier() {
        carrier.stop();
    }

    /**
     * Returns null when the tap starts no activity, which emptyIccidIsRefused relies on; each call
     * removes the started intent from the queue, so repeated taps on one screen yield their
     * intents in order.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * found and tapped on return.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void simMenuOpensEachCarrierPage() {
        // from the settings hub (type 1) each row opens its page with type 1
        MiMobileListActivity menu = open(MiMobileListActivity.class, new Intent().putExtra("type", 1));
        Intent active = click(menu, R.id.active_layout);
        Intent charge = click(menu, R.id.charge_layout);
        Intent query = click(menu, R.id.query_layout);
        assertEquals(CertificationActivity.class.getName(), active.getComponent().getClassName());
        assertEquals(ChinaMobileActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(ChinaMobileDataQueryActivity.class.getName(), query.getComponent().getClassName());
        // Only the query intent's type is checked; 0 is the fallback for an absent extra, so a
        // missing extra fails here.
        assertEquals(1, query.getIntExtra("type", 0));
        assertEquals(menu.getString(R.string.active_title),
                ((TextView) open(CertificationActivity.class, active).findViewById(R.id.module_a_3_return_title)).getText().toString());
        assertEquals(menu.getString(R.string.charge_title),
                ((TextView) open(ChinaMobileActivity.class, charge).findViewById(R.id.module_a_3_return_title)).getText().toString());

        // from the toolbox (type 0) each row asks for the ICCID first, which goes on to the page
        MiMobileListActivity toolMenu = open(MiMobileListActivity.class, new Intent().putExtra("type", 0));
        // All three intents come from the same toolMenu in row order, so index i pairs each with
        // pages[i].
        Intent[] asks = {click(toolMenu, R.id.active_layout), click(toolMenu, R.id.charge_layout),
                click(toolMenu, R.id.query_layout)};
        Class<?>[] pages = {CertificationActivity.class, ChinaMobileActivity.class, ChinaMobileDataQueryActivity.class};
        for (int i = 0; i < asks.length; i++) {
            assertEquals(ChinaMobileInputICCIDActivity.class.getName(), asks[i].getComponent().getClassName());
            // The field gets the device's own ICCID, and the OK tap must carry it into the page's
            // "iccid" extra.
            ChinaMobileInputICCIDActivity input = open(ChinaMobileInputICCIDActivity.class, asks[i]);
            ((EditText) input.findViewById(R.id.flow_eidt)).setText(env.state().iccid);
            Intent page = click(input, R.id.ok);
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            assertEquals(env.state().iccid, page.getStringExtra("iccid"));
        }
    }

    @Test
    public void cardQueryShowsTheStateTheCarrierAnswersForAKnownCard() {
        ChinaMobileDataQueryActivity query = open(ChinaMobileDataQueryActivity.class,
                new Intent().putExtra("iccid", env.state().iccid));
        View info = query.findViewById(R.id.info_layout);
        // The carrier answers asynchronously, so the main looper is idled until the info block
        // shows, giving up after 10000 ms.
        assertTrue(DeviceEnvironment.idleUntil(() -> info.getVisibility() == View.VISIBLE, 10000));
        // With the default device state the carrier reports that the card needs certification.
        assertEquals(query.getString(R.string.need_certification),
                ((TextView) query.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void certifiedCardLoadsTheUsagePageFromTheCarrier() {
        // Setting identityStatus to 0 before opening changes the carrier's answer, so the screen
        // loads the usage page instead of the info text.
        env.state().identityStatus = 0;
        ChinaMobileDataQueryActivity query = open(ChinaMobileDataQueryActivity.class,
                new Intent().putExtra("iccid", env.state().iccid));
        WebView web = query.findViewById(R.id.webView);
        assertTrue(DeviceEnvironment.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL doubles as the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith("http://" + carrier.getHost() + "/h5/v2/iot_boss/sj_detail?"));
        // Requiring & on both sides means the card parameter is neither the first nor the last in
        // the query string.
        assertTrue(url, url.contains("&card=" + env.state().iccid + "&"));
    }

    @Test
    public void cardQueryForAnUnknownCardShowsTheError() {
        // An ICCID other than env.state().iccid, which the carrier does not know.
        ChinaMobileDataQueryActivity query = open(ChinaMobileDataQueryActivity.class,
                new Intent().putExtra("iccid", "89860000000000000000"));
        assertTrue(DeviceEnvironment.idleUntil(query::isFinishing, 10000));
        assertEquals(query.getString(R.string.no_mimobile_sim), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyIccidIsRefused() {
        ChinaMobileInputICCIDActivity input = open(ChinaMobileInputICCIDActivity.class,
                new Intent().putExtra("type", 3));
        ((EditText) input.findViewById(R.id.flow_eidt)).setText("");
        // An empty field starts nothing, and the input screen finishes instead.
        assertNull(click(input, R.id.ok));
        assertTrue(input.isFinishing());
    }
}
