/*
 * Loads two JSON files from one directory, offline.json with venue and trip content and then
 * user.json with the user's own trips, and turns them into value objects held in one
 * OfflineAllData. It then writes everything to the local database in a single transaction.
 * importData drives the flow: it reads each file, passes the parsed root to the matching parse
 * method, which fills the shared OfflineAllData, and then calls saveAllDataToDB. A parse error, an
 * insert error or a set cancelProcess flag makes the import report false, and during saving an
 * exception rolls back the inserts already made. The DAO fields are created at the start of each
 * save and cleared again at its end.
 */
package com.tordeno.core.database.importdata;

import android.content.Context;

import com.j256.ormlite.misc.TransactionManager;
import com.tordeno.Applic;
import com.tordeno.entity.ResourcesAccommodationDAO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionCategoriesDAO;
import com.tordeno.entity.ResourcesAttractionDAO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesImageDAO;
import com.tordeno.entity.ResourcesNightLifeDAO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantDAO;
import com.tordeno.entity.ResourcesRestaurantTypesDAO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesScheduleDAO;
import com.tordeno.entity.ResourcesTourCategoriesDAO;
import com.tordeno.entity.ResourcesTourDAO;
import com.tordeno.entity.ResourcesTourVO;
import com.tordeno.entity.TripMotivationsDAO;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripActivityDAO;
import com.tordeno.entity.XMLTripDAO;
import com.tordeno.entity.XMLTripDayDAO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;

import database.DatabaseHelper;
import app.util.AppUtils;
import app.tasks.HttpHelper;
import app.tasks.PlacesRequest;
import app.tasks.TripListRequest;
import app.tasks.TripRequest;
import app.reviews.ReviewDao;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class ImportServerDBData.
 */
public class ImportServerDBData {

    /** The Constant FILE_OFFLINE_JSON. */
    public final static String FILE_OFFLINE_JSON = "offline.json";

    /** The Constant FILE_USER_JSON. */
    public final static String FILE_USER_JSON = "user.json";

    /** The cancel process. */
    public static boolean cancelProcess = false;

    /** The dao accom. */
    public ResourcesAccommodationDAO daoAccom;

    /** The dao attraction. */
    public ResourcesAttractionDAO daoAttraction;

    /** The dao attraction categories. */
    public ResourcesAttractionCategoriesDAO daoAttractionCategories;

    /** The dao images. */
    public ResourcesImageDAO daoImages;

    /** The dao night. */
    public ResourcesNightLifeDAO daoNight;

    /** The dao restaurant. */
    public ResourcesRestaurantDAO daoRestaurant;

    /** The dao restaurant types. */
    public ResourcesRestaurantTypesDAO daoRestaurantTypes;

    /** The dao review. */
    public ReviewDao daoReview;

    /** The dao schedules. */
    public ResourcesScheduleDAO daoSchedules;

    /** The dao tour. */
    public ResourcesTourDAO daoTour;

    /** The dao tour categories. */
    public ResourcesTourCategoriesDAO daoTourCategories;

    /** The dao trip. */
    public XMLTripDAO daoTrip;

    /** The dao trip act. */
    public XMLTripActivityDAO daoTripAct;

    /** The dao trip day. */
    public XMLTripDayDAO daoTripDay;

    /** The dao trip motivations. */
    public TripMotivationsDAO daoTripMotivations;

    /** The dao user. */
    public UserDAO daoUser;

    /** The database helper. */
    public DatabaseHelper dh;

    /**
     * Instantiates a new import server db data.
     *
     * @param ctx
     *            the ctx
     */
    public ImportServerDBData(Context ctx) {
    }

    /**
     * Parses the json data offline json.
     *
     * @param rootTrip
     *            the root trip
     * @param offData
     *            the off data
     * @return the offline all data
     */
    private OfflineAllData parseJsonDataOfflineJson(JSONObject rootTrip, OfflineAllData offData) {

        // cancelProcess is static, so one cancel affects every instance; a cancel and a null root
        // both yield null, which importData treats the same as a parse error.
        if (cancelProcess || rootTrip == null)
            return null;

        // Every key is optional; a missing key leaves its list as it was, which is null on a fresh
        // OfflineAllData, and saveAllDataToDB skips null lists.
        try {
            // ATTRACTIONS
            if (rootTrip.has("attractions")) {
                // The parsed result replaces the field instead of being merged with it.
                offData.attractionList = PlacesRequest.parseAttractions(rootTrip.getJSONArray("attractions"));
            }

            // The flag is checked again after each section, so a cancel takes effect between
            // sections; sections already parsed are dropped because null is returned.
            if (cancelProcess)
                return null;

            // RESTAURANTS
            if (rootTrip.has("restaurants")) {
                offData.restaurantList = PlacesRequest.parseRestaurants(rootTrip.getJSONArray("restaurants"));
            }

            if (cancelProcess)
                return null;

            // ACCOMMODATIONS
            if (rootTrip.has("accommodations")) {
                offData.accommodationsList = PlacesRequest.parseAccommodations(rootTrip
                        .getJSONArray("accommodations"));
            }

            if (cancelProcess)
                return null;

            // NIGHTLIFE venues
            if (rootTrip.has("nightlife")) {
                offData.nightList = PlacesRequest.parseNightLifeVenues(rootTrip.getJSONArray("nightlife"));
            }

            if (cancelProcess)
                return null;

            // TOURS
            if (rootTrip.has("tours")) {
                offData.tourList = PlacesRequest.parseTours(rootTrip.getJSONArray("tours"));
            }

            if (cancelProcess)
                return null;

            // TRIPS
            if (rootTrip.has("trips")) {
                // Trips from this file go to tripList, kept apart from the user's own trips that
                // parseJsonDataUserJson puts in userTripsList; both lists are later stored through
                // the same trip DAO.
                offData.tripList = TripListRequest.parseTrips(rootTrip.getJSONArray("trips"));
            }
        }
        catch (Exception e) {
            // Any exception, such as a key whose value is not an array, is logged and turns the
            // whole result into null, discarding the sections already parsed.
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, "Error parsing Json content data", e);
            offData = null;
        }

        // Returns the same object that was passed in, now filled, so the caller can reassign its
        // variable without losing data from an earlier file.
        return offData;
    }

    /**
     * Parses the json data user json.
     *
     * @param rootTrip
     *            the root trip
     * @param offData
     *            the off data
     * @return the offline all data
     */
    private OfflineAllData parseJsonDataUserJson(JSONObject rootTrip, OfflineAllData offData) {

        // Same cancel and null handling as the offline parser: a null result tells importData to
        // stop.
        if (cancelProcess || rootTrip == null)
            return null;

        try {

            // USER TRIPS
            List<XMLTripVO> tripList = null;
            // When user_trips is absent, tripList stays null and the assignment below sets
            // userTripsList to null, so no user trips are saved.
            if (rootTrip.has("user_trips")) {
                JSONArray tripListJson = rootTrip.getJSONArray("user_trips");
                if (tripListJson != null) {
                    tripList = new ArrayList<XMLTripVO>();
                    // Elements are read in order, so the list keeps the array order; an element
                    // that is not a JSON object makes getJSONObject throw, which ends parsing with
                    // null.
                    for (int i = 0; i < tripListJson.length(); i++) {
                        JSONObject trip = tripListJson.getJSONObject(i);
                        if (trip != null) {

                            // Each element is serialized back to text because
                            // TripRequest.parseTrip takes a string, so the element is parsed a
                            // second time.
                            XMLTripVO tripObj = TripRequest.parseTrip(trip.toString());
                            tripList.add(tripObj);

                        }
                    }
                }
            }
            // Only userTripsList is set here; the venue lists filled from offline.json stay as
            // they are.
            offData.userTripsList = tripList;

        }
        catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, "Error parsing Json content data", e);
            offData = null;
        }

        return offData;
    }

    /**
     * Import data.
     *
     * @param fileJsonPathDir
     *            the file json path dir
     * @return true, if successful
     */
    public boolean importData(String fileJsonPathDir) {

        // res stays false unless both files parse and the save succeeds; every early return and
        // every caught exception leave it false.
        boolean res = false;

        List<String> filesJspn2 = new ArrayList<String>();
        try {
            // The directory string is joined to the file names by plain concatenation, so it must
            // already end with a path separator: a directory of "/data/import/" gives
            // "/data/import/offline.json".
            if (fileJsonPathDir == null)
                return false;

            // offline.json is processed before user.json; both files must exist, since a missing
            // one throws below and the method returns false before anything is saved.
            filesJspn2.add(fileJsonPathDir + ImportServerDBData.FILE_OFFLINE_JSON);
            filesJspn2.add(fileJsonPathDir + ImportServerDBData.FILE_USER_JSON);

            // parse json content to objects
            OfflineAllData offData = new OfflineAllData();
            boolean successParsingJson = true;
            for (String offlineFile : filesJspn2) {

                // Once a parser has returned null the loop stops, so user.json is not read after
                // offline.json failed.
                if (!successParsingJson)
                    break;

                // A cancel here returns false at once instead of breaking, so the save step is
                // skipped entirely.
                if (cancelProcess)
                    return false;

                File offFile = new File(offlineFile);
                // A missing file is raised as an exception and caught at the end of the method,
                // which logs its message with the path and returns false.
                if (!offFile.exists()) {
                    throw new Exception("Error reading offline json file! dir:" + offlineFile);
                }
                String txtContentFile = HttpHelper.readStream(new FileInputStream(offFile));
                // A null result from readStream is likewise turned into an exception that ends in
                // false.
                if (txtContentFile == null)
                    throw new Exception("Error convert file txt to Json object! dir:" + offlineFile);
                // Text that is not a valid JSON object makes the JSONObject constructor throw,
                // which also ends in false.
                JSONObject jsnonTxtFile = new JSONObject(txtContentFile);
                // The parser is chosen by whether the path contains the file name; both parsers
                // write into the same offData, so the second file adds to what the first one
                // filled.
                if (offlineFile.contains(ImportServerDBData.FILE_OFFLINE_JSON) && offData != null) {
                    offData = parseJsonDataOfflineJson(jsnonTxtFile, offData);
                    // A null result ends the loop and, because offData is now null, also skips the
                    // database save.
                    if (offData == null)
                        successParsingJson = false;

                }
                else if (offlineFile.contains(ImportServerDBData.FILE_USER_JSON) && offData != null) {
                    offData = parseJsonDataUserJson(jsnonTxtFile, offData);
                    if (offData == null)
                        successParsingJson = false;

                }

            }

            // save all in database
            if (offData != null)
                successParsingJson = saveAllDataToDB(offData);

            // After the save step this flag holds the result of saveAllDataToDB; if parsing
            // failed, offData is null, the save was skipped and the flag is still false.
            if (successParsingJson)
                res = true;

        }
        catch (Exception e) {
            // Exceptions from the file checks, the reads and the JSON construction all land here,
            // and res stays false.
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }

        return res;
    }

    /**
     * Save all data to db.
     *
     * @param offData
     *            the off data
     * @return true, if successful
     */
    public boolean saveAllDataToDB(final OfflineAllData offData) {

        // Checked before the helper is obtained, so a cancelled import does not open the database.
        if (cancelProcess)
            return false;

        try {

            // The helper comes from the application instance and is released in finally; every DAO
            // below is built on its one connection source, the same source the transaction is
            // started on.
            dh = DatabaseHelper.getHelper(Applic.getInstance());
            // Fresh DAOs are created on each call and set back to null in finally, so these fields
            // hold values only while a save runs.
            daoRestaurant = new ResourcesRestaurantDAO(dh.getConnectionSource());
            daoRestaurantTypes = new ResourcesRestaurantTypesDAO(dh.getConnectionSource());
            daoAttraction = new ResourcesAttractionDAO(dh.getConnectionSource());
            daoAttractionCategories = new ResourcesAttractionCategoriesDAO(dh.getConnectionSource());
            daoAccom = new ResourcesAccommodationDAO(dh.getConnectionSource());
            daoNight = new ResourcesNightLifeDAO(dh.getConnectionSource());
            daoTour = new ResourcesTourDAO(dh.getConnectionSource());

            daoSchedules = new ResourcesScheduleDAO(dh.getConnectionSource());
            daoImages = new ResourcesImageDAO(dh.getConnectionSource());
            daoTrip = new XMLTripDAO(dh.getConnectionSource());
            daoUser = new UserDAO(dh.getConnectionSource());
            daoTripMotivations = new TripMotivationsDAO(dh.getConnectionSource());
            daoReview = new ReviewDao(dh.getConnectionSource());
            daoTripDay = new XMLTripDayDAO(dh.getConnectionSource());
            daoTripAct = new XMLTripActivityDAO(dh.getConnectionSource());
            daoTourCategories = new ResourcesTourCategoriesDAO(dh.getConnectionSource());

            // These lists gather the child objects found on parent records while the parents are
            // inserted, and they are final because the anonymous Callable captures them. Items are
            // appended as found with no de-duplication, so an object listed under two parents is
            // passed to create twice.
            final List allSchedules = new ArrayList();
            final List allImages = new ArrayList();
            final List allRestTypes = new ArrayList();
            final List allAttCategories = new ArrayList();
            final List<UserVO> allTripUsers = new ArrayList<UserVO>();
            final List allMotivations = new ArrayList();
            final List allReviews = new ArrayList();
            final List allTourCategories = new ArrayList();

            // transaction call
            Callable<Boolean> callbackSaveDB = new Callable<Boolean>() {
                // Runs inside TransactionManager.callInTransaction: returning true commits, and
                // any exception thrown here, including the cancel exceptions, rolls back all
                // inserts made during this call.
                @Override
                public Boolean call() throws Exception {

                    // A cancel is signalled by throwing instead of returning false, so the
                    // rollback covers cancels as well.
                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");
                    // TRIPS
                    if (offData.tripList != null && offData.tripList.size() > 0) {
                        // A bulk create that returns zero or less is treated as a failure and
                        // aborts the transaction; a positive count is only logged.
                        int res = daoTrip.create(offData.tripList);
                        if (res <= 0)
                            throw new Exception("Error saving Trips");
                        else {
                            AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert Trips DB- " + res);
                        }

                        // A trip's owner is collected unless its id is zero or below or equals the
                        // id of Applic.getInstance().getUserVO(). For example, with a current user
                        // id of 3, a trip by user 7 is collected and trips by users 3 or 0 are
                        // not. An owner is added once per trip, so three trips by user 7 add that
                        // user three times.
                        for (XMLTripVO t : offData.tripList) {
                            if (t.getUser() != null && t.getUser().getId() > 0
                                    && t.getUser().getId() != Applic.getInstance().getUserVO().getId()) {
                                allTripUsers.add(t.getUser());
                            }
                            // Motivations are only collected here; they are inserted after all
                            // venue lists.
                            if (t.getMotivationsList() != null && t.getMotivationsList().size() > 0) {
                                allMotivations.addAll(t.getMotivationsList());
                            }
                        }
                    }

                    // RESTAURANT
                    if (offData.restaurantList != null && offData.restaurantList.size() > 0) {
                        // Same count check as for trips; each restaurant's types, schedules,
                        // images and reviews are then collected into the shared lists.
                        int res = daoRestaurant.create(offData.restaurantList);
                        if (res <= 0)
                            throw new Exception("Error saving Restaurants");
                        else {
                            AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert restaurant DB- " + res);
                        }

                        // Example: two restaurants with 3 and 1 schedules, plus one attraction
                        // with 2, add six entries to allSchedules, which are later written in one
                        // create call.
                        for (ResourcesRestaurantVO r : offData.restaurantList) {
                            if (r.getRestaurantTypesList() != null && r.getRestaurantTypesList().size() > 0) {
                                allRestTypes.addAll(r.getRestaurantTypesList());
                            }

                            // add all shedules from restaurant
                            if (r.getScheduleList() != null && r.getScheduleList().size() > 0) {
                                allSchedules.addAll(r.getScheduleList());
                            }

                            // add all images from restaurant
                            if (r.getResourcesImageList() != null && r.getResourcesImageList().size() > 0) {
                                allImages.addAll(r.getResourcesImageList());
                            }

                            // add all reviews from restaurant
                            if (r.getReviewList() != null && r.getReviewList().size() > 0) {
                                allReviews.addAll(r.getReviewList());
                            }

                        }
                    }

                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // ATTARCTION
                    if (offData.attractionList != null && offData.attractionList.size() > 0) {
                        // Attractions add their categories to allAttCategories as well as their
                        // schedules, images and reviews.
                        int res = daoAttraction.create(offData.attractionList);
                        if (res <= 0)
                            throw new Exception("Error saving Attractions");
                        else {
                            AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert attractions DB- " + res);
                        }

                        for (ResourcesAttractionVO a : offData.attractionList) {
                            if (a.getAttCategoriesList() != null && a.getAttCategoriesList().size() > 0) {
                                allAttCategories.addAll(a.getAttCategoriesList());
                            }

                            // add all shedules from attraction
                            if (a.getScheduleList() != null && a.getScheduleList().size() > 0) {
                                allSchedules.addAll(a.getScheduleList());
                            }

                            // add all images from attraction
                            if (a.getResourcesImageList() != null && a.getResourcesImageList().size() > 0) {
                                allImages.addAll(a.getResourcesImageList());
                            }

                            // add all reviews from attraction
                            if (a.getReviewList() != null && a.getReviewList().size() > 0) {
                                allReviews.addAll(a.getReviewList());
                            }
                        }
                    }

                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // ACCOMMODATIONS
                    if (offData.accommodationsList != null && offData.accommodationsList.size() > 0) {
                        // Accommodations and nightlife venues add only schedules, images and
                        // reviews; no category or type list is read from them.
                        int res = daoAccom.create(offData.accommodationsList);
                        if (res <= 0)
                            throw new Exception("Error saving Accommodations");
                        else {
                            AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert accommodations DB- " + res);
                        }

                        for (ResourcesAccommodationVO a : offData.accommodationsList) {
                            // add all shedules from accom
                            if (a.getScheduleList() != null && a.getScheduleList().size() > 0) {
                                allSchedules.addAll(a.getScheduleList());
                            }

                            // add all images from accom
                            if (a.getResourcesImageList() != null && a.getResourcesImageList().size() > 0) {
                                allImages.addAll(a.getResourcesImageList());
                            }

                            // add all reviews from accom
                            if (a.getReviewList() != null && a.getReviewList().size() > 0) {
                                allReviews.addAll(a.getReviewList());
                            }
                        }
                    }

                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // NIGHTLIFE
                    if (offData.nightList != null && offData.nightList.size() > 0) {
                        int res = daoNight.create(offData.nightList);
                        if (res <= 0)
                            throw new Exception("Error saving NightLife");
                        else {
                            AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert nightlife DB- " + res);
                        }

                        for (ResourcesNightLifeVO n : offData.nightList) {
                            // add all shedules from night
                            if (n.getScheduleList() != null && n.getScheduleList().size() > 0) {
                                allSchedules.addAll(n.getScheduleList());
                            }

                            // add all images from night
                            if (n.getResourcesImageList() != null && n.getResourcesImageList().size() > 0) {
                                allImages.addAll(n.getResourcesImageList());
                            }

                            // add all reviews from night
                            if (n.getReviewList() != null && n.getReviewList().size() > 0) {
                                allReviews.addAll(n.getReviewList());
                            }
                        }
                    }

                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // TOURS
                    if (offData.tourList != null && offData.tourList.size() > 0) {
                        int res = daoTour.create(offData.tourList);
                        if (res <= 0)
                            throw new Exception("Error saving Tours");
                        else {
                            AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert tours DB- " + res);
                        }

                        // Tours add their categories to allTourCategories as well as their
                        // schedules, images and reviews.
                        for (ResourcesTourVO t : offData.tourList) {

                            if (t.getCategoriesList() != null && t.getCategoriesList().size() > 0) {
                                allTourCategories.addAll(t.getCategoriesList());
                            }

                            // add all shedules from tour
                            if (t.getScheduleList() != null && t.getScheduleList().size() > 0) {
                                allSchedules.addAll(t.getScheduleList());
                            }

                            // add all images from tour
                            if (t.getResourcesImageList() != null && t.getResourcesImageList().size() > 0) {
                                allImages.addAll(t.getResourcesImageList());
                            }

                            // add all reviews from tour
                            if (t.getReviewList() != null && t.getReviewList().size() > 0) {
                                allReviews.addAll(t.getReviewList());
                            }

                        }
                    }

                    // From here on the child lists are written, each with one bulk create, after
                    // every parent list has been inserted; an empty list skips its insert instead
                    // of tripping the zero-count check.
                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // TOUR CATEGORIES
                    if (allTourCategories.size() > 0) {
                        // Unlike the parent inserts, the count is logged before it is checked, so
                        // a zero result appears in the debug log before the exception.
                        int res = daoTourCategories.create(allTourCategories);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert Tour Categories DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving Tour Categories");
                    }

                    // RESTAURANT TYPES
                    if (allRestTypes.size() > 0) {
                        int res = daoRestaurantTypes.create(allRestTypes);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert restaurant types DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving Restaurants types");
                    }

                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // ATTRACTION CATEGORIES
                    if (allAttCategories.size() > 0) {
                        int res = daoAttractionCategories.create(allAttCategories);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert attract categories DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving Attraction categories");
                    }

                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // ALL SCHEDULES
                    if (allSchedules.size() > 0) {
                        int res = daoSchedules.create(allSchedules);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert schedules DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving all Schedules");
                    }

                    if (cancelProcess)
                        throw new Exception("Insert process cancelled");

                    // ALL IMAGES
                    if (allImages.size() > 0) {
                        int res = daoImages.create(allImages);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert images DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving all images");
                    }

                    // ALL TRIP USERS
                    if (allTripUsers.size() > 0) {

                        // Users are stored one at a time through createIfNotExists instead of a
                        // bulk create; a null result for any user aborts the transaction, and the
                        // message names that user's id.
                        for (UserVO u : allTripUsers) {
                            UserVO userRes = daoUser.createIfNotExists(u);
                            if (userRes == null) {
                                throw new Exception("Error saving all trip users, userID: " + u.getId());
                            }

                        }
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert all trips users DB- "
                                + allTripUsers.size());
                    }

                    // ALL TRIP MOTIVATIONS
                    if (allMotivations.size() > 0) {
                        // No cancel check follows the one before the image insert, so a cancel set
                        // after that point no longer stops this call.
                        int res = daoTripMotivations.create(allMotivations);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert all trip motivations DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving all trip motivations");
                    }

                    // ALL REVIEWS
                    if (allReviews.size() > 0) {
                        // Reviews collected from all five venue kinds are written in one create
                        // call.
                        int res = daoReview.create(allReviews);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert all Reviews DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving all Reviews");
                    }

                    // ===== USER TRIPS

                    List<XMLTripDayVO> allUserTripDays = new ArrayList<XMLTripDayVO>();
                    // Days and activities are flattened out of the user trips so that each level
                    // can be written with one bulk create after the trips themselves.
                    List allUserTripActs = new ArrayList();

                    // USER TRIPS
                    if (offData.userTripsList != null && offData.userTripsList.size() > 0) {

                        // trip list
                        int res = daoTrip.create(offData.userTripsList);
                        // User trips go through the same trip DAO as the trips from offline.json;
                        // a null or empty user trip list skips this block and leaves the day and
                        // activity lists empty.
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert all User trips DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving User Trips");

                        for (XMLTripVO trip : offData.userTripsList) {

                            // Null trips and null days are skipped while flattening, but the
                            // create call above has already received the full list as given.
                            if (trip != null) {
                                if (trip.getListTripDays() != null && trip.getListTripDays().size() > 0) {

                                    // Example: a trip with 2 days holding 3 and 4 activities adds
                                    // 2 entries to allUserTripDays and 7 to allUserTripActs.
                                    allUserTripDays.addAll(trip.getListTripDays());

                                    // add all activities of the trip
                                    for (XMLTripDayVO tripDay : trip.getListTripDays()) {

                                        if (tripDay != null) {
                                            if (tripDay.getListActivity() != null && tripDay.getListActivity().size() > 0) {
                                                allUserTripActs.addAll(tripDay.getListActivity());
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                    // ALL USER TRIP DAYS
                    if (allUserTripDays.size() > 0) {
                        // Days are inserted before activities, keeping the parent-before-child
                        // order used throughout this method.
                        int res = daoTripDay.create(allUserTripDays);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "-Insert all user trip days DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving all user trip days");
                    }

                    // ALL USER TRIP ACTIVITIES
                    if (allUserTripActs.size() > 0) {
                        int res = daoTripAct.create(allUserTripActs);
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag,
                                "-Insert all user trip activities DB- " + res);
                        if (res <= 0)
                            throw new Exception("Error saving all user trip activities");
                    }

                    // Returning true lets callInTransaction commit, and this value becomes the
                    // return value of saveAllDataToDB.
                    return true;
                }
            };

            // start transaction
            return TransactionManager.callInTransaction(dh.getConnectionSource(), callbackSaveDB);

        }
        catch (Exception ex) {
            // Errors from getting the helper, building the DAOs, or a rolled-back transaction,
            // cancels included, are logged here, and the method then falls through to return
            // false.
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, "Error saving all content in the DB",
                    ex);
        }
        finally {
            // Runs on success and failure alike: it releases the helper and clears the DAO fields
            // so no DAO outlives the call.
            DatabaseHelper.release(dh);
            daoRestaurant = null;
            daoRestaurantTypes = null;
            daoAttraction = null;
            daoAttractionCategories = null;
            daoAccom = null;
            daoNight = null;
            daoTour = null;
            daoSchedules = null;
            daoImages = null;
            daoTrip = null;
            daoUser = null;
            daoTripMotivations = null;
            daoReview = null;
            daoTripDay = null;
            daoTripAct = null;
            daoTourCategories = null;
        }

        // Reached only after an exception was caught; a successful save returns from inside the
        // try.
        return false;
    }

    /**
     * The Class object data offline.
     */
    public class OfflineAllData {

        /** The accommodations list. */
        public Collection<ResourcesAccommodationVO> accommodationsList;

        /** The attraction list. */
        public Collection<ResourcesAttractionVO> attractionList;

        /** The night list. */
        public Collection<ResourcesNightLifeVO> nightList;

        /** The restaurant list. */
        public Collection<ResourcesRestaurantVO> restaurantList;

        /** The tour list. */
        public Collection<ResourcesTourVO> tourList;

        /** The trip list. */
        public Collection<XMLTripVO> tripList;

        /** The user trips list. */
        public Collection<XMLTripVO> userTripsList;

    }
}
