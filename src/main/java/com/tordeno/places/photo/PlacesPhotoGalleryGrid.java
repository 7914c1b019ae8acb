/*
 * Shows photos in a grid, either the current city's photos or the images of the cached resource.
 * In onCreate, TYPE_EXTRA picks the mode: 99 loads city photos from the app-wide Applic state, and
 * any other value needs a cached resource. loadPhotos then builds resourceImages, binds a
 * GalleryGridAdapter and sets a click listener. That listener opens ActSlideImageFragmentBig with
 * the list, the tapped position and the two flags. The static accessors let the anonymous listener
 * read this instance's fields.
 */
package com.tordeno.places.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.ResourcesImageVO;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.util.AppUtils;
import app.tasks.HttpHelper;
import app.gallery.GalleryGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlacesPhotoGalleryGrid extends BaseActivity
{
	
	public GridView gridView;
	public GalleryGridAdapter adapter;
	/**
	 * Keeps 1 only when the intent has no extras at all, and is passed unchanged to the adapter.
	 */
	public int galleryType = 1;
	/**
	 * Becomes true only when the cached resource has booking info, and nothing here sets it back
	 * to false.
	 */
	public boolean hasBookingInfo = false; 
	public boolean userAddedNewPlace = false;
	public boolean isCityPhotos = false;
	public List<CityPhotosVO> cityPhotos = null;
	public List<ResourcesImageVO> resourceImages = null;
	
	/**
	 * This and the three accessors below are the route by which the click listener in loadPhotos
	 * reads the grid's state.
	 */
	public static GalleryGridAdapter getAdapter(PlacesPhotoGalleryGrid grid)
	{
		return grid.adapter;
	}
	
	public static List getResourceImages(PlacesPhotoGalleryGrid grid)
	{
		return grid.resourceImages;
	}
	
	public static boolean isUserAddedNewPlace(PlacesPhotoGalleryGrid grid)
	{
		return grid.userAddedNewPlace;
	}
	
	public static boolean isCityPhotos(PlacesPhotoGalleryGrid grid)
	{
		return grid.isCityPhotos;
	}
	
	/**
	 * Builds the image list and binds it to the grid.
	 */
	public final void loadPhotos() 
	{
		// An exception anywhere in building the list, adapter or listener is logged at error
		// level, and the grid then keeps whatever adapter it had before.
		try
		{
			
			if (this.isCityPhotos)
			{
				final List<ResourcesImageVO> imagesList = new ArrayList<ResourcesImageVO>();
				
				for (CityPhotosVO cityPhoto: this.cityPhotos)
				{
					final ResourcesImageVO image = new ResourcesImageVO();
					image.setId(cityPhoto.getId());
					// Each city photo becomes an image whose URL is built from the current city
					// id, the photo id and the size "128_128". The photo itself is attached as its
					// details.
					image.setUrlImage(HttpHelper.cityPhotoUrl(Applic.getCityId(), cityPhoto.getId(), "128_128"));
					image.setCityImageDetails(cityPhoto);
					imagesList.add(image);
				}
				
				// Both branches store an ArrayList, which the cast in the click handler depends
				// on.
				this.resourceImages = imagesList;
			}
			else
			{
				final GenericResourceOrm cachedData = Applic.getInstance().getCachedResource();
				if (cachedData.getBookingInfoVO() != null)
				{
					this.hasBookingInfo = true;					
				}
				
				this.userAddedNewPlace = cachedData.isUserAddedNewPlace();
				// Copying into a new ArrayList keeps later changes to the cached list out of the
				// grid's list. The elements themselves are still shared.
				this.resourceImages = new ArrayList<ResourcesImageVO>(cachedData.getResourcesImageList());
				this.userAddedNewPlace = cachedData.isUserAddedNewPlace();
			}
	
			// The flags passed here are the values left after the branch above.
			this.adapter = new GalleryGridAdapter(this, this.galleryType, this.resourceImages, this.hasBookingInfo, this.userAddedNewPlace, this.isCityPhotos);
			this.gridView.setAdapter(this.adapter);
	
			this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, final View v,
						final int position, final long id)
				{
					if (PlacesPhotoGalleryGrid.getAdapter(PlacesPhotoGalleryGrid.this) != null)
					{
						try
						{
							Intent intent = new Intent(PlacesPhotoGalleryGrid.this, ActSlideImageFragmentBig.class);
							// The raw ArrayList cast makes the list usable as a Serializable
							// extra. It holds because loadPhotos always stores an ArrayList.
							intent.putExtra("extra_resource_image_list", (ArrayList) PlacesPhotoGalleryGrid.getResourceImages(PlacesPhotoGalleryGrid.this));
							// The grid position becomes the slider's start index, so tapping
							// position 3 opens the slider on the fourth image.
							intent.putExtra("actual_image_index_extra", position);
							intent.putExtra("user_add_new_place", PlacesPhotoGalleryGrid.isUserAddedNewPlace(PlacesPhotoGalleryGrid.this));
							intent.putExtra("is_city_images", PlacesPhotoGalleryGrid.isCityPhotos(PlacesPhotoGalleryGrid.this));
	                        startActivity(intent);
						}
						catch (Exception e)
						{
							// A failed launch is only logged, at info level, and the tap has no
							// other effect.
							AppUtils.logWithException(AppUtils.LogLevel.I, AppUtils.logTag, e.getMessage(), e);
						}
					}
				}
			});
		}
		catch (Exception ex)
		{
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_places_photo_gallery_grid);
		
		final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.setTitle("");
        
        getSupportActionBar().setTitle(getString(StringResources.places_details_button_photos));
		
		this.gridView = (GridView) findViewById(ViewIds.act_places_photo_gall_gridview);
		
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			// getInt gives 0 when extras exist without this key, so the type becomes 0 rather than
			// the default 1.
			galleryType = getIntent().getExtras().getInt("TYPE_EXTRA");
		}
		
		// type 99 shows the city photos
		if (galleryType == 99)
		{
			this.isCityPhotos = true;
			// This list must be non-null, because loadPhotos iterates over it without a check.
			this.cityPhotos = Applic.getInstance().getCityPhotos();
		}
		
		if (!this.isCityPhotos)
		{
			final GenericResourceOrm cachedResourceOrm = Applic.getInstance()
					.getCachedResource();
			// finish() only schedules closing. The rest of onCreate, including loadPhotos, still
			// runs.
			if (cachedResourceOrm == null)
			{
				finish();
			}
		}
		
		@SuppressWarnings("unused")
		LinearLayout errorRetryLayout = (LinearLayout) findViewById(
				ViewIds.act_places_photo_gallery_linear_photo_container);
		
		loadPhotos();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true for every item, so no item falls through to other handling.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return true;
	}

	
}
