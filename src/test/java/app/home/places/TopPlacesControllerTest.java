/*
 * Drives the app from launch through the guest entry to the home screen and checks where each
 * carousel's "see all" button and each carousel item lead. A local test server runs for each test,
 * started in setup and stopped in teardown. Setup waits for the home to show its attractions
 * carousel and keeps that drawer activity, which seeAll searches for carousel fragments. seeAll
 * opens one target screen, closes it and returns to the home, so the test can call it several
 * times in a row.
 */
package app.home.places;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.places.ActFragHotelSearchForm;
import com.tordeno.places.PlacesListActFrag;
import com.tordeno.places.details.PlacesDetailsV3;
import com.tordeno.trips.fraglistview.ActFragTripList;
import com.tordeno.trips.list.TripListV3;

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
import static org.junit.Assert.assertTrue;

/** The home carousels' actions, from the home a guest reaches from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class TopPlacesControllerTest {

    private AppDriver app;
    private MainNavDrawerAct drawer;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        // Blocks until the home text appears, so the cast below runs only once the drawer activity
        // is on top; any other activity would fail the cast.
        app.await(() -> app.shown().contains("Top attractions"));
        drawer = (MainNavDrawerAct) app.current;
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /**
     * Takes the fragment in the home container and clicks the button of each child whose placeType
     * matches. Every child is cast to TopPlacesFragment, so a child of any other type throws. Two
     * children with the same type would both be clicked.
     */
    private Activity seeAll(int placeType) {
        Fragment home = drawer.getSupportFragmentManager().findFragmentById(ViewIds.frame_frag_container);
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (((TopPlacesFragment) child).placeType == placeType) {
                ((TopPlacesFragment) child).seeAllButton.performClick();
            }
        }
        // Moves the driver onto the screen the click started, so current is the target.
        app.follow();
        Activity opened = app.current;
        // Closing the target and following back puts the home on top again for the next seeAll
        // call. The returned activity is finished, but its intent can still be read.
        opened.finish();
        app.follow();
        return opened;
    }

    @Test
    public void seeAllOpensTheListOfItsCarousel() {
        // Example: type 2 must open PlacesListActFrag with TYPE_EXTRA 2 and order "reviews". The
        // default of 0 makes a missing extra fail the check.
        Intent attractions = seeAll(2).getIntent();
        assertEquals(PlacesListActFrag.class.getName(), attractions.getComponent().getClassName());
        assertEquals(2, attractions.getIntExtra("TYPE_EXTRA", 0));
        assertEquals("reviews", attractions.getStringExtra("TYPE_ORDER_EXTRA"));
        Intent restaurants = seeAll(1).getIntent();
        assertEquals(PlacesListActFrag.class.getName(), restaurants.getComponent().getClassName());
        assertEquals(1, restaurants.getIntExtra("TYPE_EXTRA", 0));
        assertTrue(seeAll(3) instanceof ActFragHotelSearchForm);

        // Types 8 and 12 both open the trip list and differ in showUserTrips. Each default is the
        // opposite of the expected value, so an absent extra fails rather than passes.
        Activity best = seeAll(8);
        assertTrue(best instanceof ActFragTripList);
        assertFalse(best.getIntent().getBooleanExtra("showUserTrips", true));
        Activity expert = seeAll(12);
        assertTrue(expert instanceof ActFragTripList);
        assertTrue(expert.getIntent().getBooleanExtra("showUserTrips", false));
        assertEquals(715492, ((UserVO) expert.getIntent().getSerializableExtra("friend_profile")).getId());
    }

    @Test
    public void anItemOpensItsDetailsAndATripItsPlan() {
        // Items are reached by their shown text. The details intent must carry the carousel type
        // and the item's index in the home.
        app.tap("Sugarloaf Mountain");
        assertTrue(app.current instanceof PlacesDetailsV3);
        assertEquals(2, app.current.getIntent().getIntExtra("TYPE_EXTRA", 0));
        assertEquals(2, app.current.getIntent().getIntExtra("extra_opened_from_home_item_index", 0));
        assertTrue(app.shown().contains("Two cable cars up to the granite peak at the mouth of the bay."));
        // Returns to the home so the trip carousel can be tapped next.
        app.current.finish();
        app.follow();

        app.tap("Nature and the bay");
        assertTrue(app.current instanceof TripListV3);
        XMLTripVO trip = (XMLTripVO) app.current.getIntent().getSerializableExtra("KEY_XML_TRIP_VO_EXTRA");
        assertEquals("Nature and the bay", trip.getTitle());
        assertEquals(1, app.current.getIntent().getIntExtra("extra_home_trip_index", 0));
    }
}
