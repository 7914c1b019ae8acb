package app.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;

import app.resources.DrawableIds;
import app.resources.StringResources;
import app.directions.DirectionsParser;
import app.directions.DirectionsTask;
import app.directions.JsonResultListener;
import app.util.AppUtils;
import app.util.NetworkChecker;
import app.util.SharedPrefController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Controls general map use needs
 *
 */
public class MapController {
	
	public static float closeZoom = 16;
	public static float wideZoom = 14;
	
	public static int routeWidth = 5;
    public static int routeColor = Color.parseColor("#ef8ea8");
	
	/**
	 * Google map is rendered
	 */
	public boolean mapReady = true;
	
	/**
	 * Activity to use in some methods
	 */
	public Activity activity;
	
	/**
	 * Google map view
	 */
	public MapView mapView;
	
	/**
	 * Google map instance
	 */
	public GoogleMap googleMap;
	
	/**
	 * Relation between map markers and place ids, to open place from multiple markers located on screen
	 */
	public HashMap<Marker,Integer> markerIndexes = null;
	
	/**
	 * Task that requests the directions of a trip
	 */
	public DirectionsTask directionsTask;

	
	public boolean compactZoom = false;
	public boolean showMapControls = false;
	public boolean showPlaceDetail = false;
	public Map<Marker, GenericResourceOrm> markerOrms = null;
	public List<LatLng> routePoints = null;
	
	
	public MapController(Activity activity, RelativeLayout relativeLayoutNoMap, boolean compactZoom, boolean showMapControls) {		
		super();
		
		this.activity = activity;
		
		relativeLayoutNoMap.setVisibility(RelativeLayout.VISIBLE);
		
		mapReady = false;
		
		this.compactZoom = compactZoom;
		this.showMapControls = showMapControls;
	}
	
	
	public MapController(Activity activity, MapView mapView, GoogleMap googleMap, boolean compactZoom, boolean showMapControls, boolean showPlaceDetail) {
		super();

		this.activity = activity;
		
		this.mapView = mapView;
		this.googleMap = googleMap;
		
		this.compactZoom = compactZoom;
		this.showMapControls = showMapControls;
		this.showPlaceDetail = showPlaceDetail;
                
		initMap();

		// Extra configuration and the zoom animation run only in compact mode.
		if(compactZoom) {
			configureMap();
		}
	}




	/**
	 * Transform a layout view to a bitmap used for the map icons
     *
	 * @param context Context of the app
	 * @param view View to convert
	 * @return Bitmap of the view
	 */
	public static Bitmap viewToBitmap(Context context, View view) {
		// Screen metrics give the measure and layout bounds, so the bitmap is at most one screen
		// in size.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Raw pixel counts are passed as measure specs without MeasureSpec.makeMeasureSpec, so the
		// size the view gets depends on how its layout reads these values.
		view.measure(dm.widthPixels, dm.heightPixels);
		view.layout(0, 0, dm.widthPixels, dm.heightPixels);
		view.buildDrawingCache();
		// The bitmap takes the measured size; a view that measures to zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}



	/**
	 * Activates current position button
	 */	
	public final void initMap() {
		// Every method below checks mapReady; the field default and this line set it to true,
		// while the no-map constructor sets it to false, so those checks pass once a map is present.
		mapReady = true;		
		
		try {
			// The location layer is only turned on when the stored location permission flag is
			// set; any failure is logged and the map keeps working.
			if(SharedPrefController.isUserLocationPermission()) {
				googleMap.setMyLocationEnabled(true);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Configure default behaviour of the map (controls, etc)
	 */
	public void configureMap() {
		if(mapReady) {

			try {
				googleMap.setMyLocationEnabled(false);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			
			googleMap.getUiSettings().setMapToolbarEnabled(false);
			googleMap.getUiSettings().setRotateGesturesEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			
			if(showMapControls) {
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setCompassEnabled(true);	
			} else {
				googleMap.getUiSettings().setZoomControlsEnabled(false);
				googleMap.getUiSettings().setCompassEnabled(false);
			}
			
			// Both arguments are 1, so the camera moves by one pixel on each axis over 1000 ms.
			googleMap.animateCamera(CameraUpdateFactory.scrollBy(1f,1f), 1000, null);
		}
	}
	
	public void clearMap() {
		if(mapReady) {
			googleMap.clear();
		}
	}

	/**
	 * Used to locate a place in the map
	 * 
	 * @param latitude Latitude coordinate of the place
	 * @param longitude Longitude coordinate of the place
	 * @param placeInfo Extra details of the place
	 * @param zoom Zoom applied to the map center
	 */
	public void addMarkerAt(double latitude, double longitude, String placeInfo, float zoom) {
		
		// A zero latitude or longitude is treated as "no position", so places on the equator or
		// the prime meridian get no marker.
		if( latitude != 0 && longitude != 0 && mapReady) {
			LatLng latlng = new LatLng(latitude, longitude);
			
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(DrawableIds.ico_marker_red);    
		    MarkerOptions markerOption = new MarkerOptions().position(latlng).icon(icon).title(placeInfo);
		    
		    googleMap.addMarker(markerOption);
			// The zoom is truncated to an int, so 15.7 becomes 15.
			animateToZoom(latlng, (int)zoom);
		}
	}
	
	/**
	 * Marker icon used in the map, related with place listType
	 *
	 * @param icoResourceWrapper   list type of the marker; for types 6, 10 and 7 the list type of the resource is used
	 * @param mapMarkerOptions     wrapper for Google MarkerOptions
	 * @param resource             Resource to detect the correct type
	 */
	public void setMarkerIcon(int icoResourceWrapper, MarkerOptions mapMarkerOptions, GenericResourceOrm resource) {

		if(mapReady) {
            // Types 6, 10 and 7 are replaced by the resource's own list type, so resource must be
            // non-null for them; any other value is used as it is.
            int listType = 10;
            if(icoResourceWrapper == 6 ||
               icoResourceWrapper == 10 ||
               icoResourceWrapper == 7) {
				listType = resource.getPlacesListType();
            } else {
                listType = icoResourceWrapper;
            }
			mapMarkerOptions.icon(RouteController.getMarkerIcon(listType));
		}
	}
	
	/**
	 * Shows location of user and a place 
	 * 
	 * @param locationUser Location of the user
	 * @param resource Marker place
	 * @param listType Type used for the marker icon of the place
	 * @param placeInfo Title of the user marker
	 */
	public void showLocationAndPlace(Location locationUser, GenericResourceOrm resource, int listType, String placeInfo) {
		// The looked-up string is thrown away, so a null title always becomes an empty string.
		if(placeInfo==null) {
			Applic.getInstance().getString(StringResources.generic_your_location);
			placeInfo = "";
		}
		if(mapReady) {
			// Clears the map, so any earlier markers and routes are removed before the two new
			// markers are added.
			googleMap.clear();
			LatLng latlngUser = new LatLng(locationUser.getLatitude(), locationUser.getLongitude());
			LatLng latlngPlace = new LatLng(resource.getLatitude(),resource.getLongitude());
			

			animateToZoom(latlngUser, (int)closeZoom);
			
		    BitmapDescriptor icon = RouteController.getMarkerIcon(listType);    
		    MarkerOptions markerOptionUser = new MarkerOptions().position(latlngUser).title(placeInfo);		    
		    googleMap.addMarker(markerOptionUser);
		    
			MarkerOptions markerOptionPlace = new MarkerOptions().position(latlngPlace).icon(icon).title(resource.getName());
		    
		    googleMap.addMarker(markerOptionPlace);			
		}
	}

	/**
	 * Centers map to a specific coord
	 */
	public void animateTo(LatLng latlng) {
		if(mapReady) {
			googleMap.animateCamera(CameraUpdateFactory.newLatLng(latlng),1000,null);
		}
	}

	/**
	 * Centers map to a specific coord at a certain zoom
	 */
	public void animateToZoom(LatLng latlng, int zoom) {
		if(mapReady) {
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,zoom),1000,null);
		}
	}


	/**
	 * Clears marker indexes
	 */
	public void clearMarkerIndexes() {
		markerIndexes = new HashMap<Marker,Integer>();
	}

	/**
	 * Add a marker related to a place and save its index, to process on click event
	 * 
	 * @param mapMarkerOptions MarkerOptions of the marker of that place
	 * @param markerOptionsIndexes Place ids of the marker options
	 * @param startIndexes Not used
	 * @param listType Not used
	 */
	public void addIndexedMarker(final MarkerOptions mapMarkerOptions, HashMap<MarkerOptions, Integer> markerOptionsIndexes,
									Set<MarkerOptions> startIndexes, final int listType) {
		if(mapMarkerOptions!=null && mapReady) {
			Marker mapMarker = googleMap.addMarker(mapMarkerOptions);
			// Unboxing throws if these options have no entry in markerOptionsIndexes.
			int placeId = markerOptionsIndexes.get(mapMarkerOptions);
			markerIndexes.put(mapMarker, placeId);
		
			// One listener serves the whole map and is set again on every call; the last one set
			// handles clicks for all indexed markers.
			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                /**
                 * Event when clicking on a place marker to open its details
                 */
				@Override
				public void onInfoWindowClick(Marker marker) {
					// Throws on a marker missing from markerIndexes, for example one added by
					// another method; clearMarkerIndexes must have run first, or markerIndexes is
					// null.
					int resourceId = markerIndexes.get(marker);
					GenericResourceOrm resource = AppUtils.findResourceById(Applic.getInstance().getResourcesMain(), resourceId);
					if(resource!=null) {

						Applic.getInstance().setCachedResource(resource);
                        AppUtils.openPlaceDetails(activity, resource.getPlacesListType(), false, null, null, 0,  showPlaceDetail);
					}
				}
			});
		}
	}

	/**
	 * Marker to show a place with a determined zoom
	 * 
	 * @param resourceWrapper Resource to show
	 * @param type Type used for the marker icon
	 * @param currentZoom Zoom on the camera on map
	 */
	public void showPlace(GenericResourceOrm resourceWrapper, int type, float currentZoom) {

		if(resourceWrapper!=null && resourceWrapper.getLatitude() != 0 &&  resourceWrapper.getLongitude() != 0 && mapReady) {
			LatLng latlng = new LatLng(resourceWrapper.getLatitude(), resourceWrapper.getLongitude());

			BitmapDescriptor icon = RouteController.getMarkerIcon(type);
			MarkerOptions markerOption;
		    
		    	markerOption = new MarkerOptions().position(latlng).icon(icon).title(resourceWrapper.getName()); 

		    googleMap.addMarker(markerOption);
			animateToZoom(latlng, (int)currentZoom);
		}
	}

	/**
	 * Zoom the map to make all elements on the list visible
	 */
	public void zoomToBounds(List<LatLng> locations) {
		// create a LatLngBounds.Builder so the "best" bounds will be created to display all given points
		final LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng location : locations) {
			builder.include(location);
		}

		// An empty list throws here before anything is drawn.
		LatLng firstLatLng = locations.get(0);

		if(mapReady) {			
			try {
				// now zoom into that bounds
				googleMap.moveCamera(
						CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
						// 50px padding from the edge
			} catch (Exception e) {
				e.printStackTrace();
				
				// With wideZoom 14 the compact zoom is 11 and the normal zoom is 16.
				animateToZoom(firstLatLng, compactZoom ? (int)wideZoom - 3 : (int)closeZoom);
		
				// retry once the map has been loaded
				googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						googleMap.moveCamera(
								CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
								// 50px padding from the edge
					}
				});	
			}
		}
	}

	/**
	 * Shows a trip on the map, using waypoints and markers (first position, rest of them, and final position)
	 *
	 * @param placeList List of trip elements to include on the map
	 * @param tripId Not used
	 * @param jsonResultListener Directions listener
	 * @param calculateRoute True if has to request the route directions
	 * @param useZoom If true, zooms to fit the waypoints
	 */
	public void showTrip(final List<GenericResourceOrm> placeList, int tripId, JsonResultListener jsonResultListener, boolean calculateRoute, boolean useZoom) {

		routePoints = null;
		
		// placeList must have at least one element. With one element, last stays null and only a
		// single marker and route point are made.
		final LatLng first = new LatLng(placeList.get(0).getLatitude(), placeList.get(0).getLongitude());
		LatLng last = null;
		List<LatLng> waypoints = null;

		if (placeList.size() > 1) {
			last = new LatLng(placeList.get(placeList.size()-1).getLatitude(), placeList.get(placeList.size()-1).getLongitude());
		}

		if(mapReady) {
			googleMap.clear();			
			
			// Custom BitmapDescriptors
			MarkerNumberOverlay markerOverlay = new MarkerNumberOverlay(activity);
			markerOverlay.setTextNumber(1);
			markerOverlay.setIcoByTripType(placeList.get(0).getTripItemType());
			
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(viewToBitmap(activity, markerOverlay));

			MarkerNumberOverlay markerOverlay2 = new MarkerNumberOverlay(activity);
			markerOverlay2.setTextNumber(placeList.size());
			// For a single place this draws the same item as number 1.
			markerOverlay2.setIcoByTripType(placeList.get(placeList.size()-1).getTripItemType());
			
			BitmapDescriptor markerIcon2 = BitmapDescriptorFactory.fromBitmap(viewToBitmap(activity, markerOverlay2));


			MarkerOptions markerOption = new MarkerOptions().position(first).icon(markerIcon).title(placeList.get(0).getName());
			Marker mark1 = googleMap.addMarker(markerOption);
			Marker mark2 = null;

			if (placeList.size() > 1) {
				MarkerOptions markerOption2 = new MarkerOptions().position(last).icon(markerIcon2).title(placeList.get(placeList.size()-1).getName());
				mark2 = googleMap.addMarker(markerOption2);
			}
			
			// Store relations between markers and place ids			
			markerOrms = new HashMap<Marker,GenericResourceOrm>();
			markerOrms.put(mark1, placeList.get(0));
			
			if (placeList.size() > 1) {
				// Only the first and last points are added first, so routePoints ends up in the
				// order first, last, then middle points, not trip order.
				markerOrms.put(mark2, placeList.get(placeList.size()-1));
			}

			
			routePoints = new ArrayList<LatLng>();

			routePoints.add(new LatLng(placeList.get(0).getLatitude(), placeList.get(0).getLongitude()));
			
			if (placeList.size() > 1) {
				routePoints.add(new LatLng(placeList.get(placeList.size()-1).getLatitude(), placeList.get(placeList.size()-1).getLongitude()));
			}
			
			
			if (placeList.size() > 2) {
				waypoints = new ArrayList<LatLng>();
				// Additional waypoints
				for (int i=1; i<placeList.size()-1; i++) {
					GenericResourceOrm refLoc = placeList.get(i);
					// Middle places at zero coordinates are skipped, but the others keep their
					// trip position (i+1) as the marker number.
					if (refLoc.getLatitude() != 0 && refLoc.getLongitude() != 0) {
						LatLng latlng = new LatLng(refLoc.getLatitude(), refLoc.getLongitude());
						waypoints.add(latlng);
						routePoints.add(latlng);
						
						MarkerNumberOverlay markerOverlayMid = new MarkerNumberOverlay(activity);
						markerOverlayMid.setTextNumber(i+1);
						markerOverlayMid.setIcoByTripType(refLoc.getTripItemType());
						
						BitmapDescriptor markerIconMid = BitmapDescriptorFactory.fromBitmap(viewToBitmap(activity, markerOverlayMid));

						MarkerOptions markerOptionMid = new MarkerOptions().position(latlng).icon(markerIconMid).title(refLoc.getName());
						Marker markerMid = googleMap.addMarker(markerOptionMid);

						// Store relations between markers and place ids
						markerOrms.put(markerMid, refLoc);
					}
				}
			}
			
			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                /**
                 * Event when clicking on a place marker to open its details
                 */
				@Override
				public void onInfoWindowClick(Marker marker) {
					GenericResourceOrm resource = markerOrms.get(marker);
					// Only trip items open details; markers without a trip item type ignore
					// clicks.
					if(resource!=null && resource.getTripItemType() != null) {
						Applic.getInstance().setCachedResource(resource);
						AppUtils.openPlaceDetails(activity, resource.getPlacesListType(), false, null, null, 0,  showPlaceDetail);
					}
				}
			});
	
		}

		if(mapReady && useZoom) {
			// The camera first jumps to the start at zoom 11. The first camera change then fits
			// the route and removes its own listener, so the fit happens once.
			googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
	
					// One point cannot form useful bounds, so the camera centres on it instead.
					if (routePoints.size() > 1) {
						zoomToBounds(routePoints);
					} else {
						animateToZoom(first, (int)wideZoom - 3);
					}
					googleMap.setOnCameraChangeListener((GoogleMap.OnCameraChangeListener)null);
				}
			});
	
			try {
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(first, (int)wideZoom - 3));
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			if (routePoints.size() > 1) {
				zoomToBounds(routePoints);
			} else {
				animateToZoom(first, (int)wideZoom - 3);
			}
		}

		// A route is requested only for two or more places while online; any running request is
		// cancelled first so only the newest result arrives.
		if(calculateRoute && placeList.size()>1 && NetworkChecker.isOnline()) {
			AppUtils.cancelTaskForActivity(directionsTask, activity);
			// Directions are requested from first to last through the middle waypoints, for
			// driving.
			directionsTask = new DirectionsTask(activity, jsonResultListener, first, last, true, waypoints, "driving", false, true);
			directionsTask.execute();
		}

	}

	/**
	 * Draws route on the map
	 * 
	 * @param results Directions results to draw a route
	 */
	public void drawRoute(JSONObject results) {
		ArrayList<LatLng> points = DirectionsParser.parseRoutePoints(results);

		if(mapReady) {
	    
		    PolylineOptions lineOptions = new PolylineOptions();
		    
		    lineOptions.width((float)routeWidth);
		    lineOptions.color(routeColor);
		    
		    // The points are drawn in the order the parser returns them.
		    for(int i=0; i < points.size(); i++) {
		        LatLng point = points.get(i);
		        lineOptions.add(point);
		    }
		    
		    googleMap.addPolyline(lineOptions);
		}
	}

	/**
	 * Method to handle a map onDestroy event
	 */
	public void onDestroy() {
		AppUtils.cancelTaskForActivity(directionsTask, activity);
		
		// The lifecycle calls below are forwarded only when mapReady is set; mapView is null when
		// the no-map constructor was used.
		if(mapReady) {
			mapView.onDestroy();
		}
	}
	
	/**
	 * Method to handle a map onResume event
	 */
	public void onResume() {
		try {
			if(mapReady) {
				mapView.onResume();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to handle a map onPause event
	 */
	public void onPause() {
		try {
			if(mapReady) {
				mapView.onPause();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
}
