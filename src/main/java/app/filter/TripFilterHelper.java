/*
 * Runs the trip filter screen: plus and minus buttons step a day count shown as text, and six
 * travel-type rows toggle on tap. The constructor wires the buttons, builds the rows, restores
 * earlier choices and the day count from the application singleton, and adds the rows to the
 * host's motivations container. saveSelections hands the rows and the current day count back to
 * the singleton for the next visit.
 */
package app.filter;

import android.view.View;

import com.tordeno.Applic;
import com.tordeno.filter.FilterListTripsListViewV3;

import app.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public class TripFilterHelper {
    public FilterListTripsListViewV3 host;
    /**
     * Six rows with ids 1 to 6, restored and saved by list position.
     */
    public List<FilterItem> travelTypes;

    public TripFilterHelper(FilterListTripsListViewV3 hostActivity) {
        host = hostActivity;
        setupListeners();
        loadTravelTypes();
    }

    public final void setupListeners() {
        host.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(false);
            }
        });
        host.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(true);
            }
        });
    }

    /**
     * A count of 1 or less, including 0, takes the singular string. A count of 2 or more takes the
     * plural string.
     */
    public final void updateDayLabel(int count) {
        if (count <= 1) {
            host.daysOfTripText.setText(StringResources.trip_list_view_filter_text_day_of_trip);
        } else {
            host.daysOfTripText.setText(StringResources.trip_list_view_filter_text_days_of_trip);
        }
    }

    /**
     * The count is kept only in the text view, so it is parsed on each tap; the text must hold a
     * decimal integer, or Integer.valueOf throws. The value stays between 0 and 30: plus does
     * nothing at 30 and minus does nothing at 0, so 29 goes to 30 and then stays there.
     */
    public final void changeCount(boolean plus) {
        String valor = host.daysNumberValue.getText().toString();
        int v = Integer.valueOf(valor);

        if (plus) {
            if (v < 30) {
                v++;
            }
        } else {
            if (v > 0) {
                v--;
            }
        }

        // The label is refreshed even when the limit left the value unchanged.
        updateDayLabel(v);
        host.daysNumberValue.setText(v+"");
    }

    public final void loadTravelTypes() {
        travelTypes = new ArrayList<FilterItem>();

        FilterItem item01 = new FilterItem(host, null, 1, Applic.getInstance().getString(StringResources.trips_stage_two_text_type_travel_romantic));
        travelTypes.add(item01);

        FilterItem item02 = new FilterItem(host, null, 2, Applic.getInstance().getString(StringResources.trips_stage_two_text_type_travel_family));
        travelTypes.add(item02);

        FilterItem item03 = new FilterItem(host, null, 3, Applic.getInstance().getString(StringResources.trips_stage_two_text_type_travel_adventure));
        travelTypes.add(item03);

        FilterItem item04 = new FilterItem(host, null, 4, Applic.getInstance().getString(StringResources.trips_stage_two_text_type_travel_best_of));
        travelTypes.add(item04);

        FilterItem item05 = new FilterItem(host, null, 5, Applic.getInstance().getString(StringResources.trips_stage_two_text_type_travel_just_relax));
        travelTypes.add(item05);

        FilterItem item06 = new FilterItem(host, null, 6, Applic.getInstance().getString(StringResources.trips_stage_two_text_type_travel_cultural));
        travelTypes.add(item06);

        // Restores by position from the saved list. A missing index or a non-FilterItem element
        // throws inside the try, is printed, and leaves that row unselected.
        for (int i = 0; i < travelTypes.size(); i++) {
            if (Applic.getInstance().getSelectedOffers() != null) {
                try {
                    FilterItem t = (FilterItem) Applic.getInstance().getSelectedOffers().get(i);
                    if (t.isSelected()) {
                        travelTypes.get(i).toggle();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            host.motivationsContainer.addView(travelTypes.get(i));
        }

        // The saved index becomes the starting day count. It is not held to the 0–30 range that
        // the buttons keep.
        int days = Applic.getInstance().getSelectedIndex();
        host.daysNumberValue.setText(days + "");
        updateDayLabel(days);
    }

    /**
     * Parses the shown count the same way changeCount does, so text that is not a number throws
     * here.
     */
    public void saveSelections() {
        Applic.getInstance().setSelectedOffers(travelTypes);

        String value = host.daysNumberValue.getText().toString();
        int days = Integer.valueOf(value);

        Applic.getInstance().setSelectedIndex(days);
    }


}
