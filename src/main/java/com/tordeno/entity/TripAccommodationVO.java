/*
 * In-memory record of a trip's accommodation, turned into Android ContentValues by
 * getContentValues and filled from a cursor by TripAccommodationDAO.loadRegVO. Dates, times,
 * address and coordinates are strings, while the accommodation id and the is-needed flag are ints.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

public class TripAccommodationVO extends GenericEntity{
	
	/**
	 * Column names used here and in TripAccommodationDAO; they are static but not final, so
	 * assigning one changes the column name everywhere.
	 */
	public static String TABLE_KEY_REGISTER_DATE = "register_date";
	
	public static String TABLE_KEY_ACCOMMODATION_ADDRESS = "accommodation_address";
	
	public static String TABLE_KEY_ACCOMMODATION_COORDINATES = "accommodation_coordinates";
	
	public static String TABLE_KEY_ACCOMMODATION_ID = "accommodation_id";
	
	public static String TABLE_KEY_CHECKIN_TIME = "checkin_time";
	
	public static String TABLE_KEY_CHECKOUT_TIME = "checkout_time";
	
	public static String TABLE_KEY_IS_NEEDED = "is_needed";
	
	public String registerDate;
	
	public String accommodationAddress;
	
	public String accommodationCoordinates;
	
	public int accommodationId;
	
	public String checkinTime;
	
	public String checkoutTime;
	
	/**
	 * An int rather than a boolean, matching the integer column that loadRegVO reads with
	 * cursor.getInt.
	 */
	public int isNeeded;

	public String getAccommodationAddress() {
		return accommodationAddress;
	}

	public String getAccommodationCoordinates() {
		return accommodationCoordinates;
	}

	public int getAccommodationId() {
		return accommodationId;
	}

	public String getCheckinTime() {
		return checkinTime;
	}

	public String getCheckoutTime() {
		return checkoutTime;
	}
	
	/**
	 * Puts seven data columns under the names loadRegVO reads, with _id left out; a null string
	 * field is put as a null value.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		
		cv.put(TABLE_KEY_REGISTER_DATE, registerDate);		
		cv.put(TABLE_KEY_ACCOMMODATION_ADDRESS, accommodationAddress);
		cv.put(TABLE_KEY_ACCOMMODATION_COORDINATES, accommodationCoordinates);
		cv.put(TABLE_KEY_ACCOMMODATION_ID, accommodationId);
		cv.put(TABLE_KEY_CHECKIN_TIME, checkinTime);
		cv.put(TABLE_KEY_CHECKOUT_TIME, checkoutTime);		
		cv.put(TABLE_KEY_IS_NEEDED, isNeeded);
		
		return cv;
	}	

	public int getIsNeeded() {
		return isNeeded;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setAccommodationAddress(String accommodationAddress) {
		this.accommodationAddress = accommodationAddress;
	}

	public void setAccommodationCoordinates(String accommodationCoordinates) {
		this.accommodationCoordinates = accommodationCoordinates;
	}

	public void setAccommodationId(int accommodationId) {
		this.accommodationId = accommodationId;
	}

	public void setCheckinTime(String checkinTime) {
		this.checkinTime = checkinTime;
	}

	public void setCheckoutTime(String checkoutTime) {
		this.checkoutTime = checkoutTime;
	}
	
	public void setIsNeeded(int isNeeded) {
		this.isNeeded = isNeeded;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	

}
