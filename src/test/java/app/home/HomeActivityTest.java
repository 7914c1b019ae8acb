/*
 * Drives the home drawer of HomeActivity through Robolectric, against a local test server and as a
 * guest. The setup launches the app and taps through the guest entry. It sets the first-run flag
 * back to true and opens HomeActivity by intent, then waits until the home content is rendered.
 * The helper row() clicks a drawer entry, lets pending work finish and returns whatever fragment
 * then sits in the content frame. The tests check what each row opens, the Play services failure
 * path and the offline download toggle.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.tordeno.Applic;
import com.tordeno.entity.ResourcesAttractionDAO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.places.HomeFragment;
import app.places.list2.PlacesListFragment;
import app.resources.ViewIds;
import app.trips.TripListFragment;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import server.TordenoServer;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The legacy drawer, opened on the app's first run once a guest has entered. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private AppDriver app;
    private HomeActivity legacy;

    @Before
    public void start() throws Exception {
        // The server started here is stopped again in stop(), so each test begins with it running.
        AppDriver.startServer();
        // Set before launch() so the preference is already in place when the app starts.
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        // Still the app's first run: the drawer that opened after the guest has cleared the flag.
        SharedPrefController.setFirstAppRun(true);
        // Kept in a field because both helpers and every test read its adapter, drawer list and
        // fragment manager.
        legacy = (HomeActivity) app.open(new Intent(app.current, HomeActivity.class));
        // await() gives false if the text never appears, which fails the setup before any test
        // runs.
        assertTrue(app.await(() -> app.shown().contains("Top attractions")));
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** Taps the drawer row with the title. */
    private Fragment row(String title) {
        // follow() runs the work queued by the click, so the fragment transaction is committed
        // before the lookup below.
        pick(title);
        app.follow();
        return legacy.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    private void pick(String title) {
        // Every position whose title matches is clicked; a title with no row clicks nothing and
        // leaves the current screen in place.
        for (int i = 0; i < legacy.adapter.getCount(); i++) {
            if (title.equals(legacy.adapter.getItem(i).title)) {
                legacy.drawerList.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void aPlayServicesFailureShowsItsDialogAndTheHomeOutlivesARotation() {
        // SERVICE_MISSING has code 1, which is the number the expected dialog text carries.
        legacy.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        app.follow();
        assertTrue(app.shown().contains("Google Play services error 1"));
        // Nothing is asserted after the recreate; the test passes as long as rebuilding the
        // activity and running its queued work throw nothing.
        legacy.recreate();
        app.follow();
    }

    @Test
    public void legacyDrawerShowsTheHomeAndOpensItsRows() {
        assertTrue(legacy.getSupportFragmentManager().findFragmentById(ViewIds.content_frame) instanceof HomeFragment);
        // Position 0 is the header; for a guest its login block is visible.
        View header = legacy.adapter.getView(0, null, legacy.drawerList);
        assertEquals(View.VISIBLE, header.findViewById(ViewIds.nav_item_header_layout_login).getVisibility());

        Fragment list = row("Attractions");
        assertTrue(list instanceof PlacesListFragment);
        assertEquals("Attractions", String.valueOf(legacy.getSupportActionBar().getTitle()));
        assertTrue(app.await(() -> app.shown().contains("Christ the Redeemer")));
        assertTrue(row("Trips") instanceof TripListFragment);
        assertTrue(app.await(() -> app.shown().contains("Rio essentials in two days")));
        assertTrue(row("Home") instanceof HomeFragment);

        // A row picked just before the app goes to the background still opens its screen.
        pick("Attractions");
        // The state is saved while the click's work is still queued, and only then does follow()
        // run it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(legacy, new Bundle());
        app.follow();
        assertTrue(legacy.getSupportFragmentManager().findFragmentById(ViewIds.content_frame) instanceof PlacesListFragment);
    }

    @Test
    public void downloadRowStoresTheCityForOfflineUseAndThenTogglesOfflineMode() throws Exception {
        row("Download for offline use");
        app.tap("OK");
        assertTrue(app.await(() -> Applic.hasCityData()));
        assertTrue(Applic.isCityLoaded());
        // Four attraction rows must now be in the local database.
        assertEquals(4, new ResourcesAttractionDAO(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication())
                .getConnectionSource()).countOf());

        // The lists now read the local database: they show the places with the server gone.
        TordenoServer.stop();
        row("Attractions");
        assertTrue(app.await(() -> app.shown().contains("Christ the Redeemer")));

        // The same row toggles: this tap clears the stored city data, the next one brings it back.
        row("Download for offline use");
        assertFalse(Applic.hasCityData());
        row("Download for offline use");
        assertTrue(Applic.hasCityData());
    }
}
