/*
 * Opens a place as a guest and taps a reviewer's name, then checks that the full review screen
 * shows that reviewer and the whole comment.
 */
package com.tordeno.people;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;

/** A review of a place opens in full. */
@RunWith(RobolectricTestRunner.class)
public class PeopleCommentFullTest {

    private AppDriver app;

    /**
     * Stops the server and clears any location fixed through LocationServices, so the next test
     * starts without it.
     */
    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
    }

    @Test
    public void aReviewOfThePlaceOpensInFull() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        app.openFromDrawer(ViewIds.nav_attractions, "Christ the Redeemer");

        // tapWhenShown waits for the reviews to appear before it taps the reviewer's name.
        app.tapWhenShown("John");
        PeopleCommentFull review = (PeopleCommentFull) app.current;
        assertEquals("John", review.nameText.getText().toString());
        assertEquals("Clouds came and went, still worth it.", review.commentText.getText().toString());
    }
}
