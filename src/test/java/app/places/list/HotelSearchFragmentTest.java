/*
 * Covers hotel search by dates and the booking list that follows it. Both tests reuse the drawer,
 * names and settle helpers from PlacesListFragmentTest. stopAll runs before the server starts and
 * again after each test, so each test begins from a stopped state. pick finds the month page for a
 * date with month, and then taps the day's cell with synthetic touch events. order opens the sort
 * menu and chooses a label.
 */
package app.places.list;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordeno.core.util.CalendarPicker;
import com.tordeno.filter.FilterListsTest;
import com.tordeno.places.PlacesListActFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.places.list2.PlacesListFragmentTest;
import testing.AppDriver;

import static app.places.list2.PlacesListFragmentTest.drawer;
import static app.places.list2.PlacesListFragmentTest.names;
import static app.places.list2.PlacesListFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J26: hotel search by dates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class HotelSearchFragmentTest {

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
    public void theSearchListsTheHotelsFreeOnThePickedDates() {
        // Dates are offsets from today's midnight, so the test holds on any run day.
        Date today = AppUtils.todayMidnight();
        AppDriver app = drawer("Accommodation");
        app.current.findViewById(ViewIds.act_places_list_top_linear_left_date).performClick();
        app.follow();
        pick(app, AppUtils.addDays(today, 3));
        // Check-out was the next day; a later check-in moves it along.
        assertEquals(AppUtils.dayOfMonth(AppUtils.addDays(today, 3)), text(app, ViewIds.act_places_list_top_text_day_checkout_number));
        app.current.findViewById(ViewIds.act_places_list_top_linear_right_date).performClick();
        app.follow();
        // Two days ahead is before the check-in three days ahead. The picker must stay open, and
        // the next pick of five days ahead is then accepted.
        pick(app, AppUtils.addDays(today, 2));
        assertTrue("a check-out before check-in is refused", app.current instanceof CalendarPicker);
        pick(app, AppUtils.addDays(today, 5));
        ((Spinner) app.current.findViewById(ViewIds.act_places_list_top_spinner_persons_number)).setSelection(2);
        app.tap("Search");
        settle(app);
        assertTrue(app.current instanceof PlacesListActFrag);
        // Both dates travel as ISO date strings built from the same offsets that were picked.
        assertEquals(AppUtils.toIsoDate(AppUtils.addDays(today, 3)), app.current.getIntent().getStringExtra("PLACES_LIST_TYPE_BOOKING_ACC_DATE_ARRIVAL"));
        assertEquals(AppUtils.toIsoDate(AppUtils.addDays(today, 5)), app.current.getIntent().getStringExtra("PLACES_LIST_TYPE_BOOKING_ACC_DATE_DEPARTURE"));
        assertEquals(3, app.current.getIntent().getIntExtra("PLACES_LIST_BOOKING_PERSON_NUMBER", 0));
        assertEquals(Arrays.asList("Hotel Atlântico Sul", "Pousada Colina"), names(app));
    }

    @Test
    public void theBookingListSortsByPriceAndRankingAndFiltersByStarsAndPrice() {
        // The list is opened from the home with fixed dates. A second driver then follows the
        // screens the list opens.
        AppDriver app = drawer("Home");
        // A driver of its own, so that the list's pickers answer to the list.
        AppDriver list = new AppDriver();
        AppUtils.openPlacesListByDates(app.current, "2030-03-10", "2030-03-12", 2, 1);
        settle(list);
        order(list, "Price");
        assertEquals(Arrays.asList("Pousada Colina", "Hotel Atlântico Sul"), names(list));
        order(list, "Ranking");
        assertEquals(Arrays.asList("Hotel Atlântico Sul", "Pousada Colina"), names(list));
        // The four-star filter keeps one hotel. Adding the price band leaves none, which must
        // raise the no-results toast.
        FilterListsTest.hotelFilter(list, "4 stars");
        assertEquals(Arrays.asList("Hotel Atlântico Sul"), names(list));
        FilterListsTest.hotelFilter(list, "4 stars", "< R$ 100");
        assertTrue(names(list).isEmpty());
        assertEquals(list.current.getString(StringResources.places_list_top_filter_msg_no_regs), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the sort choice from the filter button's first sub-item. The shown texts must be
     * exactly the two labels, so no other text may be visible at that point.
     */
    static void order(AppDriver app, String label) {
        app.current.findViewById(ViewIds.fabMenuOrderFilterSub1).performClick();
        app.follow();
        assertEquals(Arrays.asList("Price", "Ranking"), app.shown());
        app.tap(label);
        settle(app);
    }

    static String text(AppDriver app, int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    /** Taps the day on the calendar picker on top, as a finger would. */
    static void pick(AppDriver app, Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        View month = month(((CalendarPicker) app.current).calendarView, day);
        Rect bounds = new Rect();
        ReflectionHelpers.callInstanceMethod(month, "getBoundsForDay",
                ReflectionHelpers.ClassParameter.from(int.class, day.get(Calendar.DAY_OF_MONTH)),
                ReflectionHelpers.ClassParameter.from(Rect.class, bounds));
        // Down and up share one down time, and the up comes 50 ms later, so the view sees a short
        // tap at the cell's centre.
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        app.follow();
    }

    /** The calendar's page of the day's month. */
    static View month(View view, Calendar day) {
        // Depth-first search for the SimpleMonthView whose mMonth and mYear match the date. Both
        // sides use Calendar's zero-based month. Leaf views skip the child loop, and null means no
        // page of that month is in the tree.
        if (view.getClass().getSimpleName().equals("SimpleMonthView")
                && (int) ReflectionHelpers.getField(view, "mMonth") == day.get(Calendar.MONTH)
                && (int) ReflectionHelpers.getField(view, "mYear") == day.get(Calendar.YEAR)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = month(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
