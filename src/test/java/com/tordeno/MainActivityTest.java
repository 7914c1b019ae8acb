package com.tordeno;

import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.preferences.PreferencesStepAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J03: where the app goes when the preferences questionnaire of the first start is done. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() throws Exception {
        DatabaseHelper.instance = null;
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        if (DatabaseHelper.instance != null) DatabaseHelper.instance.close();
        DatabaseHelper.instance = null;
    }

    @Test
    public void finishingTheQuestionnaireOpensTheDrawerForTheProjectCity() throws Exception {
        UserVO ana = new UserVO();
        ana.setId(800001);
        ana.setEmail("ana@example.com");
        ana.setFirstName("Ana");
        new UserDAO(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource())
                .insertUserLoginDatabase(RuntimeEnvironment.getApplication(), ana, false);
        SharedPrefController.setLoggedUserId(800001);
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.current instanceof PreferencesStepAct);
        app.tap("Next");
        app.tap("Next");
        app.tap("Done");

        int last = app.screens.size() - 1;
        assertTrue(app.screens.get(last - 1) instanceof PreferencesStepAct);
        assertTrue(app.screens.get(last - 1).isFinishing());
        assertTrue(app.screens.get(last) instanceof MainNavDrawerAct);
        assertEquals(app.screens.get(last), app.current);
        assertTrue(SharedPrefController.isUserQuestOk());
    }
}
