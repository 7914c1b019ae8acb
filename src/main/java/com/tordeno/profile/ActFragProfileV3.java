/*
 * Shows a user profile through ProfileFragment. If the intent carries a UserVO under
 * "friend_profile", that friend is forwarded in the fragment's arguments and their name becomes
 * the toolbar title. Otherwise the screen shows the "my profile" title. The up button closes it.
 */
package com.tordeno.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import com.tordeno.entity.UserVO;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.util.AppUtils;
import app.social.ProfileFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;

public class ActFragProfileV3 extends BaseActivity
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
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.act_generic_frag_container);
        
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.setTitle("");

        UserVO friend = null;
        // extras is non-null whenever the intent has extras, even without a friend, and then the
        // fragment receives an empty bundle.
        Bundle extras = null;
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			extras = new Bundle();
			
			// If the cast to UserVO fails, the error is logged and friend stays null, so the
			// screen takes the own-profile title.
			try
			{
				final Serializable friendValue =
						getIntent().getSerializableExtra("friend_profile");
				if (friendValue != null)
				{
					friend = (UserVO) friendValue;
					if (friend != null)
					{
						extras.putSerializable("friend_profile", friend);
					}
				}
			}
			catch (Exception e)
			{
				AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
			}
		}
			
		// Title rules: with no friend, the own-profile title; first name A and last name B give "A
		// B"; a null last name leaves just "A"; a null first name keeps the current title.
		if (friend == null)
		{
			getSupportActionBar().setTitle(StringResources.profile_v3_item_title_my_profile);
		}
		else
		{
			if (friend.getFirstName() != null)
			{
				getSupportActionBar().setTitle(friend.getFirstName());
				
				if (friend.getLastName() != null)
				{
					getSupportActionBar().setTitle(friend.getFirstName() + " " + friend.getLastName());
				}
			}
		}

		// Create fragment
		final Fragment frag = new ProfileFragment();
		if (extras != null)
		{
			frag.setArguments(extras);
		}
        
		// Added only on a fresh start, because the fragment manager restores its fragments after
		// recreation.
		if (savedInstanceState == null) 
		{
			this.getSupportFragmentManager().beginTransaction().add(ViewIds.container, frag).commit();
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
		return false;
        
	}
}
