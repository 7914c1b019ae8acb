/*
 * Hosts the main screen: a navigation-drawer activity that swaps one content fragment per drawer
 * position, starts fused location updates through Google Play services, and handles social login
 * and content-download results. onCreate sets up the toolbar, drawer, login manager and API
 * client, then shows the home entry through selectItem. onStart connects the client, and
 * onConnected then asks for updates every 30 seconds. selectItem either picks a fragment, which
 * switchFragment commits 200 ms later, or opens another screen and leaves the content alone. The
 * flags needsRefresh and trackHomeView are shared by onResult, selectItem and the download entry
 * so that the home view can be reloaded without logging a HOME event; selectItem resets both after
 * each switch.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tordeno.Applic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.splunk.mint.Mint;

import app.resources.AnimRes;
import app.resources.CityViews;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.auth.SocialLogin;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmptyHelper;
import app.util.NetworkChecker;
import app.util.SharedPrefController;
import app.util.TrackingHelper;
import app.util.UpdateDialog;
import feedback.TalkToUsFragment;
import app.home.places.HomeFragment;
import app.places.list.AuthGuard;
import app.places.list.HotelSearchFragment;
import app.trips.TripListFragment;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.util.Locale;
import java.util.Map;

public class HomeActivity extends BaseNavDrawerActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, Callback2<String> {

        /**
         * Facebook SDK callback manager, created in onCreate before SocialLogin because it is
         * passed into it; onActivityResult forwards every result here.
         */
        public CallbackManager callbackManager = null;
        /**
         * Assigned as the last step of onCreate, so selectItem uses null to mean setup has not
         * finished and ignores the around-me and metro entries until then.
         */
        public TalkToUsLauncher talkToUsLauncher;
        public LocationRequest locationRequest;
        public SocialLogin loginManager = null;

        /**
         * Kept across selections, so the home entry reuses one HomeFragment instead of building a
         * new one each time.
         */
        public HomeFragment homeFragment =  null;

        /**
         * When true, the next selectItem switches fragments without closing the drawer; selectItem
         * clears it after the switch.
         */
        public boolean needsRefresh = false;
        /**
         * When false, selecting the home position skips the HOME event; selectItem sets it back to
         * true after each switch, so it suppresses one selection only.
         */
        public boolean trackHomeView = true;
        /**
         * Built in onCreate, connected in every onStart, disconnected in onDestroy; stays null if
         * building fails.
         */
        public GoogleApiClient apiClient;
        public DrawerLayout drawerLayout2;
        public ListView drawerList;
        public RelativeLayout leftContainer;
        /**
         * Unregistered in onDestroy only when set.
         */
        public NetworkChecker networkReceiver;

        @Override
        public void attachBaseContext(Context baseContext) {
                // Wrapping the base context lets Calligraphy apply its fonts to views inflated by
                // this activity.
                super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Crash reporting starts before any view or service setup.
                initCrashReporting();
                // Cleared here and on every resume; LoginCallback reads it to decide whether to
                // open the preferences screen after a login.
                Applic.locationEnabled = false;

                // A window feature has to be requested before setContentView, which is why this
                // call comes first.
                supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

                if(!SharedPrefController.isAppNewOrmVersion()){
                        SharedPrefController.setAppNewOrmVersion(true);
                }

                ImageLoader.getInstance();
                initImageLoader();

                setContentView(LayoutIds.nav_drawer_layout);

                Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
                setSupportActionBar(toolbar);

                // getSupportActionBar returns the toolbar only after setSupportActionBar above;
                // calling these earlier would hit a null bar.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);

                setTitle("");

                // When the default city is active, the last destination the user chose is restored
                // as the current city.
                if (CityViews.isDefaultCity()) {
                    Applic.setCityId(SharedPrefController.getLastSelDestiny());
                }

                Applic.getInstance().setCurrency(null);
                drawerLayout2 = (DrawerLayout) findViewById(ViewIds.drawer_layout);
                drawerList = (ListView) findViewById(ViewIds.left_drawer);
                leftContainer = (RelativeLayout) findViewById(ViewIds.relative_left_container);

                // Login outcomes from SocialLogin come back to this callback, which updates the
                // drawer and logs the login method.
                Callback2<Boolean> callback = new LoginCallback();

                callbackManager = CallbackManager.Factory.create();
                loginManager = new SocialLogin(this, callbackManager, callback);

                // The drawer views found above must exist before setupDrawer wires them up.
                setupDrawer(drawerLayout2, drawerList, leftContainer, loginManager, this);

                // Cleared so that the first home selection does not log a HOME event; selectItem
                // sets it back to true afterwards.
                trackHomeView = false;
                selectItem(homePosition);
                // Built after the first selection but before onStart connects it; if building
                // throws, apiClient stays null and connectApiClient skips the connect.
                buildApiClient();

                if(SharedPrefController.isFirstAppRun()) {
                        SharedPrefController.setFirstAppRun(false);
                }

                // Launch talk to us
                talkToUsLauncher = new TalkToUsLauncher(this);
        }

        /**
         * Builds display options that use the profile background as the image while loading, for
         * an empty URI and on failure, with memory and disk caching on.
         */
        public final void initImageLoader() {
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(DrawableIds.bg_photo_perfil)
                        .showImageForEmptyUri(DrawableIds.bg_photo_perfil)
                        .showImageOnFail(DrawableIds.bg_photo_perfil)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
        }

        @Override
        public void onStart() {
                super.onStart();
                // Connects on every start; the location request itself is only made once
                // onConnected fires.
                connectApiClient(true);
        }


        /**
         * Handles the status of a content download. A null status or a finishing activity is
         * ignored, only "OK" counts as success, and any other string is logged as an error.
         */
        @Override
        public void onResult(String status) {


            if(status != null && !isFinishing()) {
                    if ("OK".equals(status)) {

                            // Marks the current city as downloaded and switches it to offline mode
                            // before the drawer rows are redrawn, so the rows reflect the new
                            // state.
                            SharedPrefController.setUserDownloadedContent(Applic.getCityId());
                            SharedPrefController.setOfflineMode(Applic.getCityId(), true);

                            AppUtils.log(AppUtils.LogLevel.INFO,AppUtils.logTag, " # - All Content downloaded and saved with success");

                            if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                            }
                            // delete all photos for Home Fragment - to reload again
                            Applic.getInstance().setHighlights(null);

                            // needsRefresh keeps the drawer as it is during the reload, and
                            // trackHomeView false stops the reload from counting as a HOME view.
                            needsRefresh = true;
                            trackHomeView = false;

                            selectItem(homePosition);
                    }
                    else {
                            AppUtils.log(AppUtils.LogLevel.ERROR,AppUtils.logTag, " # - Error in download or save process for all content");
                    }
            }

        }

        @Override
        public void onBackPressed() {
            // The first back press with the drawer closed opens it; a press with the drawer
            // already open gets the default handling, which is also the fallback if the drawer
            // calls throw.
            try {
                // while the drawer is closed, open it instead of leaving
                if (!(drawerLayout2.isDrawerOpen(leftContainer))) {
                        drawerLayout2.openDrawer(leftContainer);
                        return;
                }
                super.onBackPressed();
            } catch(Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        }


        public void switchFragment(final Fragment fragment, boolean shouldCloseDrawerMenu) {
            // A null fragment means the selected entry opened another screen or dialog, so the
            // content is left as is.
            if (fragment != null) {
                    // close nav drawer
                    if(shouldCloseDrawerMenu) {
                            drawerLayout2.closeDrawer(leftContainer);
                    }
                    // The Handler is bound to the calling thread's looper, so the transaction runs
                    // on that thread 200 ms after the drawer starts closing.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    // The first argument is the entering fragment's animation and
                                    // the second the exiting one's.
                                    fragmentTransaction.setCustomAnimations(AnimRes.fade_out_anim, AnimRes.fade_in_anim);
                                    // The commit runs 200 ms after the call. The activity may have
                                    // saved its state by then, so state loss is allowed.
                                    fragmentTransaction.replace(ViewIds.content_frame, fragment).commitAllowingStateLoss();
                            }
                    }, 200);
            }
        }

        /**
         * Maps a drawer position to an action. For example, restaurantsPosition with the user in
         * the city gives newPlacesFilterFragment(1, false, "distance") and the label for category
         * 1. Entries that open other screens leave fragment null, so nothing is replaced, but the
         * item is still checked. An exception is logged and swallowed, and in that case both flags
         * keep their values.
         */
        @Override
        public void selectItem(int position) {
                // Highlight the selected item, update the title, and close the drawer
                // update selected item and title, then close the drawer

                boolean inCity = AppUtils.isUserInCity();
                // Most list entries sort by distance when the user is in the city and by reviews
                // otherwise; tours always use "reviews" and around-me always uses "distance".
                String sortingMode = inCity ? "distance" : "reviews";

                Fragment fragment = null;
                Bundle args = new Bundle();

                try {

                        // The home icon is hidden for every entry except home, which turns it back
                        // on together with the logo.
                        getSupportActionBar().setDisplayShowHomeEnabled(false);

                        if (position == homePosition) {

                                if(trackHomeView) {
                                        Map<String, String> eventProperties = TrackingHelper.newEventParams();
                                        eventProperties.put("UserStatus", TrackingHelper.getUserStatus());

                                        TrackingHelper.trackEvent("HOME", eventProperties);
                                }

                                getSupportActionBar().setDisplayShowHomeEnabled(true);
                                getSupportActionBar().setIcon(DrawableIds.logo_home_tordeno);

                                // Created once, on the first home selection.
                                if(homeFragment == null) {
                                        homeFragment = new HomeFragment();
                                }

                                fragment = homeFragment;
                                setTitle("");

                        } else if (position == otherDestinationsPosition) {

                                Map<String, String> eventProperties = TrackingHelper.newEventParams();
                                eventProperties.put("UserStatus", TrackingHelper.getUserStatus());
                                eventProperties.put("App", TrackingHelper.getUserType());
                                eventProperties.put("City", TrackingHelper.getCityName());
                                TrackingHelper.trackEvent("DESTINATION", eventProperties);

                                EmptyHelper.show(this, "TravelGuide", "Menu", "Other-destinations");
                                // Opens the city list as a separate screen; no fragment is set, so
                                // the content stays unchanged.
                                openDestinations();
                        } else if (position == aboutPosition) {
                                EmptyHelper.show(this, "TravelGuide", "Menu", "Attractions");

                                trackScreen("ATTRACTION_LIST");
                                fragment = AppUtils.newPlacesFilterFragment(2, false,sortingMode);
                                setTitle(AppUtils.getDrawerMenuLabel(2));
                        } else if (position == restaurantsPosition) {
                                EmptyHelper.show(this, "TravelGuide", "Menu", "Restaurants");

                                trackScreen("RESTAURANT_LIST");
                                fragment = AppUtils.newPlacesFilterFragment(1, false,sortingMode);
                                setTitle(AppUtils.getDrawerMenuLabel(1));
                        } else if (position == hotelsPosition) {
                                trackScreen("ACCOMMODATION_LIST");
                                // When the city is not downloaded, the hotel search fragment is
                                // shown; otherwise the category 3 places list is shown with the
                                // usual sorting.
                                fragment = (AuthGuard.isCityNotDownloaded()) ? new HotelSearchFragment() : AppUtils.newPlacesFilterFragment(3, false,sortingMode);
                                setTitle(AppUtils.getDrawerMenuLabel(3));
                        } else if (position == tripsPosition) {

                                EmptyHelper.show(this, "TravelGuide", "Menu", "Itineraries");

                                trackScreen("TRIP_LIST");
                                fragment = new TripListFragment();
                                setTitle(StringResources.trip_list_view_title);
                        } else if (position == toursPosition) {

                                EmptyHelper.show(this, "TravelGuide", "Menu", "Tours");

                                trackScreen("TOUR_LIST");
                                fragment = AppUtils.newPlacesFilterFragment(5, false,"reviews");
                                setTitle(AppUtils.getDrawerMenuLabel(5));
                        } else if (position == balladsPosition) {

                                EmptyHelper.show(this, "TravelGuide", "Menu", "Nightlife");

                                trackScreen("NIGHTLIFE_LIST");
                                fragment = AppUtils.newPlacesFilterFragment(4, false,sortingMode);
                                setTitle(AppUtils.getDrawerMenuLabel(4));

                        } else if (position == menuPosition) {
                                if (talkToUsLauncher != null) { // not set before onCreate has finished

                                        // Around-me opens only when the user is in the city;
                                        // otherwise a toast explains why and no fragment is set.
                                        if(AppUtils.isUserInCity()) {

                                                EmptyHelper.show(this, "TravelGuide", "Menu", "Aroundme");

                                                trackScreen("AROUND_ME_LIST");
                                                AppUtils.openPlacesTabs(this, false,true,false,"distance");
                                        } else   {
                                                Toast.makeText(this,StringResources.drawer_menu_around_me_alert_mgs, Toast.LENGTH_LONG).show();
                                        }

                                }
                        } else if (position == metroMapPosition) {
                                if (talkToUsLauncher != null) { // not set before onCreate has finished

                                        fragment = AppUtils.newExploreServicesFragment();
                                        setTitle(StringResources.explore_button_text_metro_map);

                                        // track
                                        try {
                                                // This has its own try block, so a tracking failure
                                                // still leaves the metro fragment set and shown.
                                                Map<String, String> eventProperties = TrackingHelper.newEventParams();
                                                eventProperties.put("UserStatus", TrackingHelper.getUserStatus());
                                                eventProperties.put("App", TrackingHelper.getUserType());
                                                eventProperties.put("City", TrackingHelper.getCityName());
                                                eventProperties.put("UserInCity", TrackingHelper.getSessionFlag());

                                                TrackingHelper.trackEvent("METRO", eventProperties);
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        } else if (position == invitePosition) {
                                // Sharing opens another app, so no fragment is set.
                                shareApp(this,"SideMenu", null);
                        } else if (position == policiesPosition) {
                                AppUtils.openPolicies(this);
                                TrackingHelper.trackScreen("PRIVACY");
                        } else if (position == talkToUsPosition) {
                                fragment = new TalkToUsFragment();
                                setTitle(StringResources.drawer_menu_item_talk_to_us);

                                Map<String, String> eventProperties = TrackingHelper.newEventParams();
                                eventProperties.put("UserStatus", TrackingHelper.getUserStatus());
                                TrackingHelper.trackEvent("TALK_TO_US", eventProperties);

                        } else if (position == downloadPosition) {
                                // The download entry toggles offline mode when the city is loaded.
                                // For example, hasCityData true gives offline mode false. It then
                                // redraws the drawer and reloads home through a recursive
                                // selectItem.
                                if(Applic.isCityLoaded()) {
                                        SharedPrefController.setOfflineMode(Applic.getCityId(), !Applic.hasCityData());
                                        if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                        }

                                        // delete all photos for Home Fragment - to reload again
                                        Applic.getInstance().setHighlights(null);

                                        needsRefresh = true;
                                        trackHomeView = false;

                                        selectItem(homePosition);
                                        // Returns early so that the checked item and the switch
                                        // below run only once, inside the recursive call for home.
                                        return;
                                } else {
                                        // When the city is not loaded, a dialog is shown instead
                                        // and nothing else changes.
                                        UpdateDialog uDialog = new UpdateDialog(this);
                                        uDialog.show();
                                }
                        }

                        // update selected item and title
                        drawerList.setItemChecked(position, true);

                        // switch to fragment
                        if(needsRefresh){
                                // needsRefresh true means a reload triggered from code, so the
                                // drawer is left open or closed as it was.
                                switchFragment(fragment, false);
                        }else{
                                switchFragment(fragment, true);
                        }
                        // Both flags go back to their defaults, so the next selection closes the
                        // drawer and logs HOME again.
                        needsRefresh = false;
                        trackHomeView = true;

                } catch (Exception e) {
                        AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
                }
        }

        /**
         * Sends one analytics event named after the screen, with user status, app type and city.
         * UserInCity is added for every screen except AROUND_ME_LIST, FAVORITES_LIST and
         * CHECKIN_LIST. A null screen throws at the first equals, which is caught, so no event is
         * sent.
         */
        public static void trackScreen(String screen) {
                try {
                        // track
                        Map<String, String> eventProperties = TrackingHelper.newEventParams();
                        eventProperties.put("UserStatus", TrackingHelper.getUserStatus());
                        eventProperties.put("App", TrackingHelper.getUserType());
                        eventProperties.put("City", TrackingHelper.getCityName());

                       if(!screen.equals("AROUND_ME_LIST") && !screen.equals("FAVORITES_LIST") && !screen.equals("CHECKIN_LIST")) {
                                eventProperties.put("UserInCity", TrackingHelper.getSessionFlag());
                        }

                        TrackingHelper.trackEvent(screen, eventProperties);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public void onLocationChanged(Location location) {
                // nothing for now
        }

        /**
         * Shows the Play services error dialog for the given status code, using 9000 as its
         * request code. getErrorDialog returns null for codes it has no dialog for, and then
         * nothing is shown. Any exception is printed and swallowed.
         */
        public static void showPlayServicesDialog(int apiAvailability, final BaseActivity baseActivity) {
            try {
                Dialog playServicesDialog = GooglePlayServicesUtil.getErrorDialog(apiAvailability,
                                baseActivity, 9000);
                if (playServicesDialog != null) {
                        // The dialog is wrapped in a holder that the fragment manager shows under
                        // the tag "Location Updates".
                        AppUtils.DialogHolder playServiceDialogHolder = new AppUtils.DialogHolder();

                        playServiceDialogHolder.setDialog(playServicesDialog);
                        playServiceDialogHolder.show(baseActivity.getSupportFragmentManager(), "Location Updates");
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        /**
         * Returns true only when Play services reports SUCCESS. Any other status shows the error
         * dialog and returns false, and an exception also gives false.
         */
        public static boolean checkPlayServices(boolean verifyGooglePlayServices,BaseActivity baseActivity) {
            boolean result = false;
            try {
                int apiAvailability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(baseActivity);
                if (apiAvailability == ConnectionResult.SUCCESS) {
                        Log.d("Location Updates", "Google Play services is available.");
                        result = true;
                } else {
                        showPlayServicesDialog(apiAvailability, baseActivity);
                }
            } catch (Exception e) {
                        e.printStackTrace();
            }
            return result;
        }

        public final void connectApiClient(boolean verifyGooglePlayServices) {

            try {
                // Connects only when Play services is available and the client was built;
                // otherwise nothing happens, and a later onStart tries again.
                if (checkPlayServices(verifyGooglePlayServices,this) && apiClient != null) {
                        apiClient.connect();
                }
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }

        public final void buildApiClient() {

                try {
                        // Registers this activity for both the connected and the failed callbacks,
                        // so onConnected or onConnectionFailed follows each connect.
                        apiClient = new GoogleApiClient.Builder(this)
                                        .addApi(LocationServices.API)
                                        .addConnectionCallbacks(this)
                                        .addOnConnectionFailedListener(this).build();

                } catch (Exception e) {
                      e.printStackTrace();
                }
        }

        @Override
        public void onConnected(Bundle bundle) {
                try {
                        AppUtils.log(AppUtils.LogLevel.INFO, AppUtils.logTag, "Location Services - Connected");
                        // Balanced power accuracy, with a normal and a fastest interval of 30000
                        // ms (30 s) each, so updates arrive no more often than every 30 seconds.
                        locationRequest = LocationRequest.create();
                        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                        locationRequest.setInterval(30000L);
                        locationRequest.setFastestInterval(30000L);


                        // Updates are delivered to this activity's onLocationChanged.
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                } catch (Exception e) {
                        AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "requestLocationUpdates on onConnected error.", e);
                }
        }

        @Override
        public void onConnectionSuspended(int cause) {
                // Only logged; the updates are not requested again here.
                AppUtils.log(AppUtils.LogLevel.INFO, AppUtils.logTag, "Location Services - connection has been suspend");

        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {


                // When the failure has a resolution, the system flow starts with the same request
                // code 9000, and its result returns through onActivityResult. Otherwise the error
                // dialog for the code is shown.
                if (result.hasResolution()) {
                        try {
                                result.startResolutionForResult(this, 9000);
                        } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                        }
                } else {
                        showPlayServicesDialog(result.getErrorCode(), this);
                }
        }

        public final void openDestinations() {
                AppUtils.openCitiesList(this, true);
        }


         // shared methods
        public static void shareApp(Activity activity,  String ScreenID, String name) {
                try {

                        String googlePlayUrl = AppUtils.getPlayStoreUrl();
                        if(googlePlayUrl != null) {
                                String shareMsg ;
                                // Upper-casing with Locale.US keeps the city name the same
                                // whatever the device locale is.
                                String cityName = TrackingHelper.getCityName().toUpperCase(Locale.US);

                                if (ScreenID.equals("SideMenu") || ScreenID.equals("Friends")) {
                                        shareMsg = activity.getString(StringResources.share_app_invite_friends_share_msg, cityName);
                                        AppUtils.shareText(activity, shareMsg, googlePlayUrl);
                                } else if (ScreenID.equals("ResourceDetails")) {
                                        shareMsg = activity.getString(StringResources.share_app_details_place_share_msg, cityName, name);
                                        AppUtils.shareText(activity, shareMsg, googlePlayUrl);
                                }

                                Map<String, String> eventProperties = TrackingHelper.newEventParams();

                                eventProperties.put("City", TrackingHelper.getCityName());
                                eventProperties.put("ScreenIdentifier", ScreenID);
                                TrackingHelper.trackEvent("INVITE_FRIENDS", eventProperties);
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Receives the result of a social login. On success it redraws the drawer, logs the login
         * method and may open the preferences screen. On failure it passes the last email used to
         * handleLoginError and clears it. A null result throws on unboxing, and the exception is
         * caught and printed.
         */
        public class LoginCallback implements Callback2<Boolean> {

                @Override
                public void onResult(Boolean result) {
                        try {

                                if (result) {

                                        adapter.notifyDataSetChanged();

                                        String label;
                                        // Facebook is checked first, then Google; if both flags
                                        // were set, the login would be logged as Facebook.
                                        if (SharedPrefController.isFacebookLoggedIn()) {

                                                Map<String, String> eventProperties = TrackingHelper.newEventParams();
                                                eventProperties.put("UserStatus", "Anonymous");

                                                TrackingHelper.trackEvent("LOGIN_FACEBOOK", eventProperties);

                                                label = "Guest-To-Facebook-login";
                                        } else if (SharedPrefController.isGoogleSignLoggedIn()) {

                                                Map<String, String> eventProperties = TrackingHelper.newEventParams();
                                                eventProperties.put("UserStatus", "Anonymous");

                                                TrackingHelper.trackEvent("LOGIN_GOOGLE", eventProperties);

                                                label = "Guest-To-Google-Sign-login";
                                        } else {

                                                Map<String, String> eventProperties = TrackingHelper.newEventParams();
                                                eventProperties.put("UserStatus", "Anonymous");

                                                TrackingHelper.trackEvent("LOGIN_EMAIL", eventProperties);

                                                label = "Guest-To-Email-login";
                                        }
                                        EmptyHelper.show(HomeActivity.this, "TravelGuide", "Login", label);

                                        // Preferences open only when the location flag is false
                                        // and the user questionnaire is not yet complete.
                                        if (!Applic.locationEnabled) {
                                                // Open Preferences menu
                                                if (!SharedPrefController.isUserQuestOk()) {
                                                        AppUtils.openPreferences(HomeActivity.this, true);
                                                }
                                        }
                                } else {
                                        String lastEmail = SocialLogin.lastEmail;

                                        if (getLoginManager(HomeActivity.this) != null) {
                                                getLoginManager(HomeActivity.this).handleLoginError(HomeActivity.this, lastEmail);
                                        }

                                        // Cleared after use so that a later failure does not
                                        // report a stale email.
                                        SocialLogin.lastEmail = null;
                                        adapter.loggedIn =  true;
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * Static accessor for the activity's SocialLogin; it returns null until onCreate has
         * created it.
         */
        public static SocialLogin getLoginManager(HomeActivity activity) {
                return activity.loginManager;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                // Every result is forwarded, so the SocialLogin built with this manager receives
                // Facebook login results.
                if (callbackManager != null) {
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                }
        }

        public final void initCrashReporting() {
                // A failure here is printed and swallowed, so onCreate continues without crash
                // reporting.
                try {
                        Mint.initAndStartSession(HomeActivity.this, "YOUR_MINT_API_KEY");
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                return super.onOptionsItemSelected(item);
        }

        @Override
        public void onResume() {
                super.onResume();
                Applic.locationEnabled = false;
                if (adapter != null) {
                        try {
                                // Redraws the drawer rows on each resume so they show the current
                                // login and download state; a failure here is only printed.
                                adapter.notifyDataSetChanged();
                        }catch (Exception e){
                                e.printStackTrace();
                        }
                }
        }

        @Override
        public void onPause() {
                super.onPause();
        }

        @Override
        public void onDestroy() {
                // Stops the client, the receiver and the crash session and clears the cached
                // highlights before super.onDestroy.
                if(apiClient != null) {
                        apiClient.disconnect();
                }

                if (networkReceiver != null) {
                        unregisterReceiver(networkReceiver);
                }
                Mint.closeSession(this);

                Applic.getInstance().setHighlights(null);
                super.onDestroy();

                // Releases this activity's hold on the shared ORMLite database helper; this
                // happens after super.onDestroy.
                OpenHelperManager.releaseHelper();

        }

        @Override
        public void onLowMemory() {
                // Both the memory and the disk image caches are cleared, so images are fetched
                // again afterwards.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiscCache();
                super.onLowMemory();
        }
}
