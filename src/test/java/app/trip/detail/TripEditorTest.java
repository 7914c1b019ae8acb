/*
 * Drives the trip editor through the test server and the app's own screens: reordering a day,
 * removing and undoing, adding and deleting days, saving to the server or to the local database,
 * replanning another user's trip, and adding places to part of a day. Each test signs in through
 * TripScreens, opens the editor, and acts through taps and synthetic touch events. It then reads
 * the result from the editor's in-memory trip (mTrip), from the texts shown, and, after a save,
 * from the trip fetched back through ApiClient. The server is started before and stopped after
 * every test.
 */
package app.trip.detail;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDAO;
import com.tordeno.entity.XMLTripDayDAO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.places.ActFragPlacesTabs;
import com.tordeno.trips.list.TripListV3;
import com.tordeno.trips.list.WidgetDayTripTop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.resources.ViewIds;
import app.tasks.ApiClient;
import app.tasks.TripRequest;
import app.trips.TripScreens;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip editor (J37), save, replan and share (J38), and adding places to a day (J39). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TripEditorTest {

    /**
     * Runs before each test, so the server is up before the first screen opens and makes its
     * requests.
     */
    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** Ana's "Nature and the bay" opened from My trips, past the tutorial. */
    private static TripListV3 natureAndTheBay(AppDriver app) {
        // Goes through the drawer's My trips entry, opens the trip's row and dismisses the
        // tutorial with Continue; the cast below holds only if that leaves the editor as the
        // current screen.
        app.drawer(ViewIds.nav_my_trips);
        app.tapRow("Nature and the bay");
        app.tap("Continue");
        return (TripListV3) app.current;
    }

    /** Taps the day of the day bar that shows the text. */
    private static void tapDay(AppDriver app, String day) {
        // Finds the view that shows the text, then climbs its parents until it reaches a day bar
        // item; the text must lie inside one, since the climb has no other stop.
        View view = AppDriver.find(app.current.getWindow().getDecorView(), day);
        while (!(view instanceof WidgetDayTripTop)) {
            view = (View) view.getParent();
        }
        // A down and an up at the same point (5, 5) inside the item, 50 ms apart, make a tap for
        // the item's own touch handling; both events carry the same down time, as one gesture
        // needs.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Called after the tap, as after every action in these tests, before anything is read
        // back.
        app.follow();
    }

    /** The start times ("HH:mm") of a day's entries other than the part-of-day headers. */
    private static List<String> times(List<XMLTripActivityVO> activities) {
        List<String> times = new ArrayList<String>();
        for (XMLTripActivityVO a : activities) {
            // Entries with isCategory() true are the part-of-day headers and are skipped.
            if (!a.isCategory()) {
                // Each entry becomes the first four letters of its type and the first five
                // characters of its start time: a VisitarRecurso starting at 09:36 gives Visi
                // 09:36, so one list checks both the kind and the time of every entry.
                times.add(a.getType().substring(0, 4) + " " + a.getStartTime().substring(0, 5));
            }
        }
        return times;
    }

    /**
     * Titles of the markers the map presenter holds, in its order; the tests compare them with
     * containsAll, so order does not matter there.
     */
    private static List<String> markers(TripListV3 editor) {
        List<String> titles = new ArrayList<String>();
        for (Marker m : editor.mapPresenter.getMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    @Test
    public void aDayIsReorderedByDragAndItsTimesAndMapFollow() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        TripListV3 editor = natureAndTheBay(app);
        assertTrue(app.shown().containsAll(Arrays.asList("Nature and the bay", "Day 1", "Day 2", "Tijuca Forest Hike")));

        tapDay(app, "Day 2");
        // Day 2 is index 1 of getListTripDays(); this same list object is read again after the
        // drag, so the assertions see the editor's changes made in place.
        List<XMLTripActivityVO> day = editor.mTrip.getListTripDays().get(1).getListActivity();
        assertEquals(Arrays.asList("Botanical Garden", "Guanabara Bay Sunset Sail"), TripScreens.visits(day));
        assertTrue(app.shown().containsAll(Arrays.asList("Botanical Garden", "Guanabara Bay Sunset Sail", "9.0 km", "0.5 km")));
        assertTrue(markers(editor).containsAll(Arrays.asList("Botanical Garden", "Guanabara Bay Sunset Sail")));

        // Drags the row at list position 2 by its handle onto position 1, which the next assertion
        // shows swaps the two places.
        TripScreens.drag(app, editor.listView, 2, 1);

        assertEquals(Arrays.asList("Guanabara Bay Sunset Sail", "Botanical Garden"), TripScreens.visits(day));
        // The expected list interleaves the entries that are not visits with the two visits, each
        // with the start time the editor works out for the new order.
        assertEquals(Arrays.asList("Visi 09:36", "Desp 11:36", "Visi 12:03", "Desp 13:33", "Almo 14:10", "Desp 15:25", "Cena 16:04"),
                times(day));
        // The drag counts as an edit: Save is among the texts shown afterwards.
        assertTrue(app.shown().contains("Save"));
    }

    @Test
    public void aRemovedPlaceComesBackWithUndoAndDaysAreAddedAndDeleted() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        TripListV3 editor = natureAndTheBay(app);
        tapDay(app, "Day 2");
        // A copy, not the live list: delete and undo change the day's list in place, so a
        // comparison against the live list could not show a difference.
        List<XMLTripActivityVO> before = new ArrayList<XMLTripActivityVO>(editor.mTrip.getListTripDays().get(1).getListActivity());

        // Presses the delete button inside the row that shows the place.
        TripScreens.clickInRow(app, "Botanical Garden", ViewIds.widget_item_trip_v3_button_delete_activity);
        assertFalse(app.shown().contains("Botanical Garden"));
        assertEquals(Arrays.asList("Guanabara Bay Sunset Sail"), TripScreens.visits(editor.mTrip.getListTripDays().get(1).getListActivity()));
        app.tap("Undo");
        // Undo puts back an equal list, with the same entries in the same order, and the place is
        // shown again.
        assertEquals(before, editor.mTrip.getListTripDays().get(1).getListActivity());
        assertTrue(app.shown().contains("Botanical Garden"));

        // Add appends a third day at index 2 and shows its tab.
        app.tap("Add");
        assertEquals(3, editor.mTrip.getListTripDays().size());
        assertEquals("2016-09-17", editor.mTrip.getListTripDays().get(2).getDate());
        assertTrue(app.shown().contains("Day 3"));
        // Delete asks for confirmation; OK removes the selected day, the new third one, and the
        // selection moves to the day before it, index 1.
        app.tap("Delete");
        app.tap("OK");
        assertEquals(2, editor.mTrip.getListTripDays().size());
        assertFalse(app.shown().contains("Day 3"));
        assertTrue(editor.dragHelper.getDayAt(1).isSelected());

        // Deleting the second day leaves one: the day bar selection and the presenter's current
        // day index both go to 0, and the first day's place is shown.
        app.tap("Delete");
        app.tap("OK");
        assertEquals(1, editor.mTrip.getListTripDays().size());
        assertTrue(editor.dragHelper.getDayAt(0).isSelected());
        assertEquals(0, editor.presenter.currentDayIndex);
        assertTrue(app.shown().contains("Tijuca Forest Hike"));
        // With a single day left, Delete opens no confirmation dialog.
        app.tap("Delete");
        assertEquals(null, AppDriver.dialog());
    }

    @Test
    public void anEditedTripIsSavedUnderATitleThatMayNotBeEmpty() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        TripListV3 editor = natureAndTheBay(app);
        tapDay(app, "Day 2");
        TripScreens.drag(app, editor.listView, 2, 1);

        app.tap("Save");
        // A title of one space counts as empty: after OK a dialog is still open.
        app.type(ViewIds.widget_edit_email_edit_email, " ");
        app.tap("OK");
        assertTrue(AppDriver.dialog() != null);
        // The same field, now holding a real title, is accepted.
        app.type(ViewIds.widget_edit_email_edit_email, "Bay first");
        app.tap("OK");

        assertTrue(app.shown().containsAll(Arrays.asList("Bay first", "Done")));
        assertEquals("The trip was saved.", ShadowToast.getTextOfLatestToast());
        // Reads the trip back from the server, so the checks below are on what was stored and not
        // on the editor's memory: the new title, the swapped order on day index 1, and the same
        // start times the editor shows.
        XMLTripVO stored = TripRequest.parseTrip(ApiClient.fetchTrip(800001, 9003));
        assertEquals("Bay first", stored.getTitle());
        assertEquals(Arrays.asList("Guanabara Bay Sunset Sail", "Botanical Garden"),
                TripScreens.visits(stored.getListTripDays().get(1).getListActivity()));
        assertEquals(times(editor.mTrip.getListTripDays().get(1).getListActivity()),
                times(stored.getListTripDays().get(1).getListActivity()));

        // Back in the list, the row still found by the former title opens the trip, now titled as
        // saved.
        app.tap("Done");
        app.tapRow("Nature and the bay");
        assertTrue(app.current instanceof TripListV3);
        assertEquals("Bay first", ((TripListV3) app.current).mTrip.getTitle());
    }

    @Test
    public void theTripOfADownloadedCityIsSavedInTheLocalDatabaseOnly() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        TripListV3 editor = natureAndTheBay(app);
        tapDay(app, "Day 2");
        TripScreens.drag(app, editor.listView, 2, 1);
        // Marks city 3 as downloaded content and in offline mode before saving; the check against
        // the server below shows the save then stays in the local database.
        SharedPrefController.setUserDownloadedContent(3);
        SharedPrefController.setOfflineMode(3, true);

        app.tap("Save");
        app.type(ViewIds.widget_edit_email_edit_email, "Bay first, offline");
        app.tap("OK");

        assertEquals("The trip was saved.", ShadowToast.getTextOfLatestToast());
        // The app's own database helper, reached with the editor as its context, is where the
        // saved trip is read back.
        ConnectionSource db = DatabaseHelper.getHelper(editor).getConnectionSource();
        assertEquals("Bay first, offline", new XMLTripDAO(db).queryForId(9003).getTitle());
        List<XMLTripDayVO> days = new XMLTripDayDAO(db).loadTripDaysByTripId(9003);
        // Both days of the trip are stored.
        assertEquals(2, days.size());
        // The local database gives a day's rows back by id; the start times saved are the new ones.
        List<String> edited = times(editor.mTrip.getListTripDays().get(1).getListActivity());
        List<String> saved = times(new ArrayList<XMLTripActivityVO>(days.get(1).getListActivity()));
        // Sorting both lists compares them regardless of row order.
        Collections.sort(edited);
        Collections.sort(saved);
        assertEquals(edited, saved);
        // The server still has the former title: the offline save did not reach it.
        assertEquals("Nature and the bay", TripRequest.parseTrip(ApiClient.fetchTrip(800001, 9003)).getTitle());

        // My trips of the downloaded city come from the local database.
        app.tap("Done");
        // With the city still offline, My trips lists the local title and not the server's.
        app.drawer(ViewIds.nav_my_trips);
        assertTrue(app.shown().contains("Bay first, offline"));
        assertFalse(app.shown().contains("Nature and the bay"));

        // A day taken out of the stored trip stays out once the trip is saved again.
        editor.mTrip.getListTripDays().remove(1);
        assertTrue(new XMLTripDAO(db).saveOrUpdateFullTripDB(editor.mTrip));
        assertEquals(1, new XMLTripDayDAO(db).loadTripDaysByTripId(9003).size());
    }

    @Test
    public void someoneElsesTripIsReplannedAsOnesOwnAndSharedByItsPreviewLink() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        app.drawer(ViewIds.nav_trips);
        app.tapRow("Rio essentials in two days");
        TripListV3 editor = (TripListV3) app.current;

        AppDriver.find(editor.getWindow().getDecorView(), "Share").performClick();
        // The started activity is a chooser: the share intent sits inside it under EXTRA_INTENT,
        // and the shared text sits in that intent under EXTRA_TEXT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text must end with the server base taken from the system property, followed by the
        // trip's preview path; the text itself is the failure message.
        assertTrue(text, text.endsWith(System.getProperty("tordeno.server") + "trips/9001/preview"));
        assertTrue(text.contains("Rio de Janeiro"));
        app.follow();

        // Replan asks for a title, then Continue is tapped as when a trip is opened from My trips.
        app.tap("Replan");
        app.type(ViewIds.widget_edit_email_edit_email, "My Rio");
        app.tap("OK");
        app.tap("Continue");

        // After replanning, the editor holds a copy of its own: otherUserTrip is false, the trip
        // id differs from 9001 (the id in the share link), and Done, Delete and Add are shown.
        assertFalse(editor.otherUserTrip);
        int copyId = editor.presenter.trip.getId();
        assertTrue(copyId != 9001);
        assertTrue(app.shown().containsAll(Arrays.asList("My Rio", "Done", "Delete", "Add")));
        // The server copy carries the new title and the same user id the fetch is made with.
        XMLTripVO copy = TripRequest.parseTrip(ApiClient.fetchTrip(800001, copyId));
        assertEquals("My Rio", copy.getTitle());
        assertEquals(Integer.valueOf(800001), copy.getUserId());
    }

    @Test
    public void placesPickedForThePartOfADayAreInsertedAfterItsLastPlace() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        natureAndTheBay(app);
        // The editor on a screen stack of its own, opened with the intent the trip list used.
        AppDriver editorApp = new AppDriver();
        // From here on only editorApp is used; the first driver is not touched again.
        TripListV3 editor = (TripListV3) editorApp.open(app.current.getIntent());

        // The add button in the Morning header's row opens the places tabs.
        TripScreens.clickInRow(editorApp, "Morning", ViewIds.widget_item_trip_v3_period_cat_bt_add);
        assertTrue(editorApp.current instanceof ActFragPlacesTabs);
        // Ticks the place's select box; Save sends the pick back to the editor.
        TripScreens.clickInRow(editorApp, "Selarón Steps", ViewIds.widget_item_place_check_select);
        editorApp.tap("Save");

        List<XMLTripActivityVO> day = editor.mTrip.getListTripDays().get(0).getListActivity();
        // The new place goes after the day's last place, and the entries that follow it in the day
        // start later.
        assertEquals(Arrays.asList("Tijuca Forest Hike", "Selarón Steps"), TripScreens.visits(day));
        assertEquals(Arrays.asList("Visi 09:49", "Desp 14:49", "Visi 15:24", "Desp 15:24", "Almo 15:48", "Desp 17:03", "Cena 17:42"),
                times(day));
        assertTrue(editorApp.shown().containsAll(Arrays.asList("Selarón Steps", "Save")));
    }
}
