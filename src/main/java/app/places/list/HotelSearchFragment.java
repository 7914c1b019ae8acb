/*
 * Builds the hotel search form: check-in and check-out date panels, persons and rooms spinners,
 * and a filter button. onCreateView inflates the layout, stores every view in a public field,
 * fills the spinners and then creates a HotelSearchPresenter, which drives the form through those
 * fields. When the calendar activity returns, onActivityResult passes the date found in the shared
 * static Applic.lastSyncDate to the presenter.
 */
package app.places.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.resources.HotelRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.tordeno.Applic;

import java.util.Date;

public class HotelSearchFragment extends Fragment {

	// Views - base
	public Spinner personsSpinner, roomsSpinner;
	public LinearLayout filterContainer;
	/**
	 * Month, weekday and day-number labels for each date panel; the presenter's updateDateViews
	 * writes them.
	 */
	public TextView checkinMonth, checkinDay, checkinDayNumber, checkoutMonth, checkoutDay, checkoutDayNumber;
	public Button filterButton;
	/**
	 * Clickable date panels; the presenter binds them to open the calendar for check-in or
	 * check-out.
	 */
	public LinearLayout checkinDate, checkoutDate;

	// Presenter
	public HotelSearchPresenter presenter;

	//region -------------------------- VIEWS AND FILTERS ----------------

	/** Setup das spinners com as opoes de choose */
	public final void setupSpinners() {

		// Number persons
		final ArrayAdapter<CharSequence> adapterPersonsSpinner = ArrayAdapter.createFromResource(getActivity(), HotelRes.hotel_people_number_array, LayoutIds.spinner_item);
		adapterPersonsSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		personsSpinner.setAdapter(adapterPersonsSpinner);
		// Persons start at position 1; the presenter turns a position into a count by adding one,
		// so this default gives 2 persons, the same as its initialize value.
		personsSpinner.setSelection(1);

		// Number rooms
		final ArrayAdapter<CharSequence> adapterRoomsSpinner = ArrayAdapter.createFromResource(getActivity(), HotelRes.hotel_rooms_number_array, LayoutIds.spinner_item);
		// Rooms keep the default position 0, which the presenter reads as 1 room.
		adapterRoomsSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roomsSpinner.setAdapter(adapterRoomsSpinner);
	}

	//endregion

	//region -------------------------- ACTIVITY RESULT -----------------

	/** Get data from child activitys */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is the one openCalendar uses to start the calendar. The chosen date is
		// read from the static Applic.lastSyncDate, which openCalendar seeds before launching. A
		// missing date or presenter is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		// 10: calendar picker request
		if (resultCode > 0 && requestCode == 10) {
			// Screen changed
			if(resultCode > 0) {
				// Get selected date from Applic
				Date date = Applic.lastSyncDate;
				if (date != null && presenter != null)
					presenter.onDateSelected(date);
			}
		}
	}

	//endregion

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate layout
		View v = inflater.inflate(LayoutIds.fragment_frag_hotel_search_form, container, false);
		// Vars
		filterContainer = (LinearLayout) v.findViewById(ViewIds.act_places_list_linear_top_filter_container);
		// Date
		checkinMonth = (TextView) v.findViewById(ViewIds.act_places_list_top_text_month_checkin);
		checkinDay = (TextView) v.findViewById(ViewIds.act_places_list_top_text_day_checkin);
		checkinDayNumber = (TextView) v.findViewById(ViewIds.act_places_list_top_text_day_checkin_number);
		checkoutMonth = (TextView) v.findViewById(ViewIds.act_places_list_top_text_month_checkout);
		checkoutDay = (TextView) v.findViewById(ViewIds.act_places_list_top_text_day_checkout);
		checkoutDayNumber = (TextView) v.findViewById(ViewIds.act_places_list_top_text_day_checkout_number);
		// Button and spinner
		personsSpinner = (Spinner) v.findViewById(ViewIds.act_places_list_top_spinner_persons_number);
		roomsSpinner = (Spinner) v.findViewById(ViewIds.act_places_list_top_spinner_rooms_number);
		filterButton = (Button) v.findViewById(ViewIds.act_places_list_top_button_filter);
		// Checkin - checkout buttons
		checkinDate = (LinearLayout) v.findViewById(ViewIds.act_places_list_top_linear_left_date);
		checkoutDate = (LinearLayout) v.findViewById(ViewIds.act_places_list_top_linear_right_date);
		// Configure spinners
		setupSpinners();
		// Create presenter for this - flow controll
		presenter = new HotelSearchPresenter(this);
		// The presenter is created only after every view field is assigned and the spinners are
		// set, because its constructor binds listeners and writes label texts through these
		// fields.
		return v;
	}
}
