/*
 * Shows places on a map, using a Google MapView when the device is online and Play services are
 * available, or an OSM container otherwise. Intent extras set the mode flags, such as route
 * tracing, place location and hotel selection, which pick the title and menu items. With Google,
 * MapController and RouteController are built only once the map callback arrives. The OSM path
 * builds its controller at once and never creates a RouteController, so "open with" does nothing
 * there. Pause, resume and destroy are forwarded to the controller when it exists, and the shared
 * data-ready flag is cleared on creation and set only by confirming a hotel.
 */
package com.tordeno.maps;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.tordeno.Applic;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.map.MapController;
import app.map.RouteController;
import app.util.AppUtils;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import base.BaseActivity;

public class PlacesMap extends BaseActivity implements OnMapReadyCallback{


	public MapView mapView;
	public MapController mapController;
	public RouteController externalMapHelper;
	public RelativeLayout mapContainer;
	/**
	 * Defaults to 1 but is replaced whenever extras exist; getInt then yields 0 if TYPE_EXTRA is
	 * missing.
	 */
	public int type = 1;
	public boolean fromPlacesList = false;
	public LinearLayout bottomBar,getThereBar ,topBar;
	public Button walkingButton, drivingButton, busButton, getThereButton, leftArrowButton, rightArrowButton;
	public boolean traceRoute = false;
	public boolean traceMultipleRoute = false;
	public boolean placeLocation = false;
	public boolean selectHotel = false;
	public boolean newPlace = false;
	/**
	 * Stays 0 unless the launching intent carries the day index extra.
	 */
	public int dayIndex ;
	public TextView dayTitle;
	/**
	 * Called asynchronously after getMapAsync, so mapController is null until this runs.
	 */
	@Override
	public void onMapReady(GoogleMap googleMapInstance)
	{
		mapController = new MapController(PlacesMap.this, mapView, googleMapInstance, false, false, false);

		if (mapController != null)
		{
			// The route helper exists only on the Google path, and is created here rather than in
			// onCreate.
			externalMapHelper = new RouteController(PlacesMap.this);
		}
		else
		{
			try
			{
				this.finish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Activity onResume may already have run while mapController was still null, so the
		// controller is resumed explicitly here.
		mapController.onResume();
	}



	/**
	 * Offline path: shows the OSM container and builds the controller at once, with no MapView and
	 * no route helper.
	 */
	public final boolean initOsmMap()
	{
		mapContainer.setVisibility(View.VISIBLE);
		mapController = new MapController(PlacesMap.this, mapContainer, false, false);

		return true;
	}

	public final boolean initGoogleMap(Bundle savedInstanceState)
	{
		// 0 means usable; any failure sets it to 1.
		int resultCode = 0;

		mapContainer.setVisibility(View.GONE);
		try
		{
			// isGooglePlayServicesAvailable returns 0, the success code, only when Play services
			// can be used.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(PlacesMap.this) == 0)
			{
				MapsInitializer.initialize(PlacesMap.this);
			}
			else
			{
				Toast.makeText(this, getString(StringResources.error_googleplay_services_not_available), Toast.LENGTH_LONG).show();
				resultCode = 1;
			}
		}
		catch(Exception e)
		{
			// An exception during the check is treated the same as unavailable services.
			Toast.makeText(this, getString(StringResources.error_googleplay_services_not_available), Toast.LENGTH_LONG).show();
			resultCode = 1;
		}

		if (resultCode != 0)//google play services not available
		{
			// The return value is ignored by onCreate, so finishing here is what actually stops
			// this screen.
			this.finish();
			return false;
		}

		mapView = (MapView)findViewById(ViewIds.act_places_map_mapview);
		mapView.setVisibility(View.VISIBLE);
		// MapView requires its onCreate to be forwarded, with the saved state, before getMapAsync.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);

		return true;
	}

	public final void confirmHotel()
	{
		// Sets the shared flag to true; it is only set on this path, since onCreate clears it.
		Applic.getInstance().setDataReady(true);
		this.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_places_map);

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
		getSupportActionBar().setHomeButtonEnabled(true); //show back button
        getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("");
		getSupportActionBar().setTitle(StringResources.places_list_button_bar_map);

		bottomBar = (LinearLayout)findViewById(ViewIds.act_places_map_linear_bottom_bar);
		getThereBar = (LinearLayout)findViewById(ViewIds.act_places_map_linear_bottom_bar_getmethere);
		walkingButton = (Button)findViewById(ViewIds.act_places_map_button_bar_walking);
		drivingButton = (Button)findViewById(ViewIds.act_places_map_button_bar_driving);
		busButton = (Button)findViewById(ViewIds.act_places_map_button_bar_bus);
		getThereButton =(Button)findViewById(ViewIds.act_places_map_button_bar_getmethere);
		topBar = (LinearLayout)findViewById(ViewIds.act_places_map_linear_top_bar);
		leftArrowButton = (Button)findViewById(ViewIds.widget_top_bar_arrow_button_left_arrow);
		rightArrowButton = (Button)findViewById(ViewIds.widget_top_bar_arrow_button_right_arrow);
		dayTitle = (TextView)findViewById(ViewIds.widget_top_bar_arrow_text_day_of_title);
		TextView dayCount = (TextView)findViewById(ViewIds.widget_top_bar_arrow_text_day_count);
		mapContainer = (RelativeLayout)findViewById(ViewIds.act_places_map_linear_osm_container);

		if (getIntent() != null && getIntent().getExtras() != null)
		{
			// All mode flags are read only when extras exist; otherwise the field defaults stay in
			// place.
			type = getIntent().getExtras().getInt("TYPE_EXTRA");
			fromPlacesList = getIntent().getExtras().getBoolean("map_from_places_list_extra", false);
			traceRoute = getIntent().getExtras().getBoolean("map_trace_route_extra",false);
			placeLocation = getIntent().getExtras().getBoolean("map_place_location_extra",false);
			traceMultipleRoute = getIntent().getExtras().getBoolean("map_trace_multiple_route_extra",false);
			dayIndex = getIntent().getExtras().getInt("actual_day_index_extra");
			selectHotel = getIntent().getExtras().getBoolean("TYPE_EXTRA_SELECT_HOTEL", false);
			newPlace = getIntent().getExtras().getBoolean("map_new_place_extra", false);
		}

		getThereButton.setVisibility(View.GONE);

		// Cleared on each creation, so leaving without confirming a hotel leaves it false.
		Applic.getInstance().setDataReady(false);
		// Google map when online, OSM map otherwise
		if (Applic.isOnline())
		{
			initGoogleMap(savedInstanceState);
		}
		else
		{
			initOsmMap();
		}

		// Placed after the map setup, so it replaces the title set earlier for the place-location
		// mode.
		if (placeLocation)
		{
			getSupportActionBar().setTitle(StringResources.places_details_button_get_me_there);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		// Menu items carry no IDs, so onOptionsItemSelected recognises them by comparing these
		// same title strings.
		if (selectHotel)
			menu.add(Applic.getInstance().getString(StringResources.places_maps_add_this_hotel)).setVisible(true).setTitle(Applic.getInstance().getString(StringResources.places_maps_add_this_hotel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		if (placeLocation)
			menu.add(Applic.getInstance().getString(StringResources.place_details_text_open_with)).setVisible(true).setTitle(Applic.getInstance().getString(StringResources.place_details_text_open_with)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public void onDestroy() {

		// Controller teardown and route task cancellation both happen before super.onDestroy.
		if (mapController != null)
			mapController.onDestroy();

		if(externalMapHelper != null)
			AppUtils.cancelTaskForActivity(externalMapHelper.routeTask, PlacesMap.this);

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home does not return early: the title checks still run, and true is returned for every
		// item.
		if (item.getItemId() == android.R.id.home)
		{
			this.finish();
		}
		// Confirming a hotel sets the data-ready flag and finishes the activity.
		if (item.getTitle() != null && item.getTitle().equals(Applic.getInstance().getString(StringResources.places_maps_add_this_hotel)))
		{
			confirmHotel();
		}
		else if (item.getTitle() != null && item.getTitle().equals(Applic.getInstance().getString(StringResources.place_details_text_open_with)))
		{
			// On the OSM path no route helper exists, so this item has no effect.
			if (externalMapHelper != null)
				externalMapHelper.openExternalMap();
		}
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Null until a map is initialised, so pause and resume are forwarded only once a
		// controller exists.
		if (mapController != null)
			mapController.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (mapController != null)
			mapController.onResume();
	}
}
