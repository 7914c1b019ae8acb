/*
 * Sets a fixed device location, launches the app, and checks that Splash stores that location in
 * Applic and that the attractions list gives distances measured from it.
 */
package com.tordeno;

import android.location.Location;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's location: Splash takes it from the fused provider and the places list measures from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SplashLocationTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        // Clears the fixed location after each test, so later tests launch without it.
        LocationServices.setStandInLocation(null);
        AppDriver.stopServer();
    }

    @Test
    public void splashKeepsTheDevicePositionAndTheAttractionsListMeasuresFromIt() {
        // Next to Christ the Redeemer, inside Rio.
        LocationServices.setStandInLocation(-22.95, -43.21);
        SharedPrefController.setUserQuestOk(true);
        AppDriver app = new AppDriver();
        app.launch();

        Location last = Applic.getInstance().getLastLocation();
        // A tolerance of 1e-9 degrees: the stored coordinates must be the ones set, not rounded.
        assertEquals(-22.95, last.getLatitude(), 1e-9);
        assertEquals(-43.21, last.getLongitude(), 1e-9);

        app.tap("Continue as guest");
        app.drawer("Attractions");
        // The attraction nearest that point is shown at 0.2 km.
        assertTrue(app.shows("At 0.2 km from your location"));
    }
}
