/*
 * Reads trip_accommodation rows through the app's GenericDAO base with Android cursors rather than
 * ORMLite. getFields lists the columns to select. loadRegVO turns the cursor's current row into a
 * TripAccommodationVO, finding each column by name. getInstance creates one shared instance on
 * first use.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

public class TripAccommodationDAO extends GenericDAO<TripAccommodationVO>{
	
	
	/**
	 * Shared instance; null until getInstance first succeeds.
	 */
	public static TripAccommodationDAO instance = null;
	
	
	public TripAccommodationDAO() {
		super("trip_accommodation");
	}
		
	
	/**
	 * If the constructor throws, the exception is logged and null is returned; the next call tries
	 * again.
	 */
	public static TripAccommodationDAO getInstance() {
		if (instance == null) {			
			try {
				instance = new TripAccommodationDAO();
			} catch (Exception e) {				
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}
		
		return instance;	
	}


	@Override
	public String[] getFields() {
				
		// Lists the same columns loadRegVO reads; if a cursor lacks one of them,
		// getColumnIndexOrThrow throws IllegalArgumentException.
		String[] fields = new String[]{"_id", TripAccommodationVO.TABLE_KEY_REGISTER_DATE, TripAccommodationVO.TABLE_KEY_ACCOMMODATION_ADDRESS, 
				TripAccommodationVO.TABLE_KEY_ACCOMMODATION_COORDINATES, TripAccommodationVO.TABLE_KEY_ACCOMMODATION_ID,
				TripAccommodationVO.TABLE_KEY_CHECKIN_TIME, TripAccommodationVO.TABLE_KEY_CHECKOUT_TIME, TripAccommodationVO.TABLE_KEY_IS_NEEDED};
		return fields;
	}

	@Override
	public TripAccommodationVO loadRegVO(Cursor cursor) {
		
		TripAccommodationVO tripAccommodationVO = new TripAccommodationVO();
		
		// Reads only the row the cursor is on and neither moves nor closes the cursor.
		tripAccommodationVO.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		
		tripAccommodationVO.setRegisterDate(cursor.getString(cursor.getColumnIndexOrThrow(TripAccommodationVO.TABLE_KEY_REGISTER_DATE)));
		
		tripAccommodationVO.setAccommodationAddress(cursor.getString(cursor.getColumnIndexOrThrow(TripAccommodationVO.TABLE_KEY_ACCOMMODATION_ADDRESS)));
		
		tripAccommodationVO.setAccommodationCoordinates(cursor.getString(cursor.getColumnIndexOrThrow(TripAccommodationVO.TABLE_KEY_ACCOMMODATION_COORDINATES)));
		
		tripAccommodationVO.setAccommodationId(cursor.getInt(cursor.getColumnIndexOrThrow(TripAccommodationVO.TABLE_KEY_ACCOMMODATION_ID)));
		
		tripAccommodationVO.setCheckinTime(cursor.getString(cursor.getColumnIndexOrThrow(TripAccommodationVO.TABLE_KEY_CHECKIN_TIME)));
		
		tripAccommodationVO.setCheckoutTime(cursor.getString(cursor.getColumnIndexOrThrow(TripAccommodationVO.TABLE_KEY_CHECKOUT_TIME)));
		
		tripAccommodationVO.setIsNeeded(cursor.getInt(cursor.getColumnIndexOrThrow(TripAccommodationVO.TABLE_KEY_IS_NEEDED)));
		
		return tripAccommodationVO;
	}

	


}
