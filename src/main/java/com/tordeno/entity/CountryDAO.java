/*
 * Gives ORMLite access to the country table through the shared generic DAO; the connection source
 * is set before initialize() runs.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class CountryDAO extends GenericDaoOrm<CountryVO, Integer> {
    public CountryDAO(ConnectionSource connectionSource) throws SQLException {
        super(CountryVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }
}
