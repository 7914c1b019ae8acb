/*
 * Android map screen helpers operating on a TripListV3 and its presenter, whose fields (mapReady,
 * dragEnabled, canEdit, lastSize, isSaving) hold the shared state. It initialises the Google map
 * view only when Play Services is available, animates the map container between its saved height
 * and an expanded height, and draws a day's resources through MapController. Before drawing,
 * saveTripDays rebuilds the application-wide list of trip days from the presenter's trip, keeping
 * only filtered activities that have a resource, and loadTripDay always calls it before reading
 * that list.
 */
package app.trip.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.trips.list.TripListV3;

import app.resources.DrawableIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.directions.JsonResultListener;
import app.map.MapController;
import app.util.AppUtils;
import app.util.TrackingHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TripMapHelper {
    /**
     * Passed to showTrip where route responses are ignored.
     */
    public static class NoOpJsonListener implements JsonResultListener {
        @Override
        public void onRouteResponse(JSONObject jsonObject, String str, boolean flag) {
        }
    }

    /**
     * Sizes the view directly in applyTransformation; with a 1 ms duration the change is
     * effectively immediate.
     */
    public static class MapExpandAnimation extends Animation {
        public float endHeight;
        public float startHeight;
        public float endWidth;
        public float startWidth;
        public RelativeLayout view;

        /**
         * The argument order (startWidth, endHeight, endWidth, startHeight) differs from the field
         * order, so callers must pass heights in these positions.
         */
        public MapExpandAnimation(RelativeLayout relativeLayout, float startWidth, float endHeight, float endWidth, float startHeight) {
            this.startHeight = startHeight;
            this.endWidth = endWidth;
            this.endHeight = endHeight;
            this.startWidth = startWidth;
            this.view = relativeLayout;
            setDuration(1);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            float startH = this.startHeight;
            float endH = this.endHeight;
            float endW = this.endWidth;
            float startW = this.startWidth;
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            // Height runs from endHeight at time 0 to startHeight at time 1; with endHeight 300
            // and startHeight -1, time 0.5 gives (−1−300)*0.5+300 = 149.5, truncated to 149, and
            // time 1 gives -1, the MATCH_PARENT value.
            layoutParams.height = (int) ((startH - endH) * interpolatedTime + endH);
            layoutParams.width = (int) (startW + ((endW - startW) * interpolatedTime));
            this.view.requestLayout();
            this.view.setVisibility(0);
        }
    }

    public static boolean initMapView(final TripListV3 self, Bundle savedInstanceState) {
        // The OSM container is hidden because this path uses the Google map view instead.
        self.osmContainer.setVisibility(View.GONE);
        boolean error = true;
        try {
            // A result of 0 is ConnectionResult.SUCCESS; any other result, or an exception from
            // the check, shows a long toast, hides the map layout and returns false.
            if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(self) == 0) {
                error = false;
                com.google.android.gms.maps.MapsInitializer.initialize(self);
            } else {
                Toast.makeText(self, self.getString(StringResources.error_googleplay_services_not_available), 1).show();
            }
        } catch (Exception e) {
            error = true;
            Toast.makeText(self, self.getString(StringResources.error_googleplay_services_not_available), 1).show();
        }
        if (error) {
            self.mapLayout.setVisibility(View.GONE);
            return false;
        }

        self.mapView = (MapView) self.findViewById(ViewIds.act_trip_v3_list_map_mapview);
        self.mapView.setVisibility(0);
        // MapView needs onCreate forwarded before use; getMapAsync then delivers the map to the
        // activity as callback.
        self.mapView.onCreate(savedInstanceState);
        self.mapView.getMapAsync(self);
        return true;
    }

    public static void refreshMap(TripListV3 self, int selectedDay) {
        // Delegates to toggleMapExpansion, so each call flips the map between expanded and
        // collapsed.
        toggleMapExpansion(self);
    }

    public static void toggleMapExpansion(TripListV3 self) {
        RelativeLayout container = self.mapContainer;
        int screenHeight = AppUtils.getScreenHeight(self);
        final ViewGroup.LayoutParams parameters = container.getLayoutParams();
        final ViewGroup.LayoutParams topBarParams = self.topLayoutContainer.getLayoutParams();

        // Adjust the animation parameters
        if (self.presenter.canEdit) {
            // canEdit acts as a one-time latch so lastSize keeps the container's height from the
            // first toggle.
            self.presenter.lastSize = parameters.height;
            self.presenter.canEdit = false;
        }
        // Modified margin by height of header
        int expandedHeight = screenHeight - topBarParams.height * 2;
        if (parameters != null) {

            // Animate the map size
            Animation mapAnimation;

            if (!self.presenter.isSaving) {
                // When not yet expanded, height animates from lastSize to -1 so the container
                // fills its parent, and the button shows the up arrow.
                mapAnimation = new MapExpandAnimation(container, parameters.width, self.presenter.lastSize, parameters.width, -1.0f);
                self.expandMapButton.setBackgroundResource(DrawableIds.bt_map_up);
            } else {
                // When expanded, height animates from the screen height minus twice the top bar
                // height back to lastSize; for example 1920 - 2*150 = 1620.
                mapAnimation = new MapExpandAnimation(container, parameters.width, expandedHeight, parameters.width, self.presenter.lastSize);
                self.expandMapButton.setBackgroundResource(DrawableIds.bt_map_down);
            }

            container.setVisibility(0);
            container.startAnimation(mapAnimation);

            // isSaving is read here before being flipped, so the event names the transition just
            // started.
            TrackingHelper.trackScreen(!self.presenter.isSaving ? "TRIP_MAP_EXPAND" : "TRIP_MAP_COLLAPSE");

            // Toggle the boolean state variable
            self.presenter.isSaving ^= true;

        }
    }

    public static boolean createListAdapter(TripListV3 self) {
        // Generate map wrapper
        self.osmContainer.setVisibility(0);
        // Shows the OSM container and builds a MapController over it; the result is always true.
        self.mapManager = new MapController(self, self.osmContainer, true, true);
        return true;
    }

    public static void loadTripDay(TripListV3 self, int dayPosition) {
        try {
            // Nothing happens until the map is ready; dayPosition must index the saved days, and
            // any exception is only printed.
            if (self.mapReady) {
                saveTripDays(self);
                List<XMLTripDayVO> xmlDays = Applic.getInstance().getTripDays();
                if (xmlDays != null && xmlDays.size() > 0) {
                    XMLTripDayVO xmlTripDay = xmlDays.get(dayPosition);
                    List<GenericResourceOrm> activities = new ArrayList<GenericResourceOrm>();
                    if (xmlTripDay.getListActivity() != null && xmlTripDay.getListActivity().size() > 0) {
                        for(XMLTripActivityVO xmlTripActivityVO : xmlTripDay.getListActivity()){
                            if (xmlTripActivityVO.getGenResource() != null){
                                // Tags each resource with its activity type so the map can render
                                // it accordingly, and skips entries without a resource.
                                xmlTripActivityVO.getGenResource().setTripItemType(xmlTripActivityVO.getType());
                                activities.add(xmlTripActivityVO.getGenResource());
                            }
                        }
                        loadActivities(self, activities);
                    } else if (xmlTripDay.getListActivity() == null || xmlTripDay.getListActivity().size() == 0)
                        self.mapManager.clearMap();
                } else
                    self.mapManager.clearMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveTripDays(final TripListV3 self) {
        // The global list is cleared first and then replaced, so it never mixes old and new days.
        Applic.getInstance().setTripDays(null);
        List<XMLTripDayVO> xmlDays = new ArrayList<XMLTripDayVO>();

        XMLTripVO xmlTrip = self.presenter.trip;

        // Each day is copied with its id and date; activities are filtered and those without a
        // resource removed, so a day with no activities gets an empty list.
        if (xmlTrip != null && xmlTrip.getListTripDays() != null && self.presenter.trip.getListTripDays().size() > 0) {
            int l = 0;
            for (XMLTripDayVO xmlTripDay : self.presenter.trip.getListTripDays()) {

                XMLTripDayVO xmlDay = new XMLTripDayVO();
                xmlDay.setId(xmlTripDay.getId());
                xmlDay.setDate(xmlTripDay.getDate());
                List<XMLTripActivityVO> listActivity = xmlTripDay.getListActivity() != null ? new ArrayList<XMLTripActivityVO>(xmlTripDay.getListActivity()) : null;
                listActivity = RouteUtils.filterActivities(l, listActivity);
                // Remove activities without an associated resource
                Iterator<XMLTripActivityVO> iter = listActivity.iterator();
                while (iter.hasNext()) {
                    XMLTripActivityVO t = iter.next();
                    if (t.getGenResource() == null) {
                        iter.remove();
                    }
                }
                xmlDay.setListActivity(listActivity);
                xmlDays.add(xmlDay);
                l++;
            }
        }
        Applic.getInstance().setTripDays(xmlDays);
    }

    public static void loadActivities(TripListV3 self, List<GenericResourceOrm> list) {

        // Drag is applied to this one load only, since dragEnabled is reset afterward.
        NoOpJsonListener listener = new NoOpJsonListener();

        if (self.mapManager != null) {
            self.mapManager.showTrip(list, 2, listener, false, self.dragEnabled);
        }

        self.dragEnabled = false;
    }

    public static void adjustMapButtonLayout(MapView map) {
        try {
            // Finds the zoom controls through the map's internal child views; if the lookup fails
            // the exception is printed and the layout is left unchanged.
            View controlsContainer = (View)map.findViewById(1).getParent();
            View zoomControls = (View)controlsContainer.findViewById(2);
            RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomControls.getLayoutParams();
            zoomParams.addRule(10, 0); // remove any top constraint
            zoomParams.addRule(12, -1); // add bottom constraint
            // Sets 30 px right and bottom margins so the controls sit off the corner.
            zoomParams.setMargins(0, 0, 30, 30);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setupMapClickListener(final TripListV3 tripList) {
        if (tripList.mapPresenter != null) {
            // Registered only when a map presenter exists; each tap refreshes the saved days and
            // then toggles the map size.
            tripList.mapPresenter.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    TripMapHelper.saveTripDays(tripList);
                    TripMapHelper.refreshMap(tripList, tripList.presenter.currentDayIndex);
                }
            });
        }
    }
}
