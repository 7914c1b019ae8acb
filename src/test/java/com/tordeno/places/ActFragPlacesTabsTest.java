/*
 * Tests the activities that host places lists outside the drawer: the tabbed picker that takes
 * several places, the list that returns a single pick, and a list host with its own order and
 * filter buttons. Each test starts from the home fragment, opens a host through AppUtils and
 * settles the driver before it reads names. tick finds the laid-out card that holds a name and
 * taps whichever select control that card shows. Picked places come back through the application
 * singleton.
 */
package com.tordeno.places;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.filter.FilterListV3;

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
import app.util.AppUtils;
import app.places.list2.PlacesListFragmentTest;
import testing.AppDriver;

import static app.places.list2.PlacesListFragmentTest.drawer;
import static app.places.list2.PlacesListFragmentTest.list;
import static app.places.list2.PlacesListFragmentTest.names;
import static app.places.list2.PlacesListFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the list hosts and the place picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ActFragPlacesTabsTest {

    @Before
    public void server() throws Exception {
        PlacesListFragmentTest.stopAll();
        AppDriver.startServer();
    }

    @After
    public void stop() {
        PlacesListFragmentTest.stopAll();
    }

    @Test
    public void thePickerTicksPlacesInItsTabsAndSaveHandsThemBack() {
        AppDriver app = drawer("Home");
        Activity asking = app.current;
        AppUtils.openPlacesTabs(asking, true, false, true, "reviews");
        settle(app);
        assertTrue(app.shown().containsAll(Arrays.asList("Favorites", "Attractions", "Restaurants", "Nightlife", "Accommodation", "No favourites", "Save")));
        assertEquals(Arrays.asList("Christ the Redeemer", "Sugarloaf Mountain", "Botanical Garden", "Selarón Steps"), names(app));
        tick(app, "Sugarloaf Mountain");
        tab(app, "Restaurants");
        tick(app, "Sabor Carioca");
        // Quiosque do Arpoador is ticked a second time, which unticks it, so only two places
        // should come back.
        tick(app, "Quiosque do Arpoador");
        tick(app, "Quiosque do Arpoador");
        // Save finishes the picker and returns to the asking activity, and the picked places are
        // then read from the application.
        app.tap("Save");
        assertSame(asking, app.current);
        List<String> chosen = new ArrayList<String>();
        // The expected order follows the order in which the places were ticked across the two
        // tabs.
        for (GenericResourceOrm place : Applic.getInstance().getOfflineResources()) {
            chosen.add(place.getName());
        }
        assertEquals(Arrays.asList("Sugarloaf Mountain", "Sabor Carioca"), chosen);
    }

    @Test
    public void aSinglePickReturnsThePlaceAtOnceWithItsType() {
        AppDriver app = drawer("Home");
        AppUtils.openPlacesListForResult(app.current, 3, false, true, "reviews");
        settle(app);
        Activity picker = app.current;
        tick(app, "Pousada Colina");
        // One tap finishes the picker with result code 3, the same number it was opened with, and
        // leaves the place in the application's cache.
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());
        assertEquals("Pousada Colina", Applic.getInstance().getCachedResource().getName());
    }

    @Test
    public void theListHostOrdersAndFiltersItsType() {
        AppDriver app = drawer("Home");
        // A driver of its own, so that the host's pickers answer to the host.
        AppDriver host = new AppDriver();
        AppUtils.openPlacesListWithOrder(app.current, 5, false, -1, "reviews");
        settle(host);
        // The host opened with 5 is expected to be titled Tours.
        assertEquals("Tours", ((PlacesListActFrag) host.current).getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Tijuca Forest Hike", "Guanabara Bay Sunset Sail"), names(host));
        host.current.findViewById(ViewIds.fabMenuOrderFilterSub1).performClick();
        host.follow();
        // This host's order picker offers three orders, with no Distance among them.
        assertEquals(Arrays.asList("Rating", "Reviews", "Name"), host.shown());
        host.tap("Name");
        settle(host);
        assertEquals(Arrays.asList("Guanabara Bay Sunset Sail", "Tijuca Forest Hike"), names(host));
        host.current.findViewById(ViewIds.fabMenuOrderFilterSub2).performClick();
        host.follow();
        assertTrue(host.current instanceof FilterListV3);
        assertTrue(host.shown().containsAll(Arrays.asList("Tour type", "Boat", "Nature")));
    }

    /** Taps a tab. */
    static void tab(AppDriver app, String title) {
        app.tap(title);
        settle(app);
    }

    /** Taps the select control of the shown place. */
    static void tick(AppDriver app, String name) {
        // Only cards that are laid out are children of the RecyclerView, so a place outside the
        // view is not found; the h1400dp screen set on the class gives the cards room.
        RecyclerView list = list(app.current);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (AppDriver.find(card, name) != null) {
                View check = card.findViewById(ViewIds.widget_item_place_check_select);
                (check.getVisibility() == View.VISIBLE ? check : card.findViewById(ViewIds.widget_item_place_button_select)).performClick();
                app.follow();
                return;
            }
        }
        // Reached only when no laid-out card holds the name.
        throw new AssertionError(name + " not shown");
    }
}
