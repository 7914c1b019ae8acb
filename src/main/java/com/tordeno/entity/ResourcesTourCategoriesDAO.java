/*
 * ORMLite DAO for tour category rows, bound to the given connection source and initialized in the
 * constructor; all other behaviour comes from the base class.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class ResourcesTourCategoriesDAO extends GenericDaoOrm<ResourcesTourCategoriesVO, Integer> {

	public ResourcesTourCategoriesDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesTourCategoriesVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}

}
