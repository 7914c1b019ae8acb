/*
 * Hosts a full-screen photo slider. The list, start index and two flags come from the launching
 * intent and are copied into a new argument bundle, with a show-top-details flag set to false, for
 * a PhotoSliderFragment placed in the shared container. The intent keys must match the ones
 * PlacesPhotoGalleryGrid writes when a grid cell is tapped. The toolbar's up button closes the
 * screen.
 */
package com.tordeno.places.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import com.tordeno.entity.ResourcesImageVO;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.util.PhotoSliderFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({"RawUseOfParameterizedType", "unchecked"})
public final class ActSlideImageFragmentBig extends BaseActivity
{
	
	// Stays null when the intent has no list under this key, and that null is then passed on to
	// the fragment as is.
	public ArrayList<ResourcesImageVO> resourceImageList = null;
	// Bundle.getInt gives 0 when the key is absent, so the slider then starts at the first image.
	public int actualImageIndex = 0;
	public boolean isUserAddedNewPlace = false;
	public boolean isCityPhotos = false;
	
	@Override
	public void attachBaseContext(final Context newBase)
	{
		// Wrapping the base context with ViewPump lets its interceptors act on every view inflated
		// by this activity.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this call has to stay above
		// the layout line.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// setup the layout
		setContentView(LayoutIds.act_generic_frag_container);

		final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.setTitle("");
        getSupportActionBar().setTitle(StringResources.places_details_button_photos);

        // Stays null when the intent has no extras, and the fragment is then created without
        // arguments.
        Bundle extras = null;
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			extras = new Bundle();
			
			
			final Serializable serializedArrayList = getIntent().getSerializableExtra(
					"extra_resource_image_list");
			if (serializedArrayList != null)
			{
				this.resourceImageList = (ArrayList<ResourcesImageVO>) serializedArrayList;
			}
			
			this.actualImageIndex = getIntent().getExtras()
					.getInt("actual_image_index_extra");
			
			this.isUserAddedNewPlace = getIntent().getExtras()
					.getBoolean("user_add_new_place");
			
			this.isCityPhotos = getIntent().getExtras()
					.getBoolean("is_city_images");
			
			extras.putInt("actual_image_index_extra",
					this.actualImageIndex);
			extras.putSerializable("extra_resource_image_list",
					this.resourceImageList);
			extras.putBoolean("user_add_new_place",
					this.isUserAddedNewPlace);
			extras.putBoolean("is_city_images",
					this.isCityPhotos);
			// This is false for every launch from this activity, whatever the caller sent.
			extras.putBoolean("extra_show_top_details", false);
		}

		// Create fragment
		final Fragment frag = new PhotoSliderFragment();
		if (extras != null)
		{
			frag.setArguments(extras);
		}

		// Only on a fresh start: after recreation the fragment manager restores the earlier slider
		// with its saved arguments, and adding again would stack a second one.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(ViewIds.container, frag).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Up is the only item handled here. Any other item returns false.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		
		return false;
	}

    
}
