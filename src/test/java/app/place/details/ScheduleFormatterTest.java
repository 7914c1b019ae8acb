package app.place.details;

import com.tordeno.entity.ResourcesScheduleVO;
import com.tordeno.places.details.PlacesDetailsV3;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;

/** The opening hours of a place: open days as a range, closed days left out, one opening a day. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFormatterTest {

    private AppDriver app;

    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
    }

    /** The rows of the time table of a place of the drawer's list. */
    private List<String> hours(int item, String place) {
        app.openFromDrawer(item, place);
        List<String> rows = AppDriver.texts(((PlacesDetailsV3) app.current).timeTableContainer);
        app.current.finish();
        app.follow();
        return rows;
    }

    @Test
    public void openClosedAndSplitDaysInTheDetails() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");

        // Open all day from morning to evening, every day.
        assertEquals("[Every day, 10:00 to 18:00]", hours(ViewIds.nav_restaurants, "Quiosque do Arpoador").toString());
        // Closed on Sundays; lunch and dinner.
        assertEquals("[Monday to Saturday, 11:30 to 15:00, 19:00 to 23:00]", hours(ViewIds.nav_restaurants, "Sabor Carioca").toString());
        // Closed on Mondays and Tuesdays; evenings only.
        assertEquals("[Wednesday to Sunday, 20:00 to 23:59]", hours(ViewIds.nav_nightlife, "Arcos Samba Club").toString());

        // Shorter hours on Wednesday only: the other days are two ranges, Wednesday a row of its own.
        app.openFromDrawer(ViewIds.nav_restaurants, "Sabor Carioca");
        PlacesDetailsV3 details = (PlacesDetailsV3) app.current;
        details.timeTableContainer.removeAllViews();
        List<ResourcesScheduleVO> week = new ArrayList<ResourcesScheduleVO>();
        for (int day = 1; day <= 5; day++) {
            ResourcesScheduleVO schedule = new ResourcesScheduleVO();
            schedule.setWeekday(day);
            schedule.setStartMorning("09:00");
            schedule.setEndMorning(day == 3 ? "12:00" : "18:00");
            week.add(schedule);
        }
        ScheduleFormatter.buildTimeTable(week, details, 1, false);
        assertEquals("[Monday to Tuesday and Thursday to Friday, 09:00 to 18:00, Wednesday, 09:00 to 12:00]",
                AppDriver.texts(details.timeTableContainer).toString());
    }

    @Test
    public void aDayReadsEachOpeningFromItsStartToItsEndWithoutSeconds() {
        ResourcesScheduleVO day = new ResourcesScheduleVO();
        day.setStartMorning("09:00:00");
        day.setEndEvening("22:30:00");
        day.setEndAfternoon("18:00:00");
        assertEquals("09:00 to 22:30", ScheduleFormatter.formatTimeRanges(day));

        day = new ResourcesScheduleVO();
        day.setStartAfternoon("14:00");
        day.setEndAfternoon("17:00");
        day.setStartEvening("19:00");
        day.setEndEvening("23:00");
        assertEquals("14:00 to 17:00, 19:00 to 23:00", ScheduleFormatter.formatTimeRanges(day));

        assertEquals("", ScheduleFormatter.formatTimeRanges(new ResourcesScheduleVO()));
    }
}
