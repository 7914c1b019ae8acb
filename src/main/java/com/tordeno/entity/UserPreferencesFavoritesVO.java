/*
 * Holds one favorites row and turns it into ContentValues for writing. UserPreferencesFavoritesDAO
 * uses the static TABLE_KEY names both to build selections and to read cursors.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

public class UserPreferencesFavoritesVO extends GenericEntity {

	public int userPreferencesId;
	public int resourceId;
	public int modified;
	/**
	 * 0 marks an active favorite and 1 a removed one, as set by insertOrUpdateResourceFavourite.
	 */
	public int logicalDelete;
	/**
	 * The DAO selects 1 in getRegsFavoritesNotSyncWithServer and 0 in
	 * fechAllRegsVOSyncStatusYesAndLogicalDeleteAndUserPref.
	 */
	public int syncStatus;
	
	/**
	 * These are public and not final, so reassigning one changes the column name in every query
	 * that reads it.
	 */
	public static String TABLE_KEY_USER_PREFERENCES_ID = "user_preferences_id";
	public static String TABLE_KEY_RESOURCE_ID = "resource_id";
	public static String TABLE_KEY_MODIFIED = "modified";
	public static String TABLE_KEY_LOGICAL_DELETE = "logical_delete";
	public static String TABLE_KEY_SYNC_STATUS = "sync_status";
	
	public int getLogicalDelete() {
		return logicalDelete;
	}

	public int getModified() {
		return modified;
	}
	
	public int getResourceId() {
		return resourceId;
	}
	
	public int getSyncStatus() {
		return syncStatus;
	}

	public int getUserPreferencesId() {
		return userPreferencesId;
	}

	public void setLogicalDelete(int logicalDelete) {
		this.logicalDelete = logicalDelete;
	}
	
	public void setModified(int modified) {
		this.modified = modified;
	}
	
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}


	public void setUserPreferencesId(int userPreferencesId) {
		this.userPreferencesId = userPreferencesId;
	}


	/**
	 * Writes the five data columns but not _id, which getFields does list.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
			values.put(TABLE_KEY_USER_PREFERENCES_ID, userPreferencesId);
			values.put(TABLE_KEY_RESOURCE_ID, resourceId);
			values.put(TABLE_KEY_MODIFIED, modified);
			values.put(TABLE_KEY_LOGICAL_DELETE, logicalDelete);
			values.put(TABLE_KEY_SYNC_STATUS, syncStatus);
		return values;
	}
	
}
