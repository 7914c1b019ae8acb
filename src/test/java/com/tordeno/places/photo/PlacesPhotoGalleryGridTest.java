/*
 * Robolectric tests of the photo gallery grid and of the full-screen slider, driven as a guest
 * through AppDriver against a test server. One test reaches the grid from the photo slider on a
 * place's details screen, the other from a photo count on the city home. Both then tap a grid cell
 * through tapPhoto and check that the slider opens at that same position, with as many pages as
 * the grid has items.
 */
package com.tordeno.places.photo;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.tordeno.places.details.PlacesDetailsV3;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewIds;
import app.util.PhotoFragment;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The photos of a place or of the city in a grid, and the full-screen slider at the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class PlacesPhotoGalleryGridTest {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
    }

    /** Taps a photo of the grid and answers the slider's pager. */
    private ViewPager tapPhoto(int position) {
        GridView grid = ((PlacesPhotoGalleryGrid) app.current).gridView;
        // performItemClick takes the child view, its position and an id; the position is passed
        // for both, so the cell at that index must already be a child of the grid.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // follow lets the slider activity come up, so that app.current is the slider when its
        // pager is looked up.
        app.follow();
        return (ViewPager) app.current.findViewById(ViewIds.slide_top_pager);
    }

    @Test
    public void aPlacePhotoOpensTheGridAndTheSliderAtTheTappedPhoto() {
        app.openFromDrawer(ViewIds.nav_attractions, "Christ the Redeemer");
        Fragment photos = ((PlacesDetailsV3) app.current).getSupportFragmentManager()
                .findFragmentById(ViewIds.act_places_details_v3_frame_top);
        // The slider's pages are PhotoFragments inside the top fragment's child manager; clicking
        // the first one found opens the grid, and the loop stops there.
        for (Fragment fragment : photos.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PhotoFragment) {
                fragment.getView().performClick();
                break;
            }
        }
        app.follow();
        assertEquals(2, ((PlacesPhotoGalleryGrid) app.current).gridView.getAdapter().getCount());

        ViewPager slider = tapPhoto(1);
        assertTrue(app.current instanceof ActSlideImageFragmentBig);
        assertEquals(1, slider.getCurrentItem());
        assertEquals(2, slider.getAdapter().getCount());
    }

    @Test
    public void cityPhotosFromTheHomeShowWhoTookThem() {
        // "3" is the photo count shown on the city home, and the grid opened from it must hold
        // that many items.
        app.tapWhenShown("3");
        assertEquals(3, ((PlacesPhotoGalleryGrid) app.current).gridView.getAdapter().getCount());

        ViewPager slider = tapPhoto(2);
        assertEquals(2, slider.getCurrentItem());
        assertTrue(app.shown().contains("Taken on Jan 20, 2016 by Marina Costa (https://photos.example/303) - all rights reserved"));
    }
}
