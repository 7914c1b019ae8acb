package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;

/**
 * Sets the connection source before initialize() runs.
 */
public class ResourcesAccommodationTypeDAO extends GenericDaoOrm<ResourcesAccommodationTypeVO, Integer> {
	
	public ResourcesAccommodationTypeDAO(ConnectionSource connectionSource) {
        super(ResourcesAccommodationTypeVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }

}
