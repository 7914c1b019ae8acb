/*
 * Reads countries from the resources_country table through a cursor-based GenericDAO and hands out
 * one lazily created shared instance. loadCountryById loads one row and replaces its name with a
 * matching entry from the list returned by getTranslationsHotel.
 */
package com.tordeno.entity;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

import java.util.List;

public class ResourcesCountryDAO extends GenericDAO<ResourcesCountryVO> {

	public static ResourcesCountryDAO instance;

	public ResourcesCountryDAO() {
		super("resources_country");
	}

	public static ResourcesCountryDAO getInstance() {

		// The instance is created on the first call. If the constructor throws, the error is
		// logged and null is returned, and the next call tries again.
		if (instance == null) {
			try {
				instance = new ResourcesCountryDAO();
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return instance;
	}

	@Override
	public String[] getFields() {
		// Only the id and name columns are requested, which are exactly the two that loadRegVO
		// looks up. getColumnIndexOrThrow fails if either one is missing from the cursor.
		return new String[] { BaseColumns._ID, ResourcesCountryVO.TABLE_KEY_NAME };
	}

	@Override
	public ResourcesCountryVO loadRegVO(Cursor cursor) {
		ResourcesCountryVO r = new ResourcesCountryVO();
		r.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
		r.setName(cursor.getString(cursor.getColumnIndexOrThrow(ResourcesCountryVO.TABLE_KEY_NAME)));
		return r;
	}

	public ResourcesCountryVO loadCountryById(int idCountry) {
		try {
			// The database is closed and reopened before each lookup.
			closeAndOpenDatabase();
			ResourcesCountryVO vo = loadReg(idCountry);
			if (vo != null) {
				try {
					List<TranslationsVO> tranVO = Applic.getInstance().getTranslationsHotel();
					if (tranVO != null && tranVO.size() > 0) {
						for (TranslationsVO tras : tranVO) {
							// The first translation whose object id equals the country's id sets
							// the name and ends the search. Without a match, the name from the row
							// stays.
							if (tras.getObjectId() == vo.getId()) {
								vo.setName(tras.getTranslation());
								return vo;
							}
						}
					}
					return vo;
				} catch (Exception ex) {
					// When translation fails, the error is printed and the untranslated country is
					// still returned below.
					ex.printStackTrace();
				}
			}
			return vo;

		} catch (Exception e) {
			// Any lookup failure is logged, the database is closed, and null is returned, so
			// callers get null both for a missing id and for an error.
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			e.printStackTrace();
			try {
				closeDatabase();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

}
