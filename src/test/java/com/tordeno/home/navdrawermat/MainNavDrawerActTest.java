/*
 * Tests the main drawer as a guest reaches it. Each menu item must swap the fragment in the
 * drawer's container and set the title, the rate and invite items must start outside activities,
 * and back must return home and then finish. Signing in from the header must switch the header to
 * the user's details. Each test starts the server, marks the user question as answered and builds
 * a fresh driver. guestHome launches the app, taps through as a guest and returns the drawer
 * activity.
 */
package com.tordeno.home.navdrawermat;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.tordeno.login.authenticate.LoginAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.places.HomeFragment;
import app.login.terms.TermsFragment;
import app.places.list.HotelSearchFragment;
import app.places.list2.PlacesListFragment;
import app.resources.ViewIds;
import app.social.ProfileFragment;
import app.taldano.TaldaNoFragment;
import app.trips.TripListFragment;
import app.util.SharedPrefController;
import cities.CitiesListFragment;
import explore.services.ExploreServicesFragment;
import feedback.TalkToUsFragment;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main drawer, reached as a guest from the launcher. Its start-up rate prompt is tested in
 * feedback.RateAppControllerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavDrawerActTest {

    /**
     * A new driver is made in start, so each test launches the app afresh.
     */
    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private MainNavDrawerAct guestHome() {
        app.launch();
        app.tap("Continue as guest");
        // Waits until the home content is shown before the current activity is cast to the drawer.
        assertTrue(app.await(() -> app.shown().contains("Top attractions")));
        return (MainNavDrawerAct) app.current;
    }

    /** Selects a drawer item through the NavigationView, as a tap on it does. */
    private Fragment select(MainNavDrawerAct drawer, int item) {
        app.drawer(item);
        // Reads back whatever fragment now sits in the container, so callers can check its class.
        return drawer.getSupportFragmentManager().findFragmentById(ViewIds.frame_frag_container);
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        MainNavDrawerAct drawer = guestHome();
        // Each row holds the menu id, the fragment class expected in the container and the
        // expected activity title. Home comes last with an empty title, so the loop ends on the
        // home screen that the checks below rely on.
        Object[][] items = {
                {ViewIds.nav_attractions, PlacesListFragment.class, "Attractions"},
                {ViewIds.nav_restaurants, PlacesListFragment.class, "Restaurants"},
                // The city is not downloaded: the hotel search instead of the list.
                {ViewIds.nav_accommodations, HotelSearchFragment.class, "Accommodation"},
                {ViewIds.nav_nightlife, PlacesListFragment.class, "Nightlife"},
                {ViewIds.nav_tours, PlacesListFragment.class, "Tours"},
                {ViewIds.nav_trips, TripListFragment.class, "Trips"},
                {ViewIds.nav_my_trips, TripListFragment.class, "My trips"},
                {ViewIds.nav_profile, ProfileFragment.class, "My profile"},
                {ViewIds.nav_other_destinations, CitiesListFragment.class, "Other destinations"},
                {ViewIds.nav_metro_map, ExploreServicesFragment.class, "Metro map"},
                {ViewIds.nav_talk_to_us, TalkToUsFragment.class, "Talk to us"},
                {ViewIds.nav_blog, TaldaNoFragment.class, "Blog"},
                {ViewIds.nav_policies, TermsFragment.class, "Terms and privacy"},
                {ViewIds.nav_home, HomeFragment.class, ""},
        };
        for (Object[] item : items) {
            Fragment shown = select(drawer, (Integer) item[0]);
            assertEquals(item[1], shown.getClass());
            assertEquals(item[2], String.valueOf(drawer.getTitle()));
        }
        assertTrue(app.shown().contains("Christ the Redeemer"));
        assertTrue(drawer.navigationView.getMenu().findItem(ViewIds.nav_home).isChecked());

        // performIdentifierAction runs the drawer's handler for the item without a tap; the intent
        // it starts is then taken from the application's shadow.
        drawer.navigationView.getMenu().performIdentifierAction(ViewIds.nav_rate_us, 0);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The intent must point at the store entry for the app's package.
        assertEquals("market://details?id=com.tordeno", store.getDataString());

        // Back from a section returns to the home; back on the home leaves.
        select(drawer, ViewIds.nav_trips);
        // The first back press from Trips brings the home fragment back and keeps the activity;
        // follow lets the change settle before the container is read.
        drawer.onBackPressed();
        app.follow();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(ViewIds.frame_frag_container) instanceof HomeFragment);
        assertFalse(drawer.isFinishing());
        // A second back press, now on the home, finishes the activity.
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void inviteFriendsOpensTheShareChooserWithTheAppText() {
        MainNavDrawerAct drawer = guestHome();
        drawer.navigationView.getMenu().performIdentifierAction(ViewIds.nav_invite_friends, 0);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the action and text are
        // checked on that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I am planning my visit to RIO DE JANEIRO with Tordeno. Come along! "
                + "https://play.google.com/store/apps/details?id=com.tordeno", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void headerOffersSignInToAGuestAndShowsTheUserOnceSignedIn() {
        MainNavDrawerAct drawer = guestHome();
        // As a guest, the header shows the sign-in layout and hides both the user details and the
        // profile item.
        assertEquals(View.VISIBLE, drawer.loginLayout.getVisibility());
        assertEquals(View.GONE, drawer.userInfoLayout.getVisibility());
        assertFalse(drawer.navigationView.getMenu().findItem(ViewIds.nav_profile).isVisible());

        // The drawer opens without animation, so the header's sign-in button is on screen for the
        // tap.
        drawer.drawerLayout.openDrawer(GravityCompat.START, false);
        app.tap("Sign in with e-mail");
        assertTrue(app.current instanceof LoginAuth);
        app.type(ViewIds.act_login_auth_edit_email, "expert@example.com");
        app.type(ViewIds.act_login_auth_edit_password, "expert2016");
        app.tap("Sign in");

        // After sign-in the app is on a drawer activity read from app.current, not the earlier
        // drawer reference.
        MainNavDrawerAct signedIn = (MainNavDrawerAct) app.current;
        assertEquals(View.GONE, signedIn.loginLayout.getVisibility());
        assertEquals(View.VISIBLE, signedIn.userInfoLayout.getVisibility());
        assertEquals("Marina Costa", signedIn.nameText.getText().toString());
        assertEquals("expert@example.com", signedIn.emailText.getText().toString());
        assertTrue(signedIn.navigationView.getMenu().findItem(ViewIds.nav_profile).isVisible());
    }
}
