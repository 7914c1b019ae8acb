/*
 * Launches the app as its launcher does and checks the screens it opens. With a network, Splash
 * and MainActivity lead to the login home, with city 3 stored. On a first run without a network,
 * Splash shows a no-connection dialog and closes.
 */
package com.tordeno;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tordeno.login.LoginHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.StringResources;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start, as the manifest's launcher runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void launcherReachesTheLoginHomeWithTheDefaultCityStored() {
        AppDriver app = new AppDriver();
        app.launch();

        // The first two screens opened are Splash and then MainActivity; the current one is the
        // login home.
        assertEquals(Splash.class, app.screens.get(0).getClass());
        assertEquals(MainActivity.class, app.screens.get(1).getClass());
        assertTrue(app.current instanceof LoginHome);
        assertTrue(app.shown().contains("Continue as guest"));
        assertEquals(3, Applic.getCityId());
        // getCity is asked after clearCity, so Rio de Janeiro must come back without the city
        // being held in memory.
        Applic.getInstance().clearCity();
        assertEquals("Rio de Janeiro", Applic.getInstance().getCity().getName());
        assertTrue(SharedPrefController.isCategorizationsData());
    }

    @Test
    public void firstRunWithoutNetworkShowsTheNoConnectionDialogAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SharedPrefController.setFirstAppRun(true);
        AppDriver app = new AppDriver();
        app.launch();

        assertTrue(app.current instanceof Splash);
        assertTrue(app.shown().contains(RuntimeEnvironment.getApplication().getString(StringResources.generic_splash_no_connection)));
        app.tap("OK");
        assertTrue(app.current.isFinishing());
        // Only Splash was ever opened, and OK finishes it.
        assertEquals(1, app.screens.size());
    }
}
