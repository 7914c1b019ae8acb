/*
 * Exercises the place details screen for a signed-in user, a guest and a place owner. Each test
 * starts a local server with a fixed device location and launches the app without choosing a
 * login. Each test then signs in or continues as guest, and opens a place from the drawer.
 * Teardown clears the location and login account, so the next test starts without them. menuItem,
 * checkinImage and nextScreen read the menu, the check-in drawable and the next started intent.
 */
package app.place.details;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.location.LocationServices;
import com.tordeno.login.LoginHome;
import com.tordeno.places.details.DetailsWebView;
import com.tordeno.places.details.PlacesDetailsV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.places.add.AddPlaceRequest;
import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.tasks.ApiClient;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions of the place details: favourite, check-in, report, delete, share, links, e-mail. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsControllerTest {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        LocationServices.setStandInLocation(-22.91, -43.18);
        app = new AppDriver();
        app.launch();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
        LoginManager.setStandInAccount(null);
    }

    /** Ana (Facebook 10001) has been at Christ the Redeemer. */
    private void signInAsAna() {
        // The account id is set before the button is tapped, so the login flow finds it when it
        // runs.
        LoginManager.setStandInAccount("10001");
        app.tap("Log in with Facebook");
    }

    /**
     * Scans the options menu linearly by title and returns null when no item matches. The check
     * that Delete is not offered depends on that null.
     */
    private static MenuItem menuItem(PlacesDetailsV3 details, String title) {
        Menu menu = details.menu;
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /**
     * Compares by the resource id the drawable was created from, so callers can match it against
     * DrawableIds constants.
     */
    private static int checkinImage(PlacesDetailsV3 details) {
        return shadowOf(details.checkinImage.getDrawable()).getCreatedFromResId();
    }

    /**
     * Peeks without consuming. A second peek returns the same intent unless the queue is cleared
     * first.
     */
    private static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void userFavouritesChecksInReportsSharesAndOpensTheWebsite() {
        signInAsAna();
        PlacesDetailsV3 details = (PlacesDetailsV3) app.openFromDrawer(ViewIds.nav_attractions, "Christ the Redeemer");
        assertEquals(DrawableIds.ico_checkin, checkinImage(details));

        app.tap("Favourite");
        assertTrue(app.shown().contains("Remove favourite"));
        app.tap("Remove favourite");
        assertTrue(app.shown().contains("Favourite"));

        app.tap("I have been here");
        assertEquals(DrawableIds.ico_checkin_off, checkinImage(details));
        app.tap("I have been here");
        assertEquals(DrawableIds.ico_checkin, checkinImage(details));

        app.tap("This place no longer exists? Tell us.");
        app.tap("Yes");
        assertTrue(app.shown().contains("Thank you for the report."));

        assertNull(menuItem(details, "Delete"));
        // Share is triggered through onOptionsItemSelected. The started intent wraps the share
        // intent in EXTRA_INTENT, and the text is read from that inner intent.
        details.onOptionsItemSelected(menuItem(details, "Share"));
        Intent share = nextScreen().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Look at Christ the Redeemer in RIO DE JANEIRO on Tordeno."));
        // Leaves the chooser so the website link on the details screen can be tapped.
        app.follow();

        app.tap("https://attractions.example/christ");
        assertEquals("https://attractions.example/christ", ((DetailsWebView) app.current).url);
    }

    @Test
    public void guestIsSentToTheLoginForFavouriteAndCheckIn() {
        app.tap("Continue as guest");
        PlacesDetailsV3 details = (PlacesDetailsV3) app.openFromDrawer(ViewIds.nav_attractions, "Christ the Redeemer");

        // Clicks the layouts directly. Each guest click must start the login screen instead of
        // acting.
        details.favoriteLayout.performClick();
        assertEquals(LoginHome.class.getName(), nextScreen().getComponent().getClassName());
        // Without clearing, the next peek would still return the favourite click's intent, and the
        // check-in check would pass even if check-in started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        details.checkinLayout.performClick();
        assertEquals(LoginHome.class.getName(), nextScreen().getComponent().getClassName());
        // The guest click must not toggle the label.
        assertEquals("Favourite", details.favoriteText.getText().toString());
    }

    @Test
    public void ownerSeesTheirPlaceAndDeletesIt() throws Exception {
        signInAsAna();
        // The place is created through the API client under the given user id before its details
        // are opened, so the owner-only bar and the Delete item can be checked.
        AddPlaceRequest place = new AddPlaceRequest();
        place.userId = 800001;
        place.cityId = 3;
        place.placeType = 4;
        place.isPublic = true;
        place.name = "Ana's Bar";
        place.address = "Rua do Lavradio, 20, Lapa";
        place.latitude = -22.912;
        place.longitude = -43.181;
        ApiClient.addPlace(place);

        PlacesDetailsV3 details = (PlacesDetailsV3) app.openFromDrawer(ViewIds.nav_nightlife, "Ana's Bar");
        assertEquals(View.VISIBLE, details.addedBar.getVisibility());
        assertEquals("Ana", details.addedUserName.getText().toString());

        // Delete asks for confirmation, and only "Yes" leads to the toast.
        details.onOptionsItemSelected(menuItem(details, "Delete"));
        app.tap("Yes");
        assertEquals("The place was deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestGetsTheBookingOfferByEmailAfterGivingAValidAddress() {
        app.tap("Continue as guest");
        app.tapWhenShown("Hotel Atlântico Sul");

        app.tap("Send by e-mail");
        // An invalid address only shows a toast and keeps the form, so the field can be retyped
        // and sent again.
        app.type(ViewIds.widget_edit_email_edit_email, "no address");
        app.tap("Send");
        assertEquals("Enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        app.type(ViewIds.widget_edit_email_edit_email, "guest@example.com");
        app.tap("Send");
        assertTrue(app.shown().contains("The e-mail was sent."));
    }
}
