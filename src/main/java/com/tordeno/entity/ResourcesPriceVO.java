/*
 * A plain price row; getContentValues turns it into the id, name and logical-delete column values
 * used for writes.
 */
package com.tordeno.entity;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.tordeno.core.database.GenericEntity;

public class ResourcesPriceVO extends GenericEntity {

	/**
	 * These keys are used by both getContentValues here and the cursor mapping in
	 * ResourcesPriceDAO.
	 */
	public static String TABLE_KEY_NAME = "name";
	public static String TABLE_KEY_LOGICAL_DELETE = "logical_delete";

	public String name;
	public int logicalDelete;
	
	@Override
	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();
		// The id comes from the base entity, not from a field of this class.
		contentValues.put(BaseColumns._ID, getId());
		contentValues.put(TABLE_KEY_NAME, this.name);
		contentValues.put(TABLE_KEY_LOGICAL_DELETE, this.logicalDelete);

		return contentValues;
	}	
	
	public int getLogicalDelete() {
		return logicalDelete;
	}

	public String getName() {
		return name;
	}

	public void setLogicalDelete(int logicalDelete) {
		this.logicalDelete = logicalDelete;
	}

	public void setName(String name) {
		this.name = name;
	}	
	
}
