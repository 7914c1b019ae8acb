/*
 * Tests the trip screens through Robolectric, on a 400 by 1200 dp screen, against a local test
 * server and as a signed-in user. The helpers only work while MainNavDrawerAct is the current
 * activity. controller() finds TripListFragment by the nav_trips id used as a tag. titles() reads
 * the controller's trips model list instead of the rows on screen. scrollToEnd() calls the list's
 * endless-scroll listener directly. Paging works by putting a server address into Applic's token
 * before each scroll, and follow() then lets the request and list update complete before the
 * asserts.
 */
package app.trips;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.tordeno.Applic;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.trips.fraglistview.ActFragTripList;
import com.tordeno.trips.fraglistview.ConfigOptionsList;
import com.tordeno.trips.list.TripListV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.resources.ViewIds;
import app.util.EndlessAbsListScrollListener;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip list (J34): the city's trips, one's own, an expert's; order, filter, search, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class TripListTest {

    @Before
    public void server() throws Exception {
        // Each test starts its own server, and stop() shuts it down, so data changed by one test,
        // such as a deleted trip, does not reach the next.
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private static TripListController controller(AppDriver app) {
        // The tag is the nav_trips id turned into a string; the cast fails if another activity is
        // current.
        return ((TripListFragment) ((MainNavDrawerAct) app.current).getSupportFragmentManager()
                .findFragmentByTag(ViewIds.nav_trips + "")).controller;
    }

    /** What the list does when it is scrolled to its end. */
    private static void scrollToEnd(AppDriver app) {
        // onLoadMore gets page 2 and the current row count, as the listener would when the last
        // row scrolls into view.
        ListView list = TripListController.getFragment(controller(app)).listView;
        ((EndlessAbsListScrollListener) shadowOf(list).getOnScrollListener()).onLoadMore(2, list.getCount());
    }

    private static List<String> titles(AppDriver app) {
        // Reading controller.trips covers trips whose rows are not laid out yet, so the counts
        // below do not depend on the screen height.
        TripListController controller = controller(app);
        String[] titles = new String[controller.trips.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = controller.trips.get(i).getTitle();
        }
        return Arrays.asList(titles);
    }

    @Test
    public void theCitysTripsFromTheDrawerAndOneOpensInTheEditor() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        app.drawer(ViewIds.nav_trips);
        assertEquals(Arrays.asList("Rio essentials in two days", "Nature and the bay"), titles(app));
        // The rows show each trip's view and replan counts and its category labels.
        assertTrue(app.shown().containsAll(Arrays.asList("152 views", "12 replans", "Best of", "Cultural")));

        // A next page, at the address that an answer leaves, joins the trips shown.
        Applic.getInstance().setToken(System.getProperty("tordeno.server") + "trips?city=5");
        // The address set just above is where the next page is fetched from; here the list grows
        // from two trips to three.
        scrollToEnd(app);
        app.follow();
        assertEquals(Arrays.asList("Rio essentials in two days", "Nature and the bay", "A cultural day in São Paulo"), titles(app));
        // And the page after it.
        Applic.getInstance().setToken(System.getProperty("tordeno.server") + "trips?city=5");
        scrollToEnd(app);
        app.follow();
        // The same address set again brings the second extra page, for four trips in all.
        assertEquals(4, titles(app).size());

        app.tapRow("Rio essentials in two days");

        TripListV3 editor = TripScreens.last(app, TripListV3.class);
        // The first row is the trip with id 9001 and two days, and the editor flags it as another
        // user's trip.
        assertEquals(9001, editor.mTrip.getId());
        assertEquals(2, editor.mTrip.getListTripDays().size());
        assertTrue(editor.otherUserTrip);
        assertTrue(AppDriver.texts(editor.getWindow().getDecorView()).containsAll(
                Arrays.asList("Replan", "Day 1", "Day 2", "Christ the Redeemer", "Sugarloaf Mountain")));
    }

    @Test
    public void searchOrderAndFilterAskTheServerAndAnEmptyResultSaysWhy() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        app.drawer(ViewIds.nav_trips);
        Toolbar toolbar = (Toolbar) app.current.findViewById(ViewIds.home_drawer_toolbar);
        // The search field is the action view of the toolbar's search menu item.
        SearchView search = (SearchView) toolbar.getMenu().findItem(ViewIds.search).getActionView();

        // The list is scrolled to its end while the new order's answer is on its way.
        controller(app).sortBy(16);
        // The scroll fires while the request for the new order is still pending; the result must
        // hold only the two reordered trips and no third one from a page load.
        scrollToEnd(app);
        app.follow();
        assertEquals(Arrays.asList("Nature and the bay", "Rio essentials in two days"), titles(app));
        TripScreens.click(app, ViewIds.fabMenuOrderFilterSub1);
        // Choosing "Latest" from the order menu keeps the same two-trip order.
        app.tap("Latest");
        assertEquals(Arrays.asList("Nature and the bay", "Rio essentials in two days"), titles(app));

        search.setQuery("Botanical", false);
        // setQuery with submit false still changes the list once follow() runs the request; this
        // query keeps both trips, and the next one narrows them to one.
        app.follow();
        assertEquals(Arrays.asList("Nature and the bay", "Rio essentials in two days"), titles(app));
        search.setQuery("essentials", false);
        app.follow();
        assertEquals(Arrays.asList("Rio essentials in two days"), titles(app));
        // Clearing the query brings back the full list, so the filter below starts from every
        // trip.
        search.setQuery("", false);
        app.follow();

        TripScreens.click(app, ViewIds.fabMenuOrderFilterSub2);
        app.tap("Adventure");
        app.tap("Done");
        assertEquals(Arrays.asList("Nature and the bay"), titles(app));

        TripScreens.click(app, ViewIds.fabMenuOrderFilterSub2);
        // Three "+" taps narrow the filter until no trip is left, and the empty state then
        // explains why.
        app.tap("+");
        app.tap("+");
        app.tap("+");
        app.tap("Done");
        assertTrue(titles(app).isEmpty());
        assertTrue(app.shown().containsAll(Arrays.asList("Nothing matches the filters", "Try other filters.")));
    }

    @Test
    public void myTripsDeletesOnesOwnTripThroughItsOptions() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        app.drawer(ViewIds.nav_my_trips);
        assertTrue(app.shown().contains("Nature and the bay"));

        // The options icon inside the trip's row opens ConfigOptionsList, where the delete action
        // is.
        TripScreens.clickInRow(app, "Nature and the bay", ViewIds.widget_trip_listview_image_config_ripple);
        assertTrue(app.current instanceof ConfigOptionsList);
        app.tap("Delete trip");
        assertTrue(app.shown().contains("Do you want to delete the trip 'Nature and the bay'?"));
        app.tap("Delete");

        // The deleted trip is gone from the list, from a reopened "My trips", which shows its
        // empty state, and from the city's trips.
        assertFalse(app.shown().contains("Nature and the bay"));
        app.drawer(ViewIds.nav_my_trips);
        assertTrue(app.shown().containsAll(Arrays.asList("No trips", "Create a trip and it will show here.")));
        app.drawer(ViewIds.nav_trips);
        assertEquals(Arrays.asList("Rio essentials in two days"), titles(app));
    }

    @Test
    public void theExpertsTripsFromTheHomeHaveNoOptionsAndOpenAsSomeoneElses() throws Exception {
        AppDriver app = TripScreens.signedIn("carla@example.com", "carla123");
        View section = AppDriver.find(app.current.getWindow().getDecorView(), "Expert trips");
        // The label and its "See all" button only share an ancestor, so the search climbs one
        // parent at a time until that button is inside the view.
        while (AppDriver.find(section, "See all") == null) {
            section = (View) section.getParent();
        }
        AppDriver.find(section, "See all").performClick();
        app.follow();

        assertTrue(app.current instanceof ActFragTripList);
        assertTrue(app.shown().contains("Rio essentials in two days"));
        assertFalse(app.shown().contains("Nature and the bay"));
        View config = app.current.findViewById(ViewIds.widget_trip_listview_image_config);
        // The expert trip list hides the per-row options icon.
        assertEquals(View.GONE, config.getVisibility());

        app.tapRow("Rio essentials in two days");
        assertTrue(TripScreens.last(app, TripListV3.class).otherUserTrip);
    }
}
