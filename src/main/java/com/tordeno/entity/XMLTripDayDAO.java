package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;

import java.util.List;
import java.sql.SQLException;

/**
 * DAO for trip days; the connection source must be set before initialize() is called.
 */
public class XMLTripDayDAO extends GenericDaoOrm<XMLTripDayVO, Integer> {

    public XMLTripDayDAO(ConnectionSource cs) throws SQLException {
        super(XMLTripDayVO.class);
        setConnectionSource(cs);
        initialize();
    }

    /**
     * Loads all the trip days with the given tripID
     *
     * @param tripID
     * @return List<XMLTripDayVO>
     */
    public List<XMLTripDayVO> loadTripDaysByTripId(int tripID) throws SQLException {
        // Returns every day whose trip_id column equals tripID.
        return this.queryForEq(XMLTripDayVO.TABLE_KEY_TRIP_ID, tripID);
    }
}
