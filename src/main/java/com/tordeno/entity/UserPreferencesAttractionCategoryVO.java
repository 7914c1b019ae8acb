/*
 * One interest row linking a user preferences record to an attraction category with an integer
 * interest level. Simple reads it from XML as element InterestCategoryUser, and getContentValues
 * writes it to SQLite. The column names it uses are the same three constants that
 * UserPreferencesAttractionCategoryDAO reads.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InterestCategoryUser")
public class UserPreferencesAttractionCategoryVO extends GenericEntity {

	public static String TABLE_KEY_USER_PREFERENCES_ID 		= "user_preferences_id";
	public static String TABLE_KEY_ATTRACTION_CATEGORY_ID 	= "attraction_category_id";
	public static String TABLE_KEY_INTEREST 				= "interest";

	/**
	 * The XML element names user_preferences and category differ from the SQLite column names, so
	 * the two mappings must be changed separately.
	 */
	@Element(name="user_preferences", required= false)
	public int userPreferencesId;
	@Element(name="category", required= false)
	public int attractionCategoryId;
	@Element(name="interest", required= false)
	public int interest;

	public int getAttractionCategoryId() {
		return attractionCategoryId;
	}

	@Override
	public ContentValues getContentValues() {
		// Only the three data columns are written; no _id is put.
		ContentValues cv = new ContentValues();
		cv.put(TABLE_KEY_USER_PREFERENCES_ID, userPreferencesId);
		cv.put(TABLE_KEY_ATTRACTION_CATEGORY_ID, attractionCategoryId);
		cv.put(TABLE_KEY_INTEREST, interest);

		return cv;
	}

	public int getInterest() {
		return interest;
	}

	public int getUserPreferencesId() {
		return userPreferencesId;
	}

	public void setAttractionCategoryId(int attractionCategoryId) {
		this.attractionCategoryId = attractionCategoryId;
	}

	public void setInterest(int interest) {
		this.interest = interest;
	}

	public void setUserPreferencesId(int userPreferencesId) {
		this.userPreferencesId = userPreferencesId;
	}

}
