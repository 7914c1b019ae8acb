/*
 * Maps rows of the "trip_day_restaurant" table to TripDayRestaurantVO objects through GenericDAO.
 * Each row links a user, trip, day and restaurant with a start time. getInstance hands out a
 * single lazily built instance. getFields names six columns, and loadRegVO reads the same six from
 * a cursor positioned on one row.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

public class TripDayRestaurantDAO extends GenericDAO<TripDayRestaurantVO> {

	/**
	 * Null until getInstance first succeeds. If construction throws, the error is logged and
	 * getInstance returns null.
	 */
	public static TripDayRestaurantDAO instance;


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Singleton methods and variables
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public static TripDayRestaurantDAO getInstance() {
		if (instance == null) {
			try {
				instance = new TripDayRestaurantDAO();
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return instance;
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public TripDayRestaurantDAO() {
		super("trip_day_restaurant");
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Class methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String[] getFields() {
		// _id comes first and loadRegVO reads it back into the entity id.
		// TripDayRestaurantVO.getContentValues does not write this column.
		String[] fields = {
				"_id",
				TripDayRestaurantVO.TABLE_KEY_USER_ID,
				TripDayRestaurantVO.TABLE_KEY_TRIP_ID,
				TripDayRestaurantVO.TABLE_KEY_DAY_ID,
				TripDayRestaurantVO.TABLE_KEY_RESTAURANT_ID,
				TripDayRestaurantVO.TABLE_KEY_START_TIME
		};
		return fields;
	}

	@Override
	public TripDayRestaurantVO loadRegVO(Cursor cursor) {
		// Reads only the row the cursor is currently on; moving the cursor is up to the caller.
		// start_time is read as a string and every other column as an int.
		TripDayRestaurantVO trip = new TripDayRestaurantVO();
		trip.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		trip.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayRestaurantVO.TABLE_KEY_USER_ID)));
		trip.setTripId(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayRestaurantVO.TABLE_KEY_TRIP_ID)));
		trip.setDayId(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayRestaurantVO.TABLE_KEY_DAY_ID)));
		trip.setRestaurantId(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayRestaurantVO.TABLE_KEY_RESTAURANT_ID)));
		trip.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow(TripDayRestaurantVO.TABLE_KEY_START_TIME)));
		return trip;
	}

}
