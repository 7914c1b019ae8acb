package com.tordeno;

import android.location.Location;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's location: Splash takes it from the fused provider and the places list measures from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SplashLocationTest {

    @Before
    public void server() throws Exception {
        closeDatabase();
        AppDriver.startServer();
    }

    @After
    public void stop() {
        LocationServices.setStandInLocation(null);
        AppDriver.stopServer();
        closeDatabase();
    }

    /** The helper is cached across tests; each test opens its own application's database. */
    private static void closeDatabase() {
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
            DatabaseHelper.instance = null;
        }
    }

    @Test
    public void splashKeepsTheDevicePositionAndTheAttractionsListMeasuresFromIt() {
        // Next to Christ the Redeemer, inside Rio.
        LocationServices.setStandInLocation(-22.95, -43.21);
        SharedPrefController.setUserQuestOk(true);
        AppDriver app = new AppDriver();
        app.launch();

        Location last = Applic.getInstance().getLastLocation();
        assertEquals(-22.95, last.getLatitude(), 1e-9);
        assertEquals(-43.21, last.getLongitude(), 1e-9);

        app.tap("Continue as guest");
        app.tap("Open menu");
        // Robolectric draws no frames, so the slide is finished at once.
        ((DrawerLayout) app.current.findViewById(ViewIds.drawer_layout)).openDrawer(GravityCompat.START, false);
        app.follow();
        app.tap("Attractions");
        for (int i = 0; i < 10 && !app.shown().contains("At 0.2 km from your location"); i++) {
            app.follow();
        }
        assertTrue(app.shown().contains("At 0.2 km from your location"));
    }
}
