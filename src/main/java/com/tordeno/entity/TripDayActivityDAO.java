/*
 * Reads trip_day_activity rows through the GenericDAO base with Android cursors, creating one
 * shared instance on first use. getTripDayActListByDayId selects one day's activities through the
 * inherited loadReg, passing _id as its third argument. loadRegVO turns one cursor row into a
 * TripDayActivityVO by column name.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

import java.util.List;

public class TripDayActivityDAO extends GenericDAO<TripDayActivityVO>{
	
	public static TripDayActivityDAO instance = null;
	
	
	public TripDayActivityDAO() {
		super("trip_day_activity");
	}
		
	
	/**
	 * If construction throws, the error is logged and null is returned; the next call tries again.
	 */
	public static TripDayActivityDAO getInstance() {
		if (instance == null) {			
			try {
				instance = new TripDayActivityDAO();
			} catch (Exception e) {				
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}
		
		return instance;	
	}
	
	@Override
	public String[] getFields() {
		String[] fields = new String[]{"_id", TripDayActivityVO.TABLE_KEY_DAY_ID, 
				TripDayActivityVO.TABLE_KEY_ACTION, TripDayActivityVO.TABLE_KEY_RESOURCE_ID, 
				TripDayActivityVO.TABLE_KEY_START_TIME, TripDayActivityVO.TABLE_KEY_DURATION, 
				TripDayActivityVO.TABLE_KEY_TYPE};
		return fields;
	}
	
	
	/**
	 * Returns null rather than an empty list when loadReg throws; the failure is logged only at
	 * info level.
	 */
	public List<TripDayActivityVO> getTripDayActListByDayId (int dayId) {
		
		List<TripDayActivityVO> tripDayActivityList = null;
				
		try {
			
			// The day id is bound as a string to the ? placeholder instead of being written into
			// the SQL text.
			tripDayActivityList = loadReg(TripDayActivityVO.TABLE_KEY_DAY_ID + " = ?", new String[]{"" + dayId},  "_id");
			
		} catch (Exception e) {		
			
			AppUtils.logWithException(AppUtils.LogLevel.I, AppUtils.logTag, e.getMessage(), e);
		}
		
		return tripDayActivityList;
	}


	@Override
	public TripDayActivityVO loadRegVO(Cursor cursor) {
		
		TripDayActivityVO tripDayActivityVO = new TripDayActivityVO();
		
		// Reads only the current row; getColumnIndexOrThrow throws IllegalArgumentException for a
		// column the query did not select.
		tripDayActivityVO.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		
		tripDayActivityVO.setDayId(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayActivityVO.TABLE_KEY_DAY_ID)));
		
		tripDayActivityVO.setAction(cursor.getString(cursor.getColumnIndexOrThrow(TripDayActivityVO.TABLE_KEY_ACTION)));
		
		tripDayActivityVO.setResourceId(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayActivityVO.TABLE_KEY_RESOURCE_ID)));
		
		tripDayActivityVO.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow(TripDayActivityVO.TABLE_KEY_START_TIME)));
		
		tripDayActivityVO.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(TripDayActivityVO.TABLE_KEY_DURATION)));
		
		tripDayActivityVO.setType(cursor.getString(cursor.getColumnIndexOrThrow(TripDayActivityVO.TABLE_KEY_TYPE)));
		
		return tripDayActivityVO;
	}

	


}
