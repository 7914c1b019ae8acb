/*
 * Runs the first step of a trip wizard on a TripsStageOneV3 screen: it fills a trip name and a
 * start and end date, opens the calendar and place pickers, and checks the period on Next. The
 * period is limited to 10 days, counting both ends. When lead sending is on in shared preferences
 * and the supported language is pt, EmailLeadDialog comes first, and cancelling it still
 * continues. goToStageTwo hands the values to TripsStageTwoV3 as Intent extras and also through
 * Applic, storing the formatted start date with setUserName and the day count with setTripId,
 * which TripStepTwoController reads back.
 */
package app.trip.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.core.util.CalendarPicker;
import com.tordeno.trips.stages.TripsStageOneV3;
import com.tordeno.trips.stages.TripsStageTwoV3;

import app.resources.StringResources;
import app.util.AppUtils;
import app.util.NetworkChecker;
import app.util.SharedPrefController;
import app.util.TrackingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TripStepOneController {

    public TripsStageOneV3 stage;
    /**
     * True while the start date is being picked and false for the end date; openCalendar and
     * onDateSelected both branch on it.
     */
    public boolean nameSelectedByUser = false;
    public Date startDate = null;
    public Date endDate = null;
    /**
     * The first tap on the name field selects all its text, so typing replaces the generated name.
     * Later taps leave the selection alone.
     */
    public boolean nameNotFocused = true;

    public TripStepOneController(TripsStageOneV3 activity) {
        this.stage = activity;
        setupClickListeners();
        loadInitialValues();
    }

    public final void setupClickListeners() {

        stage.tripNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (nameNotFocused) {
                    stage.tripNameInput.selectAll();
                    nameNotFocused = false;
                }
                TrackingHelper.trackScreen("TRIP_WIZARD_STEP_1_CHANGE_NAME");
            }
        });

        stage.addHotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openResourceList();
            }
        });

        stage.addPlacesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAccommodationPicker();
            }
        });

        stage.firstDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameSelectedByUser = true;
                openCalendar();
            }
        });

        stage.secondDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameSelectedByUser = false;
                openCalendar();
            }
        });

        stage.nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPeriodValid()) {

                    // Lead collection is offered only when the preference is set and the supported
                    // language is pt. Every other case goes straight to step two.
                    if (SharedPrefController.isSendTripLead() && AppUtils.getSupportedLanguage().equals("pt")) {
                        checkLoginAndContinue();
                    } else {
                        goToStageTwo();
                    }
                }
            }

        });
    }

    /**
     * More than three favourite places unchecks the suggested-places option. Three or fewer leave
     * it as it is.
     */
    public void clearSuggestionIfMany() {

        int count = 0;

        if (Applic.getInstance().getFavoriteResources() != null) {
            count = Applic.getInstance().getFavoriteResources().size();
        }

        if (count > 3) {
            stage.suggestedPlacesCheck.setChecked(false);
        }
    }


    /**
     * Start defaults to today at midnight and end to the next day. The name field is filled from
     * userNameWithDate when that returns a value and is left empty otherwise.
     */
    public final void loadInitialValues() {

        String today = AppUtils.getTodayDate(AppUtils.getSupportedLanguage());
        startDate = AppUtils.todayMidnight();
        stage.firstDateText.setText(today);
        endDate = AppUtils.addDays(AppUtils.todayMidnight(), 1);
        String tomorrow = AppUtils.formatDateForLocale(endDate, AppUtils.getSupportedLanguage(), true);
        stage.secondDateText.setText(tomorrow);
        stage.tripNameInput.setText("");
        stage.tripNameInput.setHint("");

        String userName = AppUtils.userNameWithDate(AppUtils.getSupportedLanguage());

        if (userName != null) {
            stage.tripNameInput.setText(userName);
        }

    }

    /**
     * Picking a start date pushes the end date forward only when the end would fall before the new
     * start. Example: with the end two days after the start, a new start three days later moves
     * the end to that same day, while a new start one day later keeps the end. A null formatted
     * string changes nothing.
     */
    public void onDateSelected(Date date) {

        String formatted = AppUtils.formatDateForLocale(date, AppUtils.getSupportedLanguage(), true);

        if (formatted != null) {
            if (nameSelectedByUser) {
                stage.firstDateText.setText(formatted);
                startDate = date;

                if (!endDate.before(startDate)) {
                    return;
                }
            }
            stage.secondDateText.setText(formatted);
            endDate = date;
        }
    }

    public void goToStageTwo() {

        // Calendar.MONTH is zero-based, hence the + 1. The date is formatted with the pt pattern
        // whatever the device language, and step two converts it back with convertBrDateToIso.
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(startDate);
        String startDateFormatted = AppUtils.formatDateByLocale(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                "pt"
        );
        // Both ends are counted: a start and end two days apart give 3, and a result of 0 is
        // raised to 1.
        int totalDays = AppUtils.daysBetween(startDate, endDate) + 1;
        totalDays = totalDays == 0 ? 1 : totalDays;

        Applic.getInstance().setUserName(startDateFormatted);
        Applic.getInstance().setTripId(totalDays);

        Intent intent = new Intent(stage, TripsStageTwoV3.class);
        intent.putExtra("extra_trip_name", stage.tripNameInput.getText().toString());
        intent.putExtra("TripStageSelectedDate", startDateFormatted);
        intent.putExtra("TripStageTotalDays", totalDays);

        if (Applic.getInstance().getSelectedResource() != null) {
            intent.putExtra("SelectedAccommodation", Applic.getInstance().getSelectedResource());
        }

        if (Applic.getInstance().getFavoriteResources() != null && Applic.getInstance().getFavoriteResources().size() > 0) {
            intent.putExtra("SelectedResList", new ArrayList<>(Applic.getInstance().getFavoriteResources()));
        }

        intent.putExtra("showTordenoSuggestPlaces", stage.suggestedPlacesCheck.isChecked());
        stage.startActivity(intent);
    }

    public final void openCalendar() {

        // Two dates go to the calendar through static Applic fields before launch. For the start
        // date these are today and the current start; for the end date they are the current start
        // and the later of start and end. The picker is opened with request code 10 and a 12-month
        // value.
        Applic.lastUpdateDate = nameSelectedByUser ? AppUtils.todayMidnight() : startDate;
        Applic.lastSyncDate = nameSelectedByUser
                ? startDate
                : (endDate.before(startDate) ? startDate : endDate);

        Intent intent = new Intent(stage, CalendarPicker.class);
        intent.putExtra("months_period_extra", 12);
        stage.startActivityForResult(intent, 10);
    }

    public void openAccommodationPicker() {

        // distance when the user is in the city, reviews otherwise.
        String lang = AppUtils.isUserInCity() ? "distance" : "reviews";
        // The favourites list is handed to setOfflineResources before the picker opens.
        Applic.getInstance().setOfflineResources(Applic.getInstance().getFavoriteResources());
        AppUtils.openPlacesTabs(stage, false, false, true, lang);
    }

    public final void openResourceList() {

        String lang = AppUtils.isUserInCity() ? "distance" : "reviews";
        AppUtils.openPlacesListForResult(stage, 3, false, true, lang);
    }

    public final void checkLoginAndContinue() {

        if (NetworkChecker.isOnline()) {
            String email = null;

            // A guest has no stored address, so the dialog opens with an empty field.
            if (!Applic.getInstance().isGuest()) {
                email = Applic.getInstance().getUserVO().getEmail();
            }

            final EmailLeadDialog dialog = new EmailLeadDialog(stage, email);
            // Only a cancel continues from here. The dialog's buttons call back into the stage
            // through Callback2 and then dismiss, which does not trigger this listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    goToStageTwo();
                }
            });
            dialog.show();

        } else {
            // Without a connection the dialog is not shown and the wizard stays on step one.
            NetworkChecker.showNoConnectionDialog(stage);
        }
    }

    public void resetSuggestions() {
        SharedPrefController.setSendTripLead(false);

    }

    public void updateSelectedCount() {

        int count = 0;

        // The badge is made visible first and hidden again when there are no favourites.
        stage.placesCountBall.setVisibility(View.VISIBLE);

        if (Applic.getInstance().getFavoriteResources() != null) {
            count = Applic.getInstance().getFavoriteResources().size();
        }

        stage.placesCountText.setText(String.valueOf(count));


        if (count == 0) {
            stage.placesCountBall.setVisibility(View.GONE);
        }

    }

    public final boolean isPeriodValid() {

        // Example: a start and end ten days apart give 11 and are rejected with the toast; nine
        // days apart give 10 and pass. The check and the toast message share the limit 10.
        int total = AppUtils.daysBetween(startDate, endDate) + 1;


        if (total > 10) {
            Toast.makeText(stage, stage.getString(StringResources.date_exceed_period_msg, String.valueOf(10)), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
