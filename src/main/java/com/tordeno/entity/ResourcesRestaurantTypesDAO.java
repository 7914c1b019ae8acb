/*
 * ORMLite DAO for the restaurant-to-type link table, bound to the given connection source and
 * initialized in the constructor, with no methods of its own.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class ResourcesRestaurantTypesDAO extends GenericDaoOrm<ResourcesRestaurantTypesVO, Integer> {

	public ResourcesRestaurantTypesDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesRestaurantTypesVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}

}
