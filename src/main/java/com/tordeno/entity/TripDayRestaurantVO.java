/*
 * Holds one trip-day-restaurant link: user, trip, day and restaurant ids plus a start time string.
 * It also defines the column names that TripDayRestaurantDAO queries and reads. getContentValues
 * turns these fields into ContentValues keyed by those column names for writing to SQLite.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

public class TripDayRestaurantVO extends GenericEntity {

	/**
	 * These column-name constants are shared with TripDayRestaurantDAO's getFields and loadRegVO.
	 * Changing one affects both reading and writing of that column.
	 */
	public static String TABLE_KEY_USER_ID       = "user_id";
	public static String TABLE_KEY_TRIP_ID       = "trip_id";
	public static String TABLE_KEY_DAY_ID        = "day_id";
	public static String TABLE_KEY_RESTAURANT_ID = "restaurant_id";
	public static String TABLE_KEY_START_TIME    = "start_time";

	public int userId;
	public int tripId;
	public int dayId;
	public int restaurantId;
	/**
	 * Kept as the text stored in start_time; no time format is checked here.
	 */
	public String startTime;


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Getter and Setter methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public int getDayId() {
		return dayId;
	}

	public int getRestaurantId() {
		return restaurantId;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getTripId() {
		return tripId;
	}

	public int getUserId() {
		return userId;
	}

	public void setDayId(int dayId) {
		this.dayId = dayId;
	}

	public void setRestaurantId(int restaurantId) {
		this.restaurantId = restaurantId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Class methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public ContentValues getContentValues() {
		// Writes only the five data columns; the GenericEntity id is not included. A null
		// startTime is stored as SQL NULL.
		ContentValues cv = new ContentValues();
		cv.put(TABLE_KEY_USER_ID, userId);
		cv.put(TABLE_KEY_TRIP_ID, tripId);
		cv.put(TABLE_KEY_DAY_ID, dayId);
		cv.put(TABLE_KEY_RESTAURANT_ID, restaurantId);
		cv.put(TABLE_KEY_START_TIME, startTime);
		return cv;
	}

}
