package com.tordeno.core.database.importdata;

import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripVO;

import java.util.List;

/**
 * Mapping do BestTrips.
 */
public class XMLBestTrips {

    /** The best trips list. */
    public List<XMLTripVO> bestTripsList;

    /** The users best trip list. */
    public List<UserVO> usersBestTripList;

    /**
     * Gets the best trips list.
     *
     * @return the bestTrips list
     */
    public List<XMLTripVO> getBestTripsList() {
        // Returns the stored list itself, so changes made by the caller are seen here.
        return this.bestTripsList;
    }

    /**
     * Gets the users best trip list.
     *
     * @return the usersBestTrip list
     */
    public List<UserVO> getUsersBestTripList() {
        return this.usersBestTripList;
    }

    /**
     * Sets the best trips list.
     *
     * @param bestTripsList
     *            the new best trips list
     */
    public void setBestTripsList(List<XMLTripVO> bestTripsList) {
        // Stores the given reference without copying it; null is accepted.
        this.bestTripsList = bestTripsList;
    }

    /**
     * Sets the users best trip list.
     *
     * @param usersBestTripList
     *            the new users best trip list
     */
    public void setUsersBestTripList(List<UserVO> usersBestTripList) {
        this.usersBestTripList = usersBestTripList;
    }

}
