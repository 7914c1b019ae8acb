/*
 * Follows the terms link of the registration form. It checks that the policies screen loads the
 * terms page bundled in the app's assets and that this page holds the expected heading.
 */
package com.tordeno.login.terms;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import app.resources.ViewIds;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the terms link of the registration form opens the bundled terms page. */
@RunWith(RobolectricTestRunner.class)
public class ActFragPoliciesTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void theTermsLinkShowsTheBundledTermsPage() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("Register");
        app.tap("By registering you accept the terms of use of Tordeno.");

        assertTrue(app.current instanceof ActFragPolicies);
        assertTrue(app.shown().contains("Terms and privacy"));
        // The WebView's shadow keeps the last URL loaded into it, as Robolectric does not render
        // pages.
        String url = shadowOf((WebView) app.current.findViewById(ViewIds.act_login_terms_webview_terms)).getLastLoadedUrl();
        assertEquals("file:///android_asset/terms_and_conditions_2.htm", url);
        InputStream page = app.current.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h1>Terms of use and privacy</h1>"));
    }
}
