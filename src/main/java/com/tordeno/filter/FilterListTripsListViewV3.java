/*
 * Trip-list filter screen. onCreate sets up the toolbar like the hotel filter, then looks up the
 * motivations container, the two day-count text views and the minus and plus buttons. It creates a
 * TripFilterHelper last, once all of those public fields are assigned. The single done menu item
 * saves the helper's selections, sets result code 11 and finishes. Home finishes without a result.
 * Any other item is consumed and the screen stays open.
 */
package com.tordeno.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.Applic;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.filter.TripFilterHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FilterListTripsListViewV3 extends BaseActivity {

	public LinearLayout motivationsContainer;
	
	public Button plusButton;
	public Button minusButton;
	public TextView daysOfTripText;
	public TextView daysNumberValue;
	
	public TripFilterHelper tripFilterHelper;
	
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_filter_list_trip_listview_v3);
		setSupportActionBar((Toolbar) findViewById(ViewIds.home_drawer_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("");

		getSupportActionBar().setTitle(StringResources.generic_filter_title);
		
		motivationsContainer = (LinearLayout) findViewById(ViewIds.act_filter_list_trip_listivew_motivations_container);
		

		
		daysNumberValue = (TextView) findViewById(ViewIds.act_filter_list_trip_listivew_text_days_number_value);
		daysOfTripText = (TextView) findViewById(ViewIds.act_filter_list_trip_listivew_text_days_of_trip);
		
		minusButton = (Button) findViewById(ViewIds.act_filter_list_trip_listivew_bt_minus);
		plusButton = (Button) findViewById(ViewIds.act_filter_list_trip_listivew_bt_plus);
		
		// Created after every view field is looked up.
		tripFilterHelper = new TripFilterHelper(this);
		
	}
	
	@Override
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// The done item gets no id, so it is matched later by its title text.
		MenuItem itemDone = menu.add(Applic.getInstance().getString(StringResources.generic_filter_menu_done));
		itemDone.setVisible(true);
		itemDone.setTitle(Applic.getInstance().getString(StringResources.generic_filter_menu_done));
		itemDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home falls through to finish() with no result set, which the caller sees as cancelled.
		if(item.getItemId() == android.R.id.home){
			
		}else{
			// The title is null-checked before equals(), so an item without a title goes to the
			// else branch instead of throwing.
			if (item!=null && item.getTitle() != null && item.getTitle().equals(Applic.getInstance().getString(StringResources.generic_filter_menu_done))) {
				if (tripFilterHelper != null){
		    		tripFilterHelper.saveSelections();
		    	}
		    	// Result 11 is set only after saveSelections, and finish() below closes the
		    	// screen.
		    	setResult(11);
			} else {
				// Unrecognised items return without finishing.
				return true;
			}
		}
		finish();
		return true;
	}
	
}
