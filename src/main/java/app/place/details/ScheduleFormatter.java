package app.place.details;

import com.tordeno.Applic;
import com.tordeno.entity.ResourcesScheduleVO;
import com.tordeno.places.details.PlacesDetailsV3;
import com.tordeno.places.details.WidgetTimeTableItem;

import app.resources.StringResources;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Used to format a schedule object into a data that a human can read.
 */
public class ScheduleFormatter {


    /**
     * Java uses SUNDAY = 1 while the schedules use MONDAY = 1 and SUNDAY = 7
     * @return Current day of the week
     */
    public static int currentWeekday() {
        // Example: Calendar gives SUNDAY = 1 and MONDAY = 2, so Monday maps to 1 and Sunday to 7.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            return 7;
        }
        return day - 1;
    }


    /**
     * Formats a schedule objects into text that can be presented to a user.
     *
     * @param entity Data object
     * @return Text that describes the times for a given days schedule
     */
    public static String formatTimeRanges(ResourcesScheduleVO entity) {

        StringBuilder builder = new StringBuilder();
        String time = " " + Applic.getInstance().getString(StringResources.generic_time_at) + " ";
        // All six times are trimmed up front, so every fallback end time below is already without
        // seconds.
        entity.setStartMorning(trimTime(entity.getStartMorning()));
        entity.setEndMorning(trimTime(entity.getEndMorning()));
        entity.setStartAfternoon(trimTime(entity.getStartAfternoon()));
        entity.setEndAfternoon(trimTime(entity.getEndAfternoon()));
        entity.setStartEvening(trimTime(entity.getStartEvening()));
        entity.setEndEvening(trimTime(entity.getEndEvening()));

        // Period priority is morning, then evening, then afternoon; an opening that ends before
        // a break is shown with the day's other openings, in the order of the day.
        if (entity.getStartMorning() != null && !"".equals(entity.getStartMorning())) {

            entity.setStartMorning(trimTime(entity.getStartMorning()));
            builder.append(entity.getStartMorning());
            builder.append(time);

            // When the matching end is missing, the end of another period is used, giving for
            // example "09:00 at 18:00" from a morning start and an evening end.
            if (entity.getEndMorning() != null && !"".equals(entity.getEndMorning())) {
                builder.append(entity.getEndMorning());
                // A later opening after the break (lunch, then dinner) follows, read without the
                // morning.
                String startMorning = entity.getStartMorning(), endMorning = entity.getEndMorning();
                entity.setStartMorning(null);
                entity.setEndMorning(null);
                String later = formatTimeRanges(entity);
                entity.setStartMorning(startMorning);
                entity.setEndMorning(endMorning);
                if (!"".equals(later)) {
                    builder.append(", ").append(later);
                }
            } else if (entity.getEndEvening() != null && !"".equals(entity.getEndEvening())) {
                builder.append(entity.getEndEvening());
            } else if (entity.getEndAfternoon() != null && !"".equals(entity.getEndAfternoon())) {
                builder.append(entity.getEndAfternoon());
            }
            return builder.toString();
        }

        if (entity.getStartEvening() != null && !"".equals(entity.getStartEvening())) {
            builder.append(entity.getStartEvening());
            builder.append(time);
            if (entity.getEndEvening() != null && !"".equals(entity.getEndEvening())) {
                builder.append(entity.getEndEvening());
                // An afternoon opening before the break comes first, read without the evening.
                String startEvening = entity.getStartEvening(), endEvening = entity.getEndEvening();
                entity.setStartEvening(null);
                entity.setEndEvening(null);
                String earlier = formatTimeRanges(entity);
                entity.setStartEvening(startEvening);
                entity.setEndEvening(endEvening);
                if (!"".equals(earlier)) {
                    builder.insert(0, earlier + ", ");
                }
            } else if (entity.getEndAfternoon() != null && !"".equals(entity.getEndAfternoon())) {
                builder.append(entity.getEndAfternoon());
            } else if (entity.getEndMorning() != null && !"".equals(entity.getEndMorning())) {
                builder.append(entity.getEndMorning());
            }
            return builder.toString();
        }

        if (entity.getStartAfternoon() != null && !"".equals(entity.getStartAfternoon())) {
            builder.append(entity.getStartAfternoon());
            builder.append(time);
            if (entity.getEndAfternoon() != null && !"".equals(entity.getEndAfternoon())) {
                builder.append(entity.getEndAfternoon());
            } else if (entity.getEndMorning() != null && !"".equals(entity.getEndMorning())) {
                builder.append(entity.getEndMorning());
            } else if (entity.getEndEvening() != null && !"".equals(entity.getEndEvening())) {
                builder.append(entity.getEndEvening());
            }
            return builder.toString();
        }
        // Empty string when no period has a start time.
        return builder.toString();
    }

    /**
     * Cleans up the time string to remove seconds
     *
     * @param time Time string to clean up
     * @return Cleaned (or same if already clean) time string
     */
    public static String trimTime(String time) {

        // Only the exact eight character form is shortened, so "09:30:00" becomes "09:30" and any
        // other length, or null, is returned unchanged.
        if (time != null && time.length() == 8) {//8 == 00:00:00
            time = time.substring(0, 5);//5 for 00:00 we ignore the sec time
        }

        return time;
    }


    /**
     * Formats a date range into text that can be readed by a human
     *
     * @param list Schedules
     * @param days Weekdays
     * @return Day range text, with each run of consecutive days shown as its own range
     */
    public static String formatDayRange(List<ResourcesScheduleVO> list, List<WeekDay> days) {
        String dash = " " + Applic.getInstance().getString(StringResources.generic_day_at) + " ";
        String and = " " + Applic.getInstance().getString(StringResources.generic_day_and) + " ";
        // Weekdays must be 1 to 7, or get throws; days that do not follow each other are shown
        // as separate ranges.
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < list.size()) {
            int j = i;
            while (j + 1 < list.size() && list.get(j + 1).getWeekday() == list.get(j).getWeekday() + 1) {
                j++;
            }
            if (builder.length() > 0) {
                builder.append(and);
            }
            builder.append(WeekDay.getName(days.get(list.get(i).getWeekday() - 1)));
            if (j > i) {
                builder.append(dash);
                builder.append(WeekDay.getName(days.get(list.get(j).getWeekday() - 1)));
            }
            i = j + 1;
        }
        return builder.toString();
    }

    /**
     * Adds rows describing the schedules to the time table of the place details.
     *
     * @param list             Schedules
     * @param placesDetails    Places Details to populate
     * @param deviceDayEnabled Whether only the row of the current day is added when the schedules differ
     * @return The given schedules
     */
    public static List<ResourcesScheduleVO> buildTimeTable(final List<ResourcesScheduleVO> list, PlacesDetailsV3 placesDetails, int currentDay, boolean deviceDayEnabled) {
        try {
            List<ResourcesScheduleVO> filteredTable = new ArrayList<>();
            List<ResourcesScheduleVO> otherRows = new ArrayList<>();

            // Collects every schedule equal to the first one, not only consecutive ones, so equal
            // days may be scattered in the list.
            if (list != null && list.size() > 0) {
                ResourcesScheduleVO prev = list.get(0);
                for (int i = 0; i < list.size(); i++) {
                    if (prev.equals(list.get(i))) {
                        filteredTable.add(list.get(i));
                    } else {
                        otherRows.add(list.get(i));
                    }
                }
            }

            List<WeekDay> week = new WeekDay().getWeekDays();
            // A null list throws here and is only logged by the catch below. When every schedule
            // is equal, one row covers them; with exactly seven it reads as every day, otherwise
            // as day ranges.
            if (filteredTable.size() == list.size() && filteredTable.size() > 0) {
                String allDaysText = Applic.getInstance().getString(StringResources.generic_every_day);
                if (filteredTable.size() != 7) {
                    allDaysText = formatDayRange(filteredTable, week);
                }
                String time = formatTimeRanges(filteredTable.get(0));
                WidgetTimeTableItem tableRowItem = new WidgetTimeTableItem(placesDetails, null);
                tableRowItem.getCompTextTitle().setText(allDaysText);
                tableRowItem.getCompTextTime().setText(time);
                placesDetails.timeTableContainer.addView(tableRowItem);
            } else if (filteredTable.size() > 2) {

                String dayRange = formatDayRange(filteredTable, week);
                String time = formatTimeRanges(filteredTable.get(0));
                WidgetTimeTableItem tableRowItem = new WidgetTimeTableItem(placesDetails, null);
                tableRowItem.getCompTextTitle().setText(dayRange);
                tableRowItem.getCompTextTime().setText(time);
                placesDetails.timeTableContainer.addView(tableRowItem);

                // deviceDayEnabled is ignored here, so all remaining days are listed.
                addTimeRows(otherRows, week, 0, placesDetails, false);

            } else if (filteredTable.size() == 2) {

                // Two matching days are joined with "and" rather than shown as a range.
                String dash = " " + Applic.getInstance().getString(StringResources.generic_day_and) + " ";
                String startDay = WeekDay.getName(week.get((filteredTable.get(0)).getWeekday() - 1));
                String endDay = WeekDay.getName(week.get((filteredTable.get(1)).getWeekday() - 1));
                String dayRange = startDay + dash + endDay;
                String time = formatTimeRanges(filteredTable.get(0));
                WidgetTimeTableItem tableRowItem = new WidgetTimeTableItem(placesDetails, null);
                tableRowItem.getCompTextTitle().setText(dayRange);
                tableRowItem.getCompTextTime().setText(time);
                placesDetails.timeTableContainer.addView(tableRowItem);

                // Rows follow for the schedules that differ from the first one.
                if(list.size() > 2) {
                    addTimeRows(otherRows, week, 0, placesDetails, false);
                }
            } else {
                // Reached when only the first schedule matches itself, or when the list is empty,
                // which adds nothing.
                addTimeRows(list, week, 0, placesDetails, deviceDayEnabled);
            }
        } catch (Exception e){
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.TAG, e.getMessage(), e);
        }
        // The list is returned as given; the entries themselves have had their times trimmed.
        return list;
    }

    public static void addTimeRow(final List<ResourcesScheduleVO> list, List<WeekDay> week, int i, PlacesDetailsV3 placesDetails) {

        // Weekday 1 maps to index 0, Monday, in the list built by getWeekDays.
        String day = WeekDay.getName((week.get((list.get(i)).getWeekday() - 1)));
        String time = formatTimeRanges(list.get(i));
        WidgetTimeTableItem tableRowItem = new WidgetTimeTableItem(placesDetails, null);
        tableRowItem.getCompTextTitle().setText(day);
        tableRowItem.getCompTextTime().setText(time);
        placesDetails.timeTableContainer.addView(tableRowItem);
    }

    public static void addTimeRows(List<ResourcesScheduleVO> list, List<WeekDay> days, int start, PlacesDetailsV3 placesDetails, boolean deviceDayEnabled) {

        for (int i = start; i < list.size(); i++) {
            // With deviceDayEnabled, only the first schedule for today is added and the loop
            // stops, so no row appears if today has none.
            if(deviceDayEnabled){
                ResourcesScheduleVO schedule = list.get(i);
                if(schedule.getWeekday() == currentWeekday()) {
                    addTimeRow(list, days, i, placesDetails);
                    break;
                }
            } else {
                addTimeRow(list, days, i, placesDetails);
            }
        }
    }

    /**
     * Localized name of a day of the week
     */
    public static class WeekDay {

        public static String getName(WeekDay day) {
            return day.name;
        }

        public String name;

        /**
         * The order must stay Monday to Sunday, because callers index it with weekday minus one.
         */
        public List<WeekDay> getWeekDays() {
            List<WeekDay> days = new ArrayList<>();

            WeekDay day = new WeekDay();
            day.name = Applic.getInstance().getString(StringResources.week_day_monday);
            days.add(day);

            day = new WeekDay();
            day.name = Applic.getInstance().getString(StringResources.week_day_tuesday);
            days.add(day);

            day = new WeekDay();
            day.name = Applic.getInstance().getString(StringResources.week_day_wednesday);
            days.add(day);

            day = new WeekDay();
            day.name = Applic.getInstance().getString(StringResources.week_day_thursday);
            days.add(day);

            day = new WeekDay();
            day.name = Applic.getInstance().getString(StringResources.week_day_friday);
            days.add(day);

            day = new WeekDay();
            day.name = Applic.getInstance().getString(StringResources.week_day_saturday);
            days.add(day);

            day = new WeekDay();
            day.name = Applic.getInstance().getString(StringResources.week_day_sunday);
            days.add(day);

            return days;
        }
    }
}
