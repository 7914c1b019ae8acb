/*
 * Robolectric tests that drive the app as a guest through AppDriver against a test server, open a
 * place's details screen and check what it shows. Each test starts the server, sets the
 * questionnaire flag so the home opens straight after launch, sets a device location, launches and
 * taps "Continue as guest". The assertions read both the visible texts collected by app.shown()
 * and the details activity's own fields, such as its star image views, photo slider and map
 * markers. stop shuts the server and undoes the location that start set, so the next test begins
 * without them.
 */
package com.tordeno.places.details;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.Marker;
import com.tordeno.Applic;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.util.PhotoSliderFragment;
import app.util.SharedPrefController;
import app.util.UpdateDialog;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's details, opened as a guest from the drawer's lists and the city home. */
@RunWith(RobolectricTestRunner.class)
public class PlacesDetailsV3Test {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        LocationServices.setStandInLocation(-22.91, -43.18);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
    }

    /**
     * Reads which drawable resource the view's current image was created from, through
     * Robolectric's shadow, so star images can be compared with DrawableIds constants rather than
     * by pixels.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void attractionShowsPhotosRatingHoursDescriptionCategoriesReviewsAndMap() {
        PlacesDetailsV3 details = (PlacesDetailsV3) app.openFromDrawer(ViewIds.nav_attractions, "Christ the Redeemer");
        app.tapWhenShown("Show more reviews"); // there once the place's answer is in; without a provider page it does nothing

        assertEquals("Christ the Redeemer", String.valueOf(details.collapsingToolbar.getTitle()));
        List<String> shown = app.shown();
        assertTrue(shown.contains("2 reviews"));
        assertTrue(shown.contains("Viewpoints, Landmarks"));
        assertTrue(shown.contains("Every day"));
        assertTrue(shown.contains("08:00 to 19:00"));
        assertTrue(shown.contains("The statue on top of Corcovado, with the whole city at its feet."));
        assertTrue(shown.contains("Go early to beat the crowds."));
        // 4.8: four full stars and a half one.
        assertEquals(DrawableIds.star_white_big_full, image(details.star4));
        assertEquals(DrawableIds.star_white_big_part, image(details.star5));

        // The photo slider is the fragment in the top frame of the details layout; its pager's
        // adapter count is the number of the place's photos, two here.
        PhotoSliderFragment slider = (PhotoSliderFragment) details.getSupportFragmentManager().findFragmentById(ViewIds.act_places_details_v3_frame_top);
        assertEquals(2, ((android.support.v4.view.ViewPager) slider.getView().findViewById(ViewIds.slide_top_pager)).getAdapter().getCount());
        // The single marker sits at the place's latitude, not at the device location set in start;
        // the comparison allows 1e-6 because the value is a double.
        List<Marker> markers = details.mapController.googleMap.getMarkers();
        assertEquals(1, markers.size());
        assertEquals(-22.9519, markers.get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void hotelShowsItsRatingAndBookingBarInsteadOfThePriceLevel() {
        // The hotel is tapped on the city home shown after start; app.current is then the details
        // screen that tap opened.
        app.tapWhenShown("Hotel Atlântico Sul");
        PlacesDetailsV3 details = (PlacesDetailsV3) app.current;

        assertEquals("4.5", details.topRatingNumberText.getText().toString());
        // For a hotel the general info block and the not-exist block stay hidden, while the price
        // bar shows its Details button and the price text.
        assertEquals(View.GONE, details.placeInfoLayout.getVisibility());
        assertEquals(View.GONE, details.notExistLayout.getVisibility());
        assertEquals(View.VISIBLE, details.priceDetailsLayout.detailsButton.getVisibility());
        assertEquals("480", details.priceDetailsLayout.priceText.getText().toString());
        assertTrue(app.shown().contains("Send by e-mail"));

        // Tapping Details opens a DetailsWebView, whose url field holds the hotel's booking page.
        app.tap("Details");
        assertEquals("https://www.booking.example/hotel/br/atlantico-sul.html", ((DetailsWebView) app.current).url);
    }

    @Test
    public void downloadedCityShowsTheDetailsFromTheLocalDatabase() {
        // The city downloaded and switched to offline as the download row of the legacy drawer does.
        new UpdateDialog(app.current).download();
        // follow lets what the download started run before the two prefs below are set with the
        // same argument, so the details must come from the local database.
        app.follow();
        SharedPrefController.setUserDownloadedContent(3);
        SharedPrefController.setOfflineMode(3, true);

        // These are the same texts the online test checks, which shows that the stored place
        // carries its description, hours and review.
        app.openFromDrawer(ViewIds.nav_attractions, "Christ the Redeemer");
        List<String> shown = app.shown();
        assertTrue(shown.contains("The statue on top of Corcovado, with the whole city at its feet."));
        assertTrue(shown.contains("08:00 to 19:00"));
        assertTrue(shown.contains("Go early to beat the crowds."));
    }

    @Test
    public void withoutAPlaceHandedOverTheDrawerOpensInstead() {
        // Clearing the cached resource leaves the details screen no place to show, and the intent
        // carries only a type extra.
        Applic.getInstance().setCachedResource(null);
        Intent intent = new Intent(app.current, PlacesDetailsV3.class);
        intent.putExtra("TYPE_EXTRA", 2);
        app.open(intent);

        // No second home opens: the one under it shows again.
        assertTrue(app.screens.get(app.screens.size() - 1) instanceof PlacesDetailsV3);
        // The details screen is still the last one recorded but is finishing, and the current
        // screen is the drawer activity that was already below it.
        assertTrue(app.screens.get(app.screens.size() - 1).isFinishing());
        assertTrue(app.current instanceof MainNavDrawerAct);
    }
}
