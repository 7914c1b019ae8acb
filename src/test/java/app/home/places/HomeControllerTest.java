/*
 * Robolectric tests of the city home against the local test server. One follows a guest from
 * launch to the city, its photo count and the ordered carousels, then checks that the photo opens
 * the gallery and that creating a trip requires signing in. The other downloads the city through
 * the legacy home, stops the server and rebuilds the drawer's home. guestHome is the shared entry:
 * it waits for the first carousel title before reading the drawer's fragment.
 */
package app.home.places;

import android.content.Intent;

import com.tordeno.Applic;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.login.LoginHome;
import com.tordeno.places.photo.PlacesPhotoGalleryGrid;
import com.tordeno.trips.stages.TripsStageOneV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.home.BaseNavDrawerActivity;
import app.home.HomeActivity;
import app.resources.ViewIds;
import app.util.SharedPrefController;
import server.TordenoServer;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The city home as a guest reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        // Set before the driver is created, so the launch flow already reads it as true.
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private HomeFragment guestHome() {
        app.launch();
        app.tap("Continue as guest");
        // Waiting for the first carousel title ensures the home content has loaded from the server
        // before the fragment is read.
        app.await(() -> app.shown().contains("Top attractions"));
        MainNavDrawerAct drawer = (MainNavDrawerAct) app.current;
        // The fragment is found by its container id, so this cast holds only while the drawer
        // shows the home fragment there.
        return (HomeFragment) drawer.getSupportFragmentManager().findFragmentById(ViewIds.frame_frag_container);
    }

    @Test
    public void homeShowsTheCityItsPhotosAndCarousels() {
        HomeFragment home = guestHome();

        assertEquals("Rio de Janeiro", home.homeCityName.getText().toString());
        assertEquals("Beaches, mountains and samba between the forest and the Atlantic.", home.homeCityDesc.getText().toString());
        assertEquals("3", home.photoCount.getText().toString());
        List<String> shown = app.shown();
        String[] inOrder = {"Top attractions", "Christ the Redeemer", "Expert trips", "Rio essentials in two days",
                "Best trips", "Nature and the bay", "Best restaurants", "Sabor Carioca", "Hotels on offer", "Hotel Atlântico Sul"};
        // at holds the index of the previous text, and each text must appear after it; for
        // example, if Expert trips is at 5, the next title must be beyond 5. A missing text gives
        // -1 and fails the check.
        int at = -1;
        for (String text : inOrder) {
            assertTrue(text, shown.indexOf(text) > at);
            at = shown.indexOf(text);
        }

        home.bigPhotoFrame.performClick();
        app.follow();
        assertTrue(app.current instanceof PlacesPhotoGalleryGrid);
        // A default of 0 makes a missing extra fail the comparison.
        assertEquals(99, app.current.getIntent().getIntExtra("TYPE_EXTRA", 0));
        // Closing the gallery returns to the drawer before the next tap.
        app.current.finish();
        app.follow();

        app.tap("Create a trip");
        // A guest who taps create is sent to the login home; after e-mail sign-in, the same tap
        // opens the first trip stage.
        assertTrue(app.current instanceof LoginHome);
        app.tap("Sign in with e-mail");
        app.type(ViewIds.act_login_auth_edit_email, "expert@example.com");
        app.type(ViewIds.act_login_auth_edit_password, "expert2016");
        app.tap("Sign in");
        assertTrue(app.current instanceof MainNavDrawerAct);
        app.tap("Create a trip");
        assertTrue(app.current instanceof TripsStageOneV3);
    }

    @Test
    public void homeOfADownloadedCityIsReadFromTheLocalDatabase() {
        guestHome();
        SharedPrefController.setFirstAppRun(true);
        HomeActivity legacy = (HomeActivity) app.open(new Intent(app.current, HomeActivity.class));
        legacy.selectItem(BaseNavDrawerActivity.downloadPosition);
        app.tap("OK");
        // Waiting for Applic.hasCityData keeps the server alive until the import has finished,
        // because the server is stopped right after.
        app.await(Applic::hasCityData);

        // With the server gone, the drawer's home shows the city and the carousels from the database.
        TordenoServer.stop();
        // A new drawer is opened, so its home is built after the server stopped and its content
        // can only come from the local database.
        HomeFragment home = (HomeFragment) ((MainNavDrawerAct) app.open(new Intent(app.current, MainNavDrawerAct.class)))
                .getSupportFragmentManager().findFragmentById(ViewIds.frame_frag_container);
        assertEquals("Rio de Janeiro", home.homeCityName.getText().toString());
        assertEquals("3", home.photoCount.getText().toString());
        List<String> shown = app.shown();
        // Only presence is checked here, not order.
        assertTrue(shown.contains("Christ the Redeemer"));
        assertTrue(shown.contains("Rio essentials in two days"));
        assertTrue(shown.contains("Hotel Atlântico Sul"));
    }
}
