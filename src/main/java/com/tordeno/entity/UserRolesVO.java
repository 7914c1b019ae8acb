/*
 * Holds one role row, with user id, city id and type, and converts it to ContentValues for
 * user_roles. It also defines the tag names Role, Roles and city and the type values expert and
 * local.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

public class UserRolesVO extends GenericEntity {
	
	public static final String KEY_ROLE_START_TAG = "Role";
	public static final String KEY_ROLES_START_TAG = "Roles";
	public static final String TABLE_KEY_CITY_ID = "city_id";
	public static final String TABLE_KEY_CITY_XML = "city";
	public static final String TABLE_KEY_TYPE = "type";
	public static final String TABLE_KEY_USER_ID = "user_id";
	public static final String TYPE_EXPERT = "expert";
	public static final String TYPE_LOCAL = "local"; 
	
	public int cityId;	
	/**
	 * Stored as text. TYPE_EXPERT and TYPE_LOCAL are the values defined here, though setType
	 * accepts any string.
	 */
	public String type;
	public int userId;
	
	public int getCityId() {
		return cityId;
	}

	/**
	 * Writes no _id column, which matches UserRolesDAO.getFields.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(TABLE_KEY_USER_ID, userId);
		values.put(TABLE_KEY_CITY_ID, cityId);
		values.put(TABLE_KEY_TYPE, type);
		return values;
	}
	public String getType() {
		return type;
	}
	public int getUserId() {
		return userId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
