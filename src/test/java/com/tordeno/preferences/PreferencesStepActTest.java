/*
 * Robolectric tests of the three-step preferences questionnaire, run against a test server through
 * AppDriver. Each test reaches the questionnaire either by signing in on a first start or from the
 * profile's row, then taps choices along with Next, Back or Done. It checks the choice ids the
 * activity collected on each step, whether the activity finished, the questionnaire flag in the
 * shared preferences and what the server stored. AppDriver.screens is inspected to show that the
 * questionnaire and the drawer home are each opened only once.
 */
package com.tordeno.preferences;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import app.resources.StringResources;
import app.resources.ViewIds;
import app.social.ProfileTest;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preferences questionnaire (J43). */
@RunWith(RobolectricTestRunner.class)
public class PreferencesStepActTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        // The helper is kept open in a static; the next test starts from an empty database.
    }

    /**
     * Counts the screens of the given type recorded on this driver, finishing ones included, to
     * show that no second home was started.
     */
    private static int count(AppDriver d, Class<?> type) {
        int n = 0;
        for (Activity a : d.screens) {
            n += type.isInstance(a) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first questionnaire recorded even after it has finished, so its selections can
     * still be read; the test fails if none was opened.
     */
    private static PreferencesStepAct questionnaire(AppDriver d) {
        for (Activity a : d.screens) {
            if (a instanceof PreferencesStepAct) {
                return (PreferencesStepAct) a;
            }
        }
        throw new AssertionError("The questionnaire did not open");
    }

    /**
     * Reads a whole response from the test server, whose base address comes from a system
     * property; the \A delimiter makes Scanner return everything as one token.
     */
    private static String get(String path) throws Exception {
        InputStream in = new URL(System.getProperty("tordeno.server") + path).openStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** ana signs in through the e-mail form on the first start: the home opens the questionnaire. */
    private static AppDriver signIn() {
        AppDriver d = new AppDriver();
        d.launch();
        d.tap("Sign in with e-mail");
        d.type(ViewIds.act_login_auth_edit_email, "ana@example.com");
        d.type(ViewIds.act_login_auth_edit_password, "ana12345");
        d.tap("Sign in");
        // Sign-in must lead straight to the questionnaire, because this test never sets the
        // questionnaire flag.
        assertTrue(d.current instanceof PreferencesStepAct);
        return d;
    }

    @Test
    public void firstStartAfterSignInAsksThePreferencesSendsThemAndGoesOn() throws Exception {
        AppDriver d = signIn();
        d.tap("Romantic");
        d.tap("Next");
        d.tap("Culture");
        d.tap("Next");
        d.tap("Italian");
        d.tap("Seafood");
        d.tap("Done");

        PreferencesStepAct act = questionnaire(d);
        // Each list holds the ids of the choices picked on one step: one id on each of the first
        // two steps and two on the third.
        assertEquals(Arrays.asList(1), act.selectedFirst);
        assertEquals(Arrays.asList(7), act.selectedSecond);
        assertEquals(Arrays.asList(1, 5), act.selectedThird);
        assertTrue(act.isFinishing());
        assertTrue(SharedPrefController.isUserQuestOk());
        // The server's user record must now mark the survey as filled, which shows that Done sent
        // the answers.
        assertTrue(get("users/800001").contains("\"survey_filled\":true"));
        // The next screen: the drawer with the city's home, the one that asked.
        assertTrue(d.current instanceof MainNavDrawerAct);
        assertEquals(1, count(d, MainNavDrawerAct.class));
        assertTrue(d.shown().contains("Top attractions"));
    }

    @Test
    public void fromTheProfileStepsGoBackAndForthAndDoneReturnsThere() {
        AppDriver d = ProfileTest.openProfile(null);
        ProfileTest.row(d, "My preferences");
        assertTrue(d.current instanceof PreferencesStepAct);
        d.tap("Romantic");
        d.tap("Next");
        // The device's back and the Back button both return to step one.
        d.current.onBackPressed();
        // follow lets the back press take effect before the shown texts are read.
        d.follow();
        assertTrue(d.shown().contains("With family"));
        d.tap("Next");
        d.tap("Back");
        // Step one again: an untoggled choice leaves the selection.
        d.tap("Romantic");
        d.tap("With family");
        d.tap("Next");
        d.tap("Next");
        d.tap("Done");

        // Untoggling Romantic and picking With family leaves only one id on step one, and step
        // two, passed without a tap, stays empty.
        assertEquals(Arrays.asList(4), questionnaire(d).selectedFirst);
        assertEquals(Collections.emptyList(), questionnaire(d).selectedSecond);
        assertTrue(d.current instanceof MainNavDrawerAct);
        assertEquals(1, count(d, MainNavDrawerAct.class));
        // The title shows that the drawer home returned to is the profile's screen, and the count
        // above shows that it is not a new one.
        assertEquals("My profile", String.valueOf(d.current.getTitle()));
    }

    @Test
    public void offlineStaysOnTheLastStepAndAFailedSaveLeavesItUnanswered() {
        AppDriver d = signIn();
        d.tap("Next");
        d.tap("Next");
        // Removing the active network makes the connectivity check fail; the original info is kept
        // so it can be restored below.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        d.tap("Done");
        // Without a connection, Done only shows the toast and leaves the questionnaire open.
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResources.generic_splash_no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(questionnaire(d).isFinishing());

        // The server does not answer: the questionnaire closes unanswered onto the one home.
        shadowOf(cm).setActiveNetworkInfo(network);
        AppDriver.stopServer();
        d.tap("Done");
        assertTrue(questionnaire(d).isFinishing());
        // The failed save leaves the questionnaire flag unset.
        assertFalse(SharedPrefController.isUserQuestOk());
        assertTrue(d.current instanceof MainNavDrawerAct);
        assertEquals(1, count(d, MainNavDrawerAct.class));
        // A single questionnaire was ever opened, so the failure did not start it again.
        assertEquals(1, count(d, PreferencesStepAct.class));
    }
}
