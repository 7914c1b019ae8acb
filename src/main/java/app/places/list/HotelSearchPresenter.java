/*
 * Holds the hotel search form's state and reacts to its views: the selected check-in and check-out
 * dates, persons and rooms counts, and which date the calendar is picking. The constructor binds
 * click listeners to the fragment's views and then sets defaults, so the fragment must have
 * assigned its view fields first. Date panels open the calendar activity and pass dates through
 * static fields on Applic. The fragment's onActivityResult hands the picked date back to
 * onDateSelected. The filter button saves the dates as ISO strings and opens the places list when
 * online.
 */
package app.places.list;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.EmptyHelper;
import app.util.NetworkChecker;

import com.tordeno.Applic;
import com.tordeno.core.util.CalendarPicker;

import java.util.Date;

/** LIST (TOP OF LIST) PRESENTER */
public class HotelSearchPresenter {

    //region ------------ VARS ------------------------
    public boolean selectingCheckin = false;
    /**
     * Current selection; openCalendar and onDateSelected call before() on these, so they rely on
     * initialize having set them.
     */
    public Date checkinDate = null;
    public Date checkoutDate = null;
    /**
     * ISO strings written only by the filter button; a later initialize rebuilds the dates from
     * them.
     */
    public String savedCheckin;
    public String savedCheckout;
    /**
     * Overwritten by initialize and recomputed from the spinners when filtering.
     */
    public int personsCount = 0;
    public int roomsCount = 0;
    public HotelSearchFragment fragment;
    //endregion

	//region ------------ CONSTRUCTOR AND CALLBACKS ---------------

	/**
	 * Construtor
	 * @param fragment  fragmento
	 */
	public HotelSearchPresenter(HotelSearchFragment fragment) {
		// Set vars
		this.fragment = fragment;
		Applic app = Applic.getInstance();
		app.getCity();
		// Bind listeners of this views
		bindListeners();
		// Initialize (data)
		initialize();
	}

	/** Init activity state. */
	public final void initialize() {
		// Default counts; they match the fragment's spinner defaults of 2 persons and 1 room.
		personsCount = 2;
		roomsCount = 1;

		fragment.filterContainer.setVisibility(View.VISIBLE);

		// Placeholders that stay visible only if a date below is null, since updateDateViews then
		// returns early.
		fragment.checkinDay.setText("-");
		fragment.checkinMonth.setText("-");
		fragment.checkinDayNumber.setText("0");

		fragment.checkoutDay.setText("-");
		fragment.checkoutMonth.setText("-");
		fragment.checkoutDayNumber.setText("0");

		// On first construction both saved strings are still null, so check-in is today at
		// midnight and check-out is the following day.
		if(savedCheckin == null || savedCheckout == null) {
			checkinDate = AppUtils.todayMidnight();
			checkoutDate = AppUtils.addDays(checkinDate, 1);
		}
		else {
			checkinDate = AppUtils.parseIsoDate(savedCheckin);
			checkoutDate = AppUtils.parseIsoDate(savedCheckout);
		}

		updateDateViews(true, checkinDate);
		updateDateViews(false, checkoutDate);
	}

	/** Date selected on calendar for checkin or checkout */
	public void onDateSelected(Date date) {
		// Moving check-in past check-out drags check-out along: check-in 5th and check-out 6th,
		// then picking the 9th for check-in sets both to the 9th. A check-out pick is taken as-is;
		// the calendar's minimum date, set in openCalendar, bounds it.
		if(selectingCheckin) {
			updateDateViews(true, date);
			checkinDate = date;
			if(checkoutDate.before(checkinDate)) {
				updateDateViews(false, date);
				checkoutDate = date;
			}
		} else {
			updateDateViews(false, date);
			checkoutDate = date;
		}
	}

	/** VIEWS DATA */
	public final void updateDateViews(boolean isCheckin, Date date) {
		// A null date leaves the labels as they are.
		if(date == null) return;

		String month = AppUtils.monthName(date);
		String day = AppUtils.dayOfWeekName(date);
		String dayNumber = AppUtils.dayOfMonth(date);

		if (isCheckin) {
			fragment.checkinMonth.setText(month);
			fragment.checkinDay.setText(day);
			fragment.checkinDayNumber.setText(dayNumber);
		} else {
			fragment.checkoutMonth.setText(month);
			fragment.checkoutDay.setText(day);
			fragment.checkoutDayNumber.setText(dayNumber);
		}
	}
	//endregion

	//region -----------  VIEWS EVENTS ----------------------

	/** Bind the listeners to the main button views */
	public final void bindListeners() {

		// Checkin picker
		fragment.checkinDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The flag must be set before openCalendar, which reads it to seed the calendar,
                // and it stays set until onDateSelected uses it on return.
                selectingCheckin = true;
                openCalendar();

                // ANALYTICS
                EmptyHelper.show(fragment.getActivity(), "Tordeno", "accommodations", "Hotel-Search");
			}
		});

		// Checkout picker
		fragment.checkoutDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                selectingCheckin = false;
                openCalendar();
			}
		});

		// Filter by dates and category
		fragment.filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, nothing is saved and only a no-connection dialog is shown.
				if(NetworkChecker.isOnline()) {
                    savedCheckin = AppUtils.toIsoDate(checkinDate);
                    savedCheckout = AppUtils.toIsoDate(checkoutDate);
                    // Spinner positions are zero-based, so position 1 becomes 2 persons.
                    personsCount = fragment.personsSpinner.getSelectedItemPosition() + 1;
                    roomsCount = fragment.roomsSpinner.getSelectedItemPosition() + 1;
                    // Go do another list
                    AppUtils.openPlacesListByDates(fragment.getActivity(), savedCheckin, savedCheckout, personsCount, roomsCount);
                }
                else {
					NetworkChecker.showNoConnectionDialog(fragment.getActivity());
                }
			}
		});
	}
	//endregion

	/** Open the CalendarPicker to select a date (checkin or checkout) */
	public final void openCalendar() {
		// Selected date and first selectable date for the calendar
		Date minDate;
		// Check-in may be picked from today onward, starting on the current check-in.
		if(selectingCheckin) {
			Applic.lastSyncDate = checkinDate; // checkin
			minDate = AppUtils.todayMidnight();
		}
		else {
			// Check-out starts on the later of the two dates and cannot go before check-in; the
			// calendar reads these static fields.
			Applic.lastSyncDate = checkoutDate.before(checkinDate) ? checkinDate : checkoutDate; // checkout
			minDate = checkinDate;
		}

		Applic.lastUpdateDate = minDate;

		Intent intent = new Intent(fragment.getActivity(), CalendarPicker.class);
		intent.putExtra("months_period_extra", 6);
		// Request code 10 is what the fragment's onActivityResult checks for.
		fragment.startActivityForResult(intent, 10);
	}

}
