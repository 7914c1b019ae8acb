/*
 * OrmLite DAO for TripMotivationsVO keyed by Integer. The constructor binds the given connection
 * source before calling initialize().
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;
import java.sql.SQLException;

public class TripMotivationsDAO extends GenericDaoOrm<TripMotivationsVO, Integer> {

    public TripMotivationsDAO(ConnectionSource connectionSourceOrm) throws SQLException {
        super(TripMotivationsVO.class);
        setConnectionSource(connectionSourceOrm);
        initialize();
    }

}
