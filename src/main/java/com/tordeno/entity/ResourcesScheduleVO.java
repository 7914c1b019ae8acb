/*
 * One opening-hours row for a resource and weekday, stored in resources_schedule with a
 * database-generated id. It holds up to three time ranges, morning, afternoon and evening, as
 * free-form strings. Equality compares only the six time strings, after normalizing both objects:
 * nulls become empty strings and five-character HH:mm values gain a :00 suffix. The normalized
 * values are written back into both objects' fields, so the getters return the normalized form
 * after any equals call.
 */
package com.tordeno.entity;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "resources_schedule")
public class ResourcesScheduleVO extends GenericEntityOrm {

    /**
     * These column names are shared by the field annotations and by ResourcesScheduleDAO's lookup.
     */
    public static final String TABLE_KEY_RESOURCE_ID = "resource_id";
    public static final String TABLE_KEY_WEEKDAY = "weekday";
    public static final String TABLE_KEY_START_MORNING = "start_morning";
    public static final String TABLE_KEY_END_MORNING = "end_morning";
    public static final String TABLE_KEY_START_AFTERNOON = "start_afternoon";
    public static final String TABLE_KEY_END_AFTERNOON = "end_afternoon";
    public static final String TABLE_KEY_START_EVENING = "start_evening";
    public static final String TABLE_KEY_END_EVENING = "end_evening";

    /**
     * generatedId means the database assigns this key on insert.
     */
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true, index = true)
    public int id;

    @DatabaseField(columnName = TABLE_KEY_RESOURCE_ID, index = true)
    public int resourceId;

    /**
     * Indexed like resource_id; the range of its values is set by the data, not checked here.
     */
    @DatabaseField(columnName = TABLE_KEY_WEEKDAY, index = true)
    public int weekday;

    /**
     * The time fields are stored as given; only equals normalizes them.
     */
    @DatabaseField(columnName = TABLE_KEY_START_MORNING)
    public String startMorning;

    @DatabaseField(columnName = TABLE_KEY_END_MORNING)
    public String endMorning;

    @DatabaseField(columnName = TABLE_KEY_START_AFTERNOON)
    public String startAfternoon;

    @DatabaseField(columnName = TABLE_KEY_END_AFTERNOON)
    public String endAfternoon;

    @DatabaseField(columnName = TABLE_KEY_START_EVENING)
    public String startEvening;

    @DatabaseField(columnName = TABLE_KEY_END_EVENING)
    public String endEvening;

    // Pads "HH:mm" to "HH:mm:ss"
    private String formatHour(String strTime){
        try{
            // Only a string of exactly five characters with the colon at index 2 is padded.
            // Example: "09:30" becomes "09:30:00", while "9:30", "09:30:00" and "" pass through
            // unchanged. A null input throws inside the try, the trace is printed, and null comes
            // back.
            if(strTime.length()==5 && strTime.indexOf(":") == 2){
                strTime = strTime+":00";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return strTime;
    }

    @Override
    public boolean equals(Object o) {
        ResourcesScheduleVO item = (ResourcesScheduleVO)o;

        // Nulls become empty strings first, so formatHour and the string equals calls below never
        // receive null.
        startAfternoon = startAfternoon!=null?startAfternoon:"";
        endAfternoon = endAfternoon!=null?endAfternoon:"";
        startEvening = startEvening!=null?startEvening:"";
        endEvening = endEvening!=null?endEvening:"";
        startMorning = startMorning != null ? startMorning : "";
        endMorning = endMorning != null ? endMorning : "";

        // The results are assigned back to this object's own fields, changing its stored values.
        startAfternoon = formatHour(startAfternoon);
        endAfternoon = formatHour(endAfternoon);
        startEvening = formatHour(startEvening);
        endEvening = formatHour(endEvening);
        startMorning = formatHour(startMorning);
        endMorning = formatHour(endMorning);

        // The argument's fields are normalized the same way and also overwritten.
        item.startAfternoon = item.startAfternoon!=null?item.startAfternoon:"";
        item.endAfternoon = item.endAfternoon!=null?item.endAfternoon:"";
        item.startEvening = item.startEvening!=null?item.startEvening:"";
        item.endEvening = item.endEvening!=null?item.endEvening:"";
        item.startMorning = item.startMorning!=null?item.startMorning:"";
        item.endMorning = item.endMorning!=null?item.endMorning:"";

        item.startAfternoon = formatHour(item.startAfternoon);
        item.endAfternoon = formatHour(item.endAfternoon);
        item.startEvening = formatHour(item.startEvening);
        item.endEvening = formatHour(item.endEvening);
        item.startMorning = formatHour(item.startMorning);
        item.endMorning = formatHour(item.endMorning);

        // Id, resource id and weekday are not compared, so rows for different days with identical
        // times are equal. Example: "09:00" and "09:00:00" match after padding.
        return  item.startMorning.equals(this.startMorning) &&
                item.endMorning.equals(this.endMorning) &&
                item.startAfternoon.equals(this.startAfternoon) &&
                item.endAfternoon.equals(this.endAfternoon) &&
                item.startEvening.equals(this.startEvening) &&
                item.endEvening.equals(this.endEvening);

    }

    /**
     * The getters return the stored string, which may be null before any equals call and the
     * normalized form after one.
     */
    public String getEndAfternoon() {
        return endAfternoon;
    }

    public String getEndEvening() {
        return endEvening;
    }

    public String getEndMorning() {
        return endMorning;
    }

    public int getId() {
        return id;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getStartAfternoon() {
        return startAfternoon;
    }

    public String getStartEvening() {
        return startEvening;
    }

    public String getStartMorning() {
        return startMorning;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setEndAfternoon(String endAfternoon) {
        this.endAfternoon = endAfternoon;
    }

    public void setEndEvening(String endEvening) {
        this.endEvening = endEvening;
    }

    public void setEndMorning(String endMorning) {
        this.endMorning = endMorning;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setStartAfternoon(String startAfternoon) {
        this.startAfternoon = startAfternoon;
    }

    public void setStartEvening(String startEvening) {
        this.startEvening = startEvening;
    }

    public void setStartMorning(String startMorning) {
        this.startMorning = startMorning;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

}
