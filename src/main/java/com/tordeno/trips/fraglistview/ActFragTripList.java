/*
 * Reads the two extras, chooses the toolbar title by checking whether the list is the signed-in
 * user's own, and on a fresh start adds TripListFragment with the same two values as arguments;
 * the up button finishes the screen.
 */
package com.tordeno.trips.fraglistview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.trips.TripListFragment;
import base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Hosts TripListFragment (AppUtils.openTripList) in the container with the order / filter menu,
 * with a toolbar that has an up button. The extras showUserTrips and friend_profile are handed to
 * the fragment as its arguments.
 */
public class ActFragTripList extends BaseActivity
{

	@Override
	public void attachBaseContext(final Context newBase)
	{
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because Android accepts window
		// features only before content is set.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.act_frag_container_fabmenu);

		final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Empties the activity title; the action bar title is set below, once the kind of list is
		// known.
		this.setTitle("");

		boolean showUserTrips = false;
		UserVO user = null;
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			showUserTrips = getIntent().getExtras().getBoolean("showUserTrips", false);
			// The profile may be absent; then user stays null and the fragment receives a null
			// friend_profile.
			user = (UserVO) getIntent().getExtras().getSerializable("friend_profile");
		}

		// The signed-in user's own trips are "my trips"; every other list is the city's trips.
		UserVO me = Applic.getInstance().getUserVO();
		// Trace: showUserTrips true with no profile gives my trips, and so does a profile carrying
		// the signed-in user's id. A profile of another user, or any profile while no one is
		// signed in, gives the city title, and showUserTrips false always gives the city title.
		boolean myTrips = showUserTrips && (user == null || (me != null && user.getId() == me.getId()));
		getSupportActionBar().setTitle(myTrips ? StringResources.drawer_menu_item_my_trip : StringResources.trip_list_view_title);

		// On restore the fragment manager puts the fragment back with its saved arguments, so
		// adding it again here would stack a second list.
		if (savedInstanceState == null)
		{
			final TripListFragment fragment = new TripListFragment();
			final Bundle arguments = new Bundle();
			arguments.putBoolean("showUserTrips", showUserTrips);
			arguments.putSerializable("friend_profile", user);
			fragment.setArguments(arguments);
			this.getSupportFragmentManager().beginTransaction().add(ViewIds.container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		// Other items return false, so the fragment's own menu handling still receives them.
		return false;
	}
}
