/*
 * Hosts FriendsListFragment in the generic fragment container, under a toolbar titled with the
 * friends-list text. The up button closes the screen.
 */
package com.tordeno.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.social.FriendsListFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActFragFriendsList extends BaseActivity
{

	@Override
	public void attachBaseContext(final Context newBase)
	{
		// ViewPump wraps the base context so that its interceptors see every view this activity
		// inflates.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    // Requested before setContentView, which a window feature requires.
	    supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.act_generic_frag_container);
        
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The activity title is emptied, and the action bar then shows the string resource set on
        // the next line.
        this.setTitle("");
        
        getSupportActionBar().setTitle(StringResources.frag_friends_list_title);

        final FriendsListFragment friendsListFrag = new FriendsListFragment();
        
		// Skipped after recreation, because the fragment manager restores the existing fragment
		// and adding again would duplicate it.
		if (savedInstanceState == null) 
		{
			this.getSupportFragmentManager().beginTransaction().add(ViewIds.container, friendsListFrag).commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Only up is handled here and returns true. Other items return false.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return false;
        
	}
}
