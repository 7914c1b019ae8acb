/*
 * In-memory record of one activity within a trip day, turned into ContentValues by
 * getContentValues and filled from a cursor by TripDayActivityDAO.loadRegVO. dayId is the column
 * the DAO filters on. genericResource is held in memory only.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;
import com.tordeno.core.database.GenericResourceOrm;

public class TripDayActivityVO extends GenericEntity{
	
	
	/**
	 * Static but not final; TripDayActivityDAO uses these same fields for its column list and its
	 * day query.
	 */
	public static String TABLE_KEY_DAY_ID = "day_id";
	
	public static String TABLE_KEY_ACTION = "action";
	
	public static String TABLE_KEY_RESOURCE_ID = "resource_id";
	
	public static String TABLE_KEY_START_TIME = "start_time";
	
	public static String TABLE_KEY_DURATION = "duration";
	
	public static String TABLE_KEY_TYPE = "type";

	
	public int dayId;
	
	public String action;
	
	public int resourceId;
	
	public String startTime;
	
	public int duration;
	
	public String type;
	
	/**
	 * Not written by getContentValues or read by loadRegVO; it changes only through
	 * setGenericResource.
	 */
	public GenericResourceOrm genericResource;
	
	
	
	public String getAction() {
		return action;
	}


	/**
	 * Puts the six data columns under the names loadRegVO reads; _id is not included, and null
	 * strings are put as null values.
	 */
	@Override
	public ContentValues getContentValues() {
		
		ContentValues cv = new ContentValues();
				
		cv.put(TABLE_KEY_DAY_ID, dayId);
		cv.put(TABLE_KEY_ACTION, action);
		cv.put(TABLE_KEY_RESOURCE_ID, resourceId);
		cv.put(TABLE_KEY_START_TIME, startTime);
		cv.put(TABLE_KEY_DURATION, duration);		
		cv.put(TABLE_KEY_TYPE, type);
		
		return cv;
	}	

	public int getDayId() {
		return dayId;
	}


	public int getDuration() {
		return duration;
	}

	
	public GenericResourceOrm getGenericResource() {
		return genericResource;
	}


	public int getResourceId() {
		return resourceId;
	}

	public String getStartTime() {
		return startTime;
	}


	public String getType() {
		return type;
	}
	
	public void setAction(String action) {
		this.action = action;
	}

	
	public void setDayId(int dayId) {
		this.dayId = dayId;
	}
	
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setGenericResource(GenericResourceOrm genericResource) {
		this.genericResource = genericResource;
	}
	
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public void setType(String type) {
		this.type = type;
	}

}
