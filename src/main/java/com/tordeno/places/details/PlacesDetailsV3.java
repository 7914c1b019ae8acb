/*
 * Shows the details screen for the place held in the application's cached resource. onCreate binds
 * the views, reads the intent extras into the type, date and origin fields, and resets each
 * section through updateLayoutForType. It then hands the resource to a PlaceDetailsController. The
 * map is either a Google MapView started by initMap, which leads to onMapReady, or the
 * osmContainer layout started by initOsmMap. Both paths end in a MapController whose pause, resume
 * and destroy calls follow the activity lifecycle. The activity also accepts a typed email through
 * onResult, builds share and delete menu items, and clears cached application state on destroy.
 */
package com.tordeno.places.details;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.util.AppUtils;
import app.util.Callback2;
import app.map.MapController;
import app.place.details.PlaceDetailsController;
import app.home.HomeActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PlacesDetailsV3 extends BaseActivity implements Callback2<String>, OnMapReadyCallback
{
	/**
	 * Filled from the intent extras in onCreate; each stays null when its extra is absent or there
	 * are no extras at all.
	 */
	public String checkinDate = null;
	public String checkoutDate = null;
	/**
	 * Both keep these defaults (false and 0) when the intent carries no extras.
	 */
	public boolean openedFromTrip = false;
	public int openedFromHomeItemIndex = 0;
	
	public Toolbar toolbar;
	public FrameLayout topFrame;
	public FrameLayout buttonsDivisor;
	public FrameLayout mapContainer;
	public RelativeLayout osmContainer;
	public MapView mapView;
	public FrameLayout mapTopDivisor;
	public FrameLayout mapBottomDivisor;
	public LinearLayout mapAddressContainer;
	public ImageView mapImage;
	public TextView categoryText, categoryTitle;
	public LinearLayout categoryLayout;
	public TextView cityText;
	public LinearLayout priceLayout;
	public WidgetPriceDetailsLayout priceDetailsLayout;
	public LinearLayout addedBar;
	public LinearLayout userReviewsContainer,userReviewsAddContainer;
	public TextView priceText;
	public LinearLayout facilitiesLayout;
	public TextView facilitiesText;
	public TextView showMoreFacilitiesText;
	public TextView topReviewText, topRatingDescText, topRatingNumberText;
	public LinearLayout topRatingDescLayout, descriptionLayout;
	public TextView descriptionText;
	public TextView descriptionTitle;
	public LinearLayout topRightContainer;
	public LinearLayout mainContainer;
	public TextView addedUserName, addedUserNameDesc;
	public ImageView addedUserPhoto, addedUserPhotoDesc;
	public ImageView star1, star2,star3,star4,star5;
	public LinearLayout timeTableContainer;
	public LinearLayout starsDescContainer;
	public LinearLayout tourStartTimeLayout, tourDurationLayout;
	public TextView tourStartTimeText, tourDurationText;
	public LinearLayout checkinLayout;
	public ImageView checkinImage;
	public TextView checkinText;
	public LinearLayout favoriteLayout;
	public ImageView favoriteHeartImage;
	public TextView favoriteText;
	public LinearLayout addressLayout;
	public LinearLayout phoneLayout;
	public TextView addressText;
	public TextView phoneText;
	public TextView showMoreDescriptionText;
	public TextView showMoreReviewsText;
	public LinearLayout partnersBar;
	public ImageView wikipediaImage,foursquareImage,kekantoImage;
	public TextView highlightsTextView, showMoreHighlightsText;;
	public LinearLayout highlightsText;
	public TextView siteText;
	public FrameLayout horizListContainer;
	public CoordinatorLayout coordinatorLayout;
	public LinearLayout notExistLayout;
	public LinearLayout topReviewDescLayout;
	public FrameLayout sendEmailRippleFrame;
	public LinearLayout sendEmailLayout;
	
	public CollapsingToolbarLayout collapsingToolbar;
	public LinearLayout placeInfoLayout;
	
	/**
	 * Read from "TYPE_EXTRA" and 0 when missing, since getInt defaults to 0. updateLayoutForType
	 * branches on it: 1, 2 and 4 show notExistLayout, and 5 gets the tour layout, marked by its
	 * existing comment.
	 */
	public int type = 0;
	
	/**
	 * Created as the last step of onCreate; every other method here checks it for null before
	 * using it.
	 */
	public PlaceDetailsController presenter;
	
	/**
	 * Taken from the Applic cache in onCreate and may be null. It is passed to the presenter and
	 * to MapController.showPlace.
	 */
	public GenericResourceOrm resource;
	public boolean isPlacesLoaded = false;
	public boolean forceReload = false;
	
	/**
	 * True only when the cached resource's list type is 3. It makes updateLayoutForType return
	 * before its type switch, so it overrides any type.
	 */
	public boolean hasBeenHere = false;
	public boolean userAddedPlace = false;
	
	// map components
	public MapController mapController;
	public GoogleMap googleMap;
	/**
	 * Set by onCreateOptionsMenu and null until the options menu is first built.
	 */
	public Menu menu = null;
	
	/**
	 * Sets up the Google map. Returns true after the MapView is created and has asked for its
	 * GoogleMap, which arrives later in onMapReady. Returns false with the map container hidden
	 * when Play services are not available and mapContainer exists. Pass savedInstanceState so the
	 * MapView can restore its own state.
	 */
	public boolean initMap(Bundle savedInstanceState) {
	    // 0 when Play services report success, 1 otherwise, including when the check itself
	    // throws.
	    int googlePlayServicesAvailable;
	    
		// Hides the osmContainer map first so that only one map is shown on this path.
		osmContainer.setVisibility(View.GONE);
	        
	    try {
	    	// 0 means Google Play services are available
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(PlacesDetailsV3.this) == 0) 
			{
				MapsInitializer.initialize(PlacesDetailsV3.this);
				googlePlayServicesAvailable = 0;
			}
			else {
				Toast.makeText(this, getString(StringResources.error_googleplay_services_not_available), Toast.LENGTH_LONG)
					.show();
				googlePlayServicesAvailable = 1;
			}
	    } catch(Exception e) {
	        Toast.makeText(this, getString(StringResources.error_googleplay_services_not_available), Toast.LENGTH_LONG)
				.show();
	        googlePlayServicesAvailable = 1;
	    }
	    
	    if(googlePlayServicesAvailable != 0) {
	    	if(mapContainer != null) {
	    		mapContainer.setVisibility(View.GONE);
	    		return false;
	    	}
		} 
	    
		mapView = (MapView) findViewById(ViewIds.act_places_details_v3_map_mapview);
		mapView.setVisibility(View.VISIBLE);
		// MapView needs onCreate forwarded to it before getMapAsync; the rest of its lifecycle is
		// forwarded through MapController.
		mapView.onCreate(savedInstanceState);
		// The activity implements OnMapReadyCallback, so the map is delivered to onMapReady here.
		mapView.getMapAsync(PlacesDetailsV3.this);
		return true;
	}
	
	@Override
	public void attachBaseContext(Context newBase) {
	    // Wrapping the base context sends every view inflated by this activity through ViewPump's
	    // interceptors.
	    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	/**
	 * Shows the osmContainer layout and builds a MapController around it; it always returns true.
	 */
	public boolean initOsmMap() {
		osmContainer.setVisibility(View.VISIBLE);
		mapController = new MapController(this, osmContainer, true, false);		
		return true;
	}
	
	/**
	 * Order matters here. The views must be bound before updateLayoutForType, which dereferences
	 * most of them. type and hasBeenHere must be set before that call because it branches on them.
	 * The presenter is built last, with the resource and hasBeenHere worked out above.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.setStatusBarStyle(this, true);
		setContentView(LayoutIds.activity_places_details_v3);
		
		toolbar = (Toolbar) findViewById(ViewIds.technique_four_toolbar);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(ViewIds.collapsing_container);
		// setSupportActionBar must come first so that getSupportActionBar returns this toolbar's
		// action bar, needed for the up arrow.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Blanks the title on both the activity and the collapsing toolbar, because the collapsing
		// layout draws its own title.
		setTitle("");
		collapsingToolbar.setTitle("");
		
		coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.act_places_details_v3_coordinator_layout);
		
		topFrame = (FrameLayout)findViewById(ViewIds.act_places_details_v3_frame_top);
		mapContainer = (FrameLayout) findViewById(ViewIds.act_places_details_v3_relative_map);
		osmContainer =(RelativeLayout) findViewById(ViewIds.act_places_details_v3_linear_osm_container);
		mapImage = (ImageView) findViewById(ViewIds.act_places_details_v3_image_map);
		categoryText = (TextView) findViewById(ViewIds.act_places_details_v3_text_category);
		LinearLayout starsRefLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_stars_ref);
		star1 = (ImageView) findViewById(ViewIds.gen_widget_big_star_1);
		star2 = (ImageView) findViewById(ViewIds.gen_widget_big_star_2);
		star3 = (ImageView) findViewById(ViewIds.gen_widget_big_star_3);
		star4 = (ImageView) findViewById(ViewIds.gen_widget_big_star_4);
		star5 = (ImageView) findViewById(ViewIds.gen_widget_big_star_5);
		
		timeTableContainer = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_time_table_container);
		descriptionLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_description);
		descriptionText = (TextView) findViewById(ViewIds.act_places_details_v3_text_description);
		showMoreDescriptionText = (TextView) findViewById(ViewIds.act_places_details_v3_text_show_more_description);
		//favorite bar
		favoriteLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_favorite);
		favoriteHeartImage = (ImageView) findViewById(ViewIds.act_places_details_v3_image_favorite_heart);
		favoriteText = (TextView) findViewById(ViewIds.act_places_details_v3_text_favorite);
		
		addressLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_address);
		phoneLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_phone);
		addressText = (TextView) findViewById(ViewIds.act_places_details_v3_text_address);
		cityText = (TextView) findViewById(ViewIds.act_places_details_v3_text_city);
		phoneText = (TextView) findViewById(ViewIds.act_places_details_v3_text_phone);
			
		buttonsDivisor = (FrameLayout)findViewById(ViewIds.act_places_details_v3_frame_buttons_divisor);
		horizListContainer = (FrameLayout)findViewById(ViewIds.act_places_details_v3_frame_frag_horiz_list_container);
		siteText = (TextView)findViewById(ViewIds.act_places_details_v3_text_site);
		showMoreReviewsText = (TextView)findViewById(ViewIds.act_places_details_v3_text_show_more_user_reviews);
		priceLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_price);
		priceText = (TextView) findViewById(ViewIds.act_places_details_v3_text_price_int);
		placeInfoLayout = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_place_info);
		partnersBar = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_place_partners_bar);
		addedBar = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_place_added_bar);
		addedUserPhoto = (ImageView)findViewById(ViewIds.act_places_details_v3_place_added_bar_image_user_photo);
		addedUserName = (TextView)findViewById(ViewIds.act_places_details_v3_place_added_bar_text_user_name);
		userReviewsContainer = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_user_reviews_container);
		userReviewsAddContainer = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_user_reviews_add_container);
		descriptionTitle = (TextView)findViewById(ViewIds.act_places_details_v3_text_description_title);
		categoryLayout = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_category);
		categoryTitle = (TextView)findViewById(ViewIds.act_places_details_v3_text_category_title);
		addedUserPhotoDesc = (ImageView)findViewById(ViewIds.act_places_details_v3_place_added_bar_image_user_photo_desc);
		addedUserNameDesc = (TextView)findViewById(ViewIds.act_places_details_v3_place_added_bar_text_user_name_desc);
		mapAddressContainer = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_map_and_addres_container);
		mapTopDivisor = (FrameLayout)findViewById(ViewIds.act_places_details_v3_frame_map_top_divisor);
		mapBottomDivisor = (FrameLayout)findViewById(ViewIds.act_places_details_v3_frame_map_bottom_divisor);
		topRightContainer = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_top_right_container);
		topReviewText = (TextView)findViewById(ViewIds.act_places_details_v3_text_top_review);
		topRatingDescText = (TextView)findViewById(ViewIds.act_places_details_v3_text_top_avaliation_desc);
		topRatingNumberText = (TextView)findViewById(ViewIds.act_places_details_v3_text_top_avaliation_number);
		facilitiesLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_facilities);
		facilitiesText = (TextView) findViewById(ViewIds.act_places_details_v3_text_facilities);
		showMoreFacilitiesText = (TextView) findViewById(
				ViewIds.act_places_details_v3_text_show_more_facilities);
		
		topRatingDescLayout = (LinearLayout) findViewById(
				ViewIds.act_places_details_v3_text_top_linear_avaliation_desc);
		
		highlightsText = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_highlights);
		highlightsTextView = (TextView)findViewById(ViewIds.act_places_details_v3_text_highlights);
		showMoreHighlightsText = (TextView)findViewById(
			ViewIds.act_places_details_v3_text_show_more_highlights);
		
		priceDetailsLayout = (WidgetPriceDetailsLayout) findViewById(
				ViewIds.act_places_details_v3_hotel_bar_linear_container_ref);
		
		checkinLayout = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_checkin);
		checkinImage = (ImageView)findViewById(ViewIds.act_places_details_v3_image_checkin);
		checkinText = (TextView)findViewById(ViewIds.act_places_details_v3_text_checkin);
		
		tourStartTimeLayout = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_tour_starttime);
		tourDurationLayout = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_tour_duration);
		tourStartTimeText = (TextView)findViewById(ViewIds.act_places_details_v3_text_tour_starttime_value);
		tourDurationText = (TextView)findViewById(ViewIds.act_places_details_v3_text_tour_duration_value);
		starsDescContainer = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_stars_desc_container);
		wikipediaImage = (ImageView)findViewById(ViewIds.act_places_details_v3_linear_place_partners_bar_image_wikipedia);
		foursquareImage = (ImageView)findViewById(ViewIds.act_places_details_v3_linear_place_partners_bar_image_foursquare);
		kekantoImage = (ImageView)findViewById(ViewIds.act_places_details_v3_linear_place_partners_bar_image_kekanto);
		topReviewDescLayout = (LinearLayout)findViewById(ViewIds.act_places_details_v3_text_top_linear_review_desc);
		sendEmailLayout = (LinearLayout)findViewById(ViewIds.act_places_details_v3_linear_button_send_email);
		sendEmailRippleFrame = (FrameLayout)findViewById(ViewIds.act_places_details_v3_linear_button_send_email_frame_ripple);
		
		mainContainer = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_container_main);
		notExistLayout = (LinearLayout) findViewById(ViewIds.act_places_details_v3_linear_not_exist_place);
		// INVISIBLE hides the main content and the stars description while keeping their space in
		// the layout. The alpha animation also takes the stars container to fully transparent.
		mainContainer.setVisibility(View.INVISIBLE);
		starsDescContainer.setVisibility(View.INVISIBLE);
		starsDescContainer.animate().alpha(0);
			
		
		// May be null, so the list-type check below tests for null before calling
		// getPlacesListType.
		resource = Applic.getInstance().getCachedResource();
		
		// list type of places the user has already been to
		if(resource != null && resource.getPlacesListType() == 3) {
			hasBeenHere = true;
		}
		
		// Guards against a missing intent or missing extras. In that case type stays 0 and every
		// extra-backed field keeps its default.
		if(getIntent() != null && getIntent().getExtras() != null) {
			type = getIntent().getExtras().getInt("TYPE_EXTRA");
			// Also stores the type on the application singleton, so it can be read outside this
			// activity.
			Applic.getInstance().placesDetailsType = type;
			userAddedPlace = getIntent().getExtras().getBoolean("user_added_place", false);
			
			checkinDate = getIntent().getExtras().getString("extra_checkin_date");
			checkoutDate = getIntent().getExtras().getString("extra_checout_date");
			
			openedFromHomeItemIndex = getIntent().getExtras().getInt("extra_opened_from_home_item_index", 0);
			openedFromTrip = getIntent().getExtras().getBoolean("extra_opende_from_trip", false);
		}
		
		//configure the layout according to type
		updateLayoutForType();
		
		// With no cached resource, the main navigation is opened and this screen closes. finish()
		// only schedules the close, so the remaining statement of onCreate still runs.
		if(Applic.getInstance().getCachedResource() == null) {
			AppUtils.openMainNavDrawer(this);
			finish();
		}
		
		presenter = new PlaceDetailsController(this, savedInstanceState, resource, hasBeenHere);
	}
	/**
	 * Resets each section to a default visibility, then adjusts it by hasBeenHere and type.
	 * Example: with type 5 and hasBeenHere false, the map and address block, the partners bar and
	 * the map dividers are hidden, priceDetailsLayout is shown and the tour check-in text is set.
	 * With hasBeenHere true, the method returns before the switch, so type 5 gets the
	 * have-been-here text instead.
	 */
	public final void updateLayoutForType()
	{
		// Only types 1, 2 and 4 show notExistLayout; every other value, including the default 0,
		// hides it.
		if (type == 2 || type == 4 || type == 1)
		{
			notExistLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			notExistLayout.setVisibility(View.GONE);
		}
		
		
		categoryText.setVisibility(View.VISIBLE); //update with category
		categoryText.setText("");//set value when loaded
		categoryTitle.setVisibility(View.VISIBLE);
		categoryLayout.setVisibility(View.GONE);
		siteText.setVisibility(View.VISIBLE);
		timeTableContainer.setVisibility(View.GONE);
		descriptionLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.VISIBLE);
		
		// Address, phone and city start with "---" as placeholder text.
		addressText.setText("---");
		phoneLayout.setVisibility(View.VISIBLE);
		phoneText.setText("---");
		cityText.setVisibility(View.VISIBLE);
		cityText.setText("---");
		priceLayout.setVisibility(View.GONE);
		facilitiesLayout.setVisibility(View.GONE);
		priceDetailsLayout.setVisibility(View.GONE);
		sendEmailLayout.setVisibility(View.GONE);
		topRightContainer.setVisibility(View.VISIBLE);
		placeInfoLayout.setVisibility(View.VISIBLE);
		highlightsText.setVisibility(View.GONE);
		addedBar.setVisibility(View.GONE);
		horizListContainer.setVisibility(View.GONE);
		highlightsText.setVisibility(View.GONE);
		highlightsTextView.setVisibility(View.GONE);
		showMoreHighlightsText.setVisibility(View.GONE);
		tourStartTimeLayout.setVisibility(View.GONE);
		tourDurationLayout.setVisibility(View.GONE);
		// Later calls override earlier ones in this block, so siteText ends up GONE even though it
		// was set VISIBLE above.
		siteText.setVisibility(View.GONE);
		topRatingDescLayout.setVisibility(View.GONE);
		// By default the partners bar shows only the Wikipedia image.
		wikipediaImage.setVisibility(View.VISIBLE);
		foursquareImage.setVisibility(View.GONE);
		kekantoImage.setVisibility(View.GONE);
		userReviewsContainer.setVisibility(View.GONE);
		addedUserPhotoDesc.setVisibility(View.GONE);
		addedUserNameDesc.setVisibility(View.GONE);
		
		// This branch returns, so the type switch below runs only for places the user has not
		// already been to.
		if(hasBeenHere)
		{
			priceDetailsLayout.setVisibility(View.VISIBLE);
			placeInfoLayout.setVisibility(View.GONE);
			partnersBar.setVisibility(View.GONE);
			checkinText.setText(StringResources.places_details_v3_button_checkin_have_been_here);
			return;
		}
		else
		{
			priceDetailsLayout.setVisibility(View.GONE);
			placeInfoLayout.setVisibility(View.VISIBLE);
			partnersBar.setVisibility(View.VISIBLE);
		}
		
		// Only case 5 changes anything; any other type keeps the reset layout above.
		switch (type)
		{
			// tour
			case 5: 
				mapAddressContainer.setVisibility(View.GONE);
				partnersBar.setVisibility(View.GONE);
				mapTopDivisor.setVisibility(View.GONE);
				mapBottomDivisor.setVisibility(View.GONE);
				priceDetailsLayout.setVisibility(View.VISIBLE);
				checkinText.setText(StringResources.places_details_v3_button_checkin_have_been_tour);
				break;
		default:;
		}
	}
	
	/**
	 * Builds the MapController around the MapView and the delivered map, then centres it on the
	 * resource at wide zoom. It calls onResume at the end because this callback can arrive after
	 * the activity's onResume has already run, when mapController was still null there.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mapController = new MapController(PlacesDetailsV3.this,
				mapView,
				googleMap, true, false, false);
		if (mapController != null) {
			mapController.showPlace(resource, type, MapController.wideZoom);
		}
		
		
		if(this.googleMap != null) {
			this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					
				}
			});
			
			this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				// Returning true consumes the marker click, so the map's default marker handling
				// does not run.
				@Override
				public boolean onMarkerClick(Marker marker) {
					return true;
				}
			});
		}
		
		if (mapController != null) {
			mapController.onResume();
		}
	}
	
	/**
	 * Accepts the address only if it is non-null, non-empty and contains '@'. For example, "a@b"
	 * is sent to the presenter with -1 as the second argument, and "ab" is ignored without
	 * feedback.
	 */
	@Override
	public void onResult(String emailAddress) {
		if(emailAddress != null && emailAddress.length() > 0 && emailAddress.contains("@")) {
			if(presenter != null) {
				presenter.requestBookingEmail(emailAddress, -1);
			}
		}
	}
	
	/**
	 * The delete item is added only when the presenter reports ownPlace, while the share item is
	 * always added and always shown as an action. Both are added without ids, so
	 * onOptionsItemSelected tells them apart by their title strings.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		this.menu = menu;
		if(presenter != null && presenter.ownPlace) {
			menu.add(Applic.getInstance().getString(StringResources.delete_user_resource_menu_delete))
			.setVisible(true)
			.setTitle(Applic.getInstance().getString(StringResources.delete_user_resource_menu_delete))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		menu.add(Applic.getInstance().getString(StringResources.places_details_v3_button_share))
			.setVisible(true)
			.setTitle(Applic.getInstance().getString(StringResources.places_details_v3_button_share))
			.setIcon(DrawableIds.ic_action_social_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	/**
	 * The cached resource is cleared only when Applic reports that its data is not ready. The map
	 * controller is destroyed, the presenter's favorite and check-in tasks and its email request
	 * are cancelled, and the cached details are cleared. The resource loader is cancelled after
	 * super.onDestroy.
	 */
	@Override
	public void onDestroy() {
	
		if (!Applic.getInstance().isDataReady()) {
			Applic.getInstance().setCachedResource(null);
		}
		
		if (mapController != null) {
			mapController.onDestroy();
		}
		
		try {
			// A failure here is printed and swallowed so that the cleanup after it still runs.
			setSupportProgressBarIndeterminateVisibility(false);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		if(presenter != null) {
			AppUtils.cancelTaskForActivity(presenter.favoriteTask, this);
			AppUtils.cancelTaskForActivity(presenter.checkinTask, this);
			if(presenter.emailRequest != null) {
				presenter.emailRequest.cancel();
			}
		}
		
		Applic.getInstance().setCachedDetails(null);
		super.onDestroy();
		
		if(presenter != null && presenter.resourceLoader != null) {
			presenter.resourceLoader.cancel();
		}
	}
	
	/**
	 * Share and delete are matched by comparing the item title with the same string resources used
	 * in onCreateOptionsMenu. Both need the presenter's placeInfo.resource to be non-null. The up
	 * button is handled whatever that state is, and the method always returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(presenter != null && presenter.placeInfo != null
				&& presenter.placeInfo.resource != null
				&& item != null && item.getTitle() != null) {
			if(item.getTitle().equals(Applic.getInstance().getString(StringResources.places_details_v3_button_share))) {
				// Shares using the place's name from the presenter's loaded resource.
				HomeActivity.shareApp(this, "ResourceDetails", presenter.placeInfo.resource.getName());
			}
			
			
			if(item.getTitle().equals(Applic.getInstance().getString(StringResources.delete_user_resource_menu_delete))) {
				if(presenter != null) {
					presenter.confirmDeletePlace();
				}
			}
		}
		
		// android.R.id.home is the up arrow enabled in onCreate; it just closes the screen.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return true;
	}
	
	/**
	 * Forwards the pause to the map controller, if one has been created by either map path.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (mapController != null) {
			mapController.onPause();
		}
	}
	
	/**
	 * When Applic reports its data as ready, the screen closes itself on returning to the
	 * foreground. The same flag in onDestroy decides whether the cached resource is kept.
	 */
	@Override
	public void onResume() {
		
		if(Applic.getInstance().isDataReady()) {
			this.finish();
		}
		
		super.onResume();
		
		if (mapController != null) {
			mapController.onResume();
		}
	}
}
