/*
 * Robolectric tests of the two-step trip wizard, run against a test server on the tall screen set
 * by the qualifiers. The tests sign in and open step one either from the home or on a new
 * AppDriver of its own. They type a name, pick dates through the calendar picker, go on to step
 * two to choose motivations, then create the trip and read it back from the editor and from the
 * server. Step one's values are read back from the Applic singleton. Further tests cover the
 * e-mail lead dialog under a Portuguese locale and the redirect of guests to login.
 */
package com.tordeno.trips.stages;

import android.content.Intent;
import android.widget.CalendarView;

import com.tordeno.Applic;
import com.tordeno.core.util.CalendarPicker;
import com.tordeno.entity.TripMotivationsVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.login.LoginHome;
import com.tordeno.trips.list.TripListV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.resources.ViewIds;
import app.tasks.ApiClient;
import app.tasks.TripRequest;
import app.trips.TripScreens;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The trip wizard: step 1 (J35), step 2 and the creation of the trip by the server (J36). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class TripWizardTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** Today moved by the given days, at midnight. */
    private static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // The time is cleared before the days are added, so the result stays at midnight; adding
        // to DAY_OF_MONTH rolls over into the next month or year when needed.
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    /** Taps the date view of step 1 and picks the day in the calendar, as a tap on that day does. */
    private static void pickDate(AppDriver wizard, int dateViewId, Calendar day) throws Exception {
        TripScreens.click(wizard, dateViewId);
        CalendarView calendar = ((CalendarPicker) wizard.current).calendarView;
        // CalendarView has no getter for its date listener, so reflection reads its mDelegate
        // field and searches it and its superclasses for a field of the listener type. Each
        // listener found is called with the day's year, zero-based month and day, as a real tap
        // would call it.
        Object delegate = field(CalendarView.class, "mDelegate").get(calendar);
        for (Class<?> type = delegate.getClass(); type != null; type = type.getSuperclass()) {
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() == CalendarView.OnDateChangeListener.class) {
                    f.setAccessible(true);
                    ((CalendarView.OnDateChangeListener) f.get(delegate)).onSelectedDayChange(calendar,
                            day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        // follow lets whatever the selection started run before the next step of the test.
        wizard.follow();
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not on its superclasses;
     * setAccessible lets a private field be read.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Step 1 opened as the home's "Create a trip" opens it, on a screen stack of its own. */
    private static AppDriver stepOne(AppDriver app) {
        AppDriver wizard = new AppDriver();
        // app.current only supplies the Context for the intent; the wizard's screens are recorded
        // on the new driver.
        wizard.open(new Intent(app.current, TripsStageOneV3.class));
        return wizard;
    }

    @Test
    public void stepOneFromTheHomeHandsNameDatesAndDaysToStepTwo() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        app.tap("Create a trip");
        assertTrue(app.current instanceof TripsStageOneV3);
        app.type(ViewIds.act_stage_one_v3_text_name_desc, "Carnival in Rio");

        app.tap("Next");

        assertTrue(app.current instanceof TripsStageTwoV3);
        assertEquals("Carnival in Rio", ((TripsStageTwoV3) app.current).tripName);
        // getTripId holds the day count that step one handed on, 2 for the default dates.
        assertEquals(2, Applic.getInstance().getTripId());
        Calendar today = day(0);
        // getUserName is expected to hold the start date as dd/MM/yyyy with zero padding; the US
        // locale keeps the digits independent of the default locale.
        assertEquals(String.format(Locale.US, "%02d/%02d/%04d", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.YEAR)), Applic.getInstance().getUserName());
    }

    @Test
    public void stepTwoCreatesTheTripThatTheServerPlansAndItOpensInTheEditor() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        app.tap("Create a trip");
        // Next without any edits keeps step one's defaults, so the created trip has two days.
        app.tap("Next");
        app.tap("Cultural");

        app.tap("Create trip");

        // TripScreens.last finds the newest editor screen, and its mTrip is the trip the server
        // planned.
        TripListV3 editor = TripScreens.last(app, TripListV3.class);
        XMLTripVO trip = editor.mTrip;
        assertEquals(2, trip.getListTripDays().size());
        // The first day must hold at least one visit, which shows that the server filled in the
        // plan instead of returning empty days.
        assertTrue(TripScreens.visits(trip.getListTripDays().get(0).getListActivity()).size() > 0);
        assertEquals(Integer.valueOf(800001), trip.getUserId());
        assertTrue(AppDriver.texts(editor.getWindow().getDecorView()).containsAll(Arrays.asList("Save", "Day 1", "Day 2")));
    }

    @Test
    public void theArgumentsOfTheCreateCallReachTheServerWithTheirMeaning() throws Exception {
        AppDriver wizard = stepOne(TripScreens.signedIn("ana@example.com", "ana12345"));
        wizard.type(ViewIds.act_stage_one_v3_text_name_desc, "Long weekend");
        // Days 5 through 7 from today, so the stored trip should last 3 days, counting both ends.
        pickDate(wizard, ViewIds.act_stage_one_v3_linear_date1, day(5));
        pickDate(wizard, ViewIds.act_stage_one_v3_linear_date2, day(7));
        wizard.tap("Next");
        // After one tap on the plus image, the stored trip's intensity is expected to be 3.
        wizard.current.findViewById(ViewIds.act_trips_stage_two_image_plus).performClick();
        wizard.tap("Romantic");
        wizard.tap("Cultural");

        wizard.tap("Create trip");

        int tripId = TripScreens.last(wizard, TripListV3.class).mTrip.getId();
        // The trip is fetched from the server and parsed apart from the editor, so the checks
        // cover what the create call actually sent.
        XMLTripVO stored = TripRequest.parseTrip(ApiClient.fetchTrip(800001, tripId));
        assertEquals("Long weekend", stored.getTitle());
        // The server stores the start date as yyyy-MM-dd, while step one hands it on as
        // dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(5).getTime()), stored.getStartDate());
        assertEquals(Integer.valueOf(3), stored.getTravelDays());
        assertEquals(3, stored.getIntensity());
        assertEquals(Integer.valueOf(800001), stored.getUserId());
        List<Integer> motivations = new ArrayList<Integer>();
        for (TripMotivationsVO m : stored.getMotivationsList()) {
            motivations.add(m.getMotivationId());
        }
        // The two tapped motivations come back as these ids, in this order.
        assertEquals(Arrays.asList(1, 6), motivations);
    }

    @Test
    public void moreThanTenDaysAreRefusedAndAStartAfterTheEndMovesTheEnd() throws Exception {
        AppDriver wizard = stepOne(TripScreens.signedIn("ana@example.com", "ana12345"));
        // With the start left at today, an end at day(10) spans 11 days, so Next is refused with
        // the toast.
        pickDate(wizard, ViewIds.act_stage_one_v3_linear_date2, day(10));
        wizard.tap("Next");
        assertTrue(wizard.current instanceof TripsStageOneV3);
        assertEquals("A trip can last at most 10 days.", ShadowToast.getTextOfLatestToast());

        // day(9) gives exactly 10 days, the largest allowed, so step two opens and the day count
        // reads 10.
        pickDate(wizard, ViewIds.act_stage_one_v3_linear_date2, day(9));
        wizard.tap("Next");
        assertTrue(wizard.current instanceof TripsStageTwoV3);
        assertEquals(10, Applic.getInstance().getTripId());

        wizard = stepOne(wizard);
        // A start at day(4), after the current end, makes both date texts equal: the end follows
        // the start, and the trip lasts one day.
        pickDate(wizard, ViewIds.act_stage_one_v3_linear_date1, day(4));
        TripsStageOneV3 stage = (TripsStageOneV3) wizard.current;
        assertEquals(stage.firstDateText.getText().toString(), stage.secondDateText.getText().toString());
        wizard.tap("Next");
        assertEquals(1, Applic.getInstance().getTripId());
    }

    @Test
    @Config(qualifiers = "pt-w400dp-h1200dp")
    public void inPortugueseTheLeadDialogAsksForTheEmailOnceAndTheTripCarriesIt() throws Exception {
        AppDriver app = TripScreens.signedIn("ana@example.com", "ana12345");
        app.tap("Create a trip");
        app.tap("Next");
        // Under Portuguese, the first Next keeps step one and shows a dialog prefilled with the
        // signed-in e-mail.
        assertTrue(app.current instanceof TripsStageOneV3);
        assertTrue(app.shown().containsAll(Arrays.asList("ana@example.com", "Subscribe", "Skip")));

        app.tap("Subscribe");
        assertTrue(app.current instanceof TripsStageTwoV3);
        // Subscribing stores that e-mail in the prefs and goes on to step two.
        assertEquals("ana@example.com", SharedPrefController.getTripLeadEmail());

        // Finishing step two returns to step one; this time Next goes straight on, and no dialog
        // is left showing.
        app.current.finish();
        app.follow();
        app.tap("Next");
        assertTrue(app.current instanceof TripsStageTwoV3);
        assertNull(AppDriver.dialog());
    }

    /** Whether a login home was opened among the screens that came after the first 'from'. */
    private static boolean loginOpenedAfter(AppDriver app, int from) {
        for (int i = from; i < app.screens.size(); i++) {
            if (app.screens.get(i) instanceof LoginHome) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGuestIsSentToLogin() throws Exception {
        // The questionnaire flag is set so that the guest lands directly on the home.
        SharedPrefController.setUserQuestOk(true);
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        // The screens are counted before the tap, so only the screens opened by it are searched.
        int before = app.screens.size();
        app.tap("Create a trip");
        assertTrue(loginOpenedAfter(app, before));

        // Step two is opened directly, with extras named for the trip name, the selected date and
        // the total days, without going through step one.
        Intent stepTwo = new Intent(app.current, TripsStageTwoV3.class);
        stepTwo.putExtra("extra_trip_name", "Guest trip");
        stepTwo.putExtra("TripStageSelectedDate", "01/03/2030");
        stepTwo.putExtra("TripStageTotalDays", 2);
        AppDriver wizard = new AppDriver();
        wizard.open(stepTwo);
        wizard.tap("Create trip");
        // Starting at index 1 skips step two itself at index 0; the guest is sent to login while
        // step two stays open behind it.
        assertTrue(loginOpenedAfter(wizard, 1));
        assertFalse(TripScreens.last(wizard, TripsStageTwoV3.class).isFinishing());
    }
}
