/*
 * Reads price rows from the resources_price table through a cursor-based generic DAO. getFields
 * names the three columns to query, and loadRegVO maps one cursor row to a ResourcesPriceVO.
 * Callers share one lazily created instance.
 */
package com.tordeno.entity;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

public class ResourcesPriceDAO extends GenericDAO<ResourcesPriceVO> {
	public static ResourcesPriceDAO instance;

	public ResourcesPriceDAO() {
		super("resources_price");
	}

	/**
	 * If construction throws, the error is logged and null is returned; the next call tries to
	 * create the instance again.
	 */
	public static ResourcesPriceDAO getInstance() {
		if (instance == null) {
			try {
				instance = new ResourcesPriceDAO();
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return instance;
	}

	@Override
	public String[] getFields() {
		// The order here does not matter to loadRegVO, which finds each column by name.
		String[] fields = new String[3];
		fields[0] = BaseColumns._ID;
		fields[1] = ResourcesPriceVO.TABLE_KEY_NAME;
		fields[2] = ResourcesPriceVO.TABLE_KEY_LOGICAL_DELETE;
		return fields;
	}

	@Override
	public ResourcesPriceVO loadRegVO(Cursor cursor) {
		ResourcesPriceVO resourcesPriceVO = new ResourcesPriceVO();
		// getColumnIndexOrThrow throws if a column is absent from the cursor's projection, so
		// getFields and this mapping must list the same columns.
		resourcesPriceVO.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
		resourcesPriceVO.setName(cursor.getString(cursor.getColumnIndexOrThrow(ResourcesPriceVO.TABLE_KEY_NAME)));
		resourcesPriceVO.setLogicalDelete(cursor.getInt(cursor.getColumnIndexOrThrow(ResourcesPriceVO.TABLE_KEY_LOGICAL_DELETE)));

		return resourcesPriceVO;
	}

}
