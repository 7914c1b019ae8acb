/*
 * Runs one trip through its tasks against the test server. It is planned with CreateTripTask,
 * loaded with TripLoader, edited and saved with TripSaveTask, and copied with CreateTripTask's
 * shorter constructor. Each step's result arrives through a callback that appends to a list, and
 * await waits for that list to grow before the next step uses it. Trips are compared through
 * placeIds, the ordered resource ids of their activities.
 */
package app.tasks;

import android.app.Activity;

import com.android.volley.Response;
import com.tordeno.Applic;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.Callback2;
import testing.AppDriver;

import static app.tasks.CityRequestsTest.await;
import static app.tasks.CityRequestsTest.failOnError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A trip planned by the wizard's task, loaded again as the trip list loads it, edited and saved, and saved as a copy under a title. */
@RunWith(RobolectricTestRunner.class)
public class TripTasksTest {

    /**
     * User id of the trip's owner, checked back on each trip returned.
     */
    private static final int EXPERT = 715492;

    private Activity activity;
    private final List<XMLTripVO> trips = new ArrayList<XMLTripVO>();
    /**
     * Receives the planned trip first and the copy second.
     */
    private final Callback2<XMLTripVO> created = new Callback2<XMLTripVO>() {
        @Override
        public void onResult(XMLTripVO trip) {
            trips.add(trip);
        }
    };

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Current city for the planning task.
        Applic.setCityId(3);
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void tripPlannedFromTheWizardLoadsSavesAndCopies() {
        // The wizard's arguments: two romantic days from the hotel, no places asked for.
        new CreateTripTask(activity, false, created, true, false, "Romantic Rio", "2017-03-10", 2, 3, EXPERT,
                "2017-03-01T10:00:00Z", 2, Arrays.asList(1), null, 121, -22.9711, -43.1822, null, null, false, false, null).execute();
        await(() -> trips.size() == 1);
        XMLTripVO trip = trips.get(0);
        assertEquals("Romantic Rio", trip.getTitle());
        assertEquals(2, (int) trip.getTravelDays());
        assertEquals(EXPERT, (int) trip.getUserId());
        assertEquals(1, trip.getMotivationsList().iterator().next().getMotivationId());
        // The second day is dated one day after the start date.
        assertEquals("2017-03-11", trip.getListTripDays().get(1).getDate());
        List<Integer> planned = placeIds(trip);
        // Every attraction or tour of the first day suits a romantic trip; the night goes to the samba club.
        for (XMLTripActivityVO visit : trip.getListTripDays().get(0).getListActivity()) {
            int type = visit.getGenResource().getPlacesListType();
            // Types 2 and 5 are the attraction and tour types. An activity of any other type
            // passes without the check.
            assertTrue(visit.getResourceId() + "", type != 2 && type != 5 || Arrays.asList(101, 102, 104, 142).contains(visit.getResourceId()));
        }
        // 131 is expected somewhere in the trip, not on a fixed day.
        assertTrue(planned.contains(131));

        final List<XMLTripVO> loaded = new ArrayList<XMLTripVO>();
        TripLoader loader = new TripLoader(activity, new Response.Listener<XMLTripVO>() {
            @Override
            public void onResponse(XMLTripVO trip) {
                loaded.add(trip);
            }
        }, failOnError());
        // Loads the planned trip back by its id for the owner.
        loader.loadTrips(trip.getId(), EXPERT, false);
        await(() -> loaded.size() == 1);
        assertEquals(trip.getId(), loaded.get(0).getId());
        assertEquals("Romantic Rio", loaded.get(0).getTitle());
        // The loaded trip has the same places, in the same order, as the trip the planner
        // returned.
        assertEquals(planned, placeIds(loaded.get(0)));
        XMLTripActivityVO first = loaded.get(0).getListTripDays().get(0).getListActivity().get(0);
        // The loader attaches each activity's place record, with the same id and a name.
        assertEquals(first.getResourceId(), (Integer) first.getGenResource().getId());
        assertTrue(first.getGenResource().getName().length() > 0);

        // Edited and saved as the trip screen saves it, then loaded again.
        XMLTripVO edited = loaded.get(0);
        edited.setTitle("Rio in one day");
        // Dropping the second day leaves a one-day trip.
        edited.getListTripDays().remove(1);
        final List<JSONObject> saved = new ArrayList<JSONObject>();
        new TripSaveTask(activity, false, saved::add, true, edited).execute();
        await(() -> saved.size() == 1);
        // The save task hands back the server's JSON, where status "OK" marks success.
        assertEquals("OK", saved.get(0).optString("status"));
        loader.loadTrips(trip.getId(), EXPERT, false);
        await(() -> loaded.size() == 2);
        assertEquals("Rio in one day", loaded.get(1).getTitle());
        assertEquals(1, loaded.get(1).getListTripDays().size());
        // The reloaded trip holds exactly the first day's places.
        assertEquals(placeIds(trip.getListTripDays().get(0)), placeIds(loaded.get(1)));

        // Saved under a title as the trip screen does: the trip's id where the task names a user.
        new CreateTripTask(activity, false, created, true, trip.getId(), EXPERT, "Our honeymoon", -22.97, -43.18).execute();
        await(() -> trips.size() == 2);
        XMLTripVO copy = trips.get(1);
        // The copy gets a new id but keeps the owner and the edited trip's single day.
        assertNotEquals(trip.getId(), copy.getId());
        assertEquals("Our honeymoon", copy.getTitle());
        assertEquals(EXPERT, (int) copy.getUserId());
        assertEquals(placeIds(loaded.get(1)), placeIds(copy));
    }

    private static List<Integer> placeIds(XMLTripVO trip) {
        List<Integer> ids = new ArrayList<Integer>();
        // Goes through the days in order, then each day's activities in order, so equal lists mean
        // the same places in the same sequence.
        for (XMLTripDayVO day : trip.getListTripDays()) {
            ids.addAll(placeIds(day));
        }
        return ids;
    }

    private static List<Integer> placeIds(XMLTripDayVO day) {
        List<Integer> ids = new ArrayList<Integer>();
        for (XMLTripActivityVO activity : day.getListActivity()) {
            ids.add(activity.getResourceId());
        }
        return ids;
    }
}
