/*
 * Loads night-life resources through an ORMLite DAO bound to the given connection source. Loaded
 * rows are then post-processed: each gets the current city, a location result and places-list type
 * 4. The list method computes the within-radius check once and reuses it for every row.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import app.util.AppUtils;

import java.util.List;
import java.sql.SQLException;

public class ResourcesNightLifeDAO extends GenericDaoOrm<ResourcesNightLifeVO, Integer> {

	public ResourcesNightLifeDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesNightLifeVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}
	public ResourcesNightLifeVO loadOneRegDBResultTreatment(ResourcesNightLifeVO entity, CityVO cityVO, boolean isInRadius) {
		this.addCityToVO(entity, cityVO);
		this.addResourceLocationCalculatedToVO(entity, isInRadius);
		entity.setPlacesListType(4);
		return entity;
	}

	public List<ResourcesNightLifeVO> loadRegsDBResultTreatment(List<ResourcesNightLifeVO> list) {
		CityVO cityVO = Applic.getInstance().getCity();
		// The check is computed once from the application's current city and shared by all rows,
		// not recomputed per entity.
		boolean isInRadius = AppUtils.isWithinRadiusOfCity(cityVO.getValidRadius(), cityVO.getLatitude(), cityVO.getLongitude());
		for (ResourcesNightLifeVO resourcesVO : list) {
			loadOneRegDBResultTreatment(resourcesVO, cityVO, isInRadius);
		}
		return list;
	}
}
