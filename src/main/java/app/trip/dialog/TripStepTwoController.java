/*
 * Runs the second step of the trip wizard on a TripsStageTwoV3 screen, where the user picks an
 * intensity and interest toggles and then creates the trip. Creating needs a logged-in user and an
 * active connection. It gathers the name, the start date and day count that step one left in
 * Applic, favourite place ids, a lodging or city position, the last known user location and any
 * stored lead email, then runs a CreateTripTask. The task reports through TripSaveCallback, which
 * stores the new trip, marks it modified and opens the trip list.
 */
package app.trip.dialog;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.trips.list.TripListV3;
import com.tordeno.trips.stages.TripsStageTwoV3;

import app.resources.StringResources;
import app.tasks.BaseTextTask;
import app.tasks.CreateTripTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmptyHelper;
import app.util.NetworkChecker;
import app.util.SharedPrefController;
import app.util.TrackingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TripStepTwoController {

    public TripsStageTwoV3 stage;
    /**
     * Holds 1, 2 or 3 from the seek bar, and the save callback copies it onto the created trip.
     */
    public int intensity = 2;
    public CreateTripTask saveTask;
    public BaseTextTask progressHelper;
    public View rootView;

    public TripStepTwoController(TripsStageTwoV3 activity) {
        this.stage = activity;
        this.rootView = activity.findViewById(android.R.id.content);
        setupListeners();
        setDefaultIntensity();
    }

    public final void setupListeners() {

        stage.minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus and plus jump the seek bar to its ends, which gives intensity 1 and 3
                // through the change listener.
                stage.intensitySeekBar.setProgress(0);
            }
        });

        stage.plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stage.intensitySeekBar.setProgress(100);
            }
        });

        stage.intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress below 33 gives 1, 33 to 65 gives 2, and 66 or more gives 3. At exactly
                // 66 the second branch runs first, and the third then overwrites it with 3.
                if (progress < 33) {
                    intensity = 1;
                    stage.intensityText.setText(stage.getString(StringResources.trips_stage_two_intensity_text_minimum));
                } else if (progress >= 33 && progress <= 66) {
                    intensity = 2;
                    stage.intensityText.setText(stage.getString(StringResources.trips_stage_two_intensity_text_normal));
                }

                if (progress >= 66) {
                    intensity = 3;
                    stage.intensityText.setText(stage.getString(StringResources.trips_stage_two_intensity_text_maximum));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        stage.createButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrip();
            }
        });

    }

    public final void trackCreateTrip(boolean suggest, boolean hasAccommodation, int places) {

        Map<String, String> params = TrackingHelper.newEventParams();
        AppUtils.booleanToInt(suggest);
        // Booleans are sent as 1 or 0 under Suggest and Accommodation, along with the number of
        // selected places.
        params.put("Suggest", String.valueOf(suggest ? 1 : 0));
        AppUtils.booleanToInt(hasAccommodation);
        params.put("Accommodation", String.valueOf(hasAccommodation ? 1 : 0));
        params.put("Places", String.valueOf(places));
        TrackingHelper.trackEvent("CREATE_TRIP", params);
    }

    public final void saveTrip() {

        // Guests are sent to the login screen instead of creating a trip.
        if (!Applic.getInstance().isGuest()) {
            submitTrip();
        } else {
            AppUtils.openLogin(stage);
        }
    }

    public final void submitTrip() {

        try {

            String name = stage.tripName;
            String leadEmail = null;
            boolean sendLead = false;

            // A stored lead email turns on lead sending and goes along with the trip. Without one,
            // both stay off.
            String savedEmail = SharedPrefController.getTripLeadEmail();

            if (savedEmail != null) {
                Log.d("TESTE", "Encontrou email no shared -" + savedEmail);
                leadEmail = savedEmail;
                sendLead = true;
            }


            // The start date and day count are the values goToStageTwo stored through setUserName
            // and setTripId, and the date is converted from the pt format to ISO.
            final String startReq = AppUtils.convertBrDateToIso(Applic.getInstance().getUserName());
            final int totalDays = Applic.getInstance().getTripId();
            final int cityId = Applic.getCityId();
            final int userId = Applic.getInstance().getUserVO().getId();
            final String utcDate = AppUtils.nowUtcIsoTimestamp(true);
            final int intensity = this.intensity;
            final List<Integer> categories = getSelectedTags();

            // Stays null, not empty, when there are no favourites, and the tracked place count is
            // then 0.
            List<Integer> listAgenda = null;

            if (Applic.getInstance().getFavoriteResources() != null && Applic.getInstance().getFavoriteResources().size() > 0) {
                listAgenda = new ArrayList<Integer>();

                for (GenericResourceOrm entry : Applic.getInstance().getFavoriteResources()) {
                    listAgenda.add(entry.getId());
                }
            }

            Double latitude = null;
            Double longitude = null;
            Integer lodgingId = null;

            // A selected lodging supplies the id and position. Without one the city's position is
            // used, and with no city both coordinates stay null.
            final GenericResourceOrm resource = Applic.getInstance().getSelectedResource();

            if (resource != null) {
                lodgingId = resource.getId();
                latitude = resource.getLatitude();
                longitude = resource.getLongitude();
            } else {
                CityVO city = Applic.getInstance().getCity();

                if (city != null) {
                    latitude = city.getLatitude();
                    longitude = city.getLongitude();
                }
            }

            Double uLat = null;
            Double uLng = null;
            Location uLocation = Applic.getInstance().getLastLocation();

            if (uLocation != null) {
                uLat = uLocation.getLatitude();
                uLng = uLocation.getLongitude();
            }

            TripSaveCallback callback = new TripSaveCallback();

            // Any running progressHelper task is cancelled before a new save begins.
            AppUtils.cancelTask(progressHelper, stage);

            if (NetworkChecker.hasActiveConnection()) {
                saveTask = new CreateTripTask(stage, false, callback, true, false, name, startReq, totalDays, cityId, userId, utcDate,
                        intensity, categories, listAgenda, lodgingId, latitude, longitude, uLat, uLng, stage.suggestPlaces, sendLead, leadEmail);
                saveTask.execute();
                // EmptyHelper is called when suggested places are requested, right after the task
                // starts.
                if (stage.suggestPlaces) {
                    EmptyHelper.show(stage, "ExampleApp", "TripWizard", "No-suggest");
                }

                // Lodging counts for tracking only when its id is positive.
                boolean hasLodging = (lodgingId != null && lodgingId.intValue() > 0);
                int placesCount = (listAgenda != null ? listAgenda.size() : 0);

                trackCreateTrip(stage.suggestPlaces, hasLodging, placesCount);

            } else {
                NetworkChecker.showNoConnectionDialog(stage);
            }
        } catch (Exception e) {
            // A failure while gathering values is logged, and if it happens before execute no task
            // is started.
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Each toggle adds its fixed id in the order checked here, so cultural 6 comes before relax 5
     * and popular 4. With nothing checked the method returns null rather than an empty list.
     */
    public final List<Integer> getSelectedTags() {

        List<Integer> tags = new ArrayList<>();

        if (stage.romanticToggle.isChecked()) {
            tags.add(1);
        }

        if (stage.familyToggle.isChecked()) {
            tags.add(2);
        }

        if (stage.adventureToggle.isChecked()) {
            tags.add(3);
        }

        if (stage.culturalToggle.isChecked()) {
            tags.add(6);
        }

        if (stage.relaxToggle.isChecked()) {
            tags.add(5);
        }

        if (stage.popularToggle.isChecked()) {
            tags.add(4);
        }

        return tags.size() > 0 ? tags : null;
    }

    /**
     * Runs after setupListeners, so a change to 50 goes through onProgressChanged and sets
     * intensity 2 with its label.
     */
    public final void setDefaultIntensity() {
        stage.intensitySeekBar.setProgress(50);

    }

    public class TripSaveCallback implements Callback2<XMLTripVO> {
        @Override
        public void onResult(XMLTripVO result) {
            // A null result is ignored, and the user stays on this screen.
            if (result != null) {
                result.setIntensity(intensity);

                Applic.getInstance().setTrip(result);
                result.setModifiedTrip(true);
                openTripList(stage, result, true, false, 0);
            }
        }
    }

    /**
     * Applic's current trip is cleared first, so the list gets the trip only through
     * KEY_XML_TRIP_VO_EXTRA; called from TripSaveCallback, this clears the trip just set there.
     * modifiedTrip goes under key_loaded_trip_extra, and the no-user extra is added only when
     * shouldLoadTrip is false.
     */
    public static void openTripList(Activity activity, XMLTripVO result, boolean shouldLoadTrip, boolean modifiedTrip, int tripIndex) {

        Applic.getInstance().setTrip((XMLTripVO) null);
        Intent intent = new Intent(activity, TripListV3.class);
        intent.putExtra("key_loaded_trip_extra", modifiedTrip);

        if (!shouldLoadTrip) {
            intent.putExtra("KEY_LOADED_TRIP_NO_USER_EXTRA", true);
        }

        intent.putExtra("KEY_XML_TRIP_VO_EXTRA", result);
        intent.putExtra("extra_home_trip_index", tripIndex);
        activity.startActivity(intent);
    }

}
