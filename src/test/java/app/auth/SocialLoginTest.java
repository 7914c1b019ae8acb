/*
 * Robolectric tests that drive the app through AppDriver against a local test server: each test
 * presets the account that the Facebook or Google sign-in returns, taps the login buttons, and
 * checks where the app lands and what it stored. Setup starts the server and creates a fresh
 * driver, and teardown stops it and resets the static sign-in state.
 */
package app.auth;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.tordeno.Applic;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.login.LoginHome;
import com.tordeno.preferences.PreferencesStepAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J10 Facebook login and J11 Google sign-in, from the login home and from the drawer header. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private AppDriver app;

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
        app = new AppDriver();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        // Statics outlive a single test in the same process, so the preset accounts, the Facebook
        // token and SocialLogin's client and last e-mail are cleared here, keeping one test's
        // login out of the next.
        LoginManager.setStandInAccount(null);
        GoogleSignInApi.setStandInAccount(null);
        AccessToken.setCurrentAccessToken(null);
        SocialLogin.googleApiClient = null;
        SocialLogin.lastEmail = null;
    }

    @Test
    public void facebookLoginStoresTheServerUserAndGoesHome() {
        LoginManager.setStandInAccount("10002");
        app.launch();
        app.tap("Log in with Facebook");

        // The fifth entry of app.screens must be the home drawer, so adding or removing a screen
        // in the launch flow shifts this index.
        assertTrue(app.screens.get(4) instanceof MainNavDrawerAct);
        // The server maps this Facebook id to user 800002, and that id must end up stored as the
        // logged-in user.
        assertEquals(800002, SharedPrefController.getLoggedUserId().intValue());
        assertEquals("10002", Applic.getInstance().getUserVO().getFacebookId());
        assertTrue(SharedPrefController.isFacebookLoggedIn());
    }

    @Test
    public void googleSignInStoresTheServerUserAndGoesHome() {
        GoogleSignInApi.setStandInAccount(GoogleSignInAccount.createStandIn("g-800003", "carla@example.com", "Carla", null));
        app.launch();
        app.tap("Sign in with Google");

        assertTrue(app.screens.get(4) instanceof MainNavDrawerAct);
        assertEquals(800003, SharedPrefController.getLoggedUserId().intValue());
        // The e-mail of the Google account must come back on the stored user, showing that the
        // server's user replaced any earlier one.
        assertEquals("carla@example.com", Applic.getInstance().getUserVO().getEmail());
        assertTrue(SharedPrefController.isGoogleSignLoggedIn());
    }

    @Test
    public void aGuestLogsInWithFacebookFromTheDrawerHeader() {
        app.launch();
        // After continuing as a guest and going back, the test expects the home drawer to be the
        // current screen with no one signed in, so its header still offers the login buttons.
        app.tap("Continue as guest");
        app.current.onBackPressed();
        app.follow();
        MainNavDrawerAct drawer = (MainNavDrawerAct) app.current;
        // Robolectric draws nothing, so the drawer is opened without its slide.
        ((DrawerLayout) drawer.findViewById(ViewIds.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The account is preset only now, so the guest path above runs without any Facebook
        // account.
        LoginManager.setStandInAccount("10002");
        app.tap("Log in with Facebook");

        assertEquals(800002, SharedPrefController.getLoggedUserId().intValue());
        // Signing in from the header updates this same drawer instance: the name is filled in, the
        // login block is hidden, and the app then moves on to the preference steps.
        assertEquals("Bruno Souza", drawer.nameText.getText().toString());
        assertEquals(View.GONE, drawer.loginLayout.getVisibility());
        assertTrue(app.current instanceof PreferencesStepAct);
    }

    @Test
    public void cancelledOrRefusedSignInsStoreNothingAndStayOnTheLoginHome() {
        app.launch();
        // With no account preset, both taps fail; the Facebook attempt is checked only through the
        // final assertions, while Google shows its generic failure toast.
        app.tap("Log in with Facebook");
        app.tap("Sign in with Google");
        assertEquals("Google sign-in failed.", ShadowToast.getTextOfLatestToast());
        // A new Google account without an e-mail: the server refuses it with its message.
        GoogleSignInApi.setStandInAccount(GoogleSignInAccount.createStandIn("g-77", null, "Nobody", null));
        app.tap("Sign in with Google");
        assertEquals("An email address is required.", ShadowToast.getTextOfLatestToast());

        assertTrue(app.current instanceof LoginHome);
        // -1 is the stored id when no one is logged in, so none of the failed attempts saved
        // anything.
        assertEquals(-1, SharedPrefController.getLoggedUserId().intValue());
        assertNull(Applic.getInstance().getUserVO());
        assertFalse(SharedPrefController.isFacebookLoggedIn());
    }
}
