/*
 * Shows one titled horizontal strip of a single place or trip type on the home screen.
 * onCreateView binds the views and puts them in a loading state. It then reads the type and the
 * already-loaded flag from the arguments, sets the matching title, and creates
 * TopPlacesController, which fills the list at once. onDestroy cancels the controller's pending
 * work.
 */
package app.home.places;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeno.core.util.TwoWayView;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;

/**
 * Fragment showing a horizontal list of top places or trips on the home screen
 */
public class TopPlacesFragment extends Fragment {

	public TwoWayView list;

	public TextView loadingText;
	public TextView titleText;
	public Button seeAllButton;
	public LinearLayout contentLayout;

	public TopPlacesController controller;

	// 1 restaurants, 2 attractions, 3 accommodations, 5 tours, 8 top trips, 12 expert trips
	public int placeType = 3; //default

	/**
	 * When true, the controller skips the highlights for place types, and only tours load, from
	 * the singleton's cached details.
	 */
	public boolean alreadyLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(LayoutIds.frag_horiz_top_places, container, false);

		list = (TwoWayView) v.findViewById(ViewIds.frag_horiz_top_places_list_twoway);
		loadingText = (TextView) v.findViewById(ViewIds.frag_horiz_top_places_text_loading);
		titleText = (TextView) v.findViewById(ViewIds.frag_horiz_top_places_text_cat_title);

		seeAllButton = (Button) v.findViewById(ViewIds.frag_horiz_top_places_button_see_all);
		contentLayout = (LinearLayout) v.findViewById(ViewIds.frag_horiz_top_places_linear_full_content);
		RelativeLayout rlTopLayout = (RelativeLayout) v.findViewById(ViewIds.frag_horiz_top_places_relative_see_all);

		//init loading state
		list.setVisibility(View.GONE);
		// The loading text stays until the controller calls showContent or hides the whole block
		// for empty data.
		loadingText.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);

		//Set extras (ResourceTypes,..)
		if(getArguments() != null){
			// With arguments present, a missing type key reads as 0, which matches no title or
			// loader branch, so the strip keeps its loading state.
			placeType = getArguments().getInt("extraPlaceType");
			alreadyLoaded = getArguments().getBoolean("already_loaded_data");
		}
		
		if (placeType == 3) {
			titleText.setText(this.getString(StringResources.home_title_hotels_in_offers));
		} else if (placeType == 5) {
			titleText.setText(this.getString(StringResources.home_title_guided_tours));
		} else if (placeType == 2) {
			titleText.setText(this.getString(StringResources.home_title_attractions));
		} else if (placeType == 8) {
			titleText.setText(this.getString(StringResources.home_title_best_trips));
		} else if (placeType == 12) {
			titleText.setText(this.getString(StringResources.home_title_expert_trips));
		} else if (placeType == 1) {
			titleText.setText(this.getString(StringResources.home_title_best_restaurants));
		}

		// Created last because its constructor uses seeAllButton, list, contentLayout, placeType
		// and alreadyLoaded, all set above.
		controller = new TopPlacesController(this);

		return v;
	}

	@Override
	public void onDestroy() {
		// Stops the controller's tasks and its in-flight trip request before the fragment goes
		// away.
		if(controller != null){
			AppUtils.cancelTaskForActivity(controller.tripsRequest, getActivity());
			AppUtils.cancelTaskForActivity(controller.listRequest, getActivity());
			AppUtils.cancelTaskForActivity(controller.placesRequest, getActivity());
			if(controller.currentRequest != null){
				controller.currentRequest.cancel();
			}
		}
		super.onDestroy();
	}

}
