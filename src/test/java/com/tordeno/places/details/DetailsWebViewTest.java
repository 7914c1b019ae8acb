/*
 * Tests the in-app browser. A tour's Details button opens the partner page, whose e-mail option
 * sends the link and reports the result in a toast. Setup starts the server and enters as a guest;
 * teardown stops the server and clears any fixed location.
 */
package com.tordeno.places.details;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser: a partner page, and its link sent by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class DetailsWebViewTest {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
    }

    private void sendTo(String email) {
        app.tap("Send by e-mail");
        app.type(ViewIds.widget_edit_email_edit_email, email);
        app.tap("Send");
    }

    @Test
    public void tourPartnerPageIsSentToTheGuestsAddress() {
        app.openFromDrawer(ViewIds.nav_tours, "Tijuca Forest Hike");
        app.tap("Details");
        DetailsWebView browser = (DetailsWebView) app.current;
        // The WebView's shadow gives the URL last loaded, as pages are not rendered.
        assertEquals("https://www.viator.example/tours/rio/tijuca-hike", shadowOf(browser.webView).getLastLoadedUrl());

        sendTo("guest@example.com");
        assertEquals("The e-mail was sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyPartnerPagesOfferTheEmailAndAFailedSendIsReported() {
        app.openFromDrawer(ViewIds.nav_attractions, "Christ the Redeemer");
        app.tap("https://attractions.example/christ");
        // A place's own link opens the browser without the e-mail option.
        assertFalse(app.shown().contains("Send by e-mail"));
        // The first finish closes the browser; the second, after follow, closes the place's
        // screen, so the drawer is shown again for the next opening.
        app.current.finish();
        app.follow();

        app.current.finish();
        app.follow();
        app.openFromDrawer(ViewIds.nav_tours, "Guanabara Bay Sunset Sail");
        app.tap("Details");
        // Stopping the server before the send makes it fail, so the failure toast appears and the
        // browser stays open.
        AppDriver.stopServer();
        sendTo("guest@example.com");
        assertEquals("The e-mail could not be sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current instanceof DetailsWebView);
    }
}
