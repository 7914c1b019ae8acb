/*
 * Hotel filter screen. onCreate wraps the context with ViewPump, installs the toolbar as the
 * action bar with up navigation and the generic filter title, and looks up the category and price
 * containers. It then creates a HotelFilterHelper with this activity, after the containers are
 * assigned. The menu holds a single always-shown done item. Choosing it applies the helper's
 * selections, sets result code 101 and finishes. Home finishes with no result set.
 */
package com.tordeno.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;

import com.tordeno.Applic;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.filter.HotelFilterHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FilterListHotelV3 extends BaseActivity {

	public LinearLayout priceContainer;
	public LinearLayout categoryContainer;
	
	public HotelFilterHelper hotelFilterHelper;
	
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_filter_list_hotel_v3);
		setSupportActionBar((Toolbar) findViewById(ViewIds.home_drawer_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("");

		getSupportActionBar().setTitle(StringResources.generic_filter_title);
		
		categoryContainer = (LinearLayout) findViewById(ViewIds.act_filter_list_hotel_category_container);
		priceContainer = (LinearLayout) findViewById(ViewIds.act_filter_list_hotel_price_container);
		
		hotelFilterHelper = new HotelFilterHelper(this);
	}
	
	@Override
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item is added without an id, so onOptionsItemSelected can recognise it only by
		// comparing its title with this same string resource.
		MenuItem itemDone = menu.add(Applic.getInstance().getString(StringResources.generic_filter_menu_done));
		itemDone.setVisible(true);
		itemDone.setTitle(Applic.getInstance().getString(StringResources.generic_filter_menu_done));
		itemDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home leaves this empty branch and falls through to finish() without setResult, so the
		// caller gets the default cancelled result.
		if(item.getItemId() == android.R.id.home){
			
		}else{
			// A title match means done: the selections are applied before result 101 is set, and
			// finish() below runs after both.
			if (item!=null && item.getTitle().equals(Applic.getInstance().getString(StringResources.generic_filter_menu_done))) {
				if (hotelFilterHelper != null){
		    		hotelFilterHelper.applySelections();
		    	}
		    	setResult(101);
			} else {
				// Any other item returns here and keeps the screen open.
				return true;
			}
		}
		finish();
		return true;
	}
	
}
