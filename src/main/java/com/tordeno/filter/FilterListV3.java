/*
 * Generic list filter screen. onCreate sets up the toolbar, finds the expandable list view, and
 * reads the FILTER_TYPE and actual_place extras when the intent carries extras. It then creates a
 * ListFilterHelper after filterType is set. Unlike the hotel and trip screens, choosing done does
 * not call finish() here. Closing and the result code are left to the helper's onDone. Home
 * finishes at once without a result.
 */
package com.tordeno.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.tordeno.Applic;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.filter.ListFilterHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * General list filter screen; done applies the choices, returns the filter's result code and
 * closes.
 */
public class FilterListV3 extends BaseActivity {

	public ExpandableListView expandableListView;
	public ListFilterHelper listFilterHelper;
	
	/**
	 * Stays null when the intent has no extras or no FILTER_TYPE key, because Bundle.getString
	 * returns null for a missing key.
	 */
	public String filterType;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_filter_list_v3);
		setSupportActionBar((Toolbar) findViewById(ViewIds.home_drawer_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("");

		getSupportActionBar().setTitle(StringResources.generic_filter_title);
		
		LinearLayout fullLayout= (LinearLayout) findViewById(ViewIds.act_filter_listv3_linear_full);
		LinearLayout componentLayout= (LinearLayout) findViewById(ViewIds.act_filter_listv3_linear_comps);
		expandableListView= (ExpandableListView) findViewById(ViewIds.act_filterv3_exp_listview);
		
		// Both the intent and its extras are checked, so launching without extras skips reading
		// them rather than throwing.
		if (getIntent()!=null && getIntent().getExtras()!=null) {			
			
			filterType = getIntent().getExtras().getString("FILTER_TYPE");
			int actualPlace = getIntent().getExtras().getInt("actual_place");
			
		}
		
		// Created last, so filterType already holds the extra's value, or null, when the helper is
		// built.
		listFilterHelper = new ListFilterHelper(this);
		
	}
	
	@Override
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem itemDone = menu.add(Applic.getInstance().getString(StringResources.generic_filter_menu_done));
		itemDone.setVisible(true);
		itemDone.setTitle(Applic.getInstance().getString(StringResources.generic_filter_menu_done));
		itemDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes without setResult, which the caller receives as cancelled.
		if(item.getItemId() == android.R.id.home){
			finish();
		}else{
			
			// Done applies the filter, sets the result and finishes (ListFilterHelper.onDone).
			if (item!=null && item.getTitle().equals(Applic.getInstance().getString(StringResources.generic_filter_menu_done))) {
				if (listFilterHelper != null){
					listFilterHelper.onDone();
				}
				
			}
		}
		// Returns true for every item, so an unmatched title is consumed and the screen stays
		// open.
		return true;
}

}
