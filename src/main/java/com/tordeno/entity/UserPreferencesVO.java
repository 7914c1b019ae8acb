/*
 * Holds one preferences row, linked to a user through user_id. Unlike the other VOs here,
 * getContentValues also writes _id from getId().
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

public class UserPreferencesVO extends GenericEntity {

	public int userId;

	public static String TABLE_KEY_USER_ID = "user_id"; //relacion user_id con la tabla de usuario.

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// Writes the entity's id as the row key, so the stored _id follows the VO.
		values.put("_id", getId());
		values.put(TABLE_KEY_USER_ID, userId);
		return values;
	}
	
}
