package app.places.add;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import com.google.android.gms.location.LocationServices;
import com.tordeno.Applic;
import com.tordeno.places.add.AddNewPlaceAct;
import com.tordeno.places.details.PlacesDetailsV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a new place (J33): from the attractions list of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddNewPlaceTest.DeviceGeocoder.class)
public class AddNewPlaceTest {

    /** The device's geocoding service: answers the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        LocationServices.setStandInLocation(null);
        AppDriver.stopServer();
        // The helper is kept open in a static; the next test starts from an empty database.
    }

    private static AppDriver openForm() {
        SharedPrefController.setUserQuestOk(true);
        AppDriver d = new AppDriver();
        d.launch();
        d.tap("Sign in with e-mail");
        d.type(ViewIds.act_login_auth_edit_email, "ana@example.com");
        d.type(ViewIds.act_login_auth_edit_password, "ana12345");
        d.tap("Sign in");
        d.drawer(ViewIds.nav_attractions);
        d.tap("Add place");
        assertTrue(d.current instanceof AddNewPlaceAct);
        return d;
    }

    /** The first pick: storage access is asked and granted, then the system picker hands back a picture file. */
    private static void pickPhoto(AppDriver d) throws Exception {
        d.tap("Add a photo");
        ShadowActivity.PermissionsRequest asked = shadowOf(d.current).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        d.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        d.follow();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(d.current).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        d.follow();
    }

    private static AddNewPlaceStep2Fragment stepTwo(AppDriver d) {
        return (AddNewPlaceStep2Fragment) ((AddNewPlaceAct) d.current).getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private static void fillStepOne(AppDriver d) {
        d.type(ViewIds.ad_new_place_step1_edit_name, "Pedra do Sal");
        d.type(ViewIds.ad_new_place_step1_edit_street, "Largo João da Baiana");
        d.type(ViewIds.ad_new_place_step1_edit_number, "10");
        d.tap("Next");
    }

    private static String get(String path) throws Exception {
        return new Scanner(new URL(System.getProperty("tordeno.server") + path).openStream(), "ISO-8859-1").useDelimiter("\\A").next();
    }

    @Test
    public void aNewPlaceWithPhotoIsStoredAndItsDetailsOpen() throws Exception {
        AppDriver d = openForm();
        pickPhoto(d);
        fillStepOne(d);
        // The address was found: step two shows it on the map.
        assertTrue(d.shown().contains("Largo João da Baiana, 10, Rio de Janeiro"));
        assertEquals("Pedra do Sal", stepTwo(d).mapController.googleMap.getMarkers().get(0).getTitle());
        d.type(ViewIds.ad_new_place_step2_edit_about_place, "Samba on Mondays.");
        d.type(ViewIds.ad_new_place_step2_edit_site, "pedradosal.example");
        d.tap("Finish");
        assertTrue(d.shown().contains("The place was added. Thank you!"));
        d.tap("OK");

        assertTrue(d.current instanceof PlacesDetailsV3);
        assertEquals("Pedra do Sal", String.valueOf(((PlacesDetailsV3) d.current).collapsingToolbar.getTitle()));
        assertTrue(d.shown().containsAll(Arrays.asList("Samba on Mondays.", "http://pedradosal.example")));
        int id = Applic.getInstance().getCachedResource().getId();
        String stored = get("places/" + id + "?user=800001");
        Matcher photo = Pattern.compile("images/place/3/(\\d+)").matcher(stored);
        assertTrue(stored, photo.find());
        assertEquals("\u0089PNG\u0001\u0002\u0003", get("images/place/3/" + photo.group(1)));
    }

    @Test
    public void stepOneRefusesMissingFieldsAndMyLocationFillsTheAddress() {
        LocationServices.setStandInLocation(-22.9405, -43.1976);
        Address here = new Address(Locale.US);
        here.setThoroughfare("Rua Cosme Velho");
        here.setPostalCode("22241-125");
        DeviceGeocoder.answer = Arrays.asList(here);
        AppDriver d = openForm();
        d.tap("Next");
        assertTrue(d.shown().contains("Enter the name of the place."));
        d.type(ViewIds.ad_new_place_step1_edit_name, "Largo do Boticário");
        d.tap("Next");
        assertTrue(d.shown().contains("Enter the street."));
        d.tap("Use my location");
        d.tap("Next");
        assertTrue(d.shown().contains("Enter the street number."));
        d.type(ViewIds.ad_new_place_step1_edit_number, "32");
        d.tap("Next");

        // The device's position, not a geocoded one, is the place's.
        assertTrue(d.shown().contains("Rua Cosme Velho, 32, Rio de Janeiro"));
        assertEquals(-43.1976, stepTwo(d).longitude, 1e-9);
        assertEquals("22241-125", stepTwo(d).cep);
    }

    @Test
    public void stepTwoRefusesABadSiteOrEmailAndSaysWhenTheSaveFails() {
        AppDriver d = openForm();
        fillStepOne(d);
        d.type(ViewIds.ad_new_place_step2_edit_site, "not a site");
        d.tap("Finish");
        assertTrue(d.shown().contains("Enter a valid website address."));
        d.type(ViewIds.ad_new_place_step2_edit_site, "");
        d.type(ViewIds.ad_new_place_step2_edit_email, "ana@");
        d.tap("Finish");
        assertTrue(d.shown().contains("Enter a valid e-mail address."));
        d.type(ViewIds.ad_new_place_step2_edit_email, "");
        AppDriver.stopServer();
        d.tap("Finish");
        assertTrue(d.shown().contains("The place could not be saved. Please try again."));
        assertTrue(d.current instanceof AddNewPlaceAct);
    }

    @Test
    public void aPlaceAddedForATripJoinsItAndTheFormCloses() {
        AppDriver d = openForm();
        d.current.finish();
        d.follow();
        // The list in a trip's pick mode opens the form with this intent.
        AppUtils.openAddPlace(d.current, 2, false, true);
        d.follow();
        Activity form = d.current;
        fillStepOne(d);
        d.tap("Finish");
        assertTrue(d.shown().contains("The place was added and is now part of your trip."));
        d.tap("OK");
        assertTrue(form.isFinishing());
        assertFalse(d.current instanceof AddNewPlaceAct);
        assertEquals("Pedra do Sal", Applic.getInstance().getRecentResources().get(0).getName());
    }
}
