/*
 * Exercises e-mail sign-in and the forgotten-password dialog. Before each test the server starts,
 * the app launches on the login home, and Sign in with e-mail opens the sign-in screen, so every
 * test begins there. signIn fills both fields and taps Sign in; askForPassword opens the password
 * dialog, types an address and taps Send. Results are checked through shown text, toasts, the
 * stored user id and the local user database.
 */
package com.tordeno.login.authenticate;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J07 e-mail sign-in and J08 forgotten password, from the login home. */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthTest {

    private AppDriver app;

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
        app = new AppDriver();
        app.launch();
        app.tap("Sign in with e-mail");
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private void signIn(String email, String password) {
        app.type(ViewIds.act_login_auth_edit_email, email);
        app.type(ViewIds.act_login_auth_edit_password, password);
        app.tap("Sign in");
    }

    private void askForPassword(String email) {
        app.tap("Forgot your password?");
        app.type(ViewIds.widget_edit_email_edit_email, email);
        app.tap("Send");
    }

    @Test
    public void signingInWithTheRightPasswordStoresTheUserAndGoesHome() throws Exception {
        signIn("ana@example.com", "ana12345");

        // The launch screens fill indexes 0 to 2, the sign-in screen is 3 and must be finishing,
        // and the drawer opened after it is 4.
        assertTrue(app.screens.get(4) instanceof MainNavDrawerAct);
        assertTrue(app.screens.get(3).isFinishing());
        assertEquals(800001, SharedPrefController.getLoggedUserId().intValue());
        // The user is read back from the local database through UserDAO, which shows that sign-in
        // stored the user there and not only in memory.
        assertEquals("Lima", new UserDAO(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource())
                .requestUserVOInDatabase(800001).getLastName());
    }

    @Test
    public void emptyFieldsSpacesAndAWrongPasswordAreRefusedWithTheirMessages() {
        // The four attempts run on one screen, each typing over the fields of the one before: an
        // empty e-mail, an empty password, a password with a space, and a password that does not
        // match the account.
        signIn("", "");
        assertTrue(app.shown().contains("Enter your e-mail."));
        signIn("ana@example.com", "");
        assertTrue(app.shown().contains("Enter your password."));
        signIn("ana@example.com", "ana 12345");
        assertTrue(app.shown().contains("The password cannot contain spaces."));
        signIn("ana@example.com", "ana54321");
        assertTrue(app.shown().contains("Wrong e-mail or password."));

        assertTrue(app.current instanceof LoginAuth);
        // -1 is the stored user id the test expects while nobody is signed in, and the application
        // holds no user object either.
        assertEquals(-1, SharedPrefController.getLoggedUserId().intValue());
        assertNull(Applic.getInstance().getUserVO());
    }

    @Test
    public void forgottenPasswordShowsTheServerAnswerForAKnownAndAnUnknownEmail() {
        // An address with nothing after the @ is refused with a toast, and the dialog stays open
        // so the next address can be typed into it.
        askForPassword("ana@");
        assertEquals("Enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppDriver.dialog());
        app.type(ViewIds.widget_edit_email_edit_email, "ana@example.com");
        app.tap("Send");
        assertTrue(app.shown().contains("We sent a new password to ana@example.com."));

        askForPassword("nobody@example.com");
        assertTrue(app.shown().contains("No account uses nobody@example.com."));
    }
}
