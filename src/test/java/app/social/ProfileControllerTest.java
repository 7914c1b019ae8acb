/*
 * Checks logging out from the profile for a user whose session is stored before launch, so the app
 * opens straight on the drawer. The test opens the profile from the header photo, scrolls to the
 * Log out row, taps it and confirms, then checks that the stored user id, the app's user and the
 * Facebook flag are all cleared.
 */
package app.social;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tordeno.Applic;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.login.LoginHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J12: logging out from the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileControllerTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLoginHome() throws Exception {
        // A stored session with Facebook marked as signed in, so logout has both to clear.
        AppDriver.storeSignedIn(800001, "ana@example.com", "Ana");
        SharedPrefController.setFacebookLoggedIn(true);
        SharedPrefController.setUserQuestOk(true);
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.current instanceof MainNavDrawerAct);

        app.current.findViewById(ViewIds.nav_item_header_main_linear_profile_photo_container).performClick();
        app.follow();
        // The profile fragment is found by its tag "top_header".
        ProfileFragment profile = (ProfileFragment) ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("top_header");
        // Scrolling to logoutIndex makes the list create the Log out row, so it can be found among
        // the list's views.
        profile.listView.setSelection(profile.logoutIndex);
        app.follow();
        // A list row is tapped as the list view does it on a touch.
        View row = AppDriver.find(profile.listView, "Log out");
        // The row's adapter position comes from getPositionForView; the id is 0.
        profile.listView.performItemClick(row, profile.listView.getPositionForView(row), 0);
        app.follow();
        app.tap("Yes");

        assertTrue(app.current instanceof LoginHome);
        // -1 is the stored id once no user is signed in.
        assertEquals(-1, SharedPrefController.getLoggedUserId().intValue());
        assertNull(Applic.getInstance().getUserVO());
        assertFalse(SharedPrefController.isFacebookLoggedIn());
    }
}
