/*
 * Loads restaurant resources through ORMLite and post-processes each loaded row. Each restaurant's
 * type link rows are resolved against the application's cached master type list, and the names of
 * the matched types are translated. The row then gets the city, a location result and places-list
 * type 1. The list version computes the within-radius check once and passes it to every row.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

public class ResourcesRestaurantDAO extends GenericDaoOrm<ResourcesRestaurantVO, Integer> {

	public ResourcesRestaurantDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesRestaurantVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}

	/**
	 * Returns null when the link list is null or empty, otherwise a list, possibly empty, with one
	 * master type per matching link, in link order; duplicate links give duplicate entries.
	 * Example: links with type ids 3 and 7 against master ids 1, 3, 5 give just type 3. An empty
	 * master list yields an empty list. Any exception is logged, and the list as built so far is
	 * returned.
	 */
	public static List<ResourcesRestaurantTypeVO> loadRestaurantsTypes(List<ResourcesRestaurantTypesVO> restaurantsTypesList) {
		List<ResourcesRestaurantTypeVO> resourcesRestaurantTypeToAddList = null;
		List<ResourcesRestaurantTypeVO> resourcesRestaurantTypeMasterList;
		try {
			if (restaurantsTypesList != null && restaurantsTypesList.size() > 0) {
				resourcesRestaurantTypeToAddList = new ArrayList<ResourcesRestaurantTypeVO>();
				resourcesRestaurantTypeMasterList = Applic.getInstance().getRestaurantTypes();
				if (resourcesRestaurantTypeMasterList != null && resourcesRestaurantTypeMasterList.size() > 0) {
					for (ResourcesRestaurantTypesVO rrTypes : restaurantsTypesList)
						for (ResourcesRestaurantTypeVO type : resourcesRestaurantTypeMasterList) {
							if (rrTypes.getTypeId() == type.getId()) {
								resourcesRestaurantTypeToAddList.add(type);
								// Stops at the first master entry with this id.
								break;
							}
						}
				}
				if (resourcesRestaurantTypeToAddList.size() > 0) {
					// Translation calls setName on the objects taken from the master list.
					resourcesRestaurantTypeToAddList = ResourcesRestaurantTypeDAO.translateResourcesRestaurantTypeList(resourcesRestaurantTypeToAddList);
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return resourcesRestaurantTypeToAddList;
	}

	public ResourcesRestaurantVO loadOneRegDBResultTreatment(ResourcesRestaurantVO entity, CityVO cityVO, boolean isInRadius) {
		if (entity != null && entity.getRestaurantTypesList() != null)
			entity.setRestaurantTypeList(loadRestaurantsTypes(new ArrayList<>(entity.getRestaurantTypesList())));
		this.addCityToVO(entity, cityVO);
		this.addResourceLocationCalculatedToVO(entity, isInRadius);
		entity.setPlacesListType(1);
		return entity;
	}

	public List<ResourcesRestaurantVO> loadRegsDBResultTreatment(List<ResourcesRestaurantVO> list) {
		CityVO cityVO = Applic.getInstance().getCity();
		boolean isInRadius = AppUtils.isWithinRadiusOfCity(cityVO.getValidRadius(), cityVO.getLatitude(), cityVO.getLongitude());
		for (ResourcesRestaurantVO resourcesVO : list) {
			loadOneRegDBResultTreatment(resourcesVO, cityVO, isInRadius);
		}
		return list;
	}

}
