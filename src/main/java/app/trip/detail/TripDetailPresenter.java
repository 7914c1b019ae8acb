/*
 * Holds the editing state of the trip shown on the TripListV3 screen and applies every change the
 * user makes to it. The constructor calls initOrLogin, which either loads the default tables first
 * or goes straight to setupViews. setupViews starts LoadTripTask, which prepares the whole trip in
 * the background, rebuilds the day strip, attaches the list listeners and starts LoadDayTask for
 * the current day; LoadDayTask then builds activityAdapter. Edits such as dragging, removing,
 * adding places or adding and deleting days change the current day's activity list in place, mark
 * the trip modified, reload the map and call refreshTripList. Saving runs TripSaveTask, reported
 * through TripSaveCallback, and saving under a new title runs CreateTripTask, whose
 * TripLoadCallback swaps in the returned trip and runs setup again. The code shares trip,
 * currentDayIndex and activityAdapter, plus several fields of the screen itself.
 */
package app.trip.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cocosw.undobar.UndoBarController;
import com.mobeta.android.dslv.DragSortListView;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.trips.TutoAlert;
import com.tordeno.trips.list.TripListV3;
import com.tordeno.trips.list.WidgetDayTripTop;

import app.resources.StringResources;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmptyHelper;
import app.util.NetworkChecker;
import app.util.SharedPrefController;
import app.util.TrackingHelper;
import app.util.TripNameDialog;
import app.tasks.ApiClient;
import app.tasks.CreateTripTask;
import app.tasks.HttpHelper;
import app.tasks.ProgressTask;
import app.tasks.TripSaveTask;
import app.home.places.HomeFragment;
import feedback.RateAppController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TripDetailPresenter {

    public TripListV3 activity;
    public XMLTripVO trip;
    public boolean isSaving = false;
    public boolean canEdit = true;
    public int lastSize = 0;
    /**
     * Index into trip.getListTripDays() of the day the list and map currently show. Drops,
     * removals, additions and undo all read it.
     */
    public int currentDayIndex = 0;
    /**
     * Created by LoadDayTask, so refreshTripList and the drag listeners need a day to have loaded
     * first. Its positions index the filtered list, not the day's full activity list.
     */
    public TripListAdapter activityAdapter = null;
    public RateAppController tracker;
    /**
     * Part of day (0, 1 or 2) that addResourcesToDay inserts new places into.
     */
    public int partDay = 0;
    /**
     * Sort key passed in the URL built by cacheTripList.
     */
    public String sortOrder = "visits";
    /**
     * Most recent day-load task. startLoadDay cancels it before starting a new one.
     */
    public LoadDayTask loadDayTask = null;

    /**
     * Receives adapter positions from the list view, so each position is mapped to an item and
     * then to its index in the day's full activity list.
     */
    public DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            if (from != to) {
                XMLTripActivityVO itemFrom = activityAdapter.getItem(from);
                // A null check is needed before equals because getType may return null.
                XMLTripActivityVO itemTo = activityAdapter.getItem(to);
                List<XMLTripActivityVO> activities = trip.getListTripDays().get(currentDayIndex).getListActivity();
                // The target's index in the full list, which includes rows the adapter filtered
                // out. It is -1 if the target is not in this day's list.
                int indextTo = activities.indexOf(itemTo);
                // The first row of the day cannot be displaced when it is a category header or an
                // arrival entry bound to a resource, so such a drop is refused before anything is
                // changed.
                if (indextTo == 0 && (itemTo.isCategory() || (itemTo.getType() != null && itemTo.getType().equals("Llegada") && itemTo.getResourceId() > -1 && itemTo.getGenResource() != null)))
                    return;
                // The add-attraction widget row may be shown in the list but cannot be dragged.
                if (itemFrom.getType() != null && itemFrom.getType().equals("widgatAddAttraction"))
                    return;

                setModified(true);
                // The transport tied to the dragged item has to be found while the item is still
                // in its old place. It is removed only after the item has been reinserted.
                XMLTripActivityVO oldTransite = RouteUtils.findMatchingTransport(itemFrom, activities);
                if (indextTo > -1) {
                    activities.remove(itemFrom);

                    // A drop onto position 1, just below the first row, gives the moved item the
                    // target's start time, so the day keeps its opening time.
                    if (indextTo == 1)
                        itemFrom.setStartTime(itemTo.getStartTime());

                    // Free-time entries without a resource (null or negative id) carry no travel
                    // or visit time, so their durations are cleared rather than recalculated.
                    if (RouteUtils.isFreeTimeActivity(itemFrom) && (itemFrom.getResourceId() == null || itemFrom.getResourceId() < 0)) {
                        itemFrom.setDurationTransportKm(null);
                        itemFrom.setDurationTransport(0);
                        itemFrom.setDuration(0);
                        int beforeDestIndex = indextTo - 1;
                        // Dropping right after a transport row would split a transport from its
                        // destination. Stepping back one index places the free time before the
                        // transport: with a target of 5 and a transport at 4, the entry is
                        // inserted at 4.
                        if (beforeDestIndex > 0) {
                            XMLTripActivityVO beforeDest = activities.get(beforeDestIndex);
                            if (beforeDest != null && RouteUtils.isTransportActivity(beforeDest)) {
                                //if we are dropping just after a transport activity
                                indextTo--;
                            }
                        }
                        activities.add(indextTo, itemFrom);
                        // The entry takes its part of day from the category section it now sits
                        // in.
                        RouteUtils.setPartDayFromCategory(itemFrom, indextTo, activities);
                    } else {
                        itemFrom.setDurationTransportKm(null);
                        // Places with a resource go through insertActivity. The travel distance is
                        // cleared first so it is worked out afresh.
                        RouteUtils.insertActivity(activities, itemFrom, indextTo, false);
                    }

                    if (oldTransite != null) {
                        activities.remove(oldTransite);
                        AppUtils.log(AppUtils.LogLevel.INFO, AppUtils.logTag, "activity Displacemente Removed!");
                    }
                    // The map is reloaded before refreshTripList, and refreshTripList recalculates
                    // transports and start times for the new order.
                    TripMapHelper.loadTripDay(activity, currentDayIndex);
                    refreshTripList();
                    trackTripState(false, false, true);
                }

                TrackingHelper.trackScreen("TRIP_MOVE_PLACE");
            }
        }

    };
    /**
     * Removals from swiping or dragging a row off the list use the same path as onRemoveRequested.
     */
    public DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            removeActivity(which);
        }
    };
    public TripSaveTask updateTripTask;
    public CreateTripTask createTripTask;
    /**
     * Snapshot of the current day's list taken just before the last removal. The undo bar restores
     * it.
     */
    public List<XMLTripActivityVO> undoActivities = null;
    public LoadTripTask loadTripTask;
    /**
     * True until cacheTrips has run once, so the trip list is cached only once per presenter.
     */
    public boolean firstLoad = true;
    /**
     * Kept so a newer cache request can cancel one that is still pending.
     */
    public StringRequest tripPlanCacheRequest = null;
    public StringRequest tripListCacheRequest = null;

    /**
     * Setup, and the first analytics step, run straight from the constructor. The rate step passed
     * here only counts when the trip has more than one day and more than two places.
     */
    public TripDetailPresenter(final TripListV3 activity, final XMLTripVO trip) {
        this.activity = activity;
        this.trip = trip;
        this.tracker = new RateAppController(activity);

        initOrLogin();

        trackTripDetails();

        trackTripState(false, true, false);
    }


    /**
     * Scans the whole list and returns the index of the last activity whose part of day matches.
     * It returns -1 for a null or empty list or when nothing matches. Example: part days [0, 0, 1,
     * 0] with partDay 0 give 3.
     */
    public final int findLastPartIndex(int partDay, List<XMLTripActivityVO> activities) {
        int result = -1;
        if (activities != null && activities.size() > 0) {
            for (int x = 0; x < activities.size(); x++) {
                if (activities.get(x).getPartDay() == partDay)
                    result = x;
            }
        }
        return result;
    }

    /**
     * Counts the places a user really visits, skipping null entries, category headers and
     * transport rows. Null days or null lists count as zero, but days itself must not be null.
     */
    public final int countRealActivities(ArrayList<XMLTripDayVO> days) {
        int result = 0;
        for (XMLTripDayVO day : days) {
            if (day != null && day.getListActivity() != null)
                for (XMLTripActivityVO activity : day.getListActivity()) {
                    if (activity != null && !activity.isCategory()
                            && !RouteUtils.isTransportActivity(activity))
                        result++;
                }
        }
        return result;
    }

    /**
     * Returns null for a null resource. The new activity gets a random id flagged as generated, so
     * it can be told apart from ids that came from the server.
     */
    public final XMLTripActivityVO createActivityFromResource(GenericResourceOrm resource) {
        XMLTripActivityVO activity = null;
        if (resource != null) {
            activity = new XMLTripActivityVO();
            activity.setId(RouteUtils.newRandomId());
            activity.setGeneratedId(true);
            activity.setGenResource(resource);
            activity.setResourceId(resource.getId());

            Integer duration = 0;
            // Intensity 1 uses the longest visit, 3 the shortest and 2 the integer mean; any other
            // value leaves 0. With min 60 and max 91, intensity 2 gives (60 + 91) / 2 = 75.
            switch (trip.getIntensity()) {
                case 1:
                    duration = resource.getMaxDuration();
                    break;
                case 2:
                    duration = (resource.getMinDuration() + resource.getMaxDuration()) / 2;
                    break;
                case 3:
                    duration = resource.getMinDuration();
                    break;
            }
            activity.setDuration(duration);
            activity.setShowPeriod(false);
            activity.setType("VisitarRecurso");
        }
        return activity;
    }


    /**
     * Needs the network. The caller checks that dragHelper is not null before calling this.
     */
    public void addDay() {
        if (NetworkChecker.isOnline()) {
            final int dayCount = activity.dragHelper.getDayCount();
            int iDay = dayCount;
            String previousDayId;
            // The new day's date is the last day's date plus one day, or the trip start date when
            // the strip has no day widget at index dayCount - 1.
            WidgetDayTripTop lastDay = activity.dragHelper.getDayAt(dayCount - 1);
            if (lastDay != null)
                previousDayId = AppUtils.addDaysToIsoDate(lastDay.dateValue, 1);
            else
                previousDayId = trip.getStartDate();
            iDay++;
            activity.dragHelper.unselectAll();
            XMLTripDayVO day = new XMLTripDayVO();
            day.setDate(previousDayId);
            // Day numbers start at 1, so the new day is dayCount + 1.
            day.setDayNumber(iDay);
            int daysId = RouteUtils.newRandomId();
            day.setId(daysId);
            day.setGeneratedId(true);
            day.setListActivity(new ArrayList<XMLTripActivityVO>());
            day.setTripId(trip.getId());
            trip.getListTripDays().add(day);
            activity.dragHelper.addDay(false, iDay, previousDayId, daysId, true, day);
            setModified(true);
            // The new day is appended last, so it becomes the current day, and selectDay loads its
            // empty list and map.
            currentDayIndex = trip.getListTripDays().size() - 1;
            selectDay(currentDayIndex);
            activity.dragHelper.scrollToEnd();
            TrackingHelper.trackScreen("TRIP_ADD_DAY");
            trackTripState(false, false, true);
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Only the latest selection may fill the adapter, so any task still loading is cancelled
     * first.
     */
    public final void startLoadDay(int daySelectedIndex) {
        AppUtils.cancelTaskForActivity(loadDayTask, activity);
        loadDayTask = new LoadDayTask(daySelectedIndex);
        loadDayTask.execute();
    }

    /**
     * Works out the part of day from the start time only for activities still at -1 and with a
     * start time. Values that are already set are kept.
     */
    public final void assignPartDays(XMLTripVO trip) {
        if (trip != null && trip.getListTripDays() != null) {
            for (XMLTripDayVO day : trip.getListTripDays()) {
                if (day != null && day.getListActivity() != null) {
                    for (XMLTripActivityVO activity : day.getListActivity()) {
                        if (activity != null && activity.getStartTime() != null && activity.getPartDay() == -1) {
                            int result = getPartOfDay(AppUtils.extractTimePart(activity.getStartTime()));
                            activity.setPartDay(result);
                        }
                    }
                }
            }
        }
    }


    /**
     * Undo puts the snapshot back as the current day's list, then reloads the map and the list. It
     * does nothing when no snapshot exists.
     */
    public final void showUndoBar(final TripListV3 tripListView) {

        final UndoBarController.UndoListener undoCallback = new UndoBarController.UndoListener() {
            @Override
            public void onUndo(Parcelable parcelable) {
                if (undoActivities != null) {
                    trip.getListTripDays().get(currentDayIndex).setListActivity(undoActivities);
                    TripMapHelper.loadTripDay(tripListView, currentDayIndex);
                    refreshTripList();
                }
            }
        };

        UndoBarController.show(tripListView, tripListView.getString(StringResources.trip_list_v3_undo_bar_deleted), undoCallback);
    }


    /**
     * Highlights the tapped day in the strip and looks up its day object in the trip's list. The
     * day is selected only when that object is found there. Failures are logged, not thrown.
     */
    public void selectTopDay(WidgetDayTripTop tripDay) {
        try {
            activity.dragHelper.unselectAll();
            tripDay.setSelectedState(true, activity.otherUserTrip);
            if (tripDay.tripDay != null) {
                if (trip != null && trip.getListTripDays() != null
                        && trip.getListTripDays().size() > 0) {
                    int index = trip.getListTripDays().indexOf(tripDay.tripDay);
                    if (index > -1) {
                        currentDayIndex = index;
                        selectDay(index);
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage());
        }
    }


    /**
     * Without a last known location, 0,0 is sent.
     */
    public void saveTripWithTitle(final String title) {
        if (NetworkChecker.isOnline()) {
            // Ids are read before the task starts. The new title is set on the local trip at once,
            // and TripLoadCallback replaces that trip with the one the task returns.
            final int tripId = trip.getId();
            final int userId = Applic.getInstance().getUserVO().getId();
            double latitude = 0, longitude = 0;
            Location lastLocation = Applic.getInstance().getLastLocation();
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
            }
            trip.setTitle(title);
            final TripLoadCallback callback = new TripLoadCallback();
            createTripTask = new CreateTripTask(activity, false, callback, true, tripId, userId, title, latitude, longitude);
            createTripTask.execute();
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Adds the three part-of-day headers only if the list has none yet; they are always added
     * together. Each header goes after the last row of its part, and because the header itself
     * carries that part, the lookup finds at least the header. Example: part days [0, 0, 1, 2]
     * become [M, 0, 0, A, 1, E, 2], and an empty list becomes [M, A, E].
     */
    public final void addCategoryRows(List<XMLTripActivityVO> activities) {
        boolean hasCategory = false;
        if (activities.size() > 0) {
            for (XMLTripActivityVO act : activities) {
                if (act.isCategory()) {
                    hasCategory = true;
                    break;
                }
            }
        }

        if (!hasCategory) {
            // First part
            XMLTripActivityVO categorieMorning = new XMLTripActivityVO();
            categorieMorning.setCategory(true);
            categorieMorning.setPartDay(0);
            activities.add(0, categorieMorning);
            int categoryMorningIndex = findLastPartIndex(categorieMorning.getPartDay(), activities);
            if (categoryMorningIndex == -1)
                categoryMorningIndex = 1;
            else
                categoryMorningIndex++;

            // Second part
            XMLTripActivityVO categorieAfternoon = new XMLTripActivityVO();
            categorieAfternoon.setCategory(true);
            categorieAfternoon.setPartDay(1);
            activities.add(categoryMorningIndex, categorieAfternoon);
            int categoryAfternoonIndex = findLastPartIndex(categorieAfternoon.getPartDay(), activities);
            if (categoryAfternoonIndex == -1)
                categoryAfternoonIndex = activities.size();
            else
                categoryAfternoonIndex++;

            // Third part
            XMLTripActivityVO categorieEvening = new XMLTripActivityVO();
            categorieEvening.setCategory(true);
            categorieEvening.setPartDay(2);
            activities.add(categoryAfternoonIndex, categorieEvening);
        }
    }


    /**
     * Rebuilding the options menu makes the menu follow the modified flag. Nothing happens when no
     * trip is loaded.
     */
    public void setModified(boolean modified) {
        if (trip != null) {
            trip.setModifiedTrip(modified);
            clearAndRefreshMenu();
        }

    }


    /*
     * @param save Send action.
     * @param rate Rate action.
     * @param sendTrip Itinerary action and ItineraryModify action.
     */
    public final void trackTripState(boolean save, boolean rate, boolean sendTrip) {
        // Analytics errors are caught so they never break the edit that triggered them.
        try {
            // Only the owner's own trip counts, and never in guest mode.
            if (!activity.otherUserTrip && !Applic.getInstance().isGuest()) {
                if (trip != null) {
                    int tripId = trip.getId();

                    if (trip.getListTripDays() != null) {
                        int countDays = trip.getListTripDays().size();
                        int countPlaces = countRealActivities(trip.getListTripDays());

                        // Steps are reported only for trips with more than one day and more than
                        // two real places. When several flags are set, rate wins over save and
                        // save over sendTrip.
                        if (countDays > 1 && countPlaces > 2) {
                            if (rate) {
                                tracker.handleRateStep(tripId, countPlaces, countDays);
                            } else if (save) {
                                tracker.handleSendStep(tripId, countPlaces, countDays);
                            } else if (sendTrip) {
                                tracker.handleItineraryStep(tripId, countPlaces, countDays);
                            }
                        }
                    }

                }
            }

        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }
    }


    /**
     * Times before afternoonTime give 0 if they are at or after morningTime and 2 otherwise. Times
     * before eveningTime give 1, and everything later gives 2, so a time earlier than morningTime
     * is also counted as part 2.
     */
    public int getPartOfDay(String startTime) {
        int result = 2;
        Calendar startTimeCal = AppUtils.parseTimeToCalendar(startTime);
        Calendar cal_11 = AppUtils.parseTimeToCalendar(TripListV3.morningTime);
        Calendar cal_18 = AppUtils.parseTimeToCalendar(TripListV3.afternoonTime);
        Calendar cal_20 = AppUtils.parseTimeToCalendar(TripListV3.eveningTime);
        if (startTimeCal.before(cal_18)) {
            if (!startTimeCal.before(cal_11))
                result = 0;
        } else if (startTimeCal.before(cal_20)) {
            result = 1;
        }
        return result;
    }



    /**
     * Fetches the trip plan only to fill Volley's response cache, because setShouldCache(true)
     * stores the response. The body is only logged, and errors are caught and logged.
     */
    public final void cacheTripPlan() {
        try {
            int userId = Applic.getInstance().getUserVO().getId();
            int tripId = trip.getId();
            String url = ApiClient.tripPlanUrl(tripId, userId);

            if (url != null) {
                // Cancel previous request
                if (tripPlanCacheRequest != null) {
                    tripPlanCacheRequest.cancel();
                }

                tripPlanCacheRequest = new StringRequest(
                        Request.Method.GET, url,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String data) {
                                if (data != null) {
                                    AppUtils.log(AppUtils.LogLevel.DEBUG, AppUtils.logTag, "VolleytripPlanRequest cache OK -  " + data);
                                }
                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error != null) {
                                    AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "Error saving VolleytripPlanRequest on cache - " + error.getMessage(), error);
                                }
                            }
                        }
                );

                tripPlanCacheRequest.setShouldCache(true);
                Applic.getInstance().addToRequestQueue(tripPlanCacheRequest);
            }
        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }
    }

    /**
     * Entry point used from outside the presenter. It shares the removal path, including the undo
     * snapshot.
     */
    public void onRemoveRequested(int pos) {
        removeActivity(pos);
    }

    /**
     * Inserts the resources after the last activity of the chosen part of day, or at the end of
     * the list when that part has none. Example: if the last row of the part is at index 3, the
     * first resource goes to 4 and the next to 6.
     */
    public void addResourcesToDay(final List<GenericResourceOrm> resources) {

        setModified(true);

        List<XMLTripActivityVO> activities = trip.getListTripDays().get(currentDayIndex).getListActivity();
        int index = findLastPartIndex(partDay, activities);

        // Check if the index is -1 and position to the max
        if (index < 0)
            index = activities.size();
        else
            index++;

        final int positionToIncrement = index;
        if (index > -1) {
            for (GenericResourceOrm genericR : resources) {
                XMLTripActivityVO activity = createActivityFromResource(genericR);
                if (activity != null) {
                    activity.setXmlTripDayVO(trip.getListTripDays().get(currentDayIndex));
                    activity.setPartDay(partDay);
                    RouteUtils.insertActivity(trip.getListTripDays().get(currentDayIndex).getListActivity(), activity, index, false);
                    // The insertion index moves on by two for each activity created, so each new
                    // place starts two slots after the previous one.
                    index = index + 2;
                }
            }

            refreshTripList();
            try {
                // Posted to the list view so the selection is applied after the refreshed adapter
                // has been handled, scrolling to the row before the first insertion point.
                activity.listView.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.listView.setSelection(positionToIncrement - 1);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        trackTripState(false, false, true);

        TrackingHelper.trackScreen("TRIP_ADD_PLACE");
    }

    /**
     * Needs the network. The current title is offered in the dialog only when the screen is
     * editable.
     */
    public void showTitleDialog(boolean shareEnabled) {
        if (NetworkChecker.isOnline()) {
            String name = null;
            if (trip != null && activity.editable)
                name = trip.getTitle();
            Dialog dialog = new TripNameDialog(activity, name);
            // This static flag is set after the dialog is built but before it is shown.
            TripNameDialog.shareEnabled = shareEnabled;
            dialog.show();
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Same cache warm-up as cacheTripPlan, for the user's trip list in the current city, sorted by
     * the sortOrder field.
     */
    public final void cacheTripList() {
        try {
            int cityId = Applic.getCityId();
            int userId = Applic.getInstance().getUserVO().getId();
            String url = ApiClient.userTripListUrl(null, cityId, userId, 0, false, true, false, sortOrder, null, null, 0);

            if (url != null) {
                // Cancel previous request
                if (tripListCacheRequest != null) {
                    tripListCacheRequest.cancel();
                }

                tripListCacheRequest = new StringRequest(
                        Request.Method.GET, url,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String data) {
                                if (data != null) {
                                    AppUtils.log(AppUtils.LogLevel.DEBUG, AppUtils.logTag, "UserTripListRequest cache OK - " + data);
                                }
                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error != null) {
                                    AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "Error saving UserTripListRequest on cache - " + error.getMessage(), error);
                                }
                            }
                        }
                );

                tripListCacheRequest.setShouldCache(true);
                Applic.getInstance().addToRequestQueue(tripListCacheRequest);
            }


        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }
    }

    /**
     * The resource is stored on the application before the details screen opens, so that screen
     * can read it from there. Rows without a resource, such as headers, do nothing.
     */
    public void openResourceAt(int position) {
        try {
            XMLTripActivityVO activity = activityAdapter.getItem(position);
            if (activity != null) {
                GenericResourceOrm res = activity.getGenResource();
                if (res != null) {
                    Applic.getInstance().setCachedResource(res);
                    AppUtils.openPlaceDetails(TripDetailPresenter.this.activity, res.getPlacesListType(), false, null, null, 0, true);
                }
            }
        } catch (Exception ex) {
            AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage());
        }
    }

    /**
     * The save event is tracked even when nothing changed. An unmodified trip skips the network,
     * is reported as saved and becomes shareable.
     */
    public void saveTrip(String name) {
        trackTripSave();
        if (isTripModified()) {
            if (name != null)
                trip.setTitle(name);
            // A missing city or user, whether null or 0, is filled in from the current session
            // before upload.
            if (trip.getCityId() == null || trip.getCityId() == 0)
                trip.setCityId(Applic.getCityId());
            if (trip.getUserId() == null || trip.getUserId() == 0)
                trip.setUserId(Applic.getInstance().getUserVO().getId());

            // A save still running is cancelled so only the newest trip state is sent.
            AppUtils.cancelTaskForActivity(updateTripTask, activity);
            TripSaveCallback callback = new TripSaveCallback();
            updateTripTask = new TripSaveTask(activity, false, callback, true, trip);
            updateTripTask.execute();
        } else {
            handleTripNotSaved();
            activity.shareEnabled = true;
        }
    }

    public final void showSaveResult(boolean success) {
        int resId = success ? StringResources.trip_list_text_sucess_save_message
                : StringResources.trip_list_text_error_save_message;
        Toast.makeText(activity,
                activity.getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * The drop and remove listeners are attached here, but dragging is off for another user's
     * trip.
     */
    public void setListListeners() {

        activity.listView.setDropListener(dropListener);
        activity.listView.setRemoveListener(removeListener);
        activity.listView.setDragEnabled(!activity.otherUserTrip);
    }

    /**
     * which is an adapter position. Errors are logged and leave the list as it was at the point of
     * failure.
     */
    public void removeActivity(int which) {
        try {
            List<XMLTripActivityVO> activities = trip.getListTripDays().get(currentDayIndex).getListActivity();
            // The copy holds the same activity objects, so undo restores which activities are in
            // the day and their order, but not fields changed on them below.
            undoActivities = new ArrayList<XMLTripActivityVO>(activities);
            XMLTripActivityVO activityToRemove = activityAdapter.getItem(which);

            // When the first row goes, the next place inherits its start time, so the day still
            // starts at the same hour.
            if (which == 0) {
                String startTime = activityToRemove.getStartTime();
                XMLTripActivityVO nextPlace = RouteUtils.findNextPlace(activities, activityToRemove, which);
                if (nextPlace != null)
                    nextPlace.setStartTime(startTime);
            }

            // The transport linked to the removed place is removed with it, so no leg is left
            // pointing at a missing stop.
            XMLTripActivityVO transportActivity = RouteUtils.findMatchingTransport(activityToRemove, activities);
            if (transportActivity != null)
                activities.remove(transportActivity);

            activities.remove(activityToRemove);
            setModified(true);
            TripMapHelper.loadTripDay(activity, currentDayIndex);
            refreshTripList();
            showUndoBar(activity);
            TrackingHelper.trackScreen("TRIP_REMOVE_PLACE");
            trackTripState(false, false, true);
        } catch (Exception ex) {
            AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage());
        }
    }

    /**
     * Row taps open the place's details, and the buttons map-toggle, delete-day and add-day to
     * presenter actions.
     */
    public final void setClickListeners() {
        activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> adapter, View view, int position, long arg) {
                openResourceAt(position);
            }
        });

        activity.expandMapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripMapHelper.toggleMapExpansion(activity);
            }
        });


        activity.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                confirmDeleteDay();

            }
        });


        activity.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity.dragHelper != null) {
                    addDay();
                }
            }

        });

    }

    /**
     * Loads the day's list in the background and its map at once.
     */
    public void selectDay(int index) {
        startLoadDay(index);
        TripMapHelper.loadTripDay(activity, index);
    }

    /**
     * Rebuilds the strip from the trip's days, numbered from 1, and highlights the first widget. A
     * null day list is replaced by an empty one so later code can rely on it.
     */
    public final void refreshDays() {
        activity.dragHelper.removeAllDays();
        int dayCount = 0;
        if (trip.getListTripDays() == null)
            trip.setListTripDays(new ArrayList<XMLTripDayVO>());
        if (trip.getListTripDays().size() > 0) {

            dayCount = trip.getListTripDays().size();
            for (int c = 0; c < dayCount; c++) {
                XMLTripDayVO day = trip.getListTripDays().get(c);
                String strDate = day.getDate();

                int id = trip.getListTripDays().get(c).getId();
                activity.dragHelper.addDay(false, (c + 1), strDate, id, false, day);
            }
        }

        WidgetDayTripTop top = activity.dragHelper.getDayAt(0);
        if (top != null)
            top.setSelectedState(true, activity.otherUserTrip);
    }

    /**
     * Resets to the first day and starts a fresh trip load. Another user's trip hides the delete
     * and add buttons.
     */
    public final void setupViews() {
        if (activity.otherUserTrip) {
            activity.deleteButton.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.GONE);
        } else {
            activity.deleteButton.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.VISIBLE);
        }

        setClickListeners();
        currentDayIndex = 0;

        try {
            AppUtils.cancelTaskForActivity(loadTripTask, activity);
            loadTripTask = new LoadTripTask();
            loadTripTask.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public boolean isTripModified() {
        if (trip != null)
            return trip.isModifiedTrip();
        return false;
    }

    /**
     * Opens the places tabs, sorted by distance when the user is in the city and by reviews
     * otherwise. The local sortOrder hides the field, which stays unchanged.
     */
    public void sortByDistanceOrReviews() {
        if (NetworkChecker.isOnline()) {
            Applic.getInstance().setOfflineResources(null);
            String sortOrder = AppUtils.isUserInCity() ? "distance" : "reviews";
            AppUtils.openPlacesTabs(activity, true, false, true, sortOrder);
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * The trip plan is cached on every call, the trip list only on the first.
     */
    public final void cacheTrips() {
        cacheTripPlan();
        if (firstLoad) {
            cacheTripList();
            firstLoad = false;
        }
    }

    /*
     * Analytics
     */
    public final void trackTripDetails() {

        // Sent only for loaded trips. HomeIndex is added only when positive.
        if (activity.loadedTrip) {
            Map<String, String> params = TrackingHelper.newEventParams();
            params.put("UserStatus", TrackingHelper.getUserStatus());
            params.put("App", TrackingHelper.getUserType());
            params.put("MyTrip", activity.otherUserTrip ? "0" : "1");
            if (activity.homeTripIndex > 0) {
                params.put("HomeIndex", String.valueOf(activity.homeTripIndex));
            }
            TrackingHelper.trackEvent("TRIP_DETAILS", params);
        }

    }

    /*
     * Analytics
     */
    public final void trackTripSave() {
        // A save counts as just created when the trip was neither loaded nor already shareable,
        // and as modified only for a loaded trip with pending changes.
        boolean tripCreated = !(activity.loadedTrip || activity.shareEnabled);
        boolean tripModified = (activity.loadedTrip && isTripModified());

        Map<String, String> params = TrackingHelper.newEventParams();
        params.put("JustCreated", String.valueOf(AppUtils.booleanToInt(tripCreated)));
        params.put("Modified", String.valueOf(AppUtils.booleanToInt(tripModified)));

        TrackingHelper.trackEvent("TRIP_SAVE", params);
    }

    /*
     * Analytics
     */
    public final void trackTripShare() {
        boolean isMyTrip = !activity.otherUserTrip;

        Map<String, String> params = TrackingHelper.newEventParams();
        params.put("App", TrackingHelper.getUserType());
        params.put("City", TrackingHelper.getCityName());
        params.put("MyTrip", String.valueOf(AppUtils.booleanToInt(isMyTrip)));

        TrackingHelper.trackEvent("TRIP_SHARE", params);
    }

    /**
     * The share text names the current city. City id 3 uses a separate message string. Without a
     * city the message is empty, but the preview link is still shared.
     */
    public void shareTrip() {
        if (trip != null) {
            final String resourceName;
            String shareMessage = "";
            CityVO city = Applic.getInstance().getCity();
            if (city != null) {
                resourceName = city.getName();
                shareMessage = Applic.getInstance().getString(
                        StringResources.facebook_share_message_content,
                        resourceName);
                if (city.getId() == 3) {
                    shareMessage = Applic.getInstance().getString(
                            StringResources.facebook_share_message_content_rio,
                            resourceName);
                }
            }
            String shareUrlString = HttpHelper.previewTripUrl(trip.getId());
            AppUtils.shareText(activity, shareMessage, shareUrlString);
            EmptyHelper.show(activity, "Tordeno", "Trip", "ShareTripButtonClick");

            // Analytics
            trackTripShare();
        }
    }

    public final void confirmDeleteDay() {
        if (NetworkChecker.isOnline()) {
            String title = Applic.getInstance().getString(
                    StringResources.trip_list_v3_list_dialog_delete_day_title);
            String msg = Applic.getInstance().getString(
                    StringResources.trip_list_v3_list_dialog_delete_day_msg);
            // After the selected day is removed, the day the helper now marks as selected is
            // shown; if it marks none, the day at its selected index is loaded.
            DialogInterface.OnClickListener onYesClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        activity.dragHelper.removeSelectedDay();
                        setModified(true);
                        WidgetDayTripTop selectedDay = activity.dragHelper.getSelectedDay();
                        if (selectedDay != null)
                            selectTopDay(selectedDay);
                        else {
                            selectDay(activity.dragHelper.getSelectedIndex());
                        }
                        TrackingHelper.trackScreen("TRIP_DELETE_DAY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The dialog opens only when more than one day exists, so the last day can never be
            // deleted.
            if (activity.dragHelper.getDayCount() > 1) {
                AppUtils.showConfirmDialog(activity, title, msg, null, null, onYesClickListener, null, null, true);
            }
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }


    /**
     * Yes leads to the title dialog, the save path. No or cancelling the dialog closes the screen
     * without saving.
     */
    public void confirmExit() {

        int yesMsg = StringResources.generic_button_yes;
        int noMsg = StringResources.generic_button_no;

        String title = Applic.getInstance().getString(
                StringResources.trip_list_v3_exit_dialog_title);
        String msg = Applic.getInstance().getString(
                StringResources.trip_list_v3_exit_dialog_msg);

        DialogInterface.OnClickListener onYesClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    showTitleDialog(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        DialogInterface.OnClickListener onNoClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AppUtils.showConfirmDialog(activity, title, msg, Integer.valueOf(yesMsg), Integer.valueOf(noMsg), onYesClickListener,
                onNoClickListener, onCancelListener, true);
    }

    public void refreshOptionsMenu() {
        activity.onCreateOptionsMenu(activity.optionsMenu);
    }

    public void showTutorial() {
        if (!SharedPrefController.isTutoStart()) {
            if (!activity.otherUserTrip) {
                Intent i = new Intent(activity, TutoAlert.class);
                activity.startActivity(i);
                SharedPrefController.setTutoStart(true);
            }
        }
    }

    /**
     * Clears the modified flag, shows the success toast and refreshes the title. It runs both
     * after a successful save and when there was nothing to save.
     */
    public final void handleTripNotSaved() {
        setModified(false);

        showSaveResult(true);
        activity.setActionBarTitle(trip.getTitle());
    }

    /**
     * The order matters: transports and start times are recalculated first, headers are added if
     * missing, and then the adapter gets the filtered view of the day.
     */
    public void refreshTripList() {
        RouteUtils.recalcTransports(activity, trip, true, currentDayIndex);
        RouteUtils.fixStartTimes(trip, currentDayIndex);
        List<XMLTripActivityVO> activities = trip.getListTripDays().get(currentDayIndex).getListActivity();

        if (currentDayIndex > -1) {
            addCategoryRows(activities);
        }

        List<XMLTripActivityVO> filteredActivities = RouteUtils.filterActivities(currentDayIndex, activities);
        activityAdapter.activities = filteredActivities;
        activityAdapter.notifyDataSetChanged();
    }

    public void clearAndRefreshMenu() {
        activity.optionsMenu.clear();
        activity.onCreateOptionsMenu(activity.optionsMenu);
    }

    /*
     * Loads the default tables first if they are missing, otherwise sets up the views.
     */
    public void initOrLogin() {
        if (!Applic.getInstance().hasRequiredData()) {
            InitCallback callback = new InitCallback();
            HomeFragment.loadDefaultTables(activity, callback);
        } else {
            setupViews();
        }
    }

    /*
    * Takes the trip returned by CreateTripTask and rebuilds the days and views for it.
    */
    public class TripLoadCallback implements Callback2<XMLTripVO> {

        /**
         * editable is set even when no trip came back. A returned trip becomes the application's
         * trip and is treated as the user's own.
         */
        @Override
        public void onResult(XMLTripVO result) {
            try {
                activity.editable = true;
                if (result != null) {
                    Applic.getInstance().setTrip(result);
                    activity.otherUserTrip = false;
                    activity.optionsMenu.clear();
                    activity.onCreateOptionsMenu(activity.optionsMenu);
                    trip = result;
                    refreshOptionsMenu();
                    // The drag helper is rebuilt around the new trip so the strip no longer refers
                    // to the old trip's days.
                    activity.dragHelper = new TripDayDragHelper(activity, activity.linearTopItems, activity.mGestureDetector, activity.topScrollView, trip, activity.otherUserTrip);
                    setModified(false);
                    showTutorial();
                    // Reloads every day from the new trip. The flag is cleared again after setup
                    // so the fresh trip starts out unmodified.
                    setupViews();
                    setModified(false);
                }
            } catch (Exception ex) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
            }
        }

    }

    public class TripSaveCallback implements Callback2<JSONObject> {

        /**
         * Only a JSON object with status "OK" counts as success. Any other status, or a null
         * result, shows the error toast, and a response without a status key changes nothing.
         */
        @Override
        public void onResult(JSONObject json) {
            try {

                if (json != null) {
                    if (json.has("status")) {
                        if ("OK".equals(json.getString("status"))) {
                            handleTripNotSaved();

                            cacheTrips();
                            // The first successful save makes the trip shareable and rebuilds the
                            // menu to show that.
                            if (!activity.shareEnabled) {
                                activity.shareEnabled = true;
                                activity.optionsMenu.clear();
                                activity.onCreateOptionsMenu(activity.optionsMenu);
                                refreshOptionsMenu();
                            }

                            trackTripState(true, false, false);
                        } else {
                            showSaveResult(false);
                        }
                        activity.editable = true;
                    }
                } else {
                    showSaveResult(false);
                }
            } catch (Exception e) {
                AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage());
            }
        }

    }

    /**
     * setupViews runs whatever result comes back.
     */
    public class InitCallback implements Callback2<Boolean> {

        @Override
        public void onResult(Boolean result) {
            setupViews();
        }
    }

    public class LoadDayTask extends ProgressTask<Void, Void, String> {

        public int dayIndex = 0;


        /**
         * The progress spinner is shown as soon as the task is created. onPostExecute hides it in
         * its finally block.
         */
        public LoadDayTask(int dayIndex) {
            this.dayIndex = dayIndex;
            activity.setSupportProgressBarIndeterminateVisibility(true);
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                if (trip != null) {
                    List<XMLTripActivityVO> activities = null;
                    // A negative index, a trip without days or a day with no activities gives a
                    // fresh empty list. That fresh list gets the headers but is not stored back in
                    // the day.
                    if (dayIndex < 0) {
                        activities = new ArrayList<XMLTripActivityVO>();
                    } else if (trip.getListTripDays() != null && trip.getListTripDays().size() > 0) {
                        activities = trip.getListTripDays().get(dayIndex).getListActivity();
                        if (activities.size() == 0)
                            activities = new ArrayList<XMLTripActivityVO>();
                    } else {
                        activities = new ArrayList<XMLTripActivityVO>();
                    }

                    if (dayIndex > -1) {
                        // The headers are added to the day's own list when it has activities, so
                        // they stay in the trip.
                        addCategoryRows(activities);
                    }
                    List<XMLTripActivityVO> filteredActivities = RouteUtils.filterActivities(dayIndex, activities);
                    activityAdapter = new TripListAdapter(activity, filteredActivities, TripDetailPresenter.this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                activity.listView.setVisibility(View.VISIBLE);
                activity.mCreatingText.setVisibility(View.GONE);
                // Swapping in the new adapter makes the previous day's rows disappear at once.
                activity.listView.setAdapter(activityAdapter);
            } catch (Exception ex) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
            } finally {
                activity.setSupportProgressBarIndeterminateVisibility(false);
            }

        }

    }

    public class LoadTripTask extends ProgressTask<Void, Void, String> {


        /**
         * Shows the default progress dialog until onPostExecute dismisses it.
         */
        public LoadTripTask() {
            createDefaultDialog(activity);
        }

        @Override
        public String doInBackground(Void... params) {
            // Part of day, transports and transport links are prepared for the whole trip before
            // any day is shown.
            assignPartDays(trip);
            RouteUtils.recalcTransports(activity, trip, false, currentDayIndex);
            RouteUtils.linkRelatedTransports(trip);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Strip, listeners and the first day load run on the UI thread once the
                // preparation above has finished.
                refreshDays();
                setListListeners();
                startLoadDay(currentDayIndex);
                activity.setActionBarTitle(trip.getTitle());
            } catch (Exception ex) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
            } finally {
                dismissDialogOrActionBarProgress(activity);
            }
        }

    }


}
