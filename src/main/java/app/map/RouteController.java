/*
 * Connects the buttons of a PlacesMap screen to route requests and marker display. The constructor
 * stores the screen, attaches click listeners, copies the starting day index, and then lets
 * initView choose one start-up path from the screen's flags: load markers, trace a single route,
 * show one place, or show a multi-day trip. The travel-mode buttons call prepareRoute to fill the
 * shared origin and destination fields, and then drawRoute starts a DirectionsTask. The JSON
 * answer from that task comes back to a RouteResponseCallback. That callback either draws routes
 * through the map controller or, for transit, builds RouteOption lists and opens the
 * public-transport screen. The fields origin, destination, tripId and dayIndex are shared state
 * that the handlers overwrite.
 */
package app.map;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.maps.PlacesMap;
import com.tordeno.maps.transport.PlacesMapPublicTransport;

import app.resources.DrawableIds;
import app.resources.StringResources;
import app.resources.StyleIds;
import app.directions.DirectionsParser;
import app.directions.DirectionsTask;
import app.directions.JsonResultListener;
import app.map.route.RouteOption;
import app.map.route.RouteStep;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteController {
	
	/**
	 * Start point of a route. prepareRoute fills it from the last known location, or moves it to
	 * the city centre when there is no fix or when the radius check fails.
	 */
	private Location origin = null;
	
	/**
	 * Selected resource to route to. canDrawRoute rejects it when either coordinate equals 0.
	 */
	private GenericResourceOrm destination;
	
	private PlacesMap map = null;
	
	/**
	 * Index into the trip-day list held by Applic. It is copied from the map in the constructor
	 * and changed by the arrow buttons.
	 */
	private int dayIndex = 0;
	
	/**
	 * Marker-loading task. loadRouteTask passes it to cancelTaskForActivity before replacing it.
	 */
	public MarkerLoadTask routeTask;
	
	/**
	 * Last directions request. drawRoute passes it to cancelTaskForActivity before starting a new
	 * one.
	 */
	private DirectionsTask directionsTask;
	
	/**
	 * Set by initView when the city's travel mode contains TRANSIT. It keeps the bus button
	 * visible and makes updateModeButtons return before its final background change.
	 */
	private boolean transitOnly = false;
	
	/**
	 * Passed to showLocationAndPlace. prepareRoute resets it to null, and nothing in this class
	 * assigns any other value.
	 */
	private String tripId = null;
	
	/**
	 * initView must run after dayIndex is copied, because its multi-day path calls showTripDay,
	 * which reads that field.
	 */
	public RouteController(PlacesMap map) {
		this.map = map;
    	setupButtonListeners();
    	this.dayIndex = map.dayIndex;
    	initView();
	}
	
	/**
	 * Walking and driving first check for a last known location and show a not-found message when
	 * there is none. Transit skips that check and relies on the city-centre fallback in
	 * prepareRoute.
	 */
	private void setupButtonListeners() {
		
	    map.walkingButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The button styling is updated before the location check, so the mode looks
	        	// selected even when no route follows.
	        	updateModeButtons("walking");
	    		if (Applic.getInstance().getLastLocation() == null) {
	    			AppUtils.showLocationNotFound(map);
	    		} else {
		        	// prepareRoute shows a toast when no route is possible. canDrawRoute is
		        	// checked again here so that drawRoute never receives a null start or end.
		        	prepareRoute("");
		        	if (canDrawRoute()) {
		        		drawRoute(origin, destination, "walking");
		        	}
	    		}
	        }
	   });
	    
	    map.drivingButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	updateModeButtons("driving");
	    		if (Applic.getInstance().getLastLocation() == null) {
	    			AppUtils.showLocationNotFound(map);
	    		} else {
		        	prepareRoute("");
		        	if (canDrawRoute()) {
		        		drawRoute(origin, destination, "driving");
		        	}
	    		}
	        }
	   });
	    
	    // When there is no fix, origin can still be set to the city centre. If there is also no
	    // city, canDrawRoute stops the request.
	    map.busButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	updateModeButtons("transit");
	        	prepareRoute("transit");
	        	if (canDrawRoute()) {
	        		drawRoute(origin, destination, "transit");
	        	}
	        }
	   });
	    
	    // Only refreshes origin and destination. On success prepareRoute hides the get-there bar,
	    // and no directions request is made here.
	    map.getThereButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	    		if (Applic.getInstance().getLastLocation() == null) {
	    			AppUtils.showLocationNotFound(map);
	    		} else {
	    			prepareRoute("");
	    		}
	        }
	   });
	    
	    map.leftArrowButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Keeps the index from going below 0.
	        	if (dayIndex > 0) {
	        		dayIndex--;
	        		showTripDay(dayIndex);
	        	}
	        }
	   });
	    
	    map.rightArrowButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// After this increment the index is at least 1, so the left arrow is always
	        	// re-enabled here.
	        	dayIndex++;
	    		map.leftArrowButton.setVisibility(View.VISIBLE);
	    		map.leftArrowButton.setClickable(true);
	    		map.leftArrowButton.setFocusable(true);
        		map.leftArrowButton.setBackgroundResource(DrawableIds.button_left_arrow_top_selector);
	        	showTripDay(dayIndex);
	        }
	   });
	}
	
	/**
	 * Shows the markers for one trip day. When there is more than one day, it first updates the
	 * top bar, the title and the arrow states. It then collects each activity's resource, tags it
	 * with the activity's type and passes the list to showRouteMarkers. Activities without a
	 * resource are skipped, and a day with no activities leaves the map unchanged.
	 */
	private void showTripDay(int dayIndex) {
		List<XMLTripDayVO> tripDays = Applic.getInstance().getTripDays();
		if (tripDays == null) {
			map.finish();
		}
		if (tripDays != null && tripDays.size() > 0) {
			if (tripDays.size() > 1) {
				map.topBar.setVisibility(View.VISIBLE);
				showDayNavigation(dayIndex, tripDays);
				// The two checks are exclusive. For a two-day trip on day 0, only the left arrow
				// is disabled, and the right arrow keeps the enabled state set by
				// showDayNavigation.
				if (this.dayIndex == 0) {
            		map.leftArrowButton.setVisibility(View.VISIBLE);
            		map.leftArrowButton.setClickable(false);
            		map.leftArrowButton.setFocusable(false);
            		map.leftArrowButton.setBackgroundResource(DrawableIds.button_left_arrow_clicked);
				} else if (this.dayIndex == (tripDays.size() -1)) {
            		map.rightArrowButton.setVisibility(View.VISIBLE);
            		map.rightArrowButton.setClickable(false);
            		map.rightArrowButton.setFocusable(false);
            		map.rightArrowButton.setBackgroundResource(DrawableIds.button_right_arrow_clicked);
				}
			}
			// Precondition: dayIndex must be below tripDays.size(), otherwise get throws
			// IndexOutOfBoundsException.
			XMLTripDayVO day = tripDays.get(dayIndex);
			if (day.getListActivity() != null && day.getListActivity().size() > 0) {
				List<GenericResourceOrm> resources = new ArrayList<GenericResourceOrm>();
				for (XMLTripActivityVO tripAct : day.getListActivity()) {
					if (tripAct.getGenResource() != null) {
						// Copies the activity type onto its resource, so the type travels with the
						// object handed to showTrip.
						tripAct.getGenResource().setTripItemType(tripAct.getType());
						resources.add(tripAct.getGenResource());
					}
				}
				showRouteMarkers(resources);
			}
		}
	}
	
	
	
	/**
	 * Enables the right arrow when there are several days and disables it otherwise. It then sets
	 * the title to the long form of the selected day's date.
	 */
	private void showDayNavigation(int dayIndex, List<XMLTripDayVO> tripDays) {
		if (tripDays != null && tripDays.size() > 0) {
			int numDays = tripDays.size();
			map.topBar.setVisibility(View.VISIBLE);
			if (numDays > 1) {
	    		map.rightArrowButton.setVisibility(View.VISIBLE);
	    		map.rightArrowButton.setClickable(true);
	    		map.rightArrowButton.setFocusable(true);
	    		map.rightArrowButton.setBackgroundResource(DrawableIds.button_right_arrow_top_selector);
			} else {
	    		map.rightArrowButton.setVisibility(View.VISIBLE);
	    		map.rightArrowButton.setClickable(false);
	    		map.rightArrowButton.setFocusable(false);
	    		map.rightArrowButton.setBackgroundResource(DrawableIds.button_right_arrow_clicked);
			}
			// The title is cleared first, so a missing or unformattable date leaves it blank
			// instead of showing the previous day's text.
			map.dayTitle.setText("");
			String date = tripDays.get(dayIndex).getDate();
			if (date != null && !"".equals(date)) {
				String longDate = AppUtils.formatLongDate(date);
				if (longDate != null) {
					map.dayTitle.setText(longDate);
				}
			}
			
		}
	}

	/**
	 * Preconditions: startLocation and endLocation must be non-null, because both are
	 * dereferenced. The map is centred on the two points, and then an asynchronous request is
	 * started whose answer goes to a new RouteResponseCallback. Among the DirectionsTask flags,
	 * only the last one varies: it is false only for transit.
	 */
	public void drawRoute(Location startLocation, GenericResourceOrm endLocation, String travelMode) {
		map.mapController.showLocationAndPlace(startLocation, endLocation, map.type, tripId);
		
		LatLng start = new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
		LatLng end = new LatLng(endLocation.getLatitude(), endLocation.getLongitude());
		RouteResponseCallback transitInfo = new RouteResponseCallback();
		boolean drawMarkers = !"transit".equals(travelMode)? true: false;
		
		//Cancel old task
		AppUtils.cancelTaskForActivity(directionsTask, map);
		
		directionsTask = new DirectionsTask(map, transitInfo, start, end, false, null, travelMode, true, drawMarkers);
		directionsTask.execute();
	
	}
	
    /**
     * Reloads origin and destination from Applic. With no fix, origin becomes a new Location at
     * the city centre. With a fix that fails the radius check, that Location's coordinates are
     * overwritten with the city centre. With neither a fix nor a city, origin stays null and the
     * toast below is shown.
     */
    private void prepareRoute(String transportMode) {
    	destination = Applic.getInstance().getSelectedResource();
    	origin = Applic.getInstance().getLastLocation();
    	if (destination == null && origin == null) {
			map.finish();
    	}
		// Cleared so that later drawRoute calls pass a null trip id.
		tripId = null;
    	CityVO city = Applic.getInstance().getCity();
    	if (origin == null) {
    		if (city != null) {
    			// The provider string is only a label required by the Location constructor. The
    			// object carries just the city coordinates.
    			origin = new Location("dummyprovider");
    			origin.setLatitude(city.getLatitude());
    			origin.setLongitude(city.getLongitude());
    		}
    	} else {
    		if (city != null && !AppUtils.isWithinRadiusOfCity(city.getValidRadius(), city.getLatitude(), city.getLongitude())) {
    			origin.setLatitude(city.getLatitude());
    			origin.setLongitude(city.getLongitude());
    		}
    	}
    	if (!canDrawRoute()) {
			Toast.makeText(map, map.getString(StringResources.location_msg_impossible_trace_route), Toast.LENGTH_LONG).show();
    	} else {
    		map.getThereBar.setVisibility(View.GONE);
    	}
    }
    
    /**
     * A coordinate equal to 0 is treated as unset. For example, latitude 41.1 with longitude 0
     * returns false.
     */
    private boolean canDrawRoute() {
    	return origin != null && destination != null && destination.getLatitude() != 0 && destination.getLongitude() != 0;
    }
    
    /**
     * Sends the whole list to the controller in one call, with a new callback and two fixed true
     * flags.
     */
    public void showRouteMarkers(List<GenericResourceOrm> items) {
		RouteResponseCallback listener = new RouteResponseCallback();
		map.mapController.showTrip(items, map.type, listener, true, true);
    	
    }
	
	/**
	 * When drawLines is true, every returned route is drawn, but only while Applic reports the
	 * device as online. Otherwise, transit answers go to handleTransitRoutes, other modes draw
	 * just the first route, and an empty answer shows a toast. A null result is ignored, and any
	 * exception is logged rather than rethrown.
	 */
	private class RouteResponseCallback implements JsonResultListener {
		@Override
		public void onRouteResponse(JSONObject result, String transportMode, boolean drawLines) {
			if (result != null) {
				try {
					if(drawLines) {
						JSONArray routes = DirectionsParser.getRoutes(result);
						if(routes != null && routes.length() > 0 && Applic.isOnline()) {
							for(int i = 0; i<routes.length();i++) {
								JSONObject route = (JSONObject) routes.get(i);
								showRouteOnMap(route);
							}
						}
					} else {
						JSONArray routes = DirectionsParser.getRoutes(result);
						if (routes != null && routes.length() > 0) {
							// A null transportMode throws here and ends up in the catch below.
							if(transportMode.equals("transit")) {
								handleTransitRoutes(routes);
							}
							else {
								JSONObject route = (JSONObject) routes.get(0);
								showRouteOnMap(route);
							}
						} else {
							Toast.makeText(map, map.getString(StringResources.generic_it_was_not_possible_trace_route_this_mode), Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception ex) {
					AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
				}
			}
		}
    }
	
	/**
	 * Turns each route into a RouteOption whose steps hold the vehicle, line, stops and ride time
	 * from the transit details. The list is stored in Applic before the activity starts, because
	 * the Intent carries no extras.
	 */
	private void handleTransitRoutes(JSONArray routes) {
		List<RouteOption> routeOptions = new ArrayList<RouteOption>();
		for (int k = 0; k < routes.length(); k++) {
			try {
				JSONObject route = routes.getJSONObject(k);
				RouteOption routeOption = new RouteOption();
				AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "------------ROUTE--------------");
				List<JSONObject> steps2 = DirectionsParser.getTransitSteps(route);
				// A route without transit steps is still added, with its steps left unset. This
				// matters for the check after the loop.
				if (steps2 != null && steps2.size() > 0) {
					List<RouteStep> transitSteps = new ArrayList<RouteStep>();
					for (JSONObject step : steps2) {
						if (step == null) {
							continue;
						}
						RouteStep routeStep = new RouteStep();
						AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "------------TRANSI_DETAILS--------------");
						AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, step.toString());
						//transit details found
						try {
							JSONObject line = step.getJSONObject("line");
							JSONObject vehicle = line.getJSONObject("vehicle");
							JSONObject departureTime = step.getJSONObject("departure_time");
							JSONObject departureStop = step.getJSONObject("departure_stop");
							JSONObject arrivalTime = step.getJSONObject("arrival_time");
							JSONObject arrivalStop = step.getJSONObject("arrival_stop");
							
							String vehicleType = vehicle.getString("type");
							routeStep.vehicleType = vehicleType;
							String vehicleName = vehicle.getString("name");
							routeStep.lineName = vehicleName;
							
							String lineCode = null;
							// short_name may be absent or JSON null. In either case lineCode stays
							// unset instead of holding the text "null".
							if (line.has("short_name") && !line.isNull("short_name")) {
								lineCode = line.getString("short_name");
								routeStep.lineCode = lineCode;
							}
							
							routeStep.stopName = departureStop.getString("name");
							
							String arrivalName = arrivalStop.getString("name");
							routeStep.departure = arrivalName;
							
							// Starts as "0" and is replaced only when minutesBetween returns more
							// than 0. For example, 12 becomes "12 " followed by the localized
							// minutes word.
							routeStep.arrival = "0";
							long departTime = departureTime.getLong("value");
							long arrivTime = arrivalTime.getLong("value");
							
							int minutes = AppUtils.minutesBetween(departTime, arrivTime);
							if (minutes > 0) {
								routeStep.arrival = minutes + " " + Applic.getInstance().getString(StringResources.generic_minutes);
							}
							
						} catch (Exception e) {
							AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
							e.printStackTrace();
						}
						transitSteps.add(routeStep);
					}
					routeOption.steps = transitSteps;
				}
				routeOptions.add(routeOption);
			} catch (Exception ex) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
				ex.printStackTrace();
			}
		}
		
		// Only the first option's steps decide the outcome. If it has no transit steps, the screen
		// does not open, even when later routes have them.
		if (routeOptions.size() > 0 && routeOptions.get(0).steps != null) {
			Applic.getInstance().setPendingItems(routeOptions);
			Intent i = new Intent(this.map, PlacesMapPublicTransport.class);
			map.startActivity(i);
		} else {
			Toast.makeText(map, map.getString(StringResources.generic_it_was_not_possible_trace_route_this_mode), Toast.LENGTH_LONG).show();
		}
	}
    
    
    private void showRouteOnMap(JSONObject route) {
    	map.mapController.drawRoute(route);
    }
    
    /**
     * Replaces any running marker task with a new one built from the map's type and controller.
     */
    private void loadRouteTask() {
    	if(Applic.getInstance().getResourcesMain() == null) {
    		map.finish();
    	}
    	AppUtils.cancelTaskForActivity(routeTask, map);
		routeTask = new MarkerLoadTask(map, true, map.type, map.mapController);
		routeTask.execute();
    }
    
	/**
	 * Highlights the chosen segment of the mode bar and greys the others. Any mode other than
	 * walking or driving is styled as transit. When transitOnly is false, initView has hidden the
	 * bus button, so the first two branches end by giving the driving button a right-end shape.
	 */
	private void updateModeButtons(String mode) {
		if(mode.equals("walking")) {
        	map.walkingButton.setBackgroundResource(DrawableIds.bt_blue_part_left);
        	map.walkingButton.setTextAppearance(map, StyleIds.font_generic_white);
        	
        	map.drivingButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_center);
        	map.drivingButton.setTextAppearance(map, StyleIds.font_generic_gray);
        	
        	map.busButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_right);
        	map.busButton.setTextAppearance(map, StyleIds.font_generic_gray);
        	
        	if(transitOnly) {
        		return;
        	}
        	map.drivingButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_right);
		} else if(mode.equals("driving")) {
        	map.walkingButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_left);
        	map.walkingButton.setTextAppearance(map, StyleIds.font_generic_gray);
        	
        	map.drivingButton.setBackgroundResource(DrawableIds.bt_blue_part_center);
        	map.drivingButton.setTextAppearance(map, StyleIds.font_generic_white);
        	
        	map.busButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_right);
        	map.busButton.setTextAppearance(map, StyleIds.font_generic_gray);
        	
        	if(transitOnly) {
        		return;
        	}
        	map.drivingButton.setBackgroundResource(DrawableIds.bt_blue_part_right);    			
		} else {
        	map.walkingButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_left);
        	map.walkingButton.setTextAppearance(map, StyleIds.font_generic_gray);
        	
        	map.drivingButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_center);
        	map.drivingButton.setTextAppearance(map, StyleIds.font_generic_gray);
        	
        	map.busButton.setBackgroundResource(DrawableIds.bt_blue_part_right);
        	map.busButton.setTextAppearance(map, StyleIds.font_generic_white);
		}
	}
	
	// Marker icon by place type code
	public static BitmapDescriptor getMarkerIcon(int type) {
		// Codes 1, 2, 3, 4 and 9 each select an icon. Any other code, including 0 and negative
		// values, falls back to the activity icon that 2 also uses.
		int resId;
		if (type == 1) {
			resId = DrawableIds.ico_marker_resturant;
		} else if(type == 3) {
			resId = DrawableIds.ico_marker_acommodation; 
		} else if (type == 2) {
			resId = DrawableIds.ico_marker_activity; 
		} else if (type == 4) {
			resId = DrawableIds.ico_marker_nightlife; 
		} else if (type == 9) {
			resId = DrawableIds.ico_marker_red;
		} else {
			resId = DrawableIds.ico_marker_activity; 
		} 
		return BitmapDescriptorFactory.fromResource(resId);
	}
	
	/**
	 * Hides the get-there bar and shows the selected resource at MapController.closeZoom.
	 */
	private void loadDestinationPlace() {
		map.getThereBar.setVisibility(View.GONE);
		destination = Applic.getInstance().getSelectedResource();
		if (destination == null) {
			map.finish();
		}
		map.mapController.showPlace(destination, map.type, MapController.closeZoom);
	}
	
	/**
	 * Sets the default bar visibility and configures the mode buttons for the user's city. It then
	 * runs one start-up path, chosen by the first true flag in this order: fromPlacesList,
	 * traceRoute, placeLocation, traceMultipleRoute. New-place and places-list screens hide the
	 * bottom bar again after that path has run.
	 */
	private void initView() {
		map.bottomBar.setVisibility(View.VISIBLE);
		map.getThereBar.setVisibility(View.GONE);
		map.topBar.setVisibility(View.GONE);
		boolean isUserInCity = AppUtils.isUserInCity();
		if(isUserInCity) {
			CityVO city = Applic.getInstance().getCity();
			if (city != null) {
	    		// The match is a case-sensitive substring test on the city's travel-mode text.
	    		if(city.getTravelMode() != null && city.getTravelMode().contains("TRANSIT")) {
	    			transitOnly = true;
	    		}
				if(transitOnly) {
	        		map.busButton.setVisibility(View.VISIBLE);
				} else {
					map.busButton.setVisibility(View.GONE);
		        	map.drivingButton.setBackgroundResource(DrawableIds.bt_blue_unselected_part_right);
				}
			}
		} else {
			// Outside the city no travel mode is offered, so the whole bottom bar is hidden.
			map.bottomBar.setVisibility(View.GONE);
		}
		if(map.fromPlacesList) {
			loadRouteTask();
		} else if(map.traceRoute) {
			prepareRoute("");
		} else if (map.placeLocation) {
			loadDestinationPlace();
		} else if (map.traceMultipleRoute) {
			showTripDay(dayIndex);
		}
			
		if(map.newPlace) {
			map.bottomBar.setVisibility(View.GONE);
			map.getSupportActionBar().setTitle(StringResources.add_new_place_map_title);
		}
		if(map.fromPlacesList) {
			map.bottomBar.setVisibility(View.GONE);	
		}
	}
	
	/**
	 * Passes the selected resource's coordinates and name to AppUtils.openMap.
	 */
	public void openExternalMap() {
		destination = Applic.getInstance().getSelectedResource();
    	// If destination is null, finish() does not return, so this method returns on its own.
    	if (destination == null) {
			map.finish();
			return;
    	}
    	// The coordinates are narrowed from double to float, which keeps about seven significant
    	// digits.
    	float latitude = (float) destination.getLatitude();	
    	float longitude = (float) destination.getLongitude();	
    	String title = destination.getName();  	
    	AppUtils.openMap(map, latitude, longitude, title);
	}
	

}
