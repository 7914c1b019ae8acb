/*
 * Drives one strip of top places on the home screen. On construction it wires the see-all button
 * and fills the fragment's list from the highlights held by the application singleton, choosing an
 * adapter by the fragment's placeType: types 1 and 2 use AttractionAdapter, 3 and 5 use
 * TopPlaceAdapter, and 8 and 12 use TopTripsAdapter. Adapters call onItemClick back. For places,
 * it caches the picked resource in the singleton and opens its detail screen; for trips, it
 * fetches the trip through a Volley request and opens it when the response arrives. The fragment's
 * views must be bound before the constructor runs, since both setup steps use them.
 */
package app.home.places;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripVO;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.tasks.ApiClient;
import app.tasks.CreateTripTask;
import app.tasks.TripRequest;
import app.tasks.TripLoadTaskStub;
import app.tasks.TripLoadTask;
import app.trip.dialog.TripStepTwoController;
import app.util.AppUtils;
import app.util.EmptyHelper;
import app.util.ErrorMessages;
import app.util.TripLoadingDialog;

import java.util.List;

/**
 * Controller of the home top places list: fills the list, opens the clicked item
 * and redirects the "See all" button to the list of the fragment's type
 */
@SuppressLint("NewApi")
public class TopPlacesController {

    public TopPlacesFragment fragment;
    public Activity activity;

    public TripLoadTask tripsRequest;
    public TripLoadTaskStub listRequest;
    public CreateTripTask placesRequest;

    /**
     * When false, a failed trip load closes the dialog silently instead of showing a toast.
     */
    public boolean showErrors = true;

    /**
     * The trip request in flight; a new trip click cancels it, and so does the fragment's
     * onDestroy.
     */
    public TripRequest currentRequest;
    public TripLoadingDialog progressDialog = null;

    /**
     * Set by showTopPlaces or showTopTrips according to placeType; onItemClick reads the clicked
     * item back from whichever one was built.
     */
    public TopPlaceAdapter hotelAdapter;
    public AttractionAdapter attractionAdapter;
    public TopTripsAdapter tripAdapter;

    /**
     * Reads the activity from the fragment right away, so the fragment must already be attached;
     * then it wires the button and loads the data at once.
     */
    public TopPlacesController(TopPlacesFragment fragment) {
        super();
        this.fragment = fragment;
        this.activity = fragment.getActivity();

        setupClickListener();
        loadTopPlaces();
    }

    /**
     * Button redirect
     */
    public final void setupClickListener() {
        // Ordering defaults to reviews, or to distance when the user is in the city, but tours
        // always order by reviews. The event label names the section for EmptyHelper.show and
        // stays empty for an unknown type, so nothing is reported then. Exceptions are printed,
        // not rethrown.
        fragment.seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String orderDefField = "reviews";
                    if (AppUtils.isUserInCity()) {
                        orderDefField = "distance";
                    }
                    String event = "";
                    if (fragment.placeType == 2) {
                        event = "Attractions";
                        AppUtils.openPlacesListWithOrder(activity, 2, false, -1, orderDefField);
                    } else if (fragment.placeType == 3) {
                        event = "Accommodations";
                        AppUtils.openHotelSearch(activity);
                    } else if (fragment.placeType == 5) {
                        event = "Tours";
                        AppUtils.openPlacesListWithOrder(activity, 5, false, -1, "reviews");
                    } else if (fragment.placeType == 8) {
                        event = "Itineraries";
                        AppUtils.openTripList(fragment.getActivity(), false, null);
                    } else if (fragment.placeType == 12) {
                        event = "Itineraries";
                        // Type 12 opens the trip list for a new user object carrying a fixed id
                        // rather than the stored user.
                        UserVO uvo = new UserVO();
                        uvo.setId(715492);
                        AppUtils.openTripList(fragment.getActivity(), true, uvo);
                    } else if (fragment.placeType == 1) {
                        event = "Restaurants";
                        AppUtils.openPlacesListWithOrder(activity, 1, false, -1, orderDefField);
                    }
                    if (!event.equals("")) {
                        EmptyHelper.show(activity, "TravelApp", "Home", event);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Trip types 8 and 12 go through loadTripDetail, and item stays null, so they never reach the
     * detail-screen path below. Type 2 reads from the attraction adapter. Types 3, 5 and 1 read
     * from the hotel adapter when it exists and otherwise fall back to the attraction adapter,
     * which is the one showTopPlaces builds for type 1.
     */
    public void onItemClick(final int index) {
        try {

            GenericResourceOrm item = null;

            if (fragment.placeType == 8 || fragment.placeType == 12) {
                if (tripAdapter != null) {
                    XMLTripVO trip = tripAdapter.getItem(index);
                    if (trip != null) {
                        loadTripDetail(trip.getId(), index);
                    }
                }
            } else {
                if (fragment.placeType == 2) {
                    if (attractionAdapter != null) {
                        item = attractionAdapter.getItem(index);
                    }
                } else if (fragment.placeType == 3 ||
                        fragment.placeType == 5 ||
                        fragment.placeType == 1) {
                    if (hotelAdapter != null) {
                        item = hotelAdapter.getItem(index);
                    } else if (attractionAdapter != null) {
                        item = attractionAdapter.getItem(index);
                    }
                }
            }

            if (item != null) {
                // The detail screen gets the item through the singleton's cached resource, so it
                // is set before opening; the position passed is 1-based, so index 0 is sent as 1.
                Applic.getInstance().setCachedResource(item);
                AppUtils.openPlaceDetails(activity, fragment.placeType, false, null, null, index + 1, false);
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
    }


    /**
     * Cancels any earlier trip request so that only the latest click's response opens a screen. It
     * then shows a progress dialog that each exit path closes: success, error and the catch.
     */
    public final void loadTripDetail(final int id, final int index) {
        try {
            if (currentRequest != null) {
                currentRequest.cancel();
            }

            progressDialog = AppUtils.showProgressDialog(activity, true, false, null);

            Response.Listener<XMLTripVO> callback = new Response.Listener<XMLTripVO>() {
                @Override
                public void onResponse(XMLTripVO response) {
                    // A null response only closes the dialog; index + 1 passes the 1-based
                    // position.
                    if (response != null) {
                        TripStepTwoController.openTripList(activity, response, false, true, index + 1);
                    }
                    AppUtils.hideProgressDialog(activity, progressDialog);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AppUtils.hideProgressDialog(activity, progressDialog);
                    if (showErrors) {
                        String errorStr = ErrorMessages.getErrorMessage(volleyError, activity);
                        Toast.makeText(activity, errorStr, Toast.LENGTH_LONG).show();
                    }
                }
            };

            // Throws when no user is set; the catch logs and closes the progress dialog.
            int userId = Applic.getInstance().getUserVO().getId();
            String url = ApiClient.getTripUrl(id, userId);

            // The request is stored in currentRequest before it is queued, so a later click or
            // onDestroy can cancel it.
            currentRequest = new TripRequest(url, null, callback, error);
            Applic.getInstance().addToRequestQueue(currentRequest);
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            AppUtils.hideProgressDialog(activity, progressDialog);
        }
    }


    /**
     * Complete the list with data
     *
     * @param items top places to show
     */
    public final void showTopPlaces(List<GenericResourceOrm> items) {
        // A null or empty list hides the whole content block, so the strip disappears instead of
        // keeping the loading text. Types other than 1, 2, 3 and 5 show the content but set no
        // adapter.
        if (items != null && items.size() > 0) {
            showContent();

            if (fragment.placeType == 2 || fragment.placeType == 1) {
                attractionAdapter = new AttractionAdapter(activity, items, fragment.placeType, this);
                fragment.list.setAdapter(attractionAdapter);
            } else if (fragment.placeType == 3 ||
                    fragment.placeType == 5) {
                hotelAdapter = new TopPlaceAdapter(activity, items, fragment.placeType, this);
                fragment.list.setAdapter(hotelAdapter);
            }

        } else {
            fragment.contentLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Get resources list from the loaded highlights and complete the list
     */
    public final void loadTopPlaces() {
        // Trip types 8 and 12 are handled first and ignore alreadyLoaded. For place types,
        // alreadyLoaded means the data came with the fragment: only tours (5) then read the
        // singleton's cached details, and other types return with the loading state still showing.
        // Otherwise the highlights list for the type is picked. Missing highlights return early
        // and leave the loading text shown, while a null list reaches showTopPlaces and hides the
        // block.
        try {

            List<GenericResourceOrm> places = null;
            List<XMLTripVO> trips = null;
            if (fragment.placeType == 8) {
                if (Applic.getInstance().getHighlights() == null) {
                    return;
                }
                if (Applic.getInstance().getHighlights().getTopTripsHomeListTemp() == null) {
                    return; // No data for this type
                }
                trips = Applic.getInstance().getHighlights().getTopTripsHomeListTemp();
                showTopTrips(trips);
                return;
            }

            if (fragment.placeType == 12) {
                if (Applic.getInstance().getHighlights() == null) {
                    return;
                }
                if (Applic.getInstance().getHighlights().getExpertTripsHomeListTemp() == null) {
                    return; // No data for this type
                }
                trips = Applic.getInstance().getHighlights().getExpertTripsHomeListTemp();
                showTopTrips(trips);
                return;
            }

            if (fragment.alreadyLoaded) {
                if (fragment.placeType != 5) {
                    return;
                }
                places = Applic.getInstance().getCachedDetails();
                showTopPlaces(places);
                return;
            }

            if (Applic.getInstance().getHighlights() == null) {
                return;
            }

            if (fragment.placeType == 2) {
                places = Applic.getInstance().getHighlights().getTopAttractionsHomeListTemp();
            } else if (fragment.placeType == 3) {
                places = Applic.getInstance().getHighlights().getTopHotelHomeListTemp();
            } else if (fragment.placeType == 5) {
                places = Applic.getInstance().getHighlights().getTopToursHomeListTemp();
            } else if (fragment.placeType == 1) {
                places = Applic.getInstance().getHighlights().getTopRestaurantsListTemp();
            } else {
                return;
            }

            showTopPlaces(places);

        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
    }

    public final void showTopTrips(List<XMLTripVO> trips) {
        if (trips != null && trips.size() > 0) {
            showContent();

            tripAdapter = new TopTripsAdapter(activity, trips, this);
            fragment.list.setAdapter(tripAdapter);
        } else {
            fragment.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the loading text for the list; it is called only once the data is known to be
     * non-empty.
     */
    public final void showContent(){
        fragment.contentLayout.setVisibility(View.VISIBLE);
        fragment.list.setVisibility(View.VISIBLE);
        fragment.loadingText.setVisibility(View.GONE);
    }
}
