/*
 * Runs the second step of adding a place, on a screen that shows a map preview. It reads the
 * location, name and address from the fragment arguments and collects phone, email, site,
 * description, price level and a public flag. After validation it sends them through a
 * ProfileLoadTask. A reply that carries an "id" is turned into a resource, which either goes into
 * the shared recent-resources list (trip flow) or is cached so the place details can open; the
 * activity then finishes. onCreateView must run first, because it binds the views and starts the
 * map asynchronously; map-dependent work waits for onMapReady, and state is shared with other
 * screens through the Applic singleton.
 */
package app.places.add;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesTourVO;
import com.tordeno.filter.FilterListV3;
import com.tordeno.maps.PlacesMap;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.Callback2;
import app.tasks.ProfileLoadTask;
import app.filter.ListFilterHelper;
import app.map.MapController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddNewPlaceStep2Fragment extends Fragment implements OnMapReadyCallback {
    public ProfileLoadTask saveTask;
    public MapController mapController;
    /**
     * Filled from the fragment arguments in onCreateView. street, number and city make the preview
     * address label; street, number and cep make the request address.
     */
    public String placeName, street, number, cep, city, imagePath;

    public int placeType;

    /**
     * Stay null when the fragment has no arguments. A missing argument key yields 0.0, and
     * openMapPicker then does nothing.
     */
    public Double latitude, longitude;
    /**
     * Set only in onMapReady; refreshLabels checks it before placing a marker.
     */
    public boolean mapReady = false;
    public boolean editMode = false;
    public boolean fromTrip = false;
    public MapView mapView;

    /**
     * Captured from the shared selected resource in onCreateView, only in edit mode. That happens
     * before openMapPicker can overwrite the shared slot.
     */
    public GenericResourceOrm existingPlace = null;

    public EditText emailField;
    public EditText phoneField;
    public EditText siteField;
    public EditText priceField;
    public EditText aboutField;
    public CheckBox publicCheck;
    public Button finishButton;
    public RelativeLayout mapLayout;

    public CoordinatorLayout coordinator;
    public LinearLayout mapContainer;
    public ImageView mapImage;
    public TextView mapNameText;
    public TextView mapAddressText;
    /**
     * -1 means no price level is chosen. onActivityResult sets it from the first selected filter
     * id, or resets it to -1.
     */
    public int priceType = -1;

    /**
     * Receives the task's JSON reply. A null reply, or one without an "id" key, counts as a failed
     * submit and shows the error dialog.
     */
    public class ResponseHandler implements Callback2<JSONObject> {
        @Override
        public void onResult(JSONObject result) {
            if (result == null || !result.has("id")) {
                AddNewPlaceStep2Fragment.this.showSubmitError();
            } else {
                AddNewPlaceStep2Fragment.this.showConfirmation(result);
            }
        }
    }

    public final void showConfirmation(final JSONObject json) {
        // The message depends on fromTrip. Both the button click and cancelling the dialog call
        // saveResult, so dismissing it still stores the place and finishes the activity.
        AppUtils.showConfirmDialog(getActivity(), Applic.getInstance().getString(StringResources.add_new_place_step_title), this.fromTrip ? Applic.getInstance().getString(StringResources.add_new_place_for_trip_msg_sucess) : Applic.getInstance().getString(StringResources.add_new_place_step2_sucess_message), null, null, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AddNewPlaceStep2Fragment.this.saveResult(json);
            }
        }, null, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                AddNewPlaceStep2Fragment.this.saveResult(json);
            }
        }, false);
    }

    /**
     * Maps the server JSON onto a resource subclass chosen by placeType: 2 attraction, 1
     * restaurant, 4 night life, 5 tour. Any JSON error is logged and whatever was built so far is
     * returned. For any other placeType, resource stays null and the next call on it throws. The
     * catch logs that, and null is returned.
     */
    public final GenericResourceOrm buildResource(JSONObject json) {
        GenericResourceOrm resource = null;
        try {
            int price = -1;
            // isNull is also true for a missing key, so an absent price stays -1. "12" parses to
            // 12, while a non-numeric string such as "abc" logs its exception and leaves -1.
            if (!json.isNull("price")) {
                String priceStr = json.getString("price");
                try {
                    price = Integer.valueOf(priceStr).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.placeType == 2) {
                resource = new ResourcesAttractionVO();
                resource.setPrice(price);
            } else if (this.placeType == 1) {
                resource = new ResourcesRestaurantVO();
                resource.setPrice(price);
            } else if (this.placeType == 4) {
                resource = new ResourcesNightLifeVO();
                resource.setPrice(price);
            } else if (this.placeType == 5) {
                // Tour resources are created without a price.
                resource = new ResourcesTourVO();
            }
            resource.setPlacesListType(this.placeType);
            int id = json.getInt("id");
            String phone = json.getString("phone");
            String snapshot = json.isNull("snapshot") ? null : json.getString("snapshot");
            String url = json.getString("url");
            int city = json.getInt("city");
            String address = json.getString("address");
            String email = json.getString("email");
            String description = json.getString("description");
            String name = json.getString("name");
            // A JSON null coordinate becomes 0.0; a missing coordinate key makes getDouble throw,
            // which the outer catch handles.
            double longitude = json.isNull("longitude") ? 0.0d : json.getDouble("longitude");
            double latitude = json.isNull("latitude") ? 0.0d : json.getDouble("latitude");
            resource.setId(id);
            resource.setPhone(phone);
            resource.setSnapshot(snapshot);
            resource.setUrl(url);
            resource.setCityId(city);
            resource.setAddress(address);
            resource.setEmail(email);
            resource.setDescription(description);
            resource.setName(name);
            resource.setLatitude(latitude);
            resource.setLongitude(longitude);
            // Marks the resource as user-added, which no other field distinguishes.
            resource.setUserAddedNewPlace(true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return resource;
    }

    public final void showSubmitError() {
        AppUtils.showConfirmDialog(getActivity(), Applic.getInstance().getString(StringResources.add_new_place_step_title), Applic.getInstance().getString(StringResources.add_new_place_step2_error_message), null, null, null, null, null, false);
    }

    public final void showMessage(int messageId) {
        // Needs coordinator, which is bound in onCreateView; calling this earlier has no view to
        // anchor to.
        Snackbar.make(this.coordinator, messageId, 0).show();
    }

    public final void saveResource(GenericResourceOrm resource) {
        // Stores the resource in the shared cache before opening the details screen, so the
        // details are opened with no resource passed directly.
        Applic.getInstance().setCachedResource(resource);
        AppUtils.openPlaceDetails(getActivity(), this.placeType, true, null, null, 0, false);
    }

    public final void saveResult(JSONObject json) {
        try {
            // Built before the null check: a null json makes buildResource throw internally and
            // return null, and the activity still finishes below.
            GenericResourceOrm resource = buildResource(json);
            if (json != null) {
                if (this.fromTrip) {
                    // The shared recent list may not exist yet, so it is created on first use
                    // before the new resource is appended.
                    if (Applic.getInstance().getRecentResources() == null) {
                        Applic.getInstance().setRecentResources(new ArrayList<>());
                    }
                    Applic.getInstance().getRecentResources().add(resource);
                } else {
                    saveResource(resource);
                }
            }
            // Runs on both branches, so the add-place activity closes whether the result was
            // cached or appended to the recent list.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshLabels() {
        try {
            // Only onMapReady calls this method, so the name and address labels stay at the empty
            // text set in onCreateView until the map is ready.
            if (this.mapReady) {
                if (this.latitude == null || this.longitude == null || this.placeName == null) {
                    // 8 is View.GONE: the map area is hidden when the coordinates or the name are
                    // missing.
                    this.mapLayout.setVisibility(8);
                } else {
                    this.mapController.addMarkerAt(this.latitude.doubleValue(), this.longitude.doubleValue(), this.placeName, MapController.wideZoom);
                }
            }
            if (this.placeName != null) {
                this.mapNameText.setText(this.placeName);
            }
            // Parts are joined with ", ". Street "Main", empty number and city "Lisbon" give
            // "Main, Lisbon". An empty street with number "10" gives ", 10".
            String addr = "";
            if (this.street != null && this.street.length() > 0) {
                addr = this.street;
            }
            if (this.number != null && this.number.length() > 0) {
                addr = addr + ", " + this.number;
            }
            if (this.city != null && this.city.length() > 0) {
                addr = addr + ", " + this.city;
            }
            this.mapAddressText.setText(addr);
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
    }

    /**
     * Reads the current text fields, so the user's input must already be in them. Site goes
     * through getSiteUrl so it gets the same normalisation that validation used.
     */
    public final AddPlaceRequest buildRequest() {
        AddPlaceRequest request = new AddPlaceRequest();
        request.userId = Applic.getInstance().getUserVO().getId();
        request.cityId = Applic.getCityId();
        request.name = this.placeName;
        request.latitude = this.latitude;
        request.longitude = this.longitude;
        request.site = getSiteUrl();
        request.email = this.emailField.getText().toString();
        request.phone = this.phoneField.getText().toString();
        request.isPublic = this.publicCheck.isChecked();
        request.description = this.aboutField.getText().toString();
        request.address = this.street;
        request.imagePath = this.imagePath;
        request.placeType = this.placeType;
        request.priceType = this.priceType;
        // The request address uses cep rather than city. Street "Rua A", number "5" and cep
        // "01000" give "Rua A, 5, 01000".
        if (this.number != null) {
            request.address += ", " + this.number;
        }
        if (this.cep != null) {
            request.address += ", " + this.cep;
        }
        return request;
    }

    public final void fillFromExisting() {
        if (this.existingPlace != null) {
            String phone = this.existingPlace.getPhone();
            // Values that are null or the literal text "null" leave the field empty instead of
            // showing that text.
            if (!AppUtils.isNullOrLiteralNull(phone)) {
                this.phoneField.setText(phone);
            }
            String url = this.existingPlace.getUrl();
            if (!AppUtils.isNullOrLiteralNull(url)) {
                this.siteField.setText(url);
            }
            String email = this.existingPlace.getEmail();
            if (!AppUtils.isNullOrLiteralNull(email)) {
                this.emailField.setText(email);
            }
            String about = this.existingPlace.getDescription();
            if (!AppUtils.isNullOrLiteralNull(about)) {
                this.aboutField.setText(about);
            }
        }
    }

    /**
     * Both fields are optional. The site is checked first, so if both are invalid only the site
     * message shows. Empty site and empty email pass.
     */
    public final boolean validateInputs() {
        String email = this.emailField.getText().toString().trim();
        String site = getSiteUrl();
        if (site.length() > 0 && !AppUtils.isValidLink(site)) {
            showMessage(StringResources.add_new_place_step1_msg_invalid_site_url);
            return false;
        } else if (email.length() <= 0 || AppUtils.isValidEmail(email)) {
            return true;
        } else {
            showMessage(StringResources.add_new_place_step1_msg_invalid_email);
            return false;
        }
    }

    public final void submit() {
        if (this.editMode) {
            // Edit mode never sends a request; it only shows a toast.
            Toast.makeText(getActivity(), "Coming soon...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ResponseHandler given to the task chooses between the error and confirmation dialogs
        // once it gets a result. The task is kept in saveTask.
        this.saveTask = new ProfileLoadTask(getActivity(), false, new ResponseHandler(), buildRequest());
        this.saveTask.execute(new Void[0]);
    }

    public final String getSiteUrl() {
        String url = this.siteField.getText().toString().trim();
        if (url.length() > 0 && !url.contains("http://") && !url.contains("https://")) {
            return "http://" + url;
        }
        return url;
    }

    public final void bindListeners() {
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Submission happens only when validation passes. A failed check has already shown
                // its own snackbar.
                if (AddNewPlaceStep2Fragment.this.validateInputs()) {
                    AddNewPlaceStep2Fragment.this.submit();
                }
            }
        });
        // The map image and the top container both lead to the same map picker.
        this.mapImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddNewPlaceStep2Fragment.this.openMapPicker();
            }
        });
        this.mapContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddNewPlaceStep2Fragment.this.openMapPicker();
            }
        });
        this.priceField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AddNewPlaceStep2Fragment.this.getActivity(), FilterListV3.class);
                intent.putExtra("FILTER_TYPE", "select_one_price_only");
                // Request code 2 ties this launch to the price branch in onActivityResult; the
                // extra asks for single price selection.
                AddNewPlaceStep2Fragment.this.startActivityForResult(intent, 2);
            }
        });
    }

    public void openMapPicker() {
        // The picker opens only when both coordinates are non-zero and a name exists. A missing
        // argument gives 0.0 coordinates, so the tap does nothing.
        if (this.latitude.doubleValue() != 0.0d && this.longitude.doubleValue() != 0.0d && this.placeName != null) {
            GenericResourceOrm place = new GenericResourceOrm();
            place.setLatitude(this.latitude);
            place.setLongitude(this.longitude);
            place.setName(this.placeName);
            // The place goes into the shared selected-resource slot rather than into the intent.
            // That replaces whatever was selected before.
            Applic.getInstance().setSelectedResource(place);
            Intent i = new Intent(getActivity(), PlacesMap.class);
            i.putExtra("TYPE_EXTRA", 9);
            i.putExtra("map_place_location_extra", true);
            i.putExtra("TYPE_EXTRA_SELECT_HOTEL", false);
            i.putExtra("map_new_place_extra", true);
            startActivity(i);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so a cancelled price screen also goes through the
        // selection logic below.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the price selection started from the price field
        if (requestCode == 2) {
            if (Applic.getInstance().getRequestsSent() != null) {
                // Only the first selected id is used. Ids 0 to 4 set the field to the matching
                // price label; any other id is stored in priceType but leaves the field text
                // unchanged.
                List<Integer> itensSelected = ListFilterHelper.selectedIds(Applic.getInstance().getRequestsSent());
                if (itensSelected.size() != 0) {
                    this.priceType = ((Integer) itensSelected.get(0)).intValue();
                    switch (this.priceType) {
                        case 0:
                            this.priceField.setText(AppUtils.getPriceFilterLabel(0));
                            return;
                        case 1:
                            this.priceField.setText(AppUtils.getPriceFilterLabel(1));
                            return;
                        case 2:
                            this.priceField.setText(AppUtils.getPriceFilterLabel(2));
                            return;
                        case 3:
                            this.priceField.setText(AppUtils.getPriceFilterLabel(3));
                            return;
                        case 4:
                            this.priceField.setText(AppUtils.getPriceFilterLabel(4));
                            return;
                        default:
                            return;
                    }
                }
            }
            // Reached when there is no selection or an empty one: the field is cleared and the
            // price goes back to "none".
            this.priceField.getText().clear();
            this.priceType = -1;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up before anything else, because bindListeners, setupMap and
        // fillFromExisting all use these fields.
        super.onCreate(savedInstanceState);
        View layout = inflater.inflate(LayoutIds.frag_add_new_place_step_2, container, false);
        this.finishButton = (Button) layout.findViewById(ViewIds.ad_new_place_step2_button_finish);
        this.phoneField = (EditText) layout.findViewById(ViewIds.ad_new_place_step2_edit_phone);
        this.emailField = (EditText) layout.findViewById(ViewIds.ad_new_place_step2_edit_email);
        this.siteField = (EditText) layout.findViewById(ViewIds.ad_new_place_step2_edit_site);
        this.aboutField = (EditText) layout.findViewById(ViewIds.ad_new_place_step2_edit_about_place);
        this.priceField = (EditText) layout.findViewById(ViewIds.ad_new_place_step2_edit_price);
        this.publicCheck = (CheckBox) layout.findViewById(ViewIds.ad_new_place_step2_check_public);
        this.mapNameText = (TextView) layout.findViewById(ViewIds.ad_new_place_step2_text_map_name);
        this.mapAddressText = (TextView) layout.findViewById(ViewIds.ad_new_place_step2_text_map_address);
        this.mapLayout = (RelativeLayout) layout.findViewById(ViewIds.ad_new_place_step2_relative_map);
        this.mapContainer = (LinearLayout) layout.findViewById(ViewIds.ad_new_place_step2_linear_top_map_container);
        this.mapImage = (ImageView) layout.findViewById(ViewIds.ad_new_place_step2_image_map);
        this.coordinator = (CoordinatorLayout) layout.findViewById(ViewIds.ad_new_place_step2_coord_main);
        this.mapNameText.setText("");
        this.mapAddressText.setText("");
        AppUtils.setEmailInputFilter(this.emailField);
        if (getArguments() != null) {
            this.latitude = Double.valueOf(getArguments().getDouble("extra_latitude"));
            this.longitude = Double.valueOf(getArguments().getDouble("extra_longitude"));
            this.placeName = getArguments().getString("extra_name");
            this.cep = getArguments().getString("extra_cep");
            this.street = getArguments().getString("extra_street");
            this.number = getArguments().getString("extra_number");
            this.city = getArguments().getString("extra_city");
            this.imagePath = getArguments().getString("extra_image_path");
            this.placeType = getArguments().getInt("extra_place_type");
            // Both flags default to false when absent. editMode blocks submission, and fromTrip
            // changes the success message and where the result is stored.
            this.editMode = getArguments().getBoolean("action_edit", false);
            this.fromTrip = getArguments().getBoolean("add_from_trip", false);
        }
        bindListeners();
        // The map starts loading asynchronously here; marker placement and the label text wait for
        // onMapReady.
        setupMap(savedInstanceState, getActivity(), layout);
        if (this.editMode) {
            this.existingPlace = Applic.getInstance().getSelectedResource();
            fillFromExisting();
        }
        return layout;
    }

    /**
     * Returns false and hides the map area (8 is GONE) when Google Play services reports anything
     * other than success (0) or throws. Otherwise it forwards the saved state to the MapView and
     * requests the map, which later arrives in onMapReady.
     */
    public boolean setupMap(Bundle savedInstanceState, Activity activity, View container) {
        boolean hasError;
        this.mapLayout.setVisibility(0);
        try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == 0) {
                MapsInitializer.initialize(activity);
                hasError = false;
            } else {
                hasError = true;
                showMessage(StringResources.error_googleplay_services_not_available);
            }
        } catch (Exception e) {
            hasError = true;
            showMessage(StringResources.error_googleplay_services_not_available);
        }
        if (hasError && this.mapLayout != null) {
            this.mapLayout.setVisibility(8);
            return false;
        }
        this.mapView = (MapView) container.findViewById(ViewIds.ad_new_place_step2_mapview);
        this.mapView.setVisibility(0);
        this.mapView.onCreate(savedInstanceState);
        this.mapView.getMapAsync(this);
        return true;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The controller exists only from here on, so the lifecycle methods below null-check it.
        // mapReady is set before refreshLabels so the marker is placed now.
        this.mapController = new MapController(getActivity(), this.mapView, map, true, false, false);
        this.mapReady = true;
        refreshLabels();
        // The controller is resumed right away, since the fragment's own onResume may already have
        // run while the controller was still null.
        this.mapController.onResume();
    }

    public void onDestroy() {
        if (this.mapController != null) {
            this.mapController.onDestroy();
        }
        // Clears the shared main resources when this fragment goes away.
        Applic.getInstance().setResourcesMain(null);
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // The controller is only forwarded lifecycle calls once the map has delivered it; before
        // that there is nothing to resume.
        if (this.mapController != null) {
            this.mapController.onResume();
        }
    }

    public void onPause() {
        super.onPause();
        // Same null guard as onResume: the map may not have loaded when the fragment pauses.
        if (this.mapController != null) {
            this.mapController.onPause();
        }
    }
}
