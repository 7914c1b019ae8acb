/*
 * List adapter that renders each RouteOption as a row: one vehicle widget per step, split over two
 * rows, and one info block per step with the stop and time texts. Rows are built from scratch on
 * every getView call, and item ids are the positions.
 */
package app.map.route;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tordeno.maps.transport.WidgetPublicTransportInfo;
import com.tordeno.maps.transport.WidgetPublicTransportVehicle;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.List;

public class RouteAlternativesAdapter extends BaseAdapter {

	public List<RouteOption> routeOptions;
	public Activity activity;
	public LayoutInflater inflater = null;


	public RouteAlternativesAdapter(Activity a, List<RouteOption> routeOptions) {
		activity = a;
		this.routeOptions = routeOptions;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return routeOptions.size();
	}

	@Override
	public RouteOption getItem(int position) {
		return routeOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call instead of reusing convertView, so the holder only
		// groups this call's view lookups and is not attached to the row.
		View view = inflater.inflate(LayoutIds.widget_list_item_alter_route, null);

		RouteViewHolder holder = new RouteViewHolder();
		holder.vehiclesContainer = (LinearLayout) view.findViewById(ViewIds.widget_list_item_alter_route_linear_vehicles_container);
		holder.vehiclesContainer2 = (LinearLayout) view.findViewById(ViewIds.widget_list_item_alter_route_linear_vehicles_container2);
		holder.infoContainer = (LinearLayout) view.findViewById(ViewIds.widget_list_item_alter_route_linear_info_container);
		
		view.setClickable(false);		
		view.setFocusable(false);

		final RouteOption routeOption = getItem(position);
		// With null steps the row is returned with its containers as inflated.
		if(routeOption.steps!=null){
			//build vehicles blocks
			holder.vehiclesContainer.removeAllViews();
			holder.vehiclesContainer2.removeAllViews();
			int i = 0;
			for (RouteStep step : routeOption.steps) {
				i++;
			    WidgetPublicTransportVehicle vehicle = new WidgetPublicTransportVehicle(activity, null);
			    // Any vehicle type other than exactly "BUS" gets the subway icon.
			    if(step.vehicleType.equals("BUS")){
			    	vehicle.vehicleIcon.setImageResource(DrawableIds.ico_bus);
			    }else{
			    	vehicle.vehicleIcon.setImageResource(DrawableIds.ico_subway);
			    }
			    if(step.lineName!=null) vehicle.typeText.setText(step.lineName+":");
			    if(step.lineCode!=null) vehicle.nameText.setText(step.lineCode);
			    // Every vehicle after the first shows its plus text.
			    if(i>1) vehicle.plusText.setVisibility(View.VISIBLE);

			    // The first three vehicles go in the first row and the rest in the second, e.g.
			    // five steps give 3 and 2.
			    if(i<=3){
			    	holder.vehiclesContainer.addView(vehicle);
			    }else{
			    	holder.vehiclesContainer2.addView(vehicle);
			    }
			}
			
			//build info blocks
			int stepsNumber = routeOption.steps.size();
			holder.infoContainer.removeAllViews();
			for (RouteStep step : routeOption.steps) {
				WidgetPublicTransportInfo routeInfo = new WidgetPublicTransportInfo(activity, null);
				String suffix = ":";
				// Line codes are added to the titles only for multi-step routes, e.g. code 12
				// gives " (12):" while a single step keeps a bare ":".
				if(stepsNumber>1){
					if(step.lineCode!=null){
						suffix = " (" + step.lineCode + "):";
					}
				}
				// The suffix is appended to each title's text from the info widget rather than
				// replacing it.
				routeInfo.endPointTitle.setText(routeInfo.endPointTitle.getText()+suffix);
				routeInfo.startPointTitle.setText(routeInfo.startPointTitle.getText()+suffix);
				routeInfo.travelTimeTitle.setText(routeInfo.travelTimeTitle.getText()+suffix);
				
				if(step.stopName!=null){
			    	routeInfo.startPointValue.setText(step.stopName);
			    }
				if(step.departure!=null){
					routeInfo.endPointValue.setText(step.departure);
			    }
				if(step.arrival!=null){
					routeInfo.travelTimeValue.setText(step.arrival);
			    }
			    holder.infoContainer.addView(routeInfo);
			}
			
		}
		
		return view;
	}

	/**
	 * Groups the three containers looked up in getView.
	 */
	public static class RouteViewHolder{
		
		public LinearLayout vehiclesContainer;
		public LinearLayout vehiclesContainer2;
		public LinearLayout infoContainer;
		
	}
}
