/*
 * Reads trip-day rows from the "trip_day" table through GenericDAO and hands out one shared
 * instance via getInstance. getFields lists five columns, and loadRegVO maps those same five back
 * into a TripDayVO. getAllDaysByTripId selects every day of one trip ordered by _id. It can reopen
 * the shared database before the query and close it afterwards.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

import java.util.List;

public class TripDayDAO extends GenericDAO<TripDayVO> {

	/**
	 * Created lazily by getInstance. If the constructor throws, the error is logged, the field
	 * stays null, and getInstance returns null.
	 */
	public static TripDayDAO instance;

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Singleton methods and variables
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public static TripDayDAO getInstance() {
		if (instance == null) {
			try {
				instance = new TripDayDAO();
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return instance;
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public TripDayDAO() {
		super("trip_day");
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Class methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String[] getFields() {
		// Every name listed here is also read back by loadRegVO through getColumnIndexOrThrow.
		String[] fields = {
				"_id",
				TripDayVO.TABLE_KEY_DAY_NUMBER,
				TripDayVO.TABLE_KEY_DATE,
				TripDayVO.TABLE_KEY_TRIP_ID,
				TripDayVO.TABLE_KEY_SYNC_STATUS
		};
		return fields;
	}

	@Override
	public TripDayVO loadRegVO(Cursor cursor) {
		TripDayVO trip = new TripDayVO();
		trip.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		trip.setDayNumber(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayVO.TABLE_KEY_DAY_NUMBER)));
		trip.setDate(cursor.getString(cursor.getColumnIndexOrThrow(TripDayVO.TABLE_KEY_DATE)));
		trip.setTripId(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayVO.TABLE_KEY_TRIP_ID)));
		trip.setSyncStatus(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayVO.TABLE_KEY_SYNC_STATUS)));
		return trip;
	}

	/**
	 * Returns the days whose trip_id equals tripId, sorted by _id ascending. For tripId 7 the
	 * query is "trip_id = ?" with args {"7"}. With withTransaction true it reopens the database
	 * itself and closes it afterwards; otherwise loadReg handles the connection. Any exception is
	 * printed and the method returns null instead of a list.
	 */
	public List<TripDayVO> getAllDaysByTripId(int tripId, boolean withTransaction) {

		List<TripDayVO> tripDays = null;

		try {
			if (withTransaction) {
				closeAndOpenDatabase();
			}
			String whereClause = TripDayVO.TABLE_KEY_TRIP_ID + " = ?";
			String[] whereArgs = { tripId + "" };
			String orderByClause = "_id";
			// The reopened database from the first withTransaction step is passed explicitly to
			// loadRegWithoutTransaction.
			if(withTransaction){
				tripDays = loadRegWithoutTransaction(whereClause, whereArgs, orderByClause, database);
			} else {
				tripDays = loadReg(whereClause, whereArgs, orderByClause);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The close happens only in the withTransaction case, matching the reopen at the top.
			// A failure while closing is printed and does not replace the result.
			if (withTransaction) {
				try {
					closeDatabase();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return tripDays;
	}
}
