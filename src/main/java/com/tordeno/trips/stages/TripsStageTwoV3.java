/*
 * Runs the second trip-wizard screen, which shows trip-style toggles and an intensity seek bar and
 * hands creation to a TripStepTwoController. On start it reads a trip name, a suggestion flag, a
 * day count, a date string, an accommodation and a resource list from the Intent extras. Each
 * value is copied onto the Applic singleton only where that slot is still empty, so values already
 * set there take priority. If the singleton has no user name after that, it shows a data error and
 * finishes. onDestroy unbinds the controller's root view and clears the trip on the singleton.
 */
package com.tordeno.trips.stages;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.XMLTripVO;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.util.TrackingHelper;
import app.main.common.util.UiHelper;
import app.trip.dialog.TripStepTwoController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;
import java.util.Map;

public class TripsStageTwoV3 extends BaseActivity {

	// Graphic elements
	public ToggleButton romanticToggle;
	public ToggleButton familyToggle;
	public ToggleButton adventureToggle;
	public ToggleButton popularToggle;
	public ToggleButton relaxToggle;
	public ToggleButton culturalToggle;
	
	public TextView intensityText;
	public SeekBar intensitySeekBar;
	public LinearLayout createButtonLayout;
	public ImageView minusImage;
	public ImageView plusImage;

	/**
	 * Filled from the suggestion extra, and stays false when that extra is missing.
	 */
	public boolean suggestPlaces = false;
	public TripStepTwoController presenter;
	/**
	 * Stays null unless the Intent carries the trip-name extra.
	 */
	public String tripName = null;
	
	@Override
	public void attachBaseContext(Context newBase) {
	    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set default action bar
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.setContentView(LayoutIds.activity_trips_stage_two);
		
		// Manage Toolbar
		Toolbar toolbar = (Toolbar)findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
		// Set hamburger
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");
        getSupportActionBar().setTitle(StringResources.trips_stage_two_title);
	        
		// Get graphic elements
		this.romanticToggle = (ToggleButton) this.findViewById(ViewIds.act_trips_stage_two_toggle_romantic);
		this.familyToggle = (ToggleButton) this.findViewById(ViewIds.act_trips_stage_two_toggle_family);
		this.adventureToggle = (ToggleButton) this.findViewById(ViewIds.act_trips_stage_two_toggle_adventure);
		this.popularToggle = (ToggleButton) this.findViewById(ViewIds.act_trips_stage_two_toggle_popular);
		this.relaxToggle = (ToggleButton) this.findViewById(ViewIds.act_trips_stage_two_toggle_relax);
		this.culturalToggle = (ToggleButton) this.findViewById(ViewIds.act_trips_stage_two_toggle_cultural);
		
		this.intensityText = (TextView) this.findViewById(ViewIds.act_trips_stage_two_text_places_scale_value);
		this.intensitySeekBar = (SeekBar) this.findViewById(ViewIds.act_trips_stage_two_seek_scale);
		this.createButtonLayout = (LinearLayout) this.findViewById(ViewIds.act_trips_stage_two_linear_bt_create);
		this.minusImage = (ImageView)this.findViewById(ViewIds.act_trips_stage_two_image_minus);
		this.plusImage = (ImageView)this.findViewById(ViewIds.act_trips_stage_two_image_plus);
		
		TextView tvScaleTitle = (TextView)this.findViewById(ViewIds.act_trips_stage_two_text_places_scale_title);
		LinearLayout llToggleGroupExtendedName = (LinearLayout)this.findViewById(ViewIds.act_trips_stage_two_linear_intensity_container); 
		
		// Pull parameters in Intent
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			// Any exception while reading extras is printed and swallowed. Earlier singleton
			// values stay in place, and execution continues to the user-name check.
			try {
				tripName = this.getIntent().getStringExtra("extra_trip_name");
				suggestPlaces = this.getIntent().getBooleanExtra("showTordenoSuggestPlaces", false);
		
				int totalDays = this.getIntent().getExtras().getInt("TripStageTotalDays");
				// The day count is stored as the trip id only when no id is set (0 or less) and
				// the count is positive. For example, id 0 with 5 days stores 5, while an existing
				// id of 12 is kept.
				if (Applic.getInstance().getTripId() <= 0 && totalDays > 0) {
					Applic.getInstance().setTripId(totalDays);
				}
		
				String selectedDate = this.getIntent().getExtras().getString("TripStageSelectedDate");
				// The date string fills the singleton's user-name slot only when that slot is
				// empty. That slot is what the check after this block requires.
				if (selectedDate != null && Applic.getInstance().getUserName() == null) {
					Applic.getInstance().setUserName(selectedDate);
				}
	
				Object objectAccommodation = this.getIntent().getExtras().get("SelectedAccommodation");
				if (objectAccommodation != null && Applic.getInstance().getSelectedResource() == null) {
					Applic.getInstance().setSelectedResource((GenericResourceOrm)objectAccommodation);
				}
	
				Object selectedList = this.getIntent().getExtras().get("SelectedResList");
				// The extra list becomes the favorites only when no offline list exists. The cast
				// is unchecked, so only a non-List object fails here, and the inner catch handles
				// it.
				if (selectedList != null && Applic.getInstance().getOfflineResources() == null) {
					try {
						List<GenericResourceOrm> selectedResources = (List<GenericResourceOrm>)selectedList;
						Applic.getInstance().setFavoriteResources(selectedResources);
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}		
        
		// finish() only schedules closing. This method keeps running, so the tracking call and
		// controller creation below still happen.
		if (Applic.getInstance().getUserName() == null) {
			UiHelper.showDataError(this);
			this.finish();
		}
		
		// Initialize tracking data
		Map<String, String> properties = TrackingHelper.newEventParams();
		properties.put("App", TrackingHelper.getUserType());
		properties.put("City", TrackingHelper.getCityName());
		properties.put("UserInCity", TrackingHelper.getSessionFlag());
		TrackingHelper.trackEvent("TRIP_WIZARD_STEP_2", properties);
		
		// Created after the views are bound and the singleton is filled; its constructor receives
		// this activity.
		presenter = new TripStepTwoController(this);
	}
	
	@Override
	public void onDestroy() {
		if (presenter != null) {
			// The controller's root view is unbound only if the controller was created.
			UiHelper.unbindView(presenter.rootView, this);	
		}
		// Clears the trip held on the singleton so it does not carry into a later wizard run.
		Applic.getInstance().setTrip((XMLTripVO)null);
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
}
