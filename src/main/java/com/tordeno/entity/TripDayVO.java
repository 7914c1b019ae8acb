/*
 * Carries one day of a trip: its number, date string, parent trip id and a sync status value. It
 * converts itself to ContentValues for the "trip_day" table that TripDayDAO reads.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

/**
 * Represents the data of trip days.
 *
 */
public class TripDayVO extends GenericEntity {

	public static String TABLE_KEY_DAY_NUMBER 	= "day_number";
	public static String TABLE_KEY_DATE 		= "date";
	public static String TABLE_KEY_TRIP_ID 		= "trip_id";
	/**
	 * These four column constants are the keys that TripDayDAO.loadRegVO reads and that
	 * getContentValues writes.
	 */
	public static String TABLE_KEY_SYNC_STATUS	= "sync_status";
	public int dayNumber;
	public String date;
	public int tripId;

	/**
	 * Stored as an int in sync_status; no meaning is given to its values here.
	 */
	public int syncStatus;

	public String getDate() {
		return date;
	}

	public int getDayNumber() {
		return dayNumber;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public int getTripId() {
		return tripId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDayNumber(int dayNumber) {
		this.dayNumber = dayNumber;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Methods (SQLite)
	// //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public ContentValues getContentValues() {

		ContentValues cv = new ContentValues();
		// Unlike the other columns, _id comes from GenericEntity's getId, so the written values
		// carry whatever id is already set on the object.
		cv.put("_id", getId());
		cv.put(TABLE_KEY_DAY_NUMBER, dayNumber);
		cv.put(TABLE_KEY_DATE, date);
		cv.put(TABLE_KEY_TRIP_ID, tripId);
		cv.put(TABLE_KEY_SYNC_STATUS, syncStatus);

		return cv;
	}
}
