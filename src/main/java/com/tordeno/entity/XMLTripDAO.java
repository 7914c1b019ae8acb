/*
 * Reads and writes trips together with their days and activities. loadFullTripByID loads a trip
 * and its days with their eager activity lists. For each activity it fetches the matching resource
 * through one of five resource DAOs and passes it to that DAO's loadOneRegDBResultTreatment with
 * the current city. loadTrips and loadTripsFilter build one filtered, ordered and paged trip
 * query. saveOrUpdateFullTripDB writes a trip and replaces its days and activities inside a single
 * transaction. Failures are logged or printed and come back as null or false instead of
 * exceptions.
 */
package com.tordeno.entity;

import android.support.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;
import com.tordeno.core.database.GenericResourceOrm;

import app.tasks.ResourceTypeTask;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.sql.SQLException;

/**
 * DAO class for the XMLTrip class,
 */
public class XMLTripDAO extends GenericDaoOrm<XMLTripVO, Integer> {

    /**
     * The connection source must be bound before initialize; the same source is handed to every
     * helper DAO built in the methods below.
     */
    public XMLTripDAO(ConnectionSource cs) throws SQLException {
        super(XMLTripVO.class);
        setConnectionSource(cs);
        initialize();
    }

    /**
     * loadFullTripByID
     *
     * @param ID
     * @return XMLTripVO
     *         This method allows getting the entire trip with the respective days and activities
     */
    public XMLTripVO loadFullTripByID(int ID) {
        // Stays null on any failure, including a missing trip or a null current city, because
        // every exception is caught and logged below.
        XMLTripVO result = null;
        try {

            Applic app = Applic.getInstance();
            CityVO cityVO = app.getCity();
            // The AppUtils.isWithinRadiusOfCity result for the city's valid radius and coordinates
            // is computed once per load and passed to each resource's treatment step. A null city
            // from Applic makes this step throw, which ends in a null result.
            boolean relatedCity = AppUtils.isWithinRadiusOfCity(cityVO.getValidRadius(), cityVO.getLatitude(),
                    cityVO.getLongitude());

            // Helper DAOs are created once, before the loops, and reused for every activity.
            XMLTripDayDAO dayDao = new XMLTripDayDAO(getConnectionSource());
            ResourcesRestaurantDAO resDao = new ResourcesRestaurantDAO(getConnectionSource());
            ResourcesAccommodationDAO accDao = new ResourcesAccommodationDAO(getConnectionSource());
            ResourcesAttractionDAO atDao = new ResourcesAttractionDAO(getConnectionSource());
            ResourcesNightLifeDAO nlDao = new ResourcesNightLifeDAO(getConnectionSource());
            ResourcesTourDAO toDao = new ResourcesTourDAO(getConnectionSource());

            XMLTripVO trip = queryForId(ID);
            if (trip == null) {
                // Thrown only to reach the catch block, which logs the message and returns null.
                throw new Exception("XMLTripDao - Unable to load trip with id: " + ID + " from DB");
            }
            // Each day comes back with its activities already loaded, because the activity
            // collection is eager.
            List<XMLTripDayVO> tripDay = dayDao.loadTripDaysByTripId(trip.getId());
            if (tripDay != null && tripDay.size() > 0) {
                GenericResourceOrm resource;
                for (XMLTripDayVO xDay : tripDay) {

                    // getListActivity returns null when a day's collection cannot be turned into a
                    // list, so such days are skipped.
                    if (xDay.getListActivity() != null) {

                        //set the resources to the activities
                        for (XMLTripActivityVO act : xDay.getListActivity()) {

                            // Activities without a resource type keep whatever genResource they
                            // already had.
                            if (act != null && act.getTypeResource() != null) {
                                // Reset for each activity, so a code outside 1 to 5 leaves
                                // genResource null instead of the previous activity's resource.
                                resource = null;
                                // The resource type name picks the DAO; e.g. code 3 reads
                                // resourceId from the accommodation DAO. A missing row gives a
                                // null resource and skips the treatment step.
                                switch (ResourceTypeTask.resourceCodeOf(act.getTypeResource())) {

                                    case 1: // restaurants

                                        resource = resDao.queryForId(act.getResourceId());
                                        if (resource != null) {
                                            resDao.loadOneRegDBResultTreatment((ResourcesRestaurantVO) resource, cityVO, relatedCity);
                                        }

                                        break;
                                    case 2: // attractions

                                        resource = atDao.queryForId(act.getResourceId());
                                        if (resource != null) {
                                            atDao.loadOneRegDBResultTreatment((ResourcesAttractionVO) resource, cityVO, relatedCity);
                                        }

                                        break;
                                    case 3: // accommodation

                                        resource = accDao.queryForId(act.getResourceId());
                                        if (resource != null) {
                                            accDao.loadOneRegDBResultTreatment((ResourcesAccommodationVO) resource, cityVO, relatedCity);
                                        }
                                        break;
                                    case 4: // night life

                                        resource = nlDao.queryForId(act.getResourceId());
                                        if (resource != null) {
                                            nlDao.loadOneRegDBResultTreatment((ResourcesNightLifeVO) resource, cityVO, relatedCity);
                                        }

                                        break;
                                    case 5: // tours
                                        resource = toDao.queryForId(act.getResourceId());
                                        if (resource != null) {
                                            toDao.loadOneRegDBResultTreatment((ResourcesTourVO) resource, cityVO, relatedCity);
                                        }
                                        break;
                                }
                                // Assigned even when null, which clears any resource the activity
                                // held before.
                                act.setGenResource(resource);
                            }
                        }
                    }
                }
                // A copy of the loaded days replaces the trip's day list only when at least one
                // day exists.
                trip.setListTripDays(new ArrayList<>(tripDay));
            }
            result = trip;
        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Shortcut for loadTripsFilter with advanced search off and no title filter, so only the city,
     * the optional user, ordering and paging apply.
     */
    public List<XMLTripVO> loadTrips(final int cityId, long limit, long offset, String orderBy,
                                     int userId,
                                     boolean sortAsc) {
        return loadTripsFilter(cityId, limit, offset, orderBy, userId, sortAsc, null, 0, false, null);

    }

    /**
     * Loads a group of trips.
     *
     * @param cityId
     * @param limit
     * @param offset
     * @param orderBy
     * @param sortAsc
     * @param typeIds
     * @param numDays
     * @param advancesSearchApplied
     * @return List<XMLTripVO>
     */
    public List<XMLTripVO> loadTripsFilter(final int cityId, long limit, long offset,
                                           String orderBy,
                                           int userId,
                                           boolean sortAsc,
                                           List<Integer> typeIds,
                                           int numDays,
                                           boolean advancesSearchApplied,
                                           String titleFilter) {


        // Null is returned when the query fails, as opposed to an empty list when nothing matches.
        List<XMLTripVO> listTrips = null;

        try {
            //apply criteria
            QueryBuilder<XMLTripVO, Integer> tripQB = this.queryBuilder();
            // The city condition is always applied, and each further condition is ANDed onto it.
            Where<XMLTripVO, Integer> where = tripQB.where();

            where.eq("city_id", cityId);
            // A userId of 0 or below returns the trips of all users.
            if (userId > 0) {
                where.and().eq("user_id", userId);
            }
            // numDays and typeIds are ignored unless advancesSearchApplied is true.
            if (advancesSearchApplied) {
                if (numDays > 0) {
                    where.and().eq("travel_days", numDays);
                }

                // Joins the trip-motivation rows whose motivations_id is in typeIds. distinct
                // stops a trip that matches several ids from appearing once per match; e.g. with
                // typeIds [2, 5], a trip having both motivations yields one row, not two.
                if (typeIds != null && typeIds.size() > 0) {
                    QueryBuilder<TripMotivationsVO, Integer> qbTypes = new TripMotivationsDAO(getConnectionSource()).queryBuilder();
                    qbTypes.where().in("motivations_id", typeIds);
                    tripQB.distinct();

                    tripQB.join(qbTypes);
                }
            }

            // Substring match: "beach" becomes LIKE '%beach%'. SelectArg binds the pattern as a
            // parameter instead of pasting it into the SQL, though % and _ inside titleFilter
            // still act as wildcards.
            if (titleFilter != null) {
                where.and().like("title", new SelectArg("%" + titleFilter + "%"));
            }

            // orderBy is a column name; when it is null, no ORDER BY is added and the database's
            // own order applies.
            if (orderBy != null) {
                if (sortAsc) {
                    tripQB.orderBy(orderBy, true);
                } else {
                    tripQB.orderBy(orderBy, false);
                }
            }

            // A limit or offset of zero or below adds no limit or no offset.
            if (limit > 0) {
                tripQB.limit(limit);
            }
            if (offset > 0) {
                tripQB.offset(offset);
            }

            listTrips = this.query(tripQB.prepare());

        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }

        return listTrips;
    }

    /**
     * Returns true only when the trip row was created or updated and every non-empty day and
     * activity create inserted rows. Otherwise it returns false, with all writes rolled back.
     */
    public boolean saveOrUpdateFullTripDB(final @NonNull XMLTripVO fullItem) {

        boolean result = false;

        // Any exception thrown from the callable makes callInTransaction roll back everything
        // written inside it.
        try {
            //Transaction used so everything gets saved in one step
            Callable<Boolean> transaction = new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {

                    boolean result = false;
                    try {

                        XMLTripDayDAO dayDao = new XMLTripDayDAO(getConnectionSource());
                        XMLTripActivityDAO acDao = new XMLTripActivityDAO(getConnectionSource());

                        // Updates the row when fullItem's id exists and creates it otherwise; the
                        // isUpdated flag decides below whether stored days and activities are
                        // deleted first.
                        Dao.CreateOrUpdateStatus resMain = createOrUpdate(fullItem);
                        result = result || resMain.isCreated() || resMain.isUpdated();
                        if (result) {
                            //All days and activities of an updated trip are deleted and created again.
                            List<XMLTripDayVO> listTripDays = null;
                            List<XMLTripActivityVO> listTripActs = null;
                            if (fullItem.getListTripDays() != null && fullItem.getListTripDays().size() > 0) {

                                listTripDays = new ArrayList<>();
                                listTripActs = new ArrayList<>();
                                for (XMLTripDayVO day : fullItem.getListTripDays()) {
                                    if (day != null) {
                                        // Days flagged generatedId get id 0 so the insert lets the
                                        // database assign a key.
                                        if (day.isGeneratedId()) {
                                            day.setId(0);
                                        }
                                        // Set after createOrUpdate so the day points at the trip
                                        // row just written.
                                        day.setTripId(fullItem.getId());
                                        listTripDays.add(day);

                                        //Take the activities iterating the days
                                        if (day.getListActivity() != null && day.getListActivity().size() > 0) {

                                            for (XMLTripActivityVO act : day.getListActivity()) {
                                                // Category entries are skipped and never saved.
                                                if (act != null && !act.isCategory()) {
                                                    if (act.isGeneratedId()) {
                                                        act.setId(0);
                                                    }
                                                    // Fills a missing type from the attached resource's
                                                    // places-list type, so a later loadFullTripByID can
                                                    // find that resource again.
                                                    if (act.getTypeResource() == null && act.getGenResource() != null &&
                                                            act.getGenResource().getPlacesListType() > 0) {
                                                        act.setTypeResource(ResourceTypeTask.resourceNameOf(act.getGenResource().getPlacesListType()));
                                                    }
                                                    // Links the activity to the same day object that is
                                                    // created below, so day_id receives that day's key.
                                                    act.setXmlTripDayVO(day);
                                                    listTripActs.add(act);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            boolean resTert = true;
                            // On update, the stored activities of the trip are deleted before its
                            // stored days.
                            if (resMain.isUpdated()) {

                                // Deleting the stored rows first frees the keys that days and
                                // activities with kept ids reuse on create. A newly created trip
                                // has nothing stored, so this step only runs on update.
                                List<XMLTripDayVO> storedDays = dayDao.loadTripDaysByTripId(fullItem.getId());
                                if (storedDays != null && storedDays.size() > 0) {
                                    for (XMLTripDayVO storedDay : storedDays) {
                                        if (storedDay != null && storedDay.getListActivity() != null
                                                && storedDay.getListActivity().size() > 0) {
                                            // Each stored day's activities come from its eager
                                            // collection.
                                            acDao.delete(new ArrayList<XMLTripActivityVO>(storedDay.getListActivity()));
                                        }
                                    }
                                    dayDao.delete(storedDays);
                                }
                            }
                            if (listTripDays != null && listTripDays.size() > 0 && resTert) {
                                // Days are created before activities, so a day whose id was reset
                                // to 0 already has its new key when its activities write day_id. A
                                // create that inserts no row sets resTert to false and skips the
                                // activities.
                                resTert = dayDao.create(listTripDays) > 0;
                            }
                            if (listTripActs != null && listTripActs.size() > 0 && resTert) {
                                resTert = acDao.create(listTripActs) > 0;
                            }
                            // The trip write counts only if the day and activity creates also
                            // succeeded.
                            result = result && resTert;
                        }

                        if (!result) {
                            // Throwing here, rather than returning false, is what rolls the trip
                            // write back.
                            throw new Exception("Unable to save the full trip");
                        }
                    } catch (Exception e) {
                        throw new Exception(e);
                    }

                    return result;
                }
            };
            // Returns the callable's result; when the callable throws, the exception lands below
            // and result stays false.
            result = TransactionManager.callInTransaction(connectionSource, transaction);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
