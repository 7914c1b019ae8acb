/*
 * Hosts the currency list. onCreateView inflates the layout, finds the ListView, creates the
 * controller that loads and shows currencies, and sends a "CURRENCY" tracking event. The options
 * menu adds a search view whose text changes feed controller.filter2, while submitting a query
 * only hides the keyboard. onDestroy releases the controller's database resources.
 */
package app.social;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import app.resources.LayoutIds;
import app.resources.MenuRes;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.TrackingHelper;

import java.util.Map;

public class CurrencyListFragment extends Fragment {

	// Members ------------------------------------------------------------------------------------	
	
	public ListView listView = null;
	public CurrencyListController controller;

	// Public Methods -----------------------------------------------------------------------------
	
	/**
	 * On create options menu
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		setupSearch(menu); 
	}
	
	
	/**
	 * On create
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
					
	    // Required for onCreateOptionsMenu to be called, which is where the search item is added.
	    setHasOptionsMenu(true);
		
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(LayoutIds.activity_currency_list, container, false);

		// Must be assigned before the controller is created, since its constructor registers the
		// click listener on listView.
		listView = (ListView)rootView.findViewById(ViewIds.frag_currency_list_listview);

		// The controller loads and shows the currencies inside its constructor, so the list is
		// filled before this method returns.
		controller = new CurrencyListController(this);
		
		// Tracking event:
		Map<String, String> eventParams = TrackingHelper.newEventParams();
		eventParams.put("App", TrackingHelper.getUserType());
		
		TrackingHelper.trackEvent("CURRENCY", eventParams);

		return rootView;
	}

	/**
	 * On destroy
	 */
	@Override
	public void onDestroy(){

		super.onDestroy();
		
		// controller stays null if onCreateView never ran.
		if(controller != null){
			controller.release();

		}
	}
	
	/**
	 * On options item selected
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Reports every item as handled, whichever item it is.
    	boolean handled = true;

    	return handled;
    }
	
	// Helper Methods -----------------------------------------------------------------------------

	/**
	 * Sets up the search field
	 * @param menu
	 */
	public final void setupSearch(final Menu menu)
	{
		try
		{
			MenuInflater inflater = getActivity().getMenuInflater();
			// Inflates through the activity's menu inflater rather than the one passed to
			// onCreateOptionsMenu.
			inflater.inflate(MenuRes.menu_search, menu);
			final MenuItem searchItem = menu.findItem(ViewIds.search);
			// The action view must be the support SearchView; otherwise the cast throws and the
			// catch below leaves search without a listener.
			final SearchView searchView = (SearchView)searchItem.getActionView();
			
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextChange(String text) {
					
					// Each keystroke refilters, and clearing the field to "" restores the full
					// list.
					if (controller != null && controller.adapter != null && text != null)
					{
						AppUtils.log(AppUtils.LogLevel.DEBUG, AppUtils.logTag, "filterText ="+text);
						controller.filter2(text);
					}
				    return true;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {

					// Hides the keyboard
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The window token ties the request to the search view's window so the
					// keyboard opened for it is hidden.
					imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

					return true;
				}
			});
			
			searchView.setQueryHint("");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
