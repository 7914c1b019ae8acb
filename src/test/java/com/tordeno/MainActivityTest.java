package com.tordeno;

import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.preferences.PreferencesStepAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J03: where the app goes when the preferences questionnaire of the first start is done. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void finishingTheQuestionnaireOpensTheDrawerForTheProjectCity() throws Exception {
        // Signed in, but the questionnaire is not marked done, so launch opens it.
        AppDriver.storeSignedIn(800001, "ana@example.com", "Ana");
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.current instanceof PreferencesStepAct);
        // Two Next taps and a Done go through the whole questionnaire.
        app.tap("Next");
        app.tap("Next");
        app.tap("Done");

        // The home that asked is the one home left: no second one opens over it.
        int last = app.screens.size() - 1;
        assertTrue(app.screens.get(last) instanceof PreferencesStepAct);
        assertTrue(app.screens.get(last).isFinishing());
        assertTrue(app.screens.get(last - 1) instanceof MainNavDrawerAct);
        // The questionnaire finishes and leaves the home that launched it as the current screen.
        assertEquals(app.screens.get(last - 1), app.current);
        assertTrue(SharedPrefController.isUserQuestOk());
    }
}
