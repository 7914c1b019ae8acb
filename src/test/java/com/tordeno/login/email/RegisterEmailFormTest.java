/*
 * Exercises registration by e-mail from the login home. Setup starts the server, launches the app
 * and taps Register to reach the form; register fills name, e-mail and password and presses the
 * form's button by id. A good registration must store the user both locally and in the
 * application. Each bad one must leave the form open with its message and nobody signed in.
 */
package com.tordeno.login.email;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J09: registration by e-mail, from the login home. */
@RunWith(RobolectricTestRunner.class)
public class RegisterEmailFormTest {

    private AppDriver app;

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
        app = new AppDriver();
        app.launch();
        app.tap("Register");
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private void register(String name, String email, String password) {
        app.type(ViewIds.act_login_email_edit_name, name);
        app.type(ViewIds.act_login_email_edit_email, email);
        app.type(ViewIds.act_login_email_edit_password, password);
        // "Register" is also the title, so the button is tapped by its id.
        app.current.findViewById(ViewIds.act_login_email_button_register).performClick();
        // follow lets the app move to whatever screen the button leads to before the test reads
        // it.
        app.follow();
    }

    @Test
    public void registeringStoresTheNewUserAndGoesHome() throws Exception {
        register("Bia Souza", "bia@example.com", "secret1");

        // Index 4 comes after the three launch screens and the form at index 3.
        assertTrue(app.screens.get(4) instanceof MainNavDrawerAct);
        // The new user's id is taken from the stored preference, and the e-mail is then read back
        // from the local database under that id.
        int id = SharedPrefController.getLoggedUserId();
        assertEquals("bia@example.com", new UserDAO(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource())
                .requestUserVOInDatabase(id).getEmail());
        assertEquals("Souza", Applic.getInstance().getUserVO().getLastName());
    }

    @Test
    public void badFieldsAndAnEmailAlreadyTakenAreRefusedWithTheirMessages() {
        register("", "bia@example.com", "secret1");
        assertTrue(app.shown().contains("Enter your name."));
        register("Bia", "bia@example", "secret1");
        assertTrue(app.shown().contains("Enter a valid e-mail address."));
        register("Bia", "bia@example.com", "");
        assertTrue(app.shown().contains("Enter your password."));
        register("Bia", "bia@example.com", "sec ret1");
        assertTrue(app.shown().contains("The password cannot contain spaces."));
        // This address is the account used by the sign-in tests, so it is already taken.
        register("Ana", "ana@example.com", "secret1");
        assertTrue(app.shown().contains("A user with this email already exists."));

        assertTrue(app.current instanceof RegisterEmailForm);
        // Every refused attempt leaves the stored id at -1 and no user in the application.
        assertEquals(-1, SharedPrefController.getLoggedUserId().intValue());
        assertNull(Applic.getInstance().getUserVO());
    }
}
