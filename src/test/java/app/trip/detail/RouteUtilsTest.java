/*
 * Checks RouteUtils' leg timing, its insertion rule and its start-time rule on small hand-built
 * days. place builds a visit activity around an attraction at latitude -22.90, so distances
 * between places depend only on longitude. trip wraps a day list in a one-day trip for
 * fixStartTimes, and rows flattens a day into comparable strings.
 */
package app.trip.detail;

import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The route rules the trip editor rests on: legs between places and the day's start times. */
@RunWith(RobolectricTestRunner.class)
public class RouteUtilsTest {

    /**
     * id is the activity's id, placeId the attraction's, and seconds the visit length.
     */
    private static XMLTripActivityVO place(int id, int placeId, double longitude, int seconds) {
        ResourcesAttractionVO resource = new ResourcesAttractionVO();
        resource.setId(placeId);
        resource.setName("P" + placeId);
        resource.setLatitude(-22.90);
        resource.setLongitude(longitude);
        XMLTripActivityVO activity = new XMLTripActivityVO();
        activity.setId(id);
        activity.setResourceId(placeId);
        activity.setGenResource(resource);
        activity.setType("VisitarRecurso");
        activity.setDuration(seconds);
        return activity;
    }

    private static List<String> rows(List<XMLTripActivityVO> day) {
        List<String> rows = new ArrayList<String>();
        for (XMLTripActivityVO a : day) {
            // The type is cut to ten characters, so visits read as VisitarRec and legs as
            // Desplazars.
            rows.add(a.getType().substring(0, 10) + " " + a.getResourceId() + " " + a.getStartTime() + " " + a.getDuration());
        }
        return rows;
    }

    private static XMLTripVO trip(String date, List<XMLTripActivityVO> activities) {
        XMLTripDayVO day = new XMLTripDayVO();
        day.setDate(date);
        day.setListActivity(activities);
        XMLTripVO trip = new XMLTripVO();
        trip.setListTripDays(new ArrayList<XMLTripDayVO>(Arrays.asList(day)));
        return trip;
    }

    @Test
    public void legsAreTimedInSecondsOnFootUpToOneAndAHalfKilometresAndByTransportBeyond() {
        // 1.5 km takes 1800 s on foot, 3 km/h. Just past that limit, 1.6 km takes 288 s by
        // transport, 20 km/h.
        assertEquals(1800, RouteUtils.estimateTravelTime(1.5), 1e-9);
        assertEquals("DesplazarseAndando", RouteUtils.transportTypeFor(1.5));
        assertEquals(288, RouteUtils.estimateTravelTime(1.6), 1e-9);
        assertEquals("DesplazarseTransportePublico", RouteUtils.transportTypeFor(1.6));
        // A zero distance takes no time.
        assertEquals(0, RouteUtils.estimateTravelTime(0), 0);
        // 119 s gives 1 minute, since the remainder is dropped.
        assertEquals(1, RouteUtils.toMinutes(119));
    }

    @Test
    public void aPlaceInsertedBetweenTwoTakesOverTheLegAndTheDaysTimesFollowIt() {
        XMLTripActivityVO a = place(11, 1, -43.20, 3600);
        // The leg leaving a is created before any insert and linked as a's related leg.
        XMLTripActivityVO legA = RouteUtils.createTransportActivity(a, new ArrayList<XMLTripActivityVO>(), 0);
        legA.setId(12);
        a.setRelatedDisplacementeAct(legA);
        XMLTripActivityVO c = place(31, 3, -43.10, 1800);
        a.setStartTime("09:00:00");
        List<XMLTripActivityVO> day = new ArrayList<XMLTripActivityVO>(Arrays.asList(a, legA, c));

        // B goes in at index 2, after a's leg. That leg is taken over to run from A to B, and a
        // new leg from B to C follows B.
        RouteUtils.insertActivity(day, place(21, 2, -43.19, 1800), 2, false);
        // Times run from a's 09:00:00. Adding 3600 s gives 10:00, then 1200 s gives 10:20 and 1800
        // s gives 10:50. The last leg's 1655 s counts as 27 whole minutes, giving 11:17.
        RouteUtils.fixStartTimes(trip("2016-09-15", day), 0);

        // A to B is 1.0 km on foot (20 minutes), B to C 9.2 km by public transport (just under 27.6 minutes).
        assertEquals(Arrays.asList("VisitarRec 1 09:00:00 3600", "Desplazars 1 10:00:00 1200", "VisitarRec 2 10:20:00 1800",
                "Desplazars 2 10:50:00 1655", "VisitarRec 3 11:17:00 1800"), rows(day));
        // The original leg object is kept, now typed for walking.
        assertSame(legA, day.get(1));
        assertEquals("DesplazarseAndando", legA.getType());
        assertEquals("DesplazarseTransportePublico", day.get(3).getType());
    }

    @Test
    public void theFirstPlaceOfANewDayStartsAtNineOnTheDaysDate() {
        XMLTripActivityVO first = place(11, 1, -43.20, 5400);
        List<XMLTripActivityVO> day = new ArrayList<XMLTripActivityVO>(Arrays.asList(first, place(21, 2, -43.19, 600)));

        // No start time is set, so the day's date and nine o'clock supply it.
        RouteUtils.fixStartTimes(trip("2016-09-17", day), 0);

        assertEquals("2016-09-17 09:00:00", first.getStartTime());
        // The next activity starts 5400 s, the first visit's length, after nine.
        assertEquals("2016-09-17T10:30:00", day.get(1).getStartTime());
    }
}
