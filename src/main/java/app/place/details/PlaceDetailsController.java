/*
 * Drives a place-detail screen, filling the hosting activity's public views from one place entity
 * and then from server details. The constructor stores its inputs, wires click listeners and
 * starts LoadingTask. That task copies the entity into placeInfo off the main thread, then about
 * 200 ms later calls onLoadComplete on the main thread. onLoadComplete sets up the map, renders
 * placeInfo and calls loadDetails, whose response goes to applyDetails and may overwrite the same
 * views. User actions (favorite, check-in, delete, report, booking email) start tasks whose
 * listener classes update the shared favorite and checkedIn flags. Everything reading placeInfo
 * must run after the background fill.
 */
package app.place.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.ResourcesAccommodationDAO;
import com.tordeno.entity.ResourcesAccommodationFacilityVO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionCategoriesVO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesAttractionDAO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesImageVO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantDAO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesRestaurantTypesVO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesScheduleVO;
import com.tordeno.entity.ResourcesTourCategoriesVO;
import com.tordeno.entity.ResourcesTourCategoryDAO;
import com.tordeno.entity.ResourcesTourVO;
import com.tordeno.entity.ReviewsVO;
import com.tordeno.entity.UserVO;
import com.tordeno.maps.PlacesMap;
import com.tordeno.places.details.PlacesDetailsV3;
import com.tordeno.places.photo.PlacesPhotoGalleryGrid;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.resources.DrawableIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.tasks.ApiClient;
import app.tasks.ApiRequestTask;
import app.tasks.BaseAsyncTask;
import app.core.common.tasks.ImageHelper;
import app.tasks.ItemDetailTask;
import app.tasks.ProgressFetchTask;
import app.tasks.RefreshLoadTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmailDialog;
import app.util.EmptyHelper;
import app.util.ErrorMessages;
import app.util.NetworkChecker;
import app.util.PhotoSliderFragment;
import app.util.TrackingHelper;
import app.util.TripLoadingDialog;
import app.home.places.HomeController;
import app.core.places.PlacesConfig;
import app.reviews.ReviewView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds a back reference to the screen and reaches straight into its public view fields. The
 * constructor already wires listeners on those views, so it has to be created after the activity
 * has bound them.
 */
public class PlaceDetailsController {

    /**
     * Stays null until fillDetailsFromResource runs in LoadingTask, and stays null if no resource
     * was passed in. showDetails then returns early and nothing else on the screen is filled.
     */
    public PlaceInfo placeInfo = null;
    /**
     * The entity passed in. showImages writes the final image list back into it, and applyDetails
     * may mark it as user-added.
     */
    private GenericResourceOrm resource = null;

    //intent aux
    private boolean fromList = false;

    //service aux - fav
    private boolean favorite = false;
    /**
     * Same pattern as favorite: set from details, and changed by LoginListener according to the
     * shape of the check-in reply.
     */
    private boolean checkedIn = false;
    /**
     * Turns true in showOwnerInfo when the place owner's id equals the logged-in user's id. The
     * options menu is rebuilt right after, so the activity can read the new value.
     */
    public boolean ownPlace = false;
    /**
     * Each of these task fields is kept so that cancelTaskForActivity can stop the previous run
     * before a new one starts. checkinTask is simply replaced each time.
     */
    private ProgressFetchTask deleteTask;
    private ItemDetailTask reportTask;
    public RefreshLoadTask favoriteTask;
    /**
     * Shown by loadDetails and hidden by both of its response listeners.
     */
    private TripLoadingDialog progressDialog;
    /**
     * A new loader is created on every loadDetails call and replaces the previous one.
     */
    public ScheduleLoader resourceLoader;
    private PlacesDetailsV3 activity;

    /**
     * Passed to the map setup in restoreView and to LoadingTask.
     */
    private Bundle savedState;
    private CityVO city;
    public ApiRequestTask checkinTask;
    /**
     * The last list given to showSchedules. Tapping the timetable redraws from it with loading
     * disabled.
     */
    private List<ResourcesScheduleVO> schedules = null;
    /**
     * Set by setupBookingButton to the desktop form of the provider link, and read by
     * requestBookingEmail.
     */
    private String bookingUrl = null;
    /**
     * The two date fields hold the stay dates given to setupBookingButton, reformatted with
     * slashes only when both are present.
     */
    private String checkinDate = null;
    private String checkoutDate = null;
    /**
     * The pending booking-email request, cancelled before a new one is queued.
     */
    public StringRequest emailRequest = null;
    private TripLoadingDialog emailProgressDialog = null;
    /**
     * Set true before each detail load and false once a successful response arrives. The error
     * listener only shows a toast while it is true.
     */
    private boolean showErrors = true;

    /**
     * Shared loader used only for owner photos, with the caching options built in
     * initImageOptions.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;

    /**
     * Order matters here. The image options are built first because later owner rendering uses
     * them. The fields are stored before initialize, because listener wiring and LoadingTask read
     * activity. trackPageView reads activity.type, which the activity must already hold.
     */
    public PlaceDetailsController(PlacesDetailsV3 activity, Bundle savedState, GenericResourceOrm resource, boolean fromList) {

        initImageOptions();

        this.activity = activity;
        this.resource = resource;
        this.fromList = fromList;
        this.savedState = savedState;

        initialize();
        trackPageView();
    }

    /**
     * Opens the photo grid for the given place type, then clears the caller's indeterminate
     * progress spinner.
     */
    public static void openPhotoGallery(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, PlacesPhotoGalleryGrid.class);
        intent.putExtra("TYPE_EXTRA", type);
        activity.startActivity(intent);
        activity.setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * Sends an event named by screen, with user status and app type. Unlike trackPageView and
     * trackOfferByEmail, it carries no city.
     */
    public static void trackScreen(String screen) {
        Map<String, String> params = TrackingHelper.newEventParams();
        params.put("UserStatus", TrackingHelper.getUserStatus());
        params.put("App", TrackingHelper.getUserType());

        TrackingHelper.trackEvent(screen, params);
    }

    /**
     * Joins the category names with ", " into the category row, for example [Museum, Park] becomes
     * "Museum, Park". A null or empty list leaves the row as it was. Any exception is logged and
     * swallowed.
     */
    private void showAttractionCategories(PlaceInfo placeInfo) {
        try {
            if (placeInfo.attractionCategories != null && placeInfo.attractionCategories.size() > 0) {
                StringBuilder textBuilder = new StringBuilder("");
                for (int i = 0; i < placeInfo.attractionCategories.size(); ++i) {
                    ResourcesAttractionCategoryVO vo = placeInfo.attractionCategories.get(i);
                    if (vo != null) {
                        textBuilder.append(vo.getName());
                        if (i + 1 < placeInfo.attractionCategories.size()) {
                            textBuilder.append(", ");
                        }
                    }
                }
                activity.categoryLayout.setVisibility(View.VISIBLE);
                activity.categoryTitle.setText(StringResources.places_detailv3_category_title);
                activity.categoryText.setText(textBuilder.toString());
            }
        } catch (Exception e) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
    }

    /**
     * Loads the full server details for the place. The user id is read before the progress dialog
     * appears, so a missing user throws before any dialog shows, and the catch only logs it.
     */
    private void loadDetails(GenericResourceOrm orm) {
        try {
            int userId = Applic.getInstance().getUserVO().getId();
            progressDialog = AppUtils.showProgressDialog(activity, true, false, null);

            Response.Listener<ResourceDetails> listener = new Response.Listener<ResourceDetails>() {

                @Override
                public void onResponse(ResourceDetails details) {
                    // Cleared before applying, so a later error callback on this load stays
                    // silent.
                    showErrors = false;
                    try {
                        applyDetails(details);
                    } catch (Exception e) {
                        AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
                    } finally {
                        // The dialog is hidden even when applyDetails throws.
                        AppUtils.hideProgressDialog(activity, progressDialog);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AppUtils.hideProgressDialog(activity, progressDialog);
                    // A toast appears only while errors are enabled and the config allows them,
                    // and only for a message longer than 4 characters.
                    if (showErrors && PlacesConfig.shouldShowErrors()) {
                        String message = ErrorMessages.getErrorMessage(error, activity);
                        if (message != null && message.length() > 4) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

            showErrors = true;
            // A full load is requested when the screen was opened from a home item (index above 0)
            // or a reload was forced.
            boolean fullLoad = activity.openedFromHomeItemIndex > 0 || activity.forceReload;
            resourceLoader = new ScheduleLoader(activity);
            resourceLoader.load(listener, errorListener, orm, activity.type, userId, fullLoad);

        } catch (Exception e) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
    }

    /**
     * Applies the server response over what showDetails drew from the local entity. A null
     * response changes nothing. It relies on placeInfo being filled, which holds because
     * loadDetails is only reached from showDetails after a non-null check.
     */
    private void applyDetails(ResourceDetails details) {
        if (details == null) {
            return;
        }

        // A returned owner plus an empty or missing provider link marks the place as user-added,
        // on both the entity and the activity. That flag picks the image path below and is passed
        // into the photo slider.
        if (details.user != null) {
            if (placeInfo.urlProvider == null || placeInfo.urlProvider.equals("")) {
                resource.setUserAddedNewPlace(true);
                activity.userAddedPlace = true;
            }
        }

        // Only a non-empty schedule list is drawn, with loading allowed.
        if (details.schedules != null && details.schedules.size() > 0) {
            showSchedules(details.schedules, true);
        }

        favorite = details.favorite;
        setFavoriteIcon(favorite);

        checkedIn = details.visited;
        setCheckedInIcon(checkedIn);

        // The description passes true for both isDescription and reviews. It therefore uses the
        // larger thresholds in updateDescriptionToggle: 480 characters and 7 lines.
        setupExpandableText(details.description, activity.descriptionLayout, activity.descriptionText, activity.showMoreDescriptionText, true, false, false, true);

        // A user-added place with no gallery falls back to a one-image list built from the
        // snapshot. The snapshot URL is first derived from the entity's image id when it is absent
        // and the id is non-zero. With neither, showImages is not called, so no "no picture" toast
        // appears.
        if (activity.userAddedPlace) {
            if (details.images == null || details.images.size() == 0) {
                // user places without gallery fall back to the stored snapshot
                if (placeInfo.snapshot == null && placeInfo.resource.getImageId() != 0) {
                    placeInfo.snapshot = ImageHelper.getImageUrl(Applic.getInstance(), placeInfo.resource.getImageId());
                }

                if (placeInfo.snapshot != null) {
                    List<ResourcesImageVO> imageList = new ArrayList<>();
                    ResourcesImageVO imageVO = new ResourcesImageVO();
                    imageVO.setUrlImage(placeInfo.snapshot);
                    imageList.add(imageVO);
                    showImages(imageList);
                }
            } else {
                showImages(details.images);
            }
        } else {
            // For other places a null list makes showImages do nothing, and an empty list shows
            // the no-picture toast.
            showImages(details.images);
        }

        showOwnerInfo(details.user);
        showFacilities(details);

        // For attractions (type 2) each tag id is wrapped in a VO holding only the id. The DAO
        // resolves those into named categories, which replace the list read from the entity before
        // they are redrawn.
        if (activity.type == 2) {
            if (details.tagIds != null && details.tagIds.size() > 0) {
                List<ResourcesAttractionCategoriesVO> categories = new ArrayList<>();
                for (Integer categoryId : details.tagIds) {
                    ResourcesAttractionCategoriesVO vo = new ResourcesAttractionCategoriesVO();
                    vo.setCategoryID(categoryId);
                    categories.add(vo);
                }
                placeInfo.attractionCategories = ResourcesAttractionDAO.setAttractionCategories(categories);
                showAttractionCategories(placeInfo);
            }
        }

        // Restaurants (type 1) follow the same pattern: category ids become type VOs, which the
        // DAO resolves into named types shown in the category row.
        if (activity.type == 1) {
            if (details.categoryIds != null && details.categoryIds.size() > 0) {
                List<ResourcesRestaurantTypesVO> types = new ArrayList<>();
                for (Integer typeId : details.categoryIds) {
                    ResourcesRestaurantTypesVO vo = new ResourcesRestaurantTypesVO();
                    vo.setTypeId(typeId);
                    types.add(vo);
                }
                placeInfo.restaurantTypes = ResourcesRestaurantDAO.loadRestaurantsTypes(types);
                showRestaurantTypes(placeInfo);
            }
        }

        // Tours (type 5) show highlights as expandable text using the highlights flag and the
        // 300-character, 5-line threshold. The start time is shown only when highlights exist.
        if (activity.type == 5) {
            if (details.highlights != null) {
                activity.highlightsText.setVisibility(View.VISIBLE);
                activity.highlightsTextView.setVisibility(View.VISIBLE);
                activity.showMoreHighlightsText.setVisibility(View.VISIBLE);
                activity.highlightsTextView.setText(details.highlights);
                setupExpandableText(details.highlights, activity.highlightsText, activity.highlightsTextView, activity.showMoreHighlightsText, false, false, true, false);

                if (details.startTime != null) {
                    activity.tourStartTimeLayout.setVisibility(View.VISIBLE);
                    activity.tourStartTimeText.setText(details.startTime);
                }
            }

            // The book button is always set from the server's provider link. The price is shown
            // only when the low rate is above zero.
            activity.priceDetailsLayout.setupBookButton(activity, details.providerUrl, "VIATOR");
            if (details.lowRate > 0) {
                activity.priceDetailsLayout.setPriceVisible(true);
                activity.priceDetailsLayout.setPrice(details.lowRate);
            }
        }

        // Accommodations (type 3) get the same book-button and price handling, under the
        // accommodation source tag.
        if (activity.type == 3) {
            activity.priceDetailsLayout.setupBookButton(activity, details.providerUrl, "BOOKING");
            if (details.lowRate > 0) {
                activity.priceDetailsLayout.setPriceVisible(true);
                activity.priceDetailsLayout.setPrice(details.lowRate);
            }
        }

        if (details.reviews != null && details.reviews.size() > 0) {
            showReviews(details.reviews);
        }
    }

    /**
     * Runs inside LoadingTask.doInBackground and copies the entity into a new PlaceInfo. It does
     * nothing when resource is null. Each type branch casts the entity to its own class, so a type
     * that does not match the entity class throws a ClassCastException. placeInfo is then left
     * assigned but only holding the shared fields.
     */
    private void fillDetailsFromResource() {
        if (resource == null) {
            return;
        }

        placeInfo = new PlaceInfo();
        placeInfo.id = resource.getId();
        placeInfo.cityId = resource.getCityId();
        placeInfo.resource = resource;
        placeInfo.bookingInfo = resource.getBookingInfoVO();
        placeInfo.snapshot = resource.getSnapshot();
        placeInfo.description = resource.getDescription();
        placeInfo.distanceToPlacePhrase = resource.getDistanceToPlacePhrase();
        placeInfo.cityLatitude = resource.getCityLatitude();
        placeInfo.longitude = resource.getLongitude();
        placeInfo.name = resource.getName();
        placeInfo.rating = resource.getRating();
        placeInfo.priceVO = resource.getResourcesPriceVO();
        placeInfo.numberOfReviews = resource.getNumberOfReviews();
        placeInfo.imageList = resource.getResourcesImageList();
        placeInfo.favourite = resource.isFavourite();
        placeInfo.url = resource.getUrl();
        placeInfo.urlProvider = resource.getUrlProvider();

        // For types 1 to 4 the entity is reassigned to this base-typed variable for the common
        // getters. The type-specific lists need a second cast to the concrete class.
        GenericResourceOrm orm = null;
        if (activity.type == 1) {
            orm = (ResourcesRestaurantVO) resource;

            placeInfo.address = orm.getAddress();
            placeInfo.phone = orm.getPhone();
            placeInfo.categoryTitle = activity.getString(StringResources.places_list_text_type);
            placeInfo.restaurantTypes = ((ResourcesRestaurantVO) orm).getRestaurantTypeList();
            placeInfo.urlBooking = orm.getUrlBooking();
            placeInfo.lowRate = orm.getLowRate();
            placeInfo.price = orm.getPrice();

        } else if (activity.type == 2) {
            orm = (ResourcesAttractionVO) resource;
            placeInfo.address = orm.getAddress();
            placeInfo.phone = orm.getPhone();
            placeInfo.categoryTitle = activity.getString(StringResources.places_list_text_category);
            placeInfo.attractionCategories = ((ResourcesAttractionVO) orm).getListAttractionCategoryVO();
            placeInfo.price = orm.getPrice();
            placeInfo.lowRate = orm.getLowRate();

        } else if (activity.type == 3) {
            orm = (ResourcesAccommodationVO) resource;
            placeInfo.address = orm.getAddress();
            placeInfo.phone = orm.getPhone();
            placeInfo.categoryTitle = activity.getString(StringResources.places_list_text_category);
            // The star phrase is built by the DAO from the accommodation's star rating.
            placeInfo.starsPhrase = ResourcesAccommodationDAO.makeAccomodationStarsPhrase(((ResourcesAccommodationVO) resource).getStarRating());
            placeInfo.urlBooking = orm.getUrlBooking();
            placeInfo.lowRate = orm.getLowRate();

        } else if (activity.type == 4) {
            orm = (ResourcesNightLifeVO) resource;
            placeInfo.address = orm.getAddress();
            placeInfo.phone = orm.getPhone();
            placeInfo.categoryTitle = activity.getString(StringResources.places_list_text_category);
            placeInfo.price = orm.getPrice();

        } else if (activity.type == 5) {
            ResourcesTourVO tour = (ResourcesTourVO) resource;
            placeInfo.address = tour.getAddress();
            placeInfo.phone = tour.getPhone();
            // Tours get an empty category title. Their category row comes from categoriesList in
            // showDetails instead.
            placeInfo.categoryTitle = "";
            placeInfo.startTime = tour.getStartTime();

            // The duration is copied only when non-null, so showDetails shows the duration row
            // only when a value came through.
            if (tour.getDurationStr() != null) {
                placeInfo.durationStr = tour.getDurationStr();
            }

            placeInfo.lowRate = tour.getLowRate();
            placeInfo.categoriesList = tour.getCategoriesList();
        }

    }

    /**
     * Online, the map is set up with the saved instance state. Offline, the activity's alternative
     * map setup is used instead.
     */
    private void restoreView() {
        if (Applic.isOnline()) {
            activity.initMap(savedState);
        } else {
            activity.initOsmMap();
        }
    }

    /**
     * The city is read once here and reused by showDetails. Listeners are wired before the
     * background load starts.
     */
    private void initialize() {

        city = Applic.getInstance().getCity();
        setClickListeners();
        runLoadingTask();
    }

    /**
     * Runs on the main thread after the background fill. It sets up the map, then draws details
     * (which also starts the network load), then reveals the layout.
     */
    private void onLoadComplete() {
        restoreView();

        @SuppressWarnings("unused") boolean isCityInitialized = AppUtils.isUserInCity();

        showDetails();

        fadeInButton();
    }

    /**
     * From Honeycomb on, plain execute runs AsyncTasks one at a time. The thread-pool executor
     * lets this load run alongside other tasks. Older releases fall back to execute. Failures to
     * start are only logged.
     */
    @SuppressLint("NewApi")
    private void runLoadingTask() {
        try {
            BaseAsyncTask<Object, Void, String> taskName = new LoadingTask(activity, savedState);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                taskName.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                taskName.execute();
            }

        } catch (Exception ex) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage());
        }
    }

    /**
     * A rating of 0 or below becomes null, which hides the rating row in applyBookingInfo. The
     * currency code fills that method's price parameter.
     */
    private void showRating() {
        if (placeInfo != null && fromList) {
            String rating = null;
            if (placeInfo.rating > 0) {
                rating = String.valueOf(placeInfo.rating);
            }
            applyBookingInfo(placeInfo.numberOfReviews, rating, placeInfo.urlProvider, Applic.getCurrencyCode(), placeInfo.lowRate);
        }
    }

    /**
     * Only the positive button triggers deletion. The cancel button gets no listener and just
     * closes the dialog.
     */
    public void confirmDeletePlace() {
        String title = Applic.getInstance().getString(StringResources.delete_user_resource_alert_title);
        String message = Applic.getInstance().getString(StringResources.delete_user_resource_alert_question);

        AppUtils.showConfirmDialog(activity, title, message, StringResources.generic_yes, StringResources.alert_dialog_delete_button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePlace();
            }
        }, null, null, true);
    }

    public void confirmReportInexistent() {
        String title = Applic.getInstance().getString(StringResources.place_details_v3_inexistent_place_report_alert_title);
        String message = Applic.getInstance().getString(StringResources.place_details_v3_inexistent_place_report_alert);

        AppUtils.showConfirmDialog(activity, title, message, StringResources.generic_yes, StringResources.alert_dialog_delete_button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportInexistentPlace();
            }
        }, null, null, true);
    }

    /**
     * The map screen reads the place from the application's selected-resource slot, so that slot
     * is set before starting it. The location extra is also set.
     */
    public void openMap() {
        Intent intent = new Intent(activity, PlacesMap.class);
        intent.putExtra("TYPE_EXTRA", activity.type);
        intent.putExtra("map_place_location_extra", true);
        Applic.getInstance().setSelectedResource(activity.resource);
        activity.startActivity(intent);

        trackScreen("PLACE_MAP");
    }

    /**
     * Needs placeInfo to be loaded, since it reads the place id. Any delete still running is
     * cancelled first, and offline it shows the no-connection dialog instead.
     */
    public void deletePlace() {
        if (NetworkChecker.isOnline()) {
            AppUtils.cancelTaskForActivity(deleteTask, activity);
            int placeId = placeInfo.id;
            int userId = Applic.getInstance().getUserVO().getId();
            deleteTask = new ProgressFetchTask(activity, false, new DeletePlaceListener(), placeId, userId);
            deleteTask.execute();

        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Same pattern as deletePlace: a connectivity check, cancelling the prior report task, then a
     * new task built from place and user ids.
     */
    private void reportInexistentPlace() {
        if (NetworkChecker.isOnline()) {
            AppUtils.cancelTaskForActivity(reportTask, activity);
            int placeId = placeInfo.id;
            int userId = Applic.getInstance().getUserVO().getId();
            reportTask = new ItemDetailTask(activity, false, new ReportPlaceListener(), placeId, userId);
            reportTask.execute();
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Guests who tap check-in or favorite go to the login screen and produce a tracking event
     * instead of the action.
     */
    private void setClickListeners() {
        activity.checkinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Applic.getInstance().isGuest()) {
                    AppUtils.openLogin(activity);
                    Map<String, String> params = TrackingHelper.newEventParams();
                    params.put("Action", "Checkin");
                    TrackingHelper.trackEvent("LOGIN_ANONYMOUS", params);

                    trackScreen("PLACE_CHECKIN");

                } else {
                    checkIn();
                }
            }
        });

        activity.siteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppUtils.openWebPage(activity, placeInfo.url);

                trackScreen("PLACE_WEBSITE");
            }
        });

        activity.favoriteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Applic.getInstance().isGuest()) {
                    AppUtils.openLogin(activity);
                    Map<String, String> params = TrackingHelper.newEventParams();
                    params.put("Action", "Favorite");
                    TrackingHelper.trackEvent("LOGIN_ANONYMOUS", params);

                    trackScreen("PLACE_FAVORITE");

                } else {
                    toggleFavorite();
                }
            }
        });

        activity.mapImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openMap();
            }
        });

        activity.timeTableContainer.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Redraws the last schedules with loading disabled, so only the list already held
                // is used.
                showSchedules(schedules, false);
            }
        });

        activity.starsDescContainer.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The provider page opens only for links longer than 4 characters.
                if (placeInfo.urlProvider != null && placeInfo.urlProvider.length() > 4) {
                    AppUtils.openWebPage(activity, placeInfo.urlProvider);
                }
            }
        });

        activity.notExistLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                confirmReportInexistent();
            }
        });

    }

    /**
     * Asks the server for the opposite of the current flag. For example, favorite false sends
     * true; an OK reply then sets favorite true and shows the filled heart. A failed request
     * leaves both the flag and the icon unchanged.
     */
    private void toggleFavorite() {
        if (NetworkChecker.isOnline()) {
            AppUtils.cancelTaskForActivity(favoriteTask, activity);
            int userId = Applic.getInstance().getUserVO().getId();
            int placeId = placeInfo.id;

            favoriteTask = new RefreshLoadTask(activity, false, new FavoriteListener(), true, userId, placeId, !favorite);
            favoriteTask.execute();

        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Requests the opposite of checkedIn. Unlike the other actions, it does not cancel a check-in
     * task that is still running.
     */
    private void checkIn() {
        if (NetworkChecker.isOnline()) {
            int userId = Applic.getInstance().getUserVO().getId();
            int placeId = placeInfo.id;

            checkinTask = new ApiRequestTask(activity, false, new LoginListener(), userId, placeId, !checkedIn);
            checkinTask.execute();
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Starts the server load first, then draws everything the local placeInfo holds. applyDetails
     * later overwrites the category row, price box and images when the response arrives.
     */
    private void showDetails() {
        if (placeInfo == null)
            return;

        loadDetails(placeInfo.resource);

        if (placeInfo.name != null) {
            activity.collapsingToolbar.setTitle(placeInfo.name);
        }

        Float rating = placeInfo.rating;
        AppUtils.setRatingStarImages(rating, activity.star1, activity.star2, activity.star3, activity.star4, activity.star5, true);

        showRestaurantTypes(placeInfo);

        // The website row is not touched for tours or accommodations. For other types, a link
        // shorter than 5 characters hides it.
        if (activity.type != 5 && activity.type != 3) {
            if (placeInfo.url == null || placeInfo.url.length() < 5) {
                activity.siteText.setVisibility(View.GONE);

            } else {
                if (placeInfo.url.length() >= 5) {
                    activity.siteText.setVisibility(View.VISIBLE);
                    activity.siteText.setText(placeInfo.url);
                }
            }
        }

        // Addresses of 5 characters or fewer are hidden. Below, phones of 4 characters or fewer
        // hide the phone row and its divider.
        if (placeInfo.address == null || placeInfo.address.length() <= 5) {

            activity.addressText.setVisibility(View.GONE);

        } else {
            activity.addressText.setText(placeInfo.address);
        }

        // The city line becomes "City, State" when a state name exists, for example "Springfield"
        // plus "Ohio" gives "Springfield, Ohio".
        if (city != null) {
            activity.cityText.setText(city.getName());
            if (city.getStateVO() != null) {
                if (city.getStateVO().getName() != null) {
                    activity.cityText.setText(activity.cityText.getText() + ", " + city.getStateVO().getName());
                }
            }
        }

        if (placeInfo.phone == null || placeInfo.phone.length() <= 4) {
            activity.phoneLayout.setVisibility(View.GONE);
            activity.buttonsDivisor.setVisibility(View.GONE);
        } else {
            activity.phoneText.setText(placeInfo.phone);
        }

        showReviewCount(placeInfo.numberOfReviews);

        // The price row repeats the dollar-sign string once per price level, then appends the
        // filter label. For example, price 3 gives three signs, " - " and the label for 3. Price 0
        // shows only " - " and its label.
        if (placeInfo.price >= 0) {
            activity.priceLayout.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder("");

            for (int i = 0; i < placeInfo.price; i++) {
                builder.append(activity.getString(StringResources.places_details_v3_text_dollar_sign));
            }

            builder.append(" - " + AppUtils.getPriceFilterLabel(placeInfo.price));

            activity.priceText.setText(builder.toString());
        }

        // Tours set the price, logo and email button (without dates), the duration and the book
        // button. The price box is hidden when there is no provider link and the low rate is 0.
        if (activity.type == 5) {

            activity.priceDetailsLayout.setPrice(placeInfo.lowRate);
            activity.priceDetailsLayout.setLogoImage(DrawableIds.logo_viator);
            setupBookingButton(placeInfo.urlProvider, "VIATOR", null, null);

            if (placeInfo.durationStr != null) {
                activity.tourDurationLayout.setVisibility(View.VISIBLE);
                activity.tourDurationText.setText(placeInfo.durationStr);
            }

            activity.priceDetailsLayout.setupBookButton(activity, placeInfo.urlProvider, "VIATOR");

            if (placeInfo.urlProvider == null && placeInfo.lowRate == 0) {
                activity.priceDetailsLayout.setPriceVisible(false);
            }

            // Only the first entry of the collection, in its iteration order, is looked up by id
            // among the cached tour categories. The row shows only when a name is found.
            Collection<ResourcesTourCategoriesVO> categoriesList = placeInfo.categoriesList;
            if (categoriesList != null && categoriesList.size() > 0) {
                List<ResourcesTourCategoriesVO> list = new ArrayList<>(placeInfo.categoriesList);

                ResourcesTourCategoriesVO firstObj = list.get(0);
                if (firstObj != null) {
                    String tourCategoryName = ResourcesTourCategoryDAO.getTourCategoryById(firstObj.getCategoryId(), Applic.getInstance().getTourCategories());
                    if (tourCategoryName != null) {
                        activity.categoryLayout.setVisibility(View.VISIBLE);
                        activity.categoryTitle.setText(StringResources.places_detailv3_category_title);
                        activity.categoryText.setText(tourCategoryName);
                    }
                }
            }
        }

        if (activity.type == 2) {
            showAttractionCategories(placeInfo);
        }

        if (fromList) {
            showRating();
        }

        showProviderLogo(placeInfo.urlProvider);

    }

    /**
     * Maps place types 1 to 5 to page event names. Any other type sends no event. The home index
     * is added only when above 0, and exceptions are printed.
     */
    private void trackPageView() {
        String pageType = null;
        try {
            if (activity.type == 1) {
                pageType = "RESTAURANT_DETAILS";
            } else if (activity.type == 2) {
                pageType = "ATTRACTION_DETAILS";
            } else if (activity.type == 3) {
                pageType = "ACCOMMODATION_DETAILS";
            } else if (activity.type == 4) {
                pageType = "NIGHTLIFE_DETAILS";
            } else if (activity.type == 5) {
                pageType = "TOUR_DETAILS";
            }

            Map<String, String> params = TrackingHelper.newEventParams();
            params.put("UserStatus", TrackingHelper.getUserStatus());
            params.put("App", TrackingHelper.getUserType());
            params.put("City", TrackingHelper.getCityName());

            if (activity.openedFromHomeItemIndex > 0) {
                params.put("HomeIndex", String.valueOf(activity.openedFromHomeItemIndex));
            }

            if (pageType != null) {
                TrackingHelper.trackEvent(pageType, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only for places opened from a list. It sets the review count and rating row, rewrites
     * the provider link into its affiliate mobile form, and adds stay dates when both dates and
     * the link exist. The resulting link feeds both the book button and the email button.
     */
    private void applyBookingInfo(int numberOfReviews, String rating, String url, String price, float lowRate) {
        showReviewCount(numberOfReviews);

        if (rating != null) {
            activity.topRatingDescLayout.setVisibility(View.VISIBLE);
            activity.topRatingDescText.setText("");
            activity.topRatingNumberText.setText(rating);
        } else {
            activity.topRatingDescLayout.setVisibility(View.GONE);
        }

        url = buildAffiliateUrl(url);

        if (activity.checkinDate != null && activity.checkoutDate != null && url != null) {
            url = appendBookingDates(url, activity.checkinDate, activity.checkoutDate);
        }

        activity.priceDetailsLayout.setupBookButton(activity, url, "BOOKING");
        activity.priceDetailsLayout.setPrice(lowRate);
        activity.priceDetailsLayout.setLogoImage(DrawableIds.logo_booking);

        // The price box is hidden only when there is neither a link nor a rate.
        if (url == null && lowRate == 0) {
            activity.priceDetailsLayout.setPriceVisible(false);
        }

        // setupBookingButton turns the mobile link back into the desktop form before storing it
        // for email.
        setupBookingButton(url, "BOOKING", activity.checkinDate, activity.checkoutDate);
    }

    /**
     * Links of 4 characters or fewer show no logo. indexOf > 0 matches only when the substring
     * occurs after the first character, and at most one of the two provider logos is shown.
     */
    private void showProviderLogo(String urlProvider) {
        if (urlProvider == null || urlProvider.length() <= 4) {
            return;
        }

        if (fromList) {
            activity.wikipediaImage.setVisibility(View.GONE);
        }

        if (urlProvider.indexOf("kekanto") > 0) {
            activity.kekantoImage.setVisibility(View.VISIBLE);
        } else if (urlProvider.indexOf("foursquare") > 0) {
            activity.foursquareImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each feature id, scans the cached facility list and keeps the first VO with that id, so
     * repeated ids add the same facility twice. Matches are sorted by the VO's own ordering and
     * written as "- name" lines, for example ids [7, 3] give two lines. The text then expands past
     * 300 characters and 5 lines. With no matches the section is left as it was.
     */
    private void showFacilities(ResourceDetails detailsV3) {

        if (detailsV3.featureIds != null && detailsV3.featureIds.size() > 0 && Applic.getInstance().getAccommodationFacilities() != null) {
            List<ResourcesAccommodationFacilityVO> selectedFacilities = new ArrayList<>();

            for (int i = 0; i < detailsV3.featureIds.size(); i++) {

                for (int j = 0; j < Applic.getInstance().getAccommodationFacilities().size(); j++) {
                    int facilId = detailsV3.featureIds.get(i);
                    ResourcesAccommodationFacilityVO vo = (ResourcesAccommodationFacilityVO) Applic.getInstance().getAccommodationFacilities().get(j);

                    if (vo != null && facilId == vo.getId()) {
                        selectedFacilities.add(vo);
                        break;
                    }
                }
            }

            StringBuilder facilitiesBuilder = new StringBuilder("");

            if (selectedFacilities.size() > 0) {
                Collections.sort(selectedFacilities);
            }

            for (ResourcesAccommodationFacilityVO vo : selectedFacilities) {
                if (vo.getName() != null) {
                    facilitiesBuilder.append("- ");
                    facilitiesBuilder.append(vo.getName());
                    facilitiesBuilder.append("\n");
                }
            }

            if (facilitiesBuilder.toString().length() > 0) {
                String finalText = facilitiesBuilder.toString();
                setupExpandableText(finalText, activity.facilitiesLayout, activity.facilitiesText, activity.showMoreFacilitiesText, false, true, false, false);
            }
        }
    }

    // Adds the stay dates to a booking link
    private String appendBookingDates(String url, String checkinDate, String checkoutDate) {
        // The parameters are joined with "&", so the link must already carry a query.
        // buildAffiliateUrl's appended ad id provides one. url is reassigned only after the whole
        // builder succeeds, so any exception returns the input unchanged.
        try {
            String checkinDay = AppUtils.lastTwoChars(checkinDate);
            String checkoutDay = AppUtils.lastTwoChars(checkoutDate);
            String checkinMonth = AppUtils.firstPartOfDate(checkinDate);
            String checkoutMonth = AppUtils.firstPartOfDate(checkoutDate);

            StringBuilder builder = new StringBuilder(url);

            builder.append("&checkin_monthday=" + checkinDay);
            builder.append("&checkout_monthday=" + checkoutDay);

            builder.append("&checkin_year_month=" + checkinMonth);
            builder.append("&checkout_year_month=" + checkoutMonth);

            builder.append("&do_availability_check=1");

            url = builder.toString();

        } catch (Exception e) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
        }

        return url;
    }

    /**
     * A positive count shows, for example, "12 " followed by the reviews label. Zero or a negative
     * count hides the row.
     */
    private void showReviewCount(int revCount) {
        if (revCount > 0) {
            activity.topReviewDescLayout.setVisibility(View.VISIBLE);
            activity.topReviewText.setText(String.valueOf(revCount) + " " + activity.getString(StringResources.places_details_v3_text_reviews));
        } else {
            activity.topReviewDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null list does nothing. Any other list is stored on the entity first, so the slider and
     * gallery read the same list. When the list is non-empty and the top frame exists, a new
     * slider fragment opens at index 0 with the user-added flag. An empty list only shows the
     * no-picture toast.
     */
    private void showImages(List<ResourcesImageVO> imageList) {
        if (imageList != null) {

            resource.setResourcesImageList(imageList);

            if (resource.getResourcesImageList().size() > 0) {

                if (activity.topFrame != null) {
                    try {
                        Bundle extra = new Bundle();
                        extra.putSerializable("extra_resource_image_list", (ArrayList<ResourcesImageVO>) resource.getResourcesImageList());
                        extra.putInt("actual_image_index_extra", 0);
                        extra.putBoolean("user_add_new_place", resource.isUserAddedNewPlace());

                        PhotoSliderFragment photoSlider = new PhotoSliderFragment();
                        photoSlider.setArguments(extra);

                        activity.getSupportFragmentManager().beginTransaction()
                                .add(ViewIds.act_places_details_v3_frame_top, photoSlider).commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(activity, activity.getString(StringResources.place_details_no_picture_for_place), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Filled heart with the remove label when favorite, outline heart with the add label
     * otherwise.
     */
    private void setFavoriteIcon(boolean favorite) {
        if (favorite) {
            activity.favoriteHeartImage.setImageResource(DrawableIds.ico_favorite_filled);
            activity.favoriteText.setText(StringResources.places_details_v3_button_remove_favorite);
        } else {
            activity.favoriteHeartImage.setImageResource(DrawableIds.ico_favorite);
            activity.favoriteText.setText(StringResources.places_details_v3_button_favorite);
        }
    }

    private void setCheckedInIcon(boolean checkedInFlag) {
        if (checkedInFlag) {
            activity.checkinImage.setImageResource(DrawableIds.ico_checkin);
        } else {
            activity.checkinImage.setImageResource(DrawableIds.ico_checkin_off);
        }
    }

    /**
     * Acts only for an owner with a positive id. With no provider link, the partner bar gives way
     * to the added-by bar with the owner's name and photo. With a provider link, the owner is
     * shown as author of the description instead.
     */
    private void showOwnerInfo(UserVO userBean) {

        if (userBean != null && userBean.getId() > 0) {

            activity.addedUserName.setText("");
            activity.addedUserNameDesc.setText("");
            String userName = "";
            if (userBean.getFirstName() != null) {
                userName = userBean.getFirstName();
            }

            if (placeInfo.urlProvider == null || placeInfo.urlProvider.equals("")) {
                activity.partnersBar.setVisibility(View.GONE);
                activity.addedBar.setVisibility(View.VISIBLE);
                activity.addedUserName.setText(userName);

                if (userBean.getUrlPicture() != null) {
                    imageLoader.displayImage(userBean.getUrlPicture(), activity.addedUserPhoto, imageOptions);
                }

                // When the owner is the logged-in user, ownPlace turns true and the menu is
                // cleared and recreated, so the options can reflect ownership.
                if (Applic.getInstance().getUserVO() != null && Applic.getInstance().getUserVO().getId() == userBean.getId()) {
                    ownPlace = true;
                    if (activity.menu != null) {
                        activity.menu.clear();
                        activity.onCreateOptionsMenu(activity.menu);
                    }
                }

            } else {
                activity.addedUserNameDesc.setVisibility(View.VISIBLE);
                activity.addedUserPhotoDesc.setVisibility(View.VISIBLE);

                activity.descriptionTitle.setText(activity.getString(StringResources.details_v3_description_by_title));

                activity.addedUserNameDesc.setText(userName);
                if (userBean.getUrlPicture() != null) {
                    imageLoader.displayImage(userBean.getUrlPicture(), activity.addedUserPhotoDesc, imageOptions);
                }
            }
        }
    }

    /**
     * Shows the default dialog on creation and fills placeInfo in the background. It then posts
     * onLoadComplete 200 ms later through a Handler created on the main thread in onPostExecute.
     * The dialog is dismissed in finally, before that delayed call runs.
     */
    public class LoadingTask extends BaseAsyncTask<Object, Void, String> {

        public Activity activity;

        public LoadingTask(Activity activity, Bundle savedInstanceState) {
            this.activity = activity;
            this.createDefaultDialog(activity);
        }

        @Override
        public String doInBackground(Object... params) {

            try {
                fillDetailsFromResource();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is ignored; onPostExecute only schedules the next step.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onLoadComplete();
                    }
                }, 200);

            } catch (Exception ex) {
                // If posting fails, the layout is still revealed so the screen is not left hidden,
                // and the task is cancelled.
                fadeInButton();
                AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
                cancel(true);

            } finally {
                try {
                    dismissDialogOrActionBarProgress(activity);

                } catch (Exception ex) {
                    AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * An OK status flips the local favorite flag and redraws the heart. A reply without a status
     * key throws JSONException, which is printed, and nothing changes.
     */
    public class FavoriteListener implements Callback2<JSONObject> {

        @Override
        public void onResult(JSONObject result) {
            try {
                if (result != null) {
                    String status = result.getString("status");
                    if (status.contains("OK")) {
                        favorite = !favorite;
                        Applic.networkAvailable = true;
                        setFavoriteIcon(favorite);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the check-in reply by its shape. A "status" key containing OK means the check-in was
     * removed, while no status but an "id" above 0 means a new check-in. For example,
     * {"status":"OK"} turns the icon off and {"id":42} turns it on. Any non-null reply sets the
     * application's gps flag.
     */
    public class LoginListener implements Callback2<JSONObject> {

        @Override
        public void onResult(JSONObject result) {
            if (result != null) {
                try {
                    Applic.gpsEnabled = true;
                    if (result.has("status")) {
                        String status = result.getString("status");
                        if (status.contains("OK")) {
                            setCheckedInIcon(false);
                            checkedIn = false;
                        }

                    } else if (result.getInt("id") > 0) {
                        setCheckedInIcon(true);
                        checkedIn = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Thanks the user with a snackbar on an OK status. Other replies are ignored.
     */
    public class ReportPlaceListener implements Callback2<JSONObject> {

        @Override
        public void onResult(JSONObject result) {
            try {
                if (result != null) {
                    String status = result.getString("status");
                    if (status.contains("OK")) {
                        try {
                            Snackbar.make(activity.coordinatorLayout, StringResources.place_details_v3_inexistent_thanks_msg, Snackbar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a toast on an OK status. The screen itself stays open.
     */
    public class DeletePlaceListener implements Callback2<JSONObject> {

        @Override
        public void onResult(JSONObject result) {
            try {

                if (result != null) {
                    String status = result.getString("status");
                    if (status.contains("OK")) {
                        try {
                            Toast.makeText(activity, StringResources.delete_user_resource_msg_place_deleted, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears the container before the formatter adds rows, so redraws never stack. Needs placeInfo
     * for the place id, and hides the container for a null or empty list.
     */
    private void showSchedules(List<ResourcesScheduleVO> scheduleList, boolean canLoad) {
        activity.timeTableContainer.removeAllViews();
        schedules = scheduleList;
        ScheduleFormatter.buildTimeTable(scheduleList, activity, placeInfo.id, canLoad);

        int visibility = View.GONE;

        if (scheduleList != null) {
            if (scheduleList.size() > 0) {
                visibility = View.VISIBLE;
            }
        }
        activity.timeTableContainer.setVisibility(visibility);
    }

    // Switches booking links to the mobile site and applies the affiliate id
    private String buildAffiliateUrl(String url) {
        // Links of 4 characters or fewer pass through unchanged. replaceAll treats its first
        // argument as a regular expression, so the dot in the host pattern matches any single
        // character.
        if (url != null && url.length() > 4) {
            String auxUrl = url.replaceAll("www" + ".booking", "m" + ".booking");

            // When the old id string appears past index 0 it is swapped for the current one.
            // Otherwise "?adid=" and the current id are appended, for example a link with no query
            // ends with "?adid=" and the id.
            if (auxUrl.indexOf("YOUR_OLD_AFFILIATE_ID") > 0) {
                auxUrl = auxUrl.replace("YOUR_OLD_AFFILIATE_ID", "YOUR_AFFILIATE_ID");
            } else {
                auxUrl += "?adid=YOUR_AFFILIATE_ID";
            }

            url = auxUrl;
        }

        return url;
    }

    /**
     * Rebuilds the review list from scratch. Each view gets a flag that is false only for the
     * final entry: three reviews give true, true, false. The show-more link opens the provider
     * page when its link is longer than 4 characters.
     */
    private void showReviews(List<ReviewsVO> reviewsList) {
        if (reviewsList != null && reviewsList.size() > 0) {
            activity.userReviewsAddContainer.removeAllViews();

            for (int i = 0, len = reviewsList.size(); i < len; i++) {
                ReviewsVO reviewsVO = reviewsList.get(i);
                boolean isNotLast = (i + 1) < len;

                ReviewView reviewView = new ReviewView(activity, null, reviewsVO, isNotLast);
                activity.userReviewsAddContainer.addView(reviewView);
            }

            if (placeInfo.urlProvider != null && placeInfo.urlProvider.length() > 4) {
                activity.showMoreReviewsText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = placeInfo.urlProvider;
                        AppUtils.openWebPage(activity, url);
                    }
                });

            } else {
                activity.showMoreReviewsText.setVisibility(View.GONE);
            }

            activity.userReviewsContainer.setVisibility(View.VISIBLE);
            activity.showMoreReviewsText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Owner photos are cached in memory and on disk.
     */
    private void initImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);

        imageOptions = builder.build();
    }

    /**
     * Hides the email row when the link is 4 characters or fewer. Otherwise it stores the
     * reformatted stay dates and the desktop form of the link for requestBookingEmail, and wires
     * the email button. On tap: offline shows the no-connection dialog, guests get the email
     * dialog, and logged-in users trigger the email request followed by tracking for the source.
     */
    private void setupBookingButton(String urlProvider, final String source, String dtIn, String dtOut) {

        if (urlProvider == null || urlProvider.length() <= 4) {
            activity.sendEmailLayout.setVisibility(View.GONE);
            return;
        }

        checkinDate = dtIn;
        checkoutDate = dtOut;
        if (checkinDate != null && checkoutDate != null) {
            checkinDate = AppUtils.formatDateWithSlashes(checkinDate);
            checkoutDate = AppUtils.formatDateWithSlashes(checkoutDate);
        }

        String url = urlProvider.replaceAll("m" + ".booking", "www" + ".booking");

        bookingUrl = url;
        activity.sendEmailLayout.setVisibility(View.VISIBLE);
        activity.sendEmailRippleFrame.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    if (!NetworkChecker.isOnline()) {
                        NetworkChecker.showNoConnectionDialog(activity);
                        return;
                    }

                    if (Applic.getInstance().isGuest()) {
                        new EmailDialog(activity).show();
                        return;
                    }

                    int userId = Applic.getInstance().getUserVO().getId();
                    String email = Applic.getInstance().getUserVO().getEmail();
                    requestBookingEmail(email, userId);

                    try {
                        // Only the tour source tag maps to "Tours"; any other source counts as
                        // accommodations.
                        String auxType = (source.equals("VIATOR")) ? "Tours" : "Accommodations";

                        if (Applic.getInstance().isGuest()) {
                            EmptyHelper.show(activity, auxType, "Detail", "No-login-SendEmail");
                        }

                        String trackingSource = null;

                        if (source.equals("BOOKING")) {
                            EmptyHelper.show(activity, "app-" + Applic.getInstance().getPackageName(), "accommodations", "SendEmail-Booking.com");
                            EmptyHelper.show(activity, "Accommodations", "Detail", "SendEmail-Booking.com");
                            trackingSource = "booking";

                        } else if (source.equals("VIATOR")) {
                            EmptyHelper.show(activity, "Tours", "Detail", "SendEmail-Viator.com");
                            trackingSource = "viator";
                        } else {
                            // Sources other than the two known tags skip the offer-by-email event.
                            // The email request has already been sent by then.
                            return;
                        }

                        trackOfferByEmail(trackingSource, "details");

                    } catch (Exception e) {
                        AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
                    }

                } catch (Exception e) {
                    AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
                }
            }
        });

    }

    /**
     * Called after a successful load and after a failed post. It reveals the main container and
     * fades the stars container to full opacity over 1000 ms.
     */
    private void fadeInButton() {
        HomeController.revealLayout(activity.mainContainer);

        activity.starsDescContainer.setVisibility(View.VISIBLE);
        activity.starsDescContainer.animate().alpha(1).setDuration(1000);

    }

    /**
     * Hides the section for null, the literal string "null" or empty text. The toggle's tag stores
     * its state: null means collapsed and 1 means expanded. The first tap expands and tracks an
     * event chosen by the first true flag; a tap with none of them true skips the tracking. The
     * next tap collapses and clears the tag.
     */
    private void setupExpandableText(final String fullText, final LinearLayout layout, final TextView textView, final TextView toggleView, final boolean isDescription,
                                     final boolean isFacilities, final boolean isHighlights, final boolean reviews) {

        if (fullText == null || "null".equals(fullText) || fullText.length() <= 0) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.setVisibility(View.VISIBLE);

        textView.setText(fullText);

        updateDescriptionToggle(toggleView, reviews, fullText, textView);

        toggleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (toggleView.getTag() == null) {
                        showFullDescription(toggleView, textView);
                        toggleView.setTag(Integer.valueOf(1));
                        String event = "";

                        if (isDescription) {
                            event = "PLACE_DESCRIPTION";
                        } else if (isFacilities) {
                            event = "ACCOMMODATION_FACILITIES";
                        } else if (isHighlights) {
                            event = "TOUR_HIGHLIGHTS";
                        } else {
                            return;
                        }

                        trackScreen(event);

                    } else {
                        if (((Integer) toggleView.getTag()).intValue() == 1) {
                            updateDescriptionToggle(toggleView, reviews, fullText, textView);
                        }

                        toggleView.setTag(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Review-style text (the description) uses 7 lines and 480 characters, while other sections
     * use 5 and 300. Text at or under the limit hides the toggle and leaves the line limit
     * untouched. For example, 350 characters of description show in full, while 350 characters of
     * facilities get clipped to 5 lines with a toggle. The label is reset to show more either way.
     */
    private void updateDescriptionToggle(TextView toggleView, boolean reviews, String fullText, TextView textView) {
        int lines = reviews ? 7 : 5;
        int count = reviews ? 480 : 300;

        if (fullText.length() <= count) {
            toggleView.setVisibility(View.GONE);
        } else {
            toggleView.setVisibility(View.VISIBLE);
            textView.setMaxLines(lines);
        }
        toggleView.setText(activity.getString(StringResources.places_details_v3_text_show_more));
    }

    /**
     * Removes the line cap and swaps the label. An extra helper call is made only for attractions
     * (type 2) and accommodations (type 3).
     */
    private void showFullDescription(TextView toggleView, TextView textView) {
        toggleView.setText(activity.getString(StringResources.places_details_v3_text_show_less));
        textView.setMaxLines(Integer.MAX_VALUE);

        String source = null;

        if (activity.type == 2) {
            source = "Attractions";
        } else if (activity.type == 3) {
            source = "Accommodations";
        }

        if (source != null) {
            EmptyHelper.show(activity, source, "Detail", "See-more");
        }
    }

    /**
     * Sends the offer-by-email event with user status, app type, city, offer type and screen.
     */
    public static void trackOfferByEmail(String source, String screen) {
        Map<String, String> params = TrackingHelper.newEventParams();
        params.put("UserStatus", TrackingHelper.getUserStatus());
        params.put("App", TrackingHelper.getUserType());
        params.put("City", TrackingHelper.getCityName());
        params.put("Offertype", source);
        params.put("Screen", screen);

        TrackingHelper.trackEvent("OFFER_BY_EMAIL", params);
    }

    /**
     * showDetails calls this for every type, but only a non-empty restaurant type list changes
     * anything. The names are joined with ", " under the type title rather than the category
     * title.
     */
    private void showRestaurantTypes(PlaceInfo placeInfo) {
        if (placeInfo.restaurantTypes != null && placeInfo.restaurantTypes.size() > 0) {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < placeInfo.restaurantTypes.size(); ++i) {
                ResourcesRestaurantTypeVO vo = placeInfo.restaurantTypes.get(i);
                if (vo != null) {
                    builder.append(vo.getName());
                    if (i + 1 < placeInfo.restaurantTypes.size()) {
                        builder.append(", ");
                    }
                }
            }
            activity.categoryLayout.setVisibility(View.VISIBLE);
            activity.categoryTitle.setText(StringResources.places_detailv3_type_title);
            activity.categoryText.setText(builder.toString());
        }
    }

    /**
     * Builds the email endpoint from the user, place, stored booking link and stay dates. A null
     * URL sends nothing. Any pending email request is cancelled before a new one is queued on the
     * application's request queue.
     */
    public void requestBookingEmail(String email, int userId) {
        boolean progressIndicator = false;
        int placeId = placeInfo.id;

        try {
            String urlNotEncoded = ApiClient.buildSendEmailUrl(email, userId, placeId, bookingUrl, checkinDate, checkoutDate, -1);

            if (urlNotEncoded != null) {

                if (emailRequest != null) {
                    emailRequest.cancel();
                }

                progressDialog = null;

                if (progressIndicator) {
                    AppUtils.showProgressIndicator(activity);

                } else {
                    emailProgressDialog = AppUtils.showProgressDialog(activity, true, false, null);
                }

                emailRequest = new StringRequest(com.android.volley.Request.Method.GET, urlNotEncoded, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String dataResponse) {
                        // Success is judged by the reply containing "OK". The dialog is hidden for
                        // any reply, and an error reply shows the error snackbar instead.
                        if (dataResponse != null && dataResponse.contains("OK")) {
                            Snackbar.make(activity.coordinatorLayout, StringResources.place_details_v3_send_email_sucess, Snackbar.LENGTH_LONG).show();
                        }
                        AppUtils.hideProgressDialog(activity, emailProgressDialog);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError errorDetail) {
                        Snackbar.make(activity.coordinatorLayout, StringResources.place_details_v3_send_email_error, Snackbar.LENGTH_LONG).show();
                        AppUtils.hideProgressDialog(activity, emailProgressDialog);
                    }
                });

                Applic.getInstance().addToRequestQueue(emailRequest);
            }

        } catch (Exception e) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
    }

}
