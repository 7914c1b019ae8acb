package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import app.places.list.AuthGuard;
import app.util.AppUtils;
import app.util.EndlessAbsListScrollListener;

import com.github.clans.fab.FloatingActionMenu;
import com.tordeno.Applic;
import com.tordeno.entity.XMLTripVO;

import java.util.List;

/**
 * Searches trips, from the local database when the city is downloaded, otherwise through the
 * server with paging driven by list scrolling.
 */
public class TripSearchLoader extends AuthGuard {

    public Activity activity;

    public XMLTripLoadTask searchTask;
    public com.android.volley.Response.Listener<List<XMLTripVO>> successCallback;
    public com.android.volley.Response.ErrorListener errorCallback;

    public TripListRequest currentRequest = null;

    public String searchTerm;
    public String country;
    public List<Integer> categoryIds;
    public int offset;
    public boolean exactMatch;
    public int cityId;
    public int limit;
    public int lastTripId;
    public boolean onlyOpen;
    public boolean sortDescending;
    public boolean featuredOnly;
    public String token;

    public boolean tokenAttempted = false;

    public TripSearchLoader(final Activity activity, final com.android.volley.Response.Listener<List<XMLTripVO>> successCallback, final com.android.volley.Response.ErrorListener errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.activity = activity;
    }

    public EndlessAbsListScrollListener createScrollListener(FloatingActionMenu fab) {
        return new EndlessAbsListScrollListener(fab) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // More pages are only requested from the server path; a downloaded city's results
                // come in one local query.
                if (isCityNotDownloaded()) {
                    try {
                        search(true);
                    } catch (Exception e) {
                        handleError(e, errorCallback);
                    }
                }
            }
        };
    }

    public void startSearch(final String searchTerm, final String country, final List<Integer> categoryIds,
                            final int cityId, final boolean exactMatch, final int cityIdSearch, final int limit, final int lastTripId,
                            final boolean onlyOpen, final boolean featuredOnly, final boolean sortDescending)  {
        this.searchTerm = searchTerm;
        this.country = country;
        this.categoryIds = categoryIds;
        // The cityId argument is stored as the offset, and cityIdSearch becomes the city filter.
        this.offset = cityId;
        this.exactMatch = exactMatch;
        this.cityId = cityIdSearch;
        this.limit = limit;
        this.lastTripId = lastTripId;
        this.onlyOpen = onlyOpen;
        this.sortDescending = sortDescending;
        this.featuredOnly = featuredOnly;
        try {
            execute();
        } catch (Exception e) {
            handleError(e, errorCallback);
        }
    }

    public final void search(final boolean allowToken) {
        // Cleared first so a request built without a token never reuses an earlier one.
        token = null;

        if (allowToken) {
            String newToken = Applic.getInstance().getToken();
            // A token is sent at most once per answer: after tokenAttempted is set, every later
            // call with allowToken returns without a request, leaving the one in flight. The
            // literal text "null" counts as no token.
            if (newToken != null && newToken.length() > 0 && !newToken.toLowerCase().equals("null") && !tokenAttempted) {
                tokenAttempted = true;
                token = newToken;
            } else {
                return;
            }
        }
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        currentRequest = new TripListRequest(ApiClient.buildTripSearchUrl(token, cityId, limit, lastTripId, onlyOpen, featuredOnly, sortDescending,
                searchTerm, country, categoryIds, offset),
                null, successCallback, errorCallback);

        Applic.getInstance().addToRequestQueue(currentRequest);
    }

    @Override
    public void onLocalDatabase() {
        if (searchTerm != null) {
            // Sort names are mapped to the column names the local query uses; "register_date" is
            // already a column name.
            if (searchTerm.equals("register_date")) {
                searchTerm = "register_date";
            } else if (searchTerm.equals("replans")) {
                searchTerm = "replans_count";
            } else if (searchTerm.equals("visits")) {
                searchTerm = "visits_count";
            }
        }

        AppUtils.cancelTask(searchTask);
        // Local search always starts at position 0 and ignores lastTripId and the onlyOpen and
        // sortDescending flags.
        searchTask = new XMLTripLoadTask(activity, successCallback, errorCallback, cityId, limit, 0, 0, featuredOnly,
                searchTerm, categoryIds, offset, exactMatch, country);

        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onServer() {
        // Marked attempted so scroll loads that pass allowToken send no token, an earlier search's
        // included, until this search's answer arrives (TripListController clears the mark).
        tokenAttempted = true;
        search(false);
    }

    public void cancelRequests() {
        AppUtils.cancelTask(searchTask);
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

}
