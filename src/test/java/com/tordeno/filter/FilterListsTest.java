/*
 * Drives the filter screens of a places list through Robolectric and checks the names the list
 * shows afterwards. Each test opens a list. The two helpers then press the list's filter button,
 * follow to the filter screen, tap rows and Done, and call settle before the list is read. Setup
 * and teardown both call stopAll, so each test starts its server with nothing left from the test
 * before.
 */
package com.tordeno.filter;

import android.view.View;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.resources.ViewIds;
import app.util.AppUtils;
import app.places.list2.PlacesListFragmentTest;
import testing.AppDriver;

import static app.places.list2.PlacesListFragmentTest.drawer;
import static app.places.list2.PlacesListFragmentTest.names;
import static app.places.list2.PlacesListFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25: the filters of a places list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class FilterListsTest {

    @Before
    public void server() throws Exception {
        // stopAll runs here before startServer as well as after each test, so whatever it stops is
        // gone before the server starts again.
        PlacesListFragmentTest.stopAll();
        AppDriver.startServer();
    }

    @After
    public void stop() {
        PlacesListFragmentTest.stopAll();
    }

    @Test
    public void aCategoryNarrowsTheListAndClearingItRestoresIt() {
        AppDriver app = drawer("Attractions");
        filter(app, "Parks and nature");
        assertEquals(Arrays.asList("Botanical Garden"), names(app));
        // The second call taps the same row again, which unticks it, so the list returns to its
        // four names.
        filter(app, "Parks and nature");
        assertEquals(4, names(app).size());
        // With Museums ticked nothing matches, and the list shows its empty message instead of
        // names.
        filter(app, "Museums");
        assertTrue(app.shown().contains("Nothing matches the filters"));
    }

    @Test
    public void theHotelFilterNarrowsTheAccommodationListByStarsAndPriceBand() {
        AppDriver app = drawer("Home");
        // A driver of its own, so that the list's pickers answer to the list.
        AppDriver list = new AppDriver();
        AppUtils.openPlacesListForResult(app.current, 3, false, true, "reviews");
        settle(list);
        assertEquals(Arrays.asList("Hotel Atlântico Sul", "Pousada Colina"), names(list));
        hotelFilter(list, "2 stars");
        assertEquals(Arrays.asList("Pousada Colina"), names(list));
        // The ticks carry over between openings of the filter: 2 stars stays ticked and > R$ 500
        // is added, so no hotel fits both.
        hotelFilter(list, "2 stars", "> R$ 500");
        assertTrue(names(list).isEmpty());
        // Tapping > R$ 500 again unticks it; with R$ 100 - R$ 500 ticked as well, the test expects
        // both hotels back.
        hotelFilter(list, "> R$ 500", "R$ 100 - R$ 500");
        assertEquals(Arrays.asList("Hotel Atlântico Sul", "Pousada Colina"), names(list));
    }

    /** Opens the hotel filter of the list, taps the rows and Done. */
    public static void hotelFilter(AppDriver app, String... rows) {
        app.current.findViewById(ViewIds.fabMenuOrderFilterSub2).performClick();
        app.follow();
        // Fails here if the button opened any screen other than the hotel filter.
        assertTrue(app.current instanceof FilterListHotelV3);
        for (String row : rows) {
            app.tap(row);
        }
        app.tap("Done");
        settle(app);
    }

    /** Opens the filter of the list, ticks (or unticks) the rows and taps Done. */
    static void filter(AppDriver app, String... rows) {
        app.current.findViewById(ViewIds.fabMenuOrderFilterSub2).performClick();
        app.follow();
        ExpandableListView list = (ExpandableListView) app.current.findViewById(ViewIds.act_filterv3_exp_listview);
        for (String row : rows) {
            View view = AppDriver.find(list, row);
            // find may return a view nested inside a row, so the loop climbs parents up to the
            // direct child of the ExpandableListView, the only kind of view that
            // getPositionForView can place.
            while (view.getParent() != list) {
                view = (View) view.getParent();
            }
            int position = list.getPositionForView(view);
            // performItemClick with the row's position and id goes through the list's own click
            // handling, so the row is ticked or unticked as a real tap would do.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        app.tap("Done");
        settle(app);
    }
}
