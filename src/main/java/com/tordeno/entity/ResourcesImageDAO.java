/*
 * Provides ORMLite data access for resource images, looked up by the id of the resource they
 * belong to.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;

import java.util.List;
import java.sql.SQLException;

public class ResourcesImageDAO extends GenericDaoOrm<ResourcesImageVO, Integer> {

    public ResourcesImageDAO(ConnectionSource connectionSource) throws SQLException {
        super(ResourcesImageVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }

    public List<ResourcesImageVO> getResourcesImagesByResourceId(int resourceID) {
        // Delegates to the inherited getResourcesByResourceId, naming resource_id as the column to
        // filter on.
        return getResourcesByResourceId(ResourcesImageVO.TABLE_KEY_RESOURCE_ID, resourceID);
    }

}
