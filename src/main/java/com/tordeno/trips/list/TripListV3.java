/*
 * Shows one trip as a draggable list of places, a horizontal strip of day widgets and, when
 * online, a Google map, with the trip held in the shared Applic singleton. onCreate reads the
 * intent extras, which can seed that shared trip, then builds either the map or a list adapter
 * through TripMapHelper. It then gives the views to a TripDetailPresenter, which owns saving, day
 * loading and the network tasks. Long presses and taps on the day strip go through
 * DayGestureListener. The menu and back key drive save, done, share and replan, and onDestroy
 * clears shared resources and cancels the presenter's work.
 */
package com.tordeno.trips.list;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mobeta.android.dslv.DragSortListView;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.XMLTripVO;

import com.android.volley.Request;
import com.app.R;
import app.trip.detail.TripDetailPresenter;
import app.trip.detail.TripDayDragHelper;
import app.trip.detail.TripMapHelper;
import app.map.MapController;
import app.places.list2.PlacesListFragment;
import base.BaseActivity;
import com.app.base.util.AppConfig;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmptyHelper;
import app.util.NetworkChecker;
import app.util.TrackingHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Map;

public class TripListV3 extends BaseActivity implements Callback2<String>, OnMapReadyCallback {

    /**
     * Trip being shown; onCreate takes it from Applic after readIntentExtras may have stored the
     * intent's trip there.
     */
    public XMLTripVO mTrip;
    public DragSortListView listView;
    public TripDetailPresenter presenter;
    public RelativeLayout mapContainer;
    public Menu optionsMenu;
    public HorizontalScrollView topScrollView;
    public LinearLayout topLayoutContainer;
    public LinearLayout linearTopItems;
    public GestureDetector mGestureDetector;
    public TripDayDragHelper dragHelper;
    public Button expandMapButton;
    public Button addButton;
    public Button deleteButton;

    public MapView mapView;
    public RelativeLayout mapLayout, osmContainer;
    public GoogleMap mapPresenter;
    public MapController mapManager;

    /**
     * Fixed morning, afternoon and evening times as hh:mm:ss strings, public and static so no
     * instance is needed to read them.
     */
    public static String morningTime = "09:00:00";
    public static String afternoonTime = "14:00:00";
    public static String eveningTime = "20:00:00";

    /**
     * From key_loaded_trip_extra; it shows Share in the menu and makes Done finish instead of
     * going home.
     */
    public boolean loadedTrip = false;

    /**
     * True for another user's trip: the menu shows Share and Replan instead of Save or Done, and
     * onResult saves with saveTripWithTitle.
     */
    public boolean otherUserTrip = false;

    /**
     * Online it stays false until onMapReady runs; offline it holds createListAdapter's result.
     */
    public boolean mapReady = false;

    public boolean dragEnabled = true;

    public boolean editable = true;

    public boolean shareEnabled = false;

    /**
     * From extra_home_trip_index, 0 when absent.
     */
    public int homeTripIndex = 0;

    /**
     * The trip extra is cast to XMLTripVO and stored only when Applic has no trip yet, so an
     * existing shared trip takes precedence. Any exception, such as a wrongly typed extra, is
     * printed and the extras after it are not read.
     */
    public final void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                loadedTrip = getIntent().getExtras().getBoolean("key_loaded_trip_extra", false);
                otherUserTrip = getIntent().getExtras().getBoolean("KEY_LOADED_TRIP_NO_USER_EXTRA", false);
                if (Applic.getInstance().getTrip() == null) {
                    Object obj = getIntent().getExtras().get("KEY_XML_TRIP_VO_EXTRA");
                    if (obj != null) {
                        XMLTripVO tmpTrip = (XMLTripVO) obj;
                        Applic.getInstance().setTrip(tmpTrip);
                    }
                }
                homeTripIndex = getIntent().getExtras().getInt("extra_home_trip_index", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public static void startDragOf(TripListV3 activity, WidgetDayTripTop draggedView) {
        activity.startDrag(draggedView);
    }

    /**
     * The parameter is not read; the drag runs on dragHelper.draggedView with its shadow and empty
     * plain-text clip data. That view is passed as local state, which drag listeners get back
     * through DragEvent.getLocalState().
     */
    public final void startDrag(WidgetDayTripTop draggedView) {
        ClipData data = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadowBuilder = dragHelper.createShadowBuilder();
        View draggedViewRef = dragHelper.draggedView;
        draggedViewRef.startDrag(data, shadowBuilder, draggedViewRef, 0);
    }

    public TextView mCreatingText;

    /**
     * mapPresenter and mapManager exist only after this callback, so other code must check
     * mapReady or null before using them. The presenter's current day, or day 0 without a
     * presenter, is loaded last.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapReady = true;
        this.mapPresenter = googleMap;
        mapManager = new MapController(this, mapView, this.mapPresenter, true, true, true);

        try {
            if (AppConfig.isVisibleDrag()) {
                this.mapPresenter.getUiSettings().setMyLocationButtonEnabled(true);
                TripMapHelper.adjustMapButtonLayout(mapView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.mapPresenter.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

            @Override
            public boolean onMyLocationButtonClick() {
                try {
                    Location location = mapPresenter.getMyLocation();
                    CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                    cameraPositionBuilder.target(new LatLng(location.getLatitude(), location.getLongitude()));
                    cameraPositionBuilder.zoom(MapController.closeZoom);
                    CameraPosition camPosition = cameraPositionBuilder.build();
                    mapPresenter.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition));
                    TrackingHelper.trackScreen("TRIP_MAP_USER_LOCATION");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // onResume skips a null mapManager, so a controller made after the activity resumed is
        // resumed here.
        mapManager.onResume();

        TripMapHelper.loadTripDay(this, presenter != null ? presenter.currentDayIndex : 0);
    }

    @Override
    public void onResult(String title) {

        if (title != null && presenter != null) {
            if (!title.equals(mTrip.getTitle())) {
                mTrip.setModifiedTrip(true);
            }
            if (otherUserTrip) {
                presenter.saveTripWithTitle(title);
            } else {
                presenter.saveTrip(title);
            }
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void setActionBarTitle(String title) {
        // Null becomes an empty title, so the action bar never gets null.
        if (title == null) {
            title = "";
        }
        getSupportActionBar().setTitle(title);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PlacesListFragment.REQUEST_ADD_PLACE) {

            if (Applic.getInstance().getRecentResources() != null && Applic.getInstance().getRecentResources().size() > 0) {

                if (Applic.getInstance().getOfflineResources() == null) {
                    Applic.getInstance().setOfflineResources(new ArrayList<GenericResourceOrm>());
                }

                for (GenericResourceOrm res : Applic.getInstance().getRecentResources()) {
                    Applic.getInstance().getOfflineResources().add(res);
                }

                Applic.getInstance().setRecentResources(null);
            }

            if (Applic.getInstance().getOfflineResources() != null && Applic.getInstance().getOfflineResources().size() > 0) {
                presenter.addResourcesToDay(Applic.getInstance().getOfflineResources());

                EmptyHelper.show(this, "Tordeno", "Trip", "Add-place");
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; onResume hides this progress
        // indicator again.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_trip_list_v3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.home_drawer_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        setTitle("");
        getSupportActionBar().setTitle("");

        mCreatingText = (TextView) findViewById(R.id.act_trip_v3_list_text_creating);

        mapLayout = (RelativeLayout) findViewById(R.id.act_trip_v3_list_linear_map);
        osmContainer = (RelativeLayout) findViewById(R.id.act_trip_v3_list_linear_osm_container);
        listView = (DragSortListView) findViewById(R.id.act_trip_v3_list_listview_dragsort);
        expandMapButton = (Button) findViewById(R.id.act_trip_v3_list_bt_expand_map);
        topLayoutContainer = (LinearLayout) findViewById(R.id.act_trip_v3_list_topbar_container);
        LinearLayout containerWrapper = (LinearLayout) findViewById(R.id.act_trip_v3_list_full_layout_container);
        deleteButton = (Button) findViewById(R.id.act_trip_v3_list_button_delete);
        addButton = (Button) findViewById(R.id.act_trip_v3_list_button_add);
        mapContainer = (RelativeLayout) findViewById(R.id.act_trip_v3_list_relative_map_container);
        linearTopItems = (LinearLayout) findViewById(R.id.act_trip_v3_list_linear_top_items);
        topScrollView = (HorizontalScrollView) findViewById(R.id.act_trip_v3_list_hscrollview_top);

        readIntentExtras();

        // finish() only schedules closing, so the rest of onCreate still runs.
        if (Applic.getInstance().getTrip() == null) {
            AppUtils.openMainNavDrawer(this);
            finish();
        }

        mapReady = false;
        if (Applic.isOnline()) {
            TripMapHelper.initMapView(this, savedInstanceState);
        } else {
            mapReady = TripMapHelper.createListAdapter(this);
        }

        if (mTrip == null) {
            // read it from app trip
            mTrip = Applic.getInstance().getTrip();
        }

        mGestureDetector = new GestureDetector(this, new DayGestureListener());
        dragHelper = new TripDayDragHelper(this, linearTopItems, mGestureDetector, topScrollView, mTrip, otherUserTrip);

        if (otherUserTrip) {
            editable = true;
            EmptyHelper.show(this, "Tordeno", "Trip", "Other-user");
        }

        presenter = new TripDetailPresenter(this, mTrip);
        presenter.setupViews();
        TripMapHelper.setupMapClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            menu.clear();
            MenuItem shareButton = null;
            MenuItem replanButton = null;
            MenuItem saveButton = null;

            if (loadedTrip || otherUserTrip || shareEnabled) {
                shareButton = menu.add(Applic.getInstance().getString(R.string.places_details_v3_button_share));
                shareButton.setVisible(true);
                shareButton.setTitle(Applic.getInstance().getString(R.string.places_details_v3_button_share));
                shareButton.setIcon(R.drawable.ic_action_social_share);
                shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            if (!otherUserTrip) {
                if (presenter != null) {
                    if (presenter.isTripModified()) {
                        saveButton = menu.add(Applic.getInstance().getString(R.string.trip_list_text_button_save));
                        saveButton.setVisible(true);
                        saveButton.setTitle(Applic.getInstance().getString(R.string.trip_list_text_button_save));
                        saveButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    } else {
                        saveButton = menu.add(Applic.getInstance().getString(R.string.triplistv3_action_button_done));
                        saveButton.setVisible(true);
                        saveButton.setTitle(Applic.getInstance().getString(R.string.triplistv3_action_button_done));
                        saveButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                }
            } else {
                replanButton = menu.add(Applic.getInstance().getString(R.string.trip_list_text_button_replan));
                replanButton.setVisible(true);
                replanButton.setTitle(Applic.getInstance().getString(R.string.trip_list_text_button_replan));
                replanButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            optionsMenu = menu;
        }

        return true;

    }

    @Override
    public void onDestroy() {
        Applic.dataLoaded = false;

        Applic.getInstance().setPendingItems(null);
        Applic.getInstance().setOfflineResources(null);

        if (presenter != null) {
            AppUtils.cancelTaskForActivity(presenter.updateTripTask, this);
            AppUtils.cancelTaskForActivity(presenter.createTripTask, this);
            AppUtils.cancelTaskForActivity(presenter.loadDayTask, this);

            Request cacheRequest = presenter.tripPlanCacheRequest;

            if (cacheRequest != null) {
                cacheRequest.cancel();
            }

            cacheRequest = presenter.tripListCacheRequest;
            if (cacheRequest != null) {
                cacheRequest.cancel();
            }
        }

        if (mapManager != null) {
            mapManager.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (presenter != null && presenter.isSaving) {
                TripMapHelper.toggleMapExpansion(this);
                return false;
            }

            if (mTrip != null && presenter.isTripModified() && presenter != null) {
                presenter.confirmExit();
                return false;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        // Empties the image loader's memory and disk caches.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (mTrip != null && presenter.isTripModified()) {
                    if (presenter != null) {
                        presenter.confirmExit();
                    }
                } else {
                    finish();
                }
                break;
        }

        if (item != null && item.getTitle() != null) {
            // handle menu item click here.

            if (item.getTitle().equals(Applic.getInstance().getString(R.string.trip_list_text_button_save))) {
                if (presenter != null) {
                    presenter.showTitleDialog(false);
                }
            } else if (item.getTitle().equals(Applic.getInstance().getString(R.string.triplistv3_action_button_done))) {

                if (loadedTrip) {
                    finish();
                } else {
                    AppUtils.finishAndGoHome(this);
                }
            } else if (item.getTitle().equals(Applic.getInstance().getString(R.string.places_details_v3_button_share))) {
                if (presenter != null) {
                    presenter.shareTrip();
                }
            } else if (item.getTitle().equals(Applic.getInstance().getString(R.string.trip_list_text_button_replan))) {

                // Offline, Replan only shows the no-connection dialog.
                if (NetworkChecker.isOnline()) {

                    // A guest (isGuest) is sent to login. The replan
                    // tracking event below is sent in both branches.
                    if (Applic.getInstance().isGuest()) {
                        AppUtils.openLogin(this);
                        Map<String, String> eventDetailsLogin = TrackingHelper.newEventParams();
                        eventDetailsLogin.put("Action", "TripReplan");
                        TrackingHelper.trackEvent("LOGIN_ANONYMOUS", eventDetailsLogin);
                    } else {
                        if (presenter != null) {
                            presenter.showTitleDialog(false);
                            EmptyHelper.show(this, "Tordeno", "Trip", "Replan");
                        }
                    }

                    // Guests therefore send two events, LOGIN_ANONYMOUS and TRIP_REPLAN.
                    Map<String, String> eventDetails = TrackingHelper.newEventParams();

                    eventDetails.put("UserStatus", TrackingHelper.getUserStatus());
                    eventDetails.put("App", TrackingHelper.getUserType());
                    eventDetails.put("City", TrackingHelper.getCityName());
                    eventDetails.put("UserInCity", TrackingHelper.getSessionFlag());

                    TrackingHelper.trackEvent("TRIP_REPLAN", eventDetails);

                } else {
                    NetworkChecker.showNoConnectionDialog(this);
                }

            }

        }

        // Every item, known or not, is reported as handled.
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapManager != null) {
            mapManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapManager != null) {
            mapManager.onResume();
        }

        try {
            setSupportProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (presenter != null) {
            TripMapHelper.loadTripDay(this, presenter.currentDayIndex);
        }

        super.onStart();

        if (presenter != null) {
            presenter.showTutorial();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Both handlers act on dragHelper.draggedView, the view the helper last recorded, not on the
     * event position.
     */
    public class DayGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

            try {
                WidgetDayTripTop draggedView = (WidgetDayTripTop) dragHelper.draggedView;
                startDragOf(TripListV3.this, draggedView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            try {
                WidgetDayTripTop dayView = (WidgetDayTripTop) dragHelper.draggedView;
                presenter.selectTopDay(dayView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return super.onSingleTapConfirmed(e);
        }

    }

}
