/*
 * ORMLite DAO for opening-hour rows, bound to the given connection source in the constructor.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;

import java.util.List;
import java.sql.SQLException;

public class ResourcesScheduleDAO extends GenericDaoOrm<ResourcesScheduleVO, Integer> {

	public ResourcesScheduleDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesScheduleVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}

	/**
	 * Returns every schedule row whose resource_id equals the given id, delegating the query to
	 * the base class's column-and-value lookup.
	 */
	public List<ResourcesScheduleVO> getResourcesScheduleByResourceId(int resourceId) {
		return getResourcesByResourceId(ResourcesScheduleVO.TABLE_KEY_RESOURCE_ID, resourceId);
	}

}
