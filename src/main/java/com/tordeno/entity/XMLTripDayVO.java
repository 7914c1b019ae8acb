/*
 * Maps one day of a trip to the ORMLite table "trip_day". The owning trip is a plain indexed int
 * column. The day's activities are an eager foreign collection, filled from their day_id column
 * whenever a day is queried. getListActivity hands that collection out as a List, and the unstored
 * generatedId flag tells XMLTripDAO to let the database assign the key on save.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
@DatabaseTable(tableName = XMLTripDayVO.TABLE_NAME)
public class XMLTripDayVO extends GenericEntityOrm {

    //Storage fields
    public static final String TABLE_NAME = "trip_day";
    public static final String TABLE_KEY_DATE = "date";
    public static final String TABLE_KEY_DAY_TRIP = "day_trip";
    public static final String TABLE_KEY_TRIP_ID = "trip_id";


    /**
     * Same key scheme as activities: null or 0 lets the database generate the key, and any other
     * value is inserted as given.
     */
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "_id", generatedId = true, index = true)
    public Integer id;

    @DatabaseField(columnName = XMLTripDayVO.TABLE_KEY_DATE)
    public String date;


    @DatabaseField(columnName = XMLTripDayVO.TABLE_KEY_DAY_TRIP)
    public Integer dayNumber;

    @ForeignCollectionField(eager = true)
    public Collection<XMLTripActivityVO> listActivity;

    /**
     * A plain int set by XMLTripDAO on save rather than a foreign field, so no day object carries
     * its trip.
     */
    @DatabaseField(columnName = XMLTripDayVO.TABLE_KEY_TRIP_ID, index = true)
    public int tripId;

    public boolean generatedId = false;

    public String getDate() {
        return date;
    }

    public Integer getDayNumber() {
        return dayNumber;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Replaces a non-List collection with an ArrayList copy, so later calls return the same list
     * and edits to it stay on the day. A null collection makes the copy throw; the exception is
     * caught, so the method returns null.
     */
    public List<XMLTripActivityVO> getListActivity() {

        try {

            if (!(listActivity instanceof List)) {
                listActivity = new ArrayList<>(listActivity);
            }
            return (List) listActivity;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public int getTripId() {
        return tripId;
    }

    public boolean isGeneratedId() {
        return generatedId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayNumber(Integer dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setGeneratedId(boolean generatedId) {
        this.generatedId = generatedId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setListActivity(Collection<XMLTripActivityVO> listActivity) {
        this.listActivity = listActivity;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }
}
