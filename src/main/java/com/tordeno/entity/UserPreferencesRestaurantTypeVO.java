/*
 * Represents one preference-to-restaurant-type link. getContentValues writes both ids under the
 * TABLE_KEY names that the DAO also uses to read them.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

public class UserPreferencesRestaurantTypeVO extends GenericEntity {
	public int userPreferencesId;
	public int restaurantTypeId;
	
	public static String TABLE_KEY_USER_PREFERENCES_ID = "user_preferences_id";
	public static String TABLE_KEY_RESTAURANT_TYPE_ID = "restaurant_type_id";
	
	public int getRestaurantTypeId() {
		return restaurantTypeId;
	}
	
	public int getUserPreferencesId() {
		return userPreferencesId;
	}
	
	public void setRestaurantTypeId(int restaurantTypeId) {
		this.restaurantTypeId = restaurantTypeId;
	}
	
	public void setUserPreferencesId(int userPreferencesId) {
		this.userPreferencesId = userPreferencesId;
	}

	/**
	 * Writes no _id, so the only thing that tells rows apart is the id pair.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(TABLE_KEY_USER_PREFERENCES_ID, userPreferencesId);
		values.put(TABLE_KEY_RESTAURANT_TYPE_ID, restaurantTypeId);
		return values;
	}
}
