/*
 * ORMLite DAO for restaurant types, plus a static helper that renames types using the
 * application's core translations.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import java.util.List;
import java.sql.SQLException;

public class ResourcesRestaurantTypeDAO extends GenericDaoOrm<ResourcesRestaurantTypeVO, Integer> {

	public ResourcesRestaurantTypeDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesRestaurantTypeVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}

	/**
	 * Each type takes the first core translation whose object id equals the type id; types with no
	 * match keep their name. The given objects are changed in place, and the same list is
	 * returned. The work grows with the number of types times the number of translations.
	 */
	public static List<ResourcesRestaurantTypeVO> translateResourcesRestaurantTypeList(List<ResourcesRestaurantTypeVO> resourcesRestaurantTypeList) {
		List<TranslationsVO> translationsVOsCoreList = Applic.getInstance().getTranslationsCore();

		for (ResourcesRestaurantTypeVO restaurantTypeVO : resourcesRestaurantTypeList) {
			for (TranslationsVO translationsVO : translationsVOsCoreList) {
				if (translationsVO.getObjectId() == restaurantTypeVO.getId()) {
					restaurantTypeVO.setName(translationsVO.getTranslation());
					break;
				}
			}
		}

		return resourcesRestaurantTypeList;
	}

}
