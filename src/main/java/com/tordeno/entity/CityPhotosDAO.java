/*
 * Gives ORMLite access to the city_photos table through the shared generic DAO, setting the
 * connection source before initialize() runs.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class CityPhotosDAO extends GenericDaoOrm<CityPhotosVO, Integer> {
    public CityPhotosDAO(ConnectionSource connectionSource) throws SQLException {
        super(CityPhotosVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }
}
