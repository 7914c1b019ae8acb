/*
 * Provides ORMLite data access for the link rows between attractions and categories; the
 * constructor sets the connection source before calling initialize.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class ResourcesAttractionCategoriesDAO extends GenericDaoOrm<ResourcesAttractionCategoriesVO, Integer> {

	public ResourcesAttractionCategoriesDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesAttractionCategoriesVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}

}
