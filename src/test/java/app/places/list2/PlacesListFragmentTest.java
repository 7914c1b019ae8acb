/*
 * Drives the places list end to end through AppDriver against a local server. Each test enters as
 * a guest with drawer(), opens a list from a drawer item or an AppUtils call, waits with settle()
 * until no progress dialog shows, and reads rows through list() and names(). list() picks the
 * recycler view of the current tab page or searches the whole window, and find() skips hidden
 * views, so only the list on screen is read. stopAll() runs before and after each test so the
 * server and the device position set in one test do not reach the next. The tall screen qualifier
 * matters because names() reads only rows that are laid out.
 */
package app.places.list2;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.tordeno.Applic;
import com.tordeno.entity.ResourcesAttractionDAO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.places.ActFragPlacesTabs;
import com.tordeno.places.details.PlacesDetailsV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ViewIds;
import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: the places list of a type, from the drawer, with its data paths and paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PlacesListFragmentTest {

    /**
     * Running stopAll() before the start makes the server start fresh, with no device position
     * from earlier in force.
     */
    @Before
    public void server() throws Exception {
        stopAll();
        AppDriver.startServer();
    }

    @After
    public void stop() {
        stopAll();
    }

    /** Stops the server and drops what outlives a test (before and after it): the stand-in position and the open database. */
    public static void stopAll() {
        AppDriver.stopServer();
        // Passing null clears the position given to LocationServices, so later tests fall back to
        // their own.
        LocationServices.setStandInLocation(null);
    }

    @Test
    public void attractionsFromTheDrawerListTheCityAttractionsAndAnItemOpensItsDetails() {
        AppDriver app = drawer("Attractions");

        // The four attractions are read in the order the list shows them.
        assertEquals(Arrays.asList("Christ the Redeemer", "Sugarloaf Mountain", "Botanical Garden", "Selarón Steps"), names(app));
        app.tap("Botanical Garden");
        assertTrue(app.current instanceof PlacesDetailsV3);
        assertTrue(app.shown().contains("Parks and nature"));
    }

    @Test
    public void theOtherTypesListTheirOwnPlaces() {
        AppDriver app = drawer("Restaurants");
        assertEquals(Arrays.asList("Sabor Carioca", "Quiosque do Arpoador"), names(app));
        assertTrue(app.shown().contains("Brazilian"));
        // Nightlife is tapped on the list screen itself, and settle waits for that type's places
        // to load.
        app.tap("Nightlife");
        settle(app);
        assertEquals(Arrays.asList("Arcos Samba Club"), names(app));
    }

    @Test
    public void aFriendsFavouritesAndCheckInsMixTypesAndOpenEachPlaceWithItsOwnType() {
        AppDriver app = drawer("Home");
        // Type 7 is the list the profile's My favourites row opens, read here for user 800001, the
        // user ana is stored as in the other tests.
        AppUtils.openPlacesListWithOrder(app.current, 7, true, 800001, null);
        settle(app);
        assertEquals(Arrays.asList("Sugarloaf Mountain", "Arcos Samba Club"), names(app));
        app.tap("Arcos Samba Club");
        assertTrue(app.current instanceof PlacesDetailsV3);
        // The nightlife place opens with TYPE_EXTRA 4, its own type, not the 7 of the list it came
        // from.
        assertEquals(4, app.current.getIntent().getIntExtra("TYPE_EXTRA", 0));
        // Finishing the details and following returns to the list screen, which is then used to
        // open the next list.
        app.current.finish();
        app.follow();
        AppUtils.openPlacesListWithOrder(app.current, 11, false, 800001, null);
        settle(app);
        assertEquals(Arrays.asList("Christ the Redeemer"), names(app));
    }

    @Test
    public void nearbyListsByDistanceAndPagesOnWithTheNextUrlWhenScrolled() throws Exception {
        // Spot i sits at latitude -22.90 - i/1000, so Spot 1 is at -22.901 and Spot 25 at -22.925,
        // all on one longitude: the lower the number, the nearer to -22.9.
        for (int i = 1; i <= 25; i++) {
            post("places?type=2&city=3&user=800001&public=true&name=Spot%20" + i + "&latitude=" + (-22.90 - i / 1000.0) + "&longitude=-43.17");
        }
        // A device position at -22.9, -43.17 makes Spot 1 the nearest place and so the first row
        // by distance.
        LocationServices.setStandInLocation(-22.9, -43.17);
        AppDriver app = drawer("Home");
        AppUtils.openPlacesTabs(app.current, false, true, false, "distance");
        settle(app);
        RecyclerView list = list(app.current);
        // The first page holds fewer than 36 places, so reaching 36 below can only come from
        // paging.
        assertTrue(list.getAdapter().getItemCount() < 36);
        assertEquals("Spot 1", names(app).get(0));
        // Each large scroll reaches the list end and asks for the next page; settle waits for that
        // load before the next scroll.
        for (int page = 0; page < 4; page++) {
            list.scrollBy(0, 100000);
            settle(app);
        }
        // The 25 posted spots plus the places the server already held make 36, and Tijuca Forest
        // Hike, the farthest, ends the list.
        assertEquals(36, list.getAdapter().getItemCount());
        assertEquals("Tijuca Forest Hike", ((PlaceListAdapter) list.getAdapter()).getItem(35).getName());
    }

    @Test
    public void aDownloadedCityListsItsPlacesFromTheDatabaseThirtyAtATime() throws Exception {
        // Places are written straight to the app's database, so offline mode lists them without
        // asking the server.
        ResourcesAttractionDAO dao = new ResourcesAttractionDAO(DatabaseHelper.getHelper(Applic.getInstance()).getConnectionSource());
        for (int i = 1; i <= 35; i++) {
            ResourcesAttractionVO a = new ResourcesAttractionVO();
            a.setId(5000 + i);
            a.setCityId(3);
            a.setName(String.format("Stored %02d", i));
            a.setLatitude(-22.9);
            a.setLongitude(-43.2);
            // Reviews fall as i grows, from 99 for Stored 01 to 65 for Stored 35, and Stored 01,
            // with the most, leads the first page.
            a.setNumberOfReviews(100 - i);
            dao.create(a);
        }
        // Marking city 3 as downloaded and offline makes the Attractions list read the database.
        SharedPrefController.setUserDownloadedContent(3);
        SharedPrefController.setOfflineMode(3, true);
        AppDriver app = drawer("Attractions");
        // 35 stored places give a first page of 30.
        assertEquals(30, list(app.current).getAdapter().getItemCount());
        assertEquals("Stored 01", names(app).get(0));
        // A new order starts again at the first page, and paging still goes on by one page.
        app.current.findViewById(ViewIds.fabMenuOrderFilterSub1).performClick();
        app.follow();
        // Choosing Name reorders the list from page one, so again 30 rows show before the scroll.
        app.tap("Name");
        settle(app);
        RecyclerView list = list(app.current);
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        settle(app);
        assertEquals(35, list.getAdapter().getItemCount());
        // Names are zero-padded with %02d, so name order matches number order: with padding Stored
        // 35 is the 35th row, at index 34, while an unpadded "Stored 4" would sort after "Stored
        // 35".
        assertEquals("Stored 35", ((PlaceListAdapter) list.getAdapter()).getItem(34).getName());
    }

    @Test
    public void searchNarrowsTheListShowsTheEmptyStateAndClearingRestoresIt() {
        AppDriver app = drawer("Attractions");
        Toolbar toolbar = (Toolbar) app.current.findViewById(ViewIds.home_drawer_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(ViewIds.search).getActionView();
        // Three queries are typed in a row with one settle after them, so only the result of the
        // last, "sug", is checked.
        for (String typed : new String[] {"s", "su", "sug"}) {
            search.setQuery(typed, false);
        }
        settle(app);
        assertEquals(Arrays.asList("Sugarloaf Mountain"), names(app));
        // "sugx" matches no name, so the empty-state text shows instead of rows.
        search.setQuery("sugx", false);
        settle(app);
        assertTrue(app.shown().contains("Nothing found"));
        // An empty query brings back all four attractions.
        search.setQuery("", false);
        settle(app);
        assertEquals(4, names(app).size());
    }

    public static void post(String path) throws Exception {
        // The path is appended to the tordeno.server property as given, so it must already be
        // URL-encoded, as %20 in the spot names shows.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("tordeno.server") + path).openConnection();
        c.setRequestMethod("POST");
        // Any status but 200 fails the test at once, before any list is opened.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    // ------------------------------------------------------------------ helpers

    /** A guest who has answered the questionnaire, in the drawer, after tapping a drawer item. */
    public static AppDriver drawer(String item) {
        // Set before launch, so the app starts with the questionnaire taken as answered.
        SharedPrefController.setUserQuestOk(true);
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        DrawerLayout drawer = (DrawerLayout) app.current.findViewById(ViewIds.drawer_layout);
        // Opening without animation shows the drawer at once; requestLayout and follow let its
        // rows be laid out before tap looks for the item.
        drawer.openDrawer(GravityCompat.START, false);
        drawer.requestLayout();
        app.follow();
        app.tap(item);
        return settle(app);
    }

    /** Lets the app work until no progress dialog shows. */
    public static AppDriver settle(AppDriver app) {
        // The 20 second limit ends the wait even if a dialog stays; settle does not fail then, and
        // the asserts that follow do.
        long end = System.currentTimeMillis() + 20000;
        // The do-while runs follow at least once, even when no dialog shows.
        do {
            app.follow();
        } while (AppDriver.dialog() != null && System.currentTimeMillis() < end);
        return app;
    }

    /** The names the visible places list shows, in order. */
    public static List<String> names(AppDriver app) {
        List<String> names = new ArrayList<String>();
        RecyclerView list = list(app.current);
        // list is null when no shown recycler view exists, which gives an empty result; only
        // attached children count, so rows scrolled off or not yet laid out are left out.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(ViewIds.widget_item_place_text_name)).getText().toString());
        }
        return names;
    }

    public static RecyclerView list(Activity activity) {
        // On the tabs screen only the current page's view is searched, so another tab's list with
        // the same id is not picked.
        View root = activity instanceof ActFragPlacesTabs ? ((ActFragPlacesTabs) activity).tabsFragment.getCurrentPage().getView()
                : activity.getWindow().getDecorView();
        return (RecyclerView) find(root, ViewIds.frag_places_list_recycler_view);
    }

    /** The first shown view with the id. */
    public static View find(View view, int id) {
        // A hidden view and everything below it are skipped, so only a list on screen can be
        // returned.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are tried in order and the first match wins, a depth-first search.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
