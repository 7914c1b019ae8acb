/*
 * Gives ORMLite access to the city table through the shared generic DAO, adding an id lookup that
 * swallows errors.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;

import app.util.AppUtils;
import java.sql.SQLException;

public class CityDAO extends GenericDaoOrm<CityVO, Integer> {
    public CityDAO(ConnectionSource connectionSource) throws SQLException {
        super(CityVO.class);
        // The connection source has to be in place before initialize() runs.
        setConnectionSource(connectionSource);
        initialize();
    }

    /**
     * Returns null both when no row has this id and when the query throws, logging only the
     * latter, so a null result alone doesn't tell the two apart.
     */
    public CityVO getCityById(int cityId) {
        CityVO result = null;
        try {
            result = queryForId(cityId);
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
        return result;
    }
}
