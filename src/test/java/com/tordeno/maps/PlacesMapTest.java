/*
 * Tests the map screens of a guest through Robolectric, with the device location set to -22.91,
 * -43.18 and cleared again after each test. Every test starts on the attractions list from the
 * drawer. map() reads the GoogleMap held by the current PlacesMap's controller. placeMap() opens a
 * place's details and taps its map image to reach that place's own map. The tests cover markers on
 * the list map, walk, drive and bus routes, the chooser for other map apps, and the toast shown
 * when no transit route exists.
 */
package com.tordeno.maps;

import android.content.Intent;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tordeno.maps.transport.PlacesMapPublicTransport;
import com.tordeno.places.details.PlacesDetailsV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map of a list's places, and one place's map with routes from the user's position. */
@RunWith(RobolectricTestRunner.class)
public class PlacesMapTest {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        // The location is set before launch() so the routes below start from these coordinates.
        LocationServices.setStandInLocation(-22.91, -43.18);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        app.drawer(ViewIds.nav_attractions);
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
    }

    private GoogleMap map() {
        // This fails with a ClassCastException unless a PlacesMap is the current activity.
        return ((PlacesMap) app.current).mapController.googleMap;
    }

    private PlacesMap placeMap(String place) {
        app.tapWhenShown(place);
        ((PlacesDetailsV3) app.current).mapImage.performClick();
        app.follow();
        return (PlacesMap) app.current;
    }

    @Test
    public void listMapShowsThePlacesAndAMarkerOpensItsDetails() {
        app.tapWhenShown("Map");
        List<String> titles = new ArrayList<String>();
        Marker sugarloaf = null;
        // Keeps each marker's title and holds on to the Sugarloaf marker for the clicks below.
        for (Marker marker : map().getMarkers()) {
            titles.add(marker.getTitle());
            if (marker.getTitle().equals("Sugarloaf Mountain")) {
                sugarloaf = marker;
            }
        }
        assertEquals(4, titles.size());
        assertTrue(titles.contains("Christ the Redeemer") && titles.contains("Selarón Steps"));

        // The marker click comes before the info-window click, as it would on a device, and only
        // the info-window click opens the details.
        map().performMarkerClick(sugarloaf);
        map().performInfoWindowClick(sugarloaf);
        app.follow();
        assertEquals("Sugarloaf Mountain", String.valueOf(((PlacesDetailsV3) app.current).collapsingToolbar.getTitle()));
    }

    @Test
    public void placeMapTracesWalkingDrivingAndTransitRoutesAndOpensOtherMapsApps() {
        PlacesMap screen = placeMap("Christ the Redeemer");
        assertEquals("Get me there", String.valueOf(screen.getSupportActionBar().getTitle()));
        // Only the place's marker is shown until a way of travel is picked; a route adds a second
        // marker for the start.
        assertEquals(1, map().getMarkers().size());

        app.tap("Walk");
        assertEquals(2, map().getMarkers().size());
        List<LatLng> line = map().getPolylines().get(0).getPoints();
        // The route starts at the set latitude and ends at the place's latitude, to within 1e-5.
        assertEquals(-22.91, line.get(0).latitude, 1e-5);
        assertEquals(-22.9519, line.get(line.size() - 1).latitude, 1e-5);
        app.tap("Drive");
        // Picking "Drive" replaces the walking line, so there is still only one polyline.
        assertEquals(1, map().getPolylines().size());

        app.tap("Bus");
        assertTrue(app.current instanceof PlacesMapPublicTransport);
        List<String> shown = app.shown();
        assertTrue(shown.contains("Bus:") && shown.contains("Subway:"));
        assertTrue(shown.contains("Christ the Redeemer"));
        // The text after the "Travel time:" label is a duration in minutes.
        assertTrue(shown.get(shown.indexOf("Travel time:") + 1).endsWith(" min"));
        // A rotation's new screen still lists the routes.
        PlacesMapPublicTransport rotated = Robolectric.buildActivity(PlacesMapPublicTransport.class).setup().recreate().get();
        // A new activity built and recreated on its own, outside the app's flow, must still fill
        // its route list.
        assertTrue(rotated.placesList.getAdapter().getCount() > 0);
        // Closing the transit screen goes back to the place's map, where "Open with" is.
        app.current.finish();
        app.follow();

        AppDriver.find(app.current.getWindow().getDecorView(), "Open with").performClick();
        // getNextStartedActivity removes the intent from the queue, unlike the peek used
        // elsewhere.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The geo URI centres on the place's coordinates and repeats them in its query.
        assertTrue(view.getDataString().startsWith("geo:-22.9519,-43.2105?q=-22.9519,-43.2105("));
    }

    @Test
    public void transitWithNoRouteFoundSaysSo() {
        placeMap("Selarón Steps");
        app.tap("Bus");

        // With no transit route the app stays on the place's map and only shows a toast.
        assertTrue(app.current instanceof PlacesMap);
        assertEquals("No route was found for this way of travel.", ShadowToast.getTextOfLatestToast());
    }
}
