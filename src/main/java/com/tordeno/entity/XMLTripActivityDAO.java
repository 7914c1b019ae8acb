/*
 * Typed ORMLite DAO for trip activity rows with Integer keys; the constructor binds the given
 * connection source, then initializes.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class XMLTripActivityDAO extends GenericDaoOrm<XMLTripActivityVO, Integer> {
    public XMLTripActivityDAO(ConnectionSource cs) throws SQLException {
        super(XMLTripActivityVO.class);
        setConnectionSource(cs);
        initialize();
    }
}
