/*
 * Checks the profile reached from the drawer for a signed-in user: name, photo, blurred header and
 * place line, the menu rows and where each opens, and logout with its confirmation. openProfile
 * signs in by e-mail or with a Google account set on GoogleSignInApi, and row() taps a profile
 * menu row by its text; other tests reuse both. DeviceGeocoder replaces Geocoder.getFromLocation
 * for this class, so a test sets the address the device reports. stop() clears the device
 * position, the Google account and the server.
 */
package app.social;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.location.LocationServices;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.login.LoginHome;
import com.tordeno.places.PlacesListActFrag;
import com.tordeno.trips.fraglistview.ActFragTripList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Locale;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile (J40): from the drawer of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.DeviceGeocoder.class)
public class ProfileTest {

    /** The device's geocoding service: answers the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so a test can set it before the app asks; it keeps its value across the tests of
         * the class.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        LocationServices.setStandInLocation(null);
        GoogleSignInApi.setStandInAccount(null);
        AppDriver.stopServer();
        // The helper is kept open in a static; the next test starts from an empty database.
    }

    /**
     * Signs in (ana through the e-mail form, or the Google account given), the questionnaire
     * already answered, and opens My profile from the drawer.
     */
    public static AppDriver openProfile(GoogleSignInAccount google) {
        SharedPrefController.setUserQuestOk(true);
        AppDriver d = new AppDriver();
        d.launch();
        // A given Google account is set before the tap so the Google button signs it in; without
        // one, ana signs in through the e-mail form.
        if (google != null) {
            GoogleSignInApi.setStandInAccount(google);
            d.tap("Sign in with Google");
        } else {
            d.tap("Sign in with e-mail");
            d.type(ViewIds.act_login_auth_edit_email, "ana@example.com");
            d.type(ViewIds.act_login_auth_edit_password, "ana12345");
            d.tap("Sign in");
        }
        NavigationView nav = (NavigationView) d.current.findViewById(ViewIds.nav_view);
        // The drawer must show the profile item before it is opened.
        assertTrue(nav.getMenu().findItem(ViewIds.nav_profile).isVisible());
        d.drawer(ViewIds.nav_profile);
        return d;
    }

    /** Taps the row of a list that shows the text (rows below the fold included). */
    public static void row(AppDriver d, String text) {
        ListView list = (ListView) d.current.findViewById(ViewIds.frag_prof_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by String.valueOf, so a row matches by its item's string form,
            // and a null item reads "null".
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // getView with no recycled view builds the row even when it is below the fold.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                d.follow();
                return;
            }
        }
        // Fails with the text when no row matches.
        throw new AssertionError("No row " + text);
    }

    @Test
    public void myProfileShowsNamePhotoBlurredHeaderPlaceAndMenu() {
        // The device position and the single address the geocoder returns; locality and admin area
        // show joined as "Rio de Janeiro, RJ".
        LocationServices.setStandInLocation(-22.9519, -43.2105);
        Address address = new Address(Locale.US);
        address.setLocality("Rio de Janeiro");
        address.setAdminArea("RJ");
        DeviceGeocoder.answer = Arrays.asList(address);
        AppDriver d = openProfile(null);

        assertTrue(d.current instanceof MainNavDrawerAct);
        assertEquals("My profile", String.valueOf(d.current.getTitle()));
        assertTrue(d.shown().containsAll(Arrays.asList("Ana Lima", "Rio de Janeiro, RJ")));
        ProfileFragment f = (ProfileFragment) ((MainNavDrawerAct) d.current).getSupportFragmentManager().findFragmentById(ViewIds.frame_frag_container);
        assertEquals(Arrays.asList("Trips I created", "Places I have been", "My favourites", "My preferences", "Currency", "Log out"),
                ((ProfileMenuAdapter) f.listView.getAdapter()).items);
        // The photo is the Facebook picture; the header its tall version, blurred: the circle's
        // sharp edge on the picture becomes a run of mixed colours.
        assertEquals(100, ((BitmapDrawable) f.userPhoto.getDrawable()).getBitmap().getWidth());
        Bitmap header = ((BitmapDrawable) f.headerImage.getDrawable()).getBitmap();
        assertEquals(400, header.getHeight());
        Set<Integer> colours = new HashSet<Integer>();
        // The 100 pixels along row 200 of the 400-pixel header are collected; more than 10
        // distinct colours shows the blur mixed the circle's edge.
        for (int x = 0; x < 100; x++) {
            colours.add(header.getPixel(x, 200));
        }
        assertTrue(colours.size() > 10);
    }

    @Test
    public void menuOpensOwnTripsPlacesFavouritesAndLogsOut() {
        AppDriver d = openProfile(null);
        row(d, "Trips I created");
        // The newest screen in d.screens is the one the row started.
        assertTrue(d.screens.get(d.screens.size() - 1) instanceof ActFragTripList);
        assertTrue(d.screens.get(d.screens.size() - 1).getIntent().getBooleanExtra("showUserTrips", false));
        // Each started screen is finished and followed back to the profile before the next row is
        // tapped.
        d.current.finish();
        d.follow();
        row(d, "Places I have been");
        assertEquals(11, d.screens.get(d.screens.size() - 1).getIntent().getIntExtra("TYPE_EXTRA", 0));
        d.current.finish();
        d.follow();
        row(d, "My favourites");
        assertTrue(d.screens.get(d.screens.size() - 1) instanceof PlacesListActFrag);
        assertEquals(7, d.screens.get(d.screens.size() - 1).getIntent().getIntExtra("TYPE_EXTRA", 0));
        assertEquals(-1, d.screens.get(d.screens.size() - 1).getIntent().getIntExtra("TYPE_OTHER_USER_ID", 0));
        d.current.finish();
        d.follow();

        row(d, "Log out");
        // No keeps the user signed in and away from the login home; Yes then opens it and sets the
        // stored id to -1.
        d.tap("No");
        assertFalse(d.current instanceof LoginHome);
        row(d, "Log out");
        d.tap("Yes");
        assertTrue(d.current instanceof LoginHome);
        assertEquals(-1, (int) SharedPrefController.getLoggedUserId());
    }

    @Test
    public void googleUserWithoutLastNameSeesTheName() {
        // The Google account has no last name (null), and the profile still shows the first name.
        AppDriver d = openProfile(GoogleSignInAccount.createStandIn("g-900", "paula@example.com", "Paula", null));
        assertTrue(d.shown().contains("Paula"));
    }
}
