/*
 * Checks that a user stored as signed in is sent from the login home straight on to the drawer,
 * and that the login home finishes behind it.
 */
package com.tordeno.login;

import com.tordeno.Applic;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J05: the login home lets a user who is already signed in go on to the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void aUserSignedInBeforeGoesFromTheLoginHomeToTheDrawer() throws Exception {
        // The signed-in user and the answered question are stored before launch, so the first
        // screens already see them.
        AppDriver.storeSignedIn(800001, "ana@example.com", "Ana");
        SharedPrefController.setUserQuestOk(true);

        AppDriver app = new AppDriver();
        app.launch();

        // screens keeps each activity in the order it opened; the third is the login home, which
        // must be finishing once it has handed over to the drawer.
        assertTrue(app.screens.get(2) instanceof LoginHome);
        assertTrue(app.screens.get(2).isFinishing());
        assertTrue(app.current instanceof MainNavDrawerAct);
        // The user held by the application singleton is the one stored above.
        assertEquals("ana@example.com", Applic.getInstance().getUserVO().getEmail());
    }
}
