package com.tordeno.login;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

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

/** J05: the login home lets a user who is already signed in go on to the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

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
    public void aUserSignedInBeforeGoesFromTheLoginHomeToTheDrawer() throws Exception {
        UserVO ana = new UserVO();
        ana.setId(800001);
        ana.setEmail("ana@example.com");
        ana.setFirstName("Ana");
        new UserDAO(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource())
                .insertUserLoginDatabase(RuntimeEnvironment.getApplication(), ana, false);
        SharedPrefController.setLoggedUserId(800001);
        SharedPrefController.setUserQuestOk(true);

        AppDriver app = new AppDriver();
        app.launch();

        assertTrue(app.screens.get(2) instanceof LoginHome);
        assertTrue(app.screens.get(2).isFinishing());
        assertTrue(app.current instanceof MainNavDrawerAct);
        assertEquals("ana@example.com", Applic.getInstance().getUserVO().getEmail());
    }
}
