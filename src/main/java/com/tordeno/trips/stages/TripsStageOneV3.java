/*
 * Runs the first trip-wizard screen. It clears trip state held on the Applic singleton, binds the
 * views, hands work to a TripStepOneController and logs a step-one tracking event. Results from
 * the date picker and the places picker come back through onActivityResult. They are written onto
 * the singleton before the controller recounts the selections. Registration ids arrive through
 * onResult, which stores a lead email and asks the controller to move to step two. onDestroy
 * clears the same singleton state again, so trip data from this screen is not left on the
 * singleton after it closes.
 */
package com.tordeno.trips.stages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.util.EmptyHelper;
import app.util.SharedPrefController;
import app.util.Callback2;
import app.util.TrackingHelper;
import app.main.places.PlacesSelection;
import app.trip.dialog.TripStepOneController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * First step of the trip wizard; it keeps trip state on the Applic singleton and receives
 * registration ids through Callback2.
 */
public class TripsStageOneV3 extends BaseActivity implements Callback2<String> {

	//Graphic elements
	public EditText tripNameInput;
	public LinearLayout firstDateLayout;
	public TextView firstDateText;
	public LinearLayout secondDateLayout;
	public TextView secondDateText;
	public RelativeLayout addHotelLayout;
	public RelativeLayout addPlacesLayout;
	public LinearLayout nextLayout;
	
	/**
	 * Created near the end of onCreate. onResult and the date branch of onActivityResult do
	 * nothing while it is still null.
	 */
	public TripStepOneController presenter;

	public LinearLayout placesCountBall;
	public TextView placesCountText;
	public LinearLayout hotelCountBall;
	public CheckBox suggestedPlacesCheck;
	
	@Override
	public void attachBaseContext(Context newBase) {
	    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set default action bar
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(LayoutIds.activity_trips_stage_one_v3);
		// Manage Toolbar
		Toolbar toolbar = (Toolbar)findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
		// Set hamburger
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");
        getSupportActionBar().setTitle(StringResources.trip_stage_one_v3_title);
		
		// Get graphic elements
		tripNameInput = (EditText) findViewById(ViewIds.act_stage_one_v3_text_name_desc);
		firstDateText = (TextView) findViewById(ViewIds.act_stage_one_v3_text_date1_desc);
		secondDateText = (TextView) findViewById(ViewIds.act_stage_one_v3_text_date2_desc);
		addHotelLayout = (RelativeLayout) findViewById(ViewIds.act_stage_one_v3_relative_add_hotel);
		addPlacesLayout = (RelativeLayout) findViewById(ViewIds.act_stage_one_v3_relative_add_places);
		nextLayout = (LinearLayout) findViewById(ViewIds.act_stage_one_v3_linear_next);
		
		firstDateLayout = (LinearLayout) findViewById(ViewIds.act_stage_one_v3_linear_date1);
		secondDateLayout = (LinearLayout) findViewById(ViewIds.act_stage_one_v3_linear_date2);
		
		TextView tvAddressDescText = (TextView) this.findViewById(ViewIds.act_stage_one_v3_text_add_hotel);
		TextView tvAddPlaceDescText = (TextView) this.findViewById(ViewIds.act_stage_one_v3_text_add_places);
		this.placesCountBall = (LinearLayout) findViewById(ViewIds.act_stage_one_v3_linear_places_number_ball);
		this.placesCountText = (TextView) findViewById(ViewIds.act_stage_one_v3_text_places_number);
		this.hotelCountBall = (LinearLayout) findViewById(ViewIds.act_stage_one_v3_linear_hotel_number_ball);
		this.suggestedPlacesCheck = (CheckBox) this.findViewById(ViewIds.act_stage_one_v3_check_tordeno_places);
		
		//First base state
		placesCountBall.setVisibility(View.GONE);
		hotelCountBall.setVisibility(View.GONE);
		addHotelLayout.setVisibility(View.GONE);
		addPlacesLayout.setVisibility(View.GONE);
		
		// Initialize global custom components
		this.resetTripData();
		
		// Initialize presenter
		presenter = new TripStepOneController(this);
		
		// Initialize tracking data
		Map<String, String> properties = TrackingHelper.newEventParams();
		properties.put("App", TrackingHelper.getUserType());
		properties.put("City", TrackingHelper.getCityName());
		properties.put("UserInCity", TrackingHelper.getSessionFlag());
		TrackingHelper.trackEvent("TRIP_WIZARD_STEP_1", properties);
		
	}
	
	// Remove Singleton elements data saved in memory
	public final void resetTripData() {
		// A trip id of 0 is the empty value. TripsStageTwoV3 only overwrites the id from its
		// extras while it is 0 or less.
		Applic.getInstance().setTripName(null);
		Applic.getInstance().setSelectedResource((GenericResourceOrm) null);
		Applic.getInstance().setUserName((String) null);
		Applic.getInstance().setTripId(0);
		Applic.getInstance().setSelectedResource((GenericResourceOrm) null);
	}
	
	@Override
	public void onDestroy() {
		this.resetTripData();
		// These lists are emptied in place rather than set to null, so the singleton still holds
		// list objects afterwards.
		if (Applic.getInstance().getOfflineResources() != null) {
			Applic.getInstance().getOfflineResources().clear();
		}
		if (Applic.getInstance().getFavoriteResources() != null) {
			Applic.getInstance().getFavoriteResources().clear();
		}
		Applic.getInstance().setSelectedResource((GenericResourceOrm) null);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			default:
				// Do nothing
		}
		// Returns true for every item, so unhandled items are also reported as consumed.
		return true;
	}

	@Override
	public void onResult(String result) {
		// With no controller nothing happens. Otherwise the order is: reset suggestions, store the
		// email, then navigate.
		if (presenter != null) {
			presenter.resetSuggestions();
			SharedPrefController.setTripLeadEmail(result != null && result.length() > 4 && !result.equals("NO_REGISTER")?result:null);
			presenter.goToStageTwo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 returns a picked date
		if (requestCode == 10 && resultCode > 0) {
			// The picked date is read from the static Applic.lastSyncDate; the returned Intent
			// data is not read.
			if (Applic.lastSyncDate != null && presenter != null) {
				presenter.onDateSelected(Applic.lastSyncDate);
			}
		} else if (requestCode == PlacesSelection.REQUEST_CODE) {
			// Result code 3 means a single hotel was picked, and it is taken from the singleton's
			// cached resource. Any other result code for this request is handled as a list result.
			if (resultCode == 3) {
				// Only a hotel has been returned
				if (Applic.getInstance().getCachedResource() != null) {
					Toast.makeText(this, "+ " + Applic.getInstance().getCachedResource().getName(), Toast.LENGTH_SHORT).show();
					Applic.getInstance().setSelectedResource(Applic.getInstance().getCachedResource());
                    Applic.getInstance().setDataReady(false);
					hotelCountBall.setVisibility(View.VISIBLE);
				}
			} else {
				// A full list of resources is received
				if (Applic.getInstance().getOfflineResources() != null) {
					// A new list is built, so appending the recent resources below grows only the
					// favorites list and leaves the offline list unchanged.
					List<GenericResourceOrm> list = new ArrayList<GenericResourceOrm>(Applic.getInstance().getOfflineResources());
					Applic.getInstance().setFavoriteResources(list);
					if (Applic.getInstance().getRecentResources() != null) {
						for (GenericResourceOrm hotelElement : Applic.getInstance().getRecentResources()) {
							Applic.getInstance().getFavoriteResources().add(hotelElement);
						}
						// Remove temporary saved dynamic hotel
						Applic.getInstance().setRecentResources(null);
					}
					// Counts are refreshed only when an offline list was present.
					presenter.updateSelectedCount();
					presenter.clearSuggestionIfMany();
				}
			}
			// Runs for every places-picker result, whichever branch was taken and even when no
			// data came back.
			EmptyHelper.show(this, "Tordeno", "TripWizard", "Add-place");
			
		}
	}
	
}
