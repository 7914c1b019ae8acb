/*
 * Runs the city requests against the test server, which is started before each test, and checks
 * what they return or store. Requests go through the app's shared Volley queue, and their
 * listeners run on the main looper, which await idles. Each test therefore enqueues a request,
 * awaits a count or flag, then asserts. The two static helpers at the bottom are also imported by
 * the other request tests in this package.
 */
package app.tasks;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordeno.Applic;
import com.tordeno.entity.CityDAO;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.ResourcesAttractionCategoryDAO;
import com.tordeno.entity.ResourcesRestaurantTypeDAO;
import com.tordeno.entity.ResourcesTourCategoryDAO;
import com.tordeno.entity.TranslationsDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city list and a city's details with the lookup tables, parsed from the server's answers into the database. */
@RunWith(RobolectricTestRunner.class)
public class CityRequestsTest {

    /**
     * Plain Robolectric activity, handed to the loader as its context.
     */
    private Activity activity;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void cityListIsSearchedByNameAndEndsWithoutNextPage() {
        // Gets one entry per delivered response, so its size tells await how many requests have
        // answered.
        final List<List<CityVO>> answers = new ArrayList<List<CityVO>>();
        Response.Listener<List<CityVO>> listener = new Response.Listener<List<CityVO>>() {
            @Override
            public void onResponse(List<CityVO> cities) {
                answers.add(cities);
            }
        };
        // A leftover next-page token. The unfiltered list has no next page, so the request must
        // clear the token to null.
        Applic.getInstance().setToken("stale");
        Applic.getInstance().addToRequestQueue(new CityListRequest(ApiClient.buildCitiesUrl(null, null), null, listener, failOnError()));
        await(() -> answers.size() == 1);
        assertEquals(2, answers.get(0).size());
        assertNull(Applic.getInstance().getToken());

        // The second argument filters by name: "sao" matches "São Paulo" without the accent. The
        // state and country come nested in each returned city.
        Applic.getInstance().addToRequestQueue(new CityListRequest(ApiClient.buildCitiesUrl(null, "sao"), null, listener, failOnError()));
        await(() -> answers.size() == 2);
        CityVO city = answers.get(1).get(0);
        assertEquals(1, answers.get(1).size());
        assertEquals("São Paulo", city.getName());
        assertEquals(-23.5505, city.getLatitude(), 1e-6);
        assertEquals(501, city.getImageId());
        assertEquals("São Paulo", city.getStateVO().getName());
        assertEquals("Brazil", city.getCountryVO().getName());
    }

    @Test
    public void cityDetailsAndCategorizationsAreStored() throws Exception {
        // isCityCached is false on the fresh database and must turn true once loadCity has stored
        // the city.
        CityLoader loader = new CityLoader(activity, true, false);
        assertFalse(loader.isCityCached(3));
        loader.loadCity(3);
        // The categorizations flag is the signal awaited, and the test relies on the city row and
        // its photos being written by then as well.
        await(SharedPrefController::isCategorizationsData);

        DatabaseHelper helper = DatabaseHelper.getInstance(activity);
        CityVO city = new CityDAO(helper.getConnectionSource()).getCityById(3);
        assertEquals("Rio de Janeiro", city.getName());
        assertEquals("-666610", city.getBookingId());
        assertEquals(6748000, city.getPopulation());
        assertEquals(301, city.getImageId());
        assertEquals("DRIVING,WALKING,TRANSIT", city.getTravelMode());
        assertEquals("Rio de Janeiro", city.getStateVO().getName());
        assertEquals(1, city.getCountryVO().getId());
        List<String> owners = new ArrayList<String>();
        // Photo owners are read through the city's photo collection, which must hold three.
        for (CityPhotosVO photo : city.getCityPhotosList()) {
            owners.add(photo.getOwnerName());
        }
        assertEquals(3, owners.size());
        assertTrue(owners.contains("Marina Costa"));

        // These counts match the seed rows checked in ResourcesSyncRequestTest.
        assertEquals(6, new ResourcesAttractionCategoryDAO(helper.getConnectionSource()).countOf());
        assertEquals(7, new ResourcesRestaurantTypeDAO(helper.getConnectionSource()).countOf());
        assertEquals(4, new ResourcesTourCategoryDAO(helper.getConnectionSource()).countOf());
        assertEquals(3, new CurrencyDAO(helper.getConnectionSource()).countOf());
        // Six translations, one per attraction category.
        assertEquals(6, new TranslationsDAO(helper.getConnectionSource()).getTranslationsNameByContentType("attractioncategory").size());
        assertTrue(loader.isCityCached(3));
    }

    /**
     * Thrown from Volley's error delivery on the main looper, so a failed request fails the test
     * inside await instead of leaving it to time out.
     */
    static Response.ErrorListener failOnError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError("request failed", error);
            }
        };
    }

    /** Lets the main looper run (Volley's deliveries, the tasks' onPostExecute) until done. */
    static void await(BooleanSupplier done) {
        // A 15 s wall-clock deadline, separate from the looper's virtual time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            // Runs main-looper work due within 50 ms of virtual time, which is where responses and
            // onPostExecute are delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A real sleep lets the network and background threads progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The loop keeps polling until done or the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }
}
