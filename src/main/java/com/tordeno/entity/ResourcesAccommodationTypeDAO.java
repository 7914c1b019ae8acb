/*
 * Provides ORMLite data access for accommodation type rows; the constructor sets the connection
 * source before calling initialize.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class ResourcesAccommodationTypeDAO extends GenericDaoOrm<ResourcesAccommodationTypeVO, Integer> {
	
	public ResourcesAccommodationTypeDAO(ConnectionSource connectionSource) throws SQLException {
        super(ResourcesAccommodationTypeVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }

}
