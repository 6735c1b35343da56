/*
 * Checks that choosing English in the licence list opens UserLicenseActivity and that its WebView
 * loads the EULA page bundled in the app's assets. It runs with a plain Application, so the app's
 * own application class and its device setup play no part.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UseLicenseListActivityTest {

    @Test
    public void choosingALanguageOpensTheBundledLicencePage() {
        UseLicenseListActivity list = Robolectric.buildActivity(UseLicenseListActivity.class).setup().get();
        list.findViewById(R.id.english).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(UserLicenseActivity.class.getName(), opened.getComponent().getClassName());

        UserLicenseActivity page = Robolectric.buildActivity(UserLicenseActivity.class, opened).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The URL comes from Robolectric's record of the last page loaded, since no page is
        // actually rendered.
        assertEquals("file:///android_asset/xml/eula.htm", shadowOf(web).getLastLoadedUrl());
    }
}
