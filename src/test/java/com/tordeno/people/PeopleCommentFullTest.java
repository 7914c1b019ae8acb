package com.tordeno.people;

import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import com.google.android.gms.location.LocationServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;

/** A review of a place opens in full. */
@RunWith(RobolectricTestRunner.class)
public class PeopleCommentFullTest {

    private AppDriver app;

    @After
    public void stop() {
        AppDriver.stopServer();
        LocationServices.setStandInLocation(null);
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
            DatabaseHelper.instance = null;
        }
    }

    /** Taps the text once the screen shows it (lists and answers come in the background). */
    private void tapWhenShown(String text) {
        long end = System.currentTimeMillis() + 20000;
        while (!app.shown().contains(text) && System.currentTimeMillis() < end) {
            app.follow();
        }
        app.tap(text);
    }

    @Test
    public void aReviewOfThePlaceOpensInFull() throws Exception {
        DatabaseHelper.instance = null;
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        ((MainNavDrawerAct) app.current).navigationView.getMenu().performIdentifierAction(ViewIds.nav_attractions, 0);
        app.follow();
        tapWhenShown("Christ the Redeemer");

        tapWhenShown("John");
        PeopleCommentFull review = (PeopleCommentFull) app.current;
        assertEquals("John", review.nameText.getText().toString());
        assertEquals("Clouds came and went, still worth it.", review.commentText.getText().toString());
    }
}
