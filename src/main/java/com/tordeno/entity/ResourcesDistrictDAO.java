/*
 * Reads districts from resources_district through GenericResourcesDAO and hands out one lazily
 * created shared instance, which is null if construction failed.
 */
package com.tordeno.entity;

import android.database.Cursor;

import app.util.AppUtils;

public class ResourcesDistrictDAO extends GenericResourcesDAO<ResourcesDistrictVO> {

	public static ResourcesDistrictDAO instance;

	public ResourcesDistrictDAO() {
		super("resources_district");
	}

	public static ResourcesDistrictDAO getInstance() {

		if (instance == null) {
			try {
				instance = new ResourcesDistrictDAO();
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return instance;
	}

	@Override
	public String[] getFields() {
		return super.getFields();
	}

	@Override
	public ResourcesDistrictVO loadRegVO(Cursor cursor) {
		ResourcesDistrictVO r = new ResourcesDistrictVO();
		// The parent builds a generic resource from the cursor. Its id, city id, description,
		// name, coordinates and delete flag are then copied onto a district object, and countGroup
		// stays 0.
		GenericResourcesVO dr = super.loadRegVO(cursor);
		r.setId(dr.getId());
		r.setCityId(dr.getCityId());
		r.setDescription(dr.getDescription());
		r.setName(dr.getName());
		r.setLatitude(dr.getLatitude());
		r.setLongitude(dr.getLongitude());
		r.setLogicalDelete(dr.getLogicalDelete());
		return r;
	}

}
