/*
 * Collects a place's name, address and optional photo, then hands them with coordinates to the
 * second step. Coordinates come from the stored place in edit mode, from the device's last known
 * location via the fill-location button, or from an asynchronous GeocodeTask over the typed fields
 * whose GeocodeCallback opens the next step. The location field is shared state: when set, Next
 * checks it against the city radius instead of geocoding. Photos go through ImageChooserManager;
 * its callbacks set imageUri and hide the progress indicator that pickPhoto turned on.
 */
package app.places.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;

import app.resources.AnimRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.tasks.GeocodeTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * First step of adding or editing a place: it collects the name and address plus an optional
 * photo, resolves coordinates, and passes everything on to AddNewPlaceStep2Fragment.
 */
public class AddPlaceStep1Fragment extends Fragment implements ImageChooserListener, View.OnFocusChangeListener {

    public Button nextButton;
    public Button fillLocationButton;
    public EditText nameEdit;
    public EditText postalCodeEdit;
    public EditText streetEdit;
    public EditText numberEdit;
    public EditText cityEdit;
    public RelativeLayout addPhotoLayout;
    public ImageView placeImage;
    public TextView addPhotoText;

    /**
     * Read from the fragment arguments and passed unchanged to step 2 under the same keys, as are
     * editMode and addFromTrip.
     */
    public int placeType = 0;
    public boolean editMode = false;
    /**
     * Resource being edited; set only in edit mode, from the application's selected resource.
     */
    public GenericResourceOrm place = null;
    /**
     * Known coordinates for the address; null means Next must geocode the typed fields. It is not
     * reset when the fields are edited later, so Next keeps using these coordinates rather than
     * geocoding the new text.
     */
    public Location location = null;

    public boolean addFromTrip = false;

    /**
     * Current city from the application: its name prefills the city field, its centre and valid
     * radius bound accepted coordinates, and it is handed to the geocode task.
     */
    public CityVO city;

    /**
     * Kept so onActivityResult can submit the picker result to the same manager; recreated there
     * when null.
     */
    public ImageChooserManager imagePicker;
    /**
     * Path of the chosen photo, shown again on every resume and sent to step 2 as
     * extra_image_path.
     */
    public Uri imageUri = null;

    public TextInputLayout nameLayout;
    public TextInputLayout streetLayout;
    public TextInputLayout numberLayout;
    public CoordinatorLayout coordinatorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(LayoutIds.frag_add_new_place_step_1, container, false);

        nextButton = (Button)view.findViewById(ViewIds.ad_new_place_step1_button_next);
        fillLocationButton = (Button)view.findViewById(ViewIds.ad_new_place_step1_button_fill_location);
        nameEdit = (EditText)view.findViewById(ViewIds.ad_new_place_step1_edit_name);
        postalCodeEdit = (EditText)view.findViewById(ViewIds.ad_new_place_step1_edit_cep);
        streetEdit = (EditText)view.findViewById(ViewIds.ad_new_place_step1_edit_street);
        numberEdit = (EditText)view.findViewById(ViewIds.ad_new_place_step1_edit_number);
        cityEdit = (EditText)view.findViewById(ViewIds.ad_new_place_step1_edit_city);
        addPhotoLayout = (RelativeLayout)view.findViewById(ViewIds.ad_new_place_step1_relative_add_photo);
        placeImage = (ImageView) view.findViewById(ViewIds.ad_new_place_step1_image_place_photo);
        addPhotoText = (TextView) view.findViewById(ViewIds.ad_new_place_step1_text_add_photo);

        nameLayout = (TextInputLayout)view.findViewById(ViewIds.ad_new_place_step1_edit_name_til);
        streetLayout = (TextInputLayout)view.findViewById(ViewIds.ad_new_place_step1_edit_street_til);
        numberLayout = (TextInputLayout)view.findViewById(ViewIds.ad_new_place_step1_edit_number_til);
        coordinatorLayout = (CoordinatorLayout)view.findViewById(ViewIds.ad_new_place_step1_coordinator_layout);

        // Arguments are optional; without them the defaults stay: type 0, add mode, not from a
        // trip.
        if(getArguments() != null) {
            placeType = getArguments().getInt("extra_place_type");
            editMode = getArguments().getBoolean("action_edit", false);
            addFromTrip = getArguments().getBoolean("add_from_trip", false);
        }

        city = Applic.getInstance().getCity();
        if(city != null){
            cityEdit.setText(city.getName());
        }

        setupListeners();

        // Filling from the selected resource also sets location, so in edit mode Next skips
        // geocoding and only checks the radius.
        if(editMode){
            this.place = Applic.getInstance().getSelectedResource();
            fillFromPlace();
        }

        // The current-location button is offered only when AppUtils reports the user in the city;
        // coordinates it supplies still face the radius check on Next.
        if(AppUtils.isUserInCity()){
            fillLocationButton.setVisibility(View.VISIBLE);
        }else{
            fillLocationButton.setVisibility(View.GONE);
        }

        return view;

    }


    /**
     * Clears the error state of each required field that now has text, whichever view changed
     * focus; empty fields keep their error. Next also calls it directly so corrected fields lose
     * stale errors before validation runs.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!nameEdit.getText().toString().isEmpty())
            nameLayout.setErrorEnabled(false);
        if (!streetEdit.getText().toString().isEmpty())
            streetLayout.setErrorEnabled(false);
        if (!numberEdit.getText().toString().isEmpty())
            numberLayout.setErrorEnabled(false);
    }

    public final void setupListeners(){
        // Validation stops at the first empty required field. With no known coordinates the
        // address is geocoded and the callback opens step 2; with known ones they must lie within
        // the city radius, otherwise a message is shown and the user stays here.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocusChange(v, true);
                if(validateFields()) {
                    if (location == null) {
                        geocodeAddress();
                    } else {
                        if(isWithinRadius(location)) {
                            openNextStep(location.getLatitude(), location.getLongitude());
                        } else {
                            showMessage(StringResources.add_new_place_step1_msg_invalid_location_place_city);
                        }
                    }
                }
            }
        });
        fillLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillFromCurrentLocation();
            }
        });
        addPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must already be granted to open the picker; otherwise
                // both are requested with code 1, and onRequestPermissionsResult opens the picker
                // if the grant succeeds.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    pickPhoto();
                else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });
        nameEdit.setOnFocusChangeListener(this);
        streetEdit.setOnFocusChangeListener(this);
        numberEdit.setOnFocusChangeListener(this);
    }

    /**
     * Puts the whole stored address string into the street field, skipping null or literal "null"
     * values; postal code and number stay empty, so validation still demands a number. When a
     * place exists its coordinates are always taken, wrapped in a Location with a placeholder
     * provider name.
     */
    public final void fillFromPlace() {

        if(place != null) {
            if(!AppUtils.isNullOrLiteralNull(place.getName()))
                nameEdit.setText(place.getName());

            String address = place.getAddress();
            if(!AppUtils.isNullOrLiteralNull(address)) {
                streetEdit.setText(address);
            }
            location = new Location("dummyprovider");
            location.setLatitude(place.getLatitude());
            location.setLongitude(place.getLongitude());
        }
    }

    /**
     * The Geocoder lookup needs a connection; offline it shows a dialog and changes nothing.
     */
    public final void fillFromCurrentLocation() {

        try {
            if(!NetworkChecker.isOnline()){
                NetworkChecker.showNoConnectionDialog(getActivity());
                return;
            }

            // location is replaced before reverse geocoding, so even when no address is found Next
            // uses these last known coordinates.
            location = Applic.getInstance().getLastLocation();
            if (location != null) {
                Geocoder geocoder = new Geocoder(getActivity());
                // Asks for at most one address; only a non-null postal code and thoroughfare
                // overwrite their fields, so name and number are left as typed.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if(addresses != null && addresses.size() > 0){
                    Address address = addresses.get(0);
                    if (address.getPostalCode() != null) postalCodeEdit.setText(address.getPostalCode());
                    if (address.getThoroughfare() != null) streetEdit.setText(address.getThoroughfare());
                }

            } else {
                showMessage(StringResources.location_msg_yout_location_not_found);
            }
        } catch (Exception e) {
            AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage());
            showMessage(StringResources.location_msg_yout_location_not_found);
        }
    }

    /**
     * Checks name, street, then number, stopping at the first empty one: it shows a snackbar,
     * marks that field's layout in error and returns false. Postal code and city are not required,
     * and whitespace-only text counts as filled because only the length is checked.
     */
    public final boolean validateFields() {

        if (nameEdit.getText().length() <= 0) {
            showMessage(StringResources.add_new_place_step1_msg_field_name_required);
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(StringResources.add_new_place_step1_msg_field_name_required));
            return false;
        }

        if (streetEdit.getText().length() <= 0) {
            showMessage(StringResources.add_new_place_step1_msg_field_street_required);
            streetLayout.setErrorEnabled(true);
            streetLayout.setError(getString(StringResources.add_new_place_step1_msg_field_street_required));
            return false;
        }

        if (numberEdit.getText().length() <= 0) {
            showMessage(StringResources.add_new_place_step1_msg_field_number_required);
            numberLayout.setErrorEnabled(true);
            numberLayout.setError(getString(StringResources.add_new_place_step1_msg_field_number_required));
            return false;
        }
        return true;
    }

    /**
     * The indicator shown here is hidden by onImageChosen, onError or a non-OK onActivityResult;
     * if starting the picker throws, it is hidden at once.
     */
    public final void pickPhoto(){
        try {
            setProgressVisible(true);

            imagePicker = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, "myfolder", true);
            imagePicker.setImageChooserListener(this);
            imagePicker.choose();
        } catch (Exception e) {
            AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            setProgressVisible(false);
        }
    }

    /**
     * Runs asynchronously; GeocodeCallback receives the result and opens step 2 on success. The
     * city object is sent, not the city field's text.
     */
    public final void geocodeAddress(){
        String postalCode = postalCodeEdit.getText().toString();
        String street = streetEdit.getText().toString();
        String number = numberEdit.getText().toString();

        new GeocodeTask(getActivity(), false, new GeocodeCallback(), true, postalCode, street, number, city).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK gallery or camera results reach the manager, which then calls onImageChosen or
        // onError; anything else, a cancel included, just hides the progress indicator.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            if (imagePicker == null) {
                imagePicker = new ImageChooserManager(this, requestCode, "myfolder", true);
                imagePicker.setImageChooserListener(this);
            }
            imagePicker.submit(requestCode, data);
        }else{
            setProgressVisible(false);
        }
    }

    /**
     * Sends every form value plus the coordinates to step 2; the image path is left out when no
     * photo was picked. Texts go as typed even when the coordinates came from the device.
     */
    public final void openNextStep(double latitude, double longitude) {

        Bundle args = new Bundle();
        args.putBoolean("action_edit", editMode);
        args.putDouble("extra_latitude", latitude);
        args.putDouble("extra_longitude", longitude);
        args.putBoolean("add_from_trip", addFromTrip);
        args.putInt("extra_place_type", placeType);
        args.putString("extra_name", nameEdit.getText().toString());
        args.putString("extra_cep", postalCodeEdit.getText().toString());
        args.putString("extra_street", streetEdit.getText().toString());
        args.putString("extra_number", numberEdit.getText().toString());
        args.putString("extra_city", cityEdit.getText().toString());
        if (imageUri != null)
            args.putString("extra_image_path", imageUri.getPath());

        Fragment fragment = new AddNewPlaceStep2Fragment();
        fragment.setArguments(args);

        // Replaces this fragment in the shared container and records it on the back stack, so Back
        // returns to step 1.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AnimRes.push_left_in, AnimRes.push_left_out, AnimRes.push_right_in, AnimRes.push_right_out);
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.container, fragment);
        transaction.commit();
    }

    public final void showMessage(int message){
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A null uri changes nothing, so the add-photo hint stays until a photo is chosen; display
     * errors are only printed.
     */
    public final void showPhoto(Uri imageUri){
        if (imageUri != null){
            try {
                placeImage.setImageURI(imageUri);
                addPhotoText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the photo each time the fragment resumes, because onCreateView inflates a
        // fresh view, for example when returning from step 2.
        showPhoto(imageUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Code 1 is the storage request from the photo layout; only the first permission's
                // result, READ_EXTERNAL_STORAGE, is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto();
                }
            default:
                break;
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // View updates are posted to the UI thread in case the library calls back from another
        // thread; the indicator is hidden whether or not loading the photo succeeds.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(image != null) {
                        File file = new File(image.getFilePathOriginal());
                        // The file path becomes a Uri with no scheme, and its getPath is what step
                        // 2 receives.
                        imageUri = Uri.parse(file.toString());
                        showPhoto(imageUri);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
                finally {
                    setProgressVisible(false);
                }
            }
        });
    }

    @Override
    public void onError(final String message) {
        // Logs any message and hides the indicator; imageUri keeps any earlier photo.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(message != null) {
                    AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, message);
                }
                setProgressVisible(false);
            }
        });
    }

    public final void setProgressVisible(boolean visible){
        // Failures, such as a host that isn't a BaseActivity or no activity, are only printed.
        try {
            ((BaseActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(visible);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On status OK opens step 2 with lat and lng read from the same object; ZERO_RESULTS and any
     * other status show a message. A null response or one with no status does nothing, and parse
     * errors are only logged.
     */
    public class GeocodeCallback implements Callback2<JSONObject>{
        @Override
        public void onResult(JSONObject response) {
            try {
                if (response != null && response.has("status")) {
                    String status = response.getString("status");
                    if (status.equals("OK")) {

                        double resultLatitude = response.getDouble("lat");
                        double resultLongitude = response.getDouble("lng");
                        openNextStep(resultLatitude, resultLongitude);

                    } else if (status.equals("ZERO_RESULTS")) {
                        showMessage(StringResources.add_new_place_step1_msg_address_search_no_results);
                    } else {
                        showMessage(StringResources.add_new_place_step1_msg_address_search_error);
                        AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, Applic.getInstance().getString(StringResources.add_new_place_step1_msg_address_search_error));

                    }
                }
            } catch (Exception e) {
                AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            }
        }
    }

    public final boolean isWithinRadius(Location location) {
        // False when the location or the current city is missing; otherwise AppUtils decides using
        // the city's centre and valid radius.
        if (location != null && city != null) {
            return AppUtils.isWithinRadius(city.getValidRadius(), city.getLatitude(), city.getLongitude(), location.getLatitude(), location.getLongitude());
        } else
            return false;
    }
}
