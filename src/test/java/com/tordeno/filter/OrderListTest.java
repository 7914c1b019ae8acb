/*
 * Checks the sort picker of the Attractions list: each order that is tapped must finish the picker
 * with its own result code and reorder the four places. The order helper opens the picker from the
 * list's first floating button and reads the result code from Robolectric's shadow of the picker.
 * It then compares the list's names after settle.
 */
package com.tordeno.filter;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.resources.ViewIds;
import app.places.list2.PlacesListFragmentTest;
import testing.AppDriver;

import static app.places.list2.PlacesListFragmentTest.drawer;
import static app.places.list2.PlacesListFragmentTest.names;
import static app.places.list2.PlacesListFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J24: the sort picker over a places list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OrderListTest {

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
    public void eachOrderReturnsItsCodeAndReordersTheList() {
        // In the city, near the Selarón Steps: the drawer's lists start by distance.
        LocationServices.setStandInLocation(-22.9153, -43.1791);
        AppDriver app = drawer("Attractions");
        assertEquals(Arrays.asList("Selarón Steps", "Sugarloaf Mountain", "Christ the Redeemer", "Botanical Garden"), names(app));
        // All calls share one driver, so each order starts from the list the previous call left
        // behind. The expected codes are 12 for Rating, 20 for Name, 15 for Distance and 14 for
        // Reviews.
        order(app, "Rating", 12, "Christ the Redeemer", "Sugarloaf Mountain", "Botanical Garden", "Selarón Steps");
        order(app, "Name", 20, "Botanical Garden", "Christ the Redeemer", "Selarón Steps", "Sugarloaf Mountain");
        order(app, "Distance", 15, "Selarón Steps", "Sugarloaf Mountain", "Christ the Redeemer", "Botanical Garden");
        order(app, "Reviews", 14, "Christ the Redeemer", "Sugarloaf Mountain", "Botanical Garden", "Selarón Steps");
    }

    /** Opens the order picker from the list's button, taps the order and checks its code and the list. */
    static void order(AppDriver app, String label, int code, String... names) {
        app.current.findViewById(ViewIds.fabMenuOrderFilterSub1).performClick();
        app.follow();
        // The picker is kept before the tap because app.current moves back to the list once the
        // picker finishes, and its result code is read only after that.
        OrderList picker = (OrderList) app.current;
        app.tap(label);
        settle(app);
        assertEquals(code, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(names), names(app));
    }
}
