/*
 * Drives the place list and place detail requests against the test server, with Rio (city 3)
 * stored and set as the current city before each test. List requests share one listener that
 * appends each delivered page to pages. A test enqueues, awaits the page count, then inspects
 * pages and reads back the next-page token the request left on the app object. The accommodation
 * test runs an AsyncTask and the details test uses its own listener; both wait with the await
 * helper from CityRequestsTest.
 */
package app.tasks;

import android.app.Activity;
import android.location.Location;

import com.android.volley.Response;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityDAO;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.ResourcesAttractionCategoriesVO;
import com.tordeno.entity.ResourcesAttractionVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.place.details.ResourceDetails;
import app.places.list2.PlacesListController;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static app.tasks.CityRequestsTest.await;
import static app.tasks.CityRequestsTest.failOnError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Place lists (a page and its next page, a typed list) and place details, as the list and details screens request them. */
@RunWith(RobolectricTestRunner.class)
public class PlacesRequestsTest {

    /**
     * The same id is passed in every list and details URL built here.
     */
    private static final int ANA = 800001;

    private Activity activity;
    /**
     * Starts empty in every test, since JUnit builds a new instance per test.
     */
    private final List<List<GenericResourceOrm>> pages = new ArrayList<List<GenericResourceOrm>>();
    private final Response.Listener<List<GenericResourceOrm>> listener = new Response.Listener<List<GenericResourceOrm>>() {
        @Override
        public void onResponse(List<GenericResourceOrm> places) {
            pages.add(places);
        }
    };

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The city the app opened, as the city loader leaves it.
        CityVO rio = new CityVO();
        // Id 3 must match the city id set below, which every returned place is checked against.
        rio.setId(3);
        rio.setName("Rio de Janeiro");
        rio.setLatitude(-22.9068);
        rio.setLongitude(-43.1729);
        new CityDAO(DatabaseHelper.getInstance(activity).getConnectionSource()).create(rio);
        // Both the stored preference and the app's static id are set to 3. PlacesRequest is given
        // Applic.getCityId() directly.
        SharedPrefController.setActualCityId(3);
        Applic.setCityId(3);
        Applic.getInstance().clearCity();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** No next page, as the list loaders read it (JSON null arrives as the text "null"). */
    private static void assertLastPage(String token) {
        // The token doubles as the failure message.
        assertTrue(token, token == null || token.equals("null"));
    }

    @Test
    public void nearbyPlacesComePageByPageThroughTheNextPageToken() {
        Location copacabana = new Location("test");
        copacabana.setLatitude(-22.9711);
        copacabana.setLongitude(-43.1822);
        // Stored as the last location, so the list orders places by distance from this point.
        Applic.getInstance().setLastLocation(copacabana);
        String url = PlacesListController.buildRequestUrl(10, false, 5, null, null, null, null, null, null, null, null, null, ANA);
        // Type 10 goes into both the URL and the request. The request stores the page's next token
        // on the app object.
        Applic.getInstance().addToRequestQueue(new PlacesRequest(url, null, listener, failOnError(), 10, Applic.getCityId()));
        await(() -> pages.size() == 1);

        // The next-page token is a complete URL, fed straight back as the next request's URL.
        String next = Applic.getInstance().getToken();
        assertNotNull(next);
        Applic.getInstance().addToRequestQueue(new PlacesRequest(next, null, listener, failOnError(), 10, Applic.getCityId()));
        await(() -> pages.size() == 2);
        // The second page ends the list.
        assertLastPage(Applic.getInstance().getToken());

        Set<Integer> ids = new HashSet<Integer>();
        GenericResourceOrm hotel = null;
        for (List<GenericResourceOrm> page : pages) {
            for (GenericResourceOrm place : page) {
                // Set.add returns false for a repeat, so a place sent on both pages fails here.
                assertTrue(ids.add(place.getId()));
                assertEquals(3, place.getCityId());
                if (place.getId() == 121) {
                    hotel = place;
                }
            }
        }
        // Eleven distinct places across the two pages.
        assertEquals(11, ids.size());
        // The nearest place (the hotel at the position) is on the first page, its distance in metres.
        assertTrue(pages.get(0).contains(hotel));
        // Type 3 is the hotel's list type, the same type passed for its details URL below.
        assertEquals(3, hotel.getPlacesListType());
        assertTrue(hotel.getDistanceToPlaceMetters() < 50);
    }

    @Test
    public void attractionsFilteredByCategoryComeCompleteWithTheirCategories() {
        // Arrays.asList(5) is the category filter.
        String url = PlacesListController.buildRequestUrl(2, false, 5, null, null, null, null, Arrays.asList(5), null, null, null, null, ANA);
        // A stale token in the attractions slot. The filtered list has one page, so the request
        // must overwrite it.
        Applic.getInstance().setAttractionsPageToken("stale");
        Applic.getInstance().addToRequestQueue(new PlacesRequest(url, null, listener, failOnError(), 2, Applic.getCityId()));
        await(() -> pages.size() == 1);

        // An attractions page keeps its next page in the slot the list reads for type 2.
        assertLastPage(Applic.getInstance().getAttractionsPageToken());
        List<Integer> ids = new ArrayList<Integer>();
        for (GenericResourceOrm place : pages.get(0)) {
            ids.add(place.getId());
        }
        // The filter leaves places 101 and 104, in this order.
        assertEquals(Arrays.asList(101, 104), ids);
        ResourcesAttractionVO christ = (ResourcesAttractionVO) pages.get(0).get(0);
        assertEquals("Christ the Redeemer", christ.getName());
        assertEquals(2, christ.getPrice());
        assertEquals(2, christ.getResourcesImageList().size());
        assertEquals(7, christ.getScheduleList().size());
        List<Integer> categories = new ArrayList<Integer>();
        for (ResourcesAttractionCategoriesVO category : christ.getAttCategoriesList()) {
            categories.add(category.getCategoryID());
        }
        // The place keeps all its categories, not just the filtered one, so 2 comes back alongside
        // 5.
        assertEquals(Arrays.asList(2, 5), categories);
    }

    @Test
    public void hotelsAvailableForTheDatesComeCheapestFirst() {
        final List<List<Integer>> found = new ArrayList<List<Integer>>();
        // The accommodation list's arguments: arrival, departure, the city's booking id, adults, rooms,
        // price filter, lowest and highest price, types, by price, by ranking, categories.
        new HotelIdsTask(true, activity, false, found::add, "2017-03-10", "2017-03-12", "-666610", 2, 1, false, 0, 0,
                null, true, false, null).execute();
        // HotelIdsTask hands its ordered id list to found::add once.
        await(() -> found.size() == 1);
        // Both hotels are free on the dates, and 122 comes first as the cheaper one.
        assertEquals(Arrays.asList(122, 121), found.get(0));
    }

    @Test
    public void placeDetailsCarryTheUsersMarksPhotosSchedulesAndReviews() {
        final List<ResourceDetails> answers = new ArrayList<ResourceDetails>();
        Response.Listener<ResourceDetails> details = new Response.Listener<ResourceDetails>() {
            @Override
            public void onResponse(ResourceDetails answer) {
                answers.add(answer);
            }
        };
        // Both requests are in flight together, so the answers can arrive in either order.
        Applic.getInstance().addToRequestQueue(new ResourceDetailRequest(true, ApiClient.buildDetailsUrl(101, 2, ANA, true), null, details, failOnError()));
        Applic.getInstance().addToRequestQueue(new ResourceDetailRequest(true, ApiClient.buildDetailsUrl(121, 3, ANA, true), null, details, failOnError()));
        await(() -> answers.size() == 2);

        // The hotel's answer has no tag ids, so a non-null tagIds marks the attraction.
        ResourceDetails christ = answers.get(0).tagIds != null ? answers.get(0) : answers.get(1);
        ResourceDetails hotel = christ == answers.get(0) ? answers.get(1) : answers.get(0);
        assertEquals("The statue on top of Corcovado, with the whole city at its feet.", christ.description);
        // visited and favorite are the marks stored for the user id given in the URL.
        assertTrue(christ.visited);
        assertFalse(christ.favorite);
        assertEquals(Arrays.asList(2, 5), christ.tagIds);
        assertEquals(2, christ.images.size());
        assertEquals(7, christ.schedules.size());
        assertEquals("08:00:00", christ.schedules.get(0).getStartMorning());
        assertEquals(2, christ.reviews.size());
        assertEquals("Maria", christ.reviews.get(0).getName());

        // Hotel details carry feature ids, a lowest rate and the provider's page instead of tags.
        assertEquals(Arrays.asList(1, 2, 3, 5), hotel.featureIds);
        assertEquals(480f, hotel.lowRate, 0.01f);
        assertEquals("https://www.booking.example/hotel/br/atlantico-sul.html", hotel.providerUrl);
        assertEquals("Helena", hotel.reviews.get(0).getName());
    }
}
