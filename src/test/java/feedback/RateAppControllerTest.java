package feedback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordeno.Applic;
import com.tordeno.trips.list.TripListV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt: when the counted opens, saves and edits bring it up, and where it leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RateAppControllerTest {

    /** Its places (with the planned lunches and dinners) and days. */
    private static final String TRIP_PROMPT =
            "Marina, your trip has 9 places over 2 days in Rio de Janeiro. Are you enjoying Tordeno?";

    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
    }

    @After
    public void stop() {
        // offlineCapable is static, so it is reset here in case countingRules fails while offline
        // mode is on.
        Applic.offlineCapable = false;
        AppDriver.stopServer();
    }

    /** Launches with the given app opens counted before and signs in as the expert. */
    private void openSignedIn(int countedBefore) {
        // Each call adds one counted open before launch, and the launch adds one more, so 4 makes
        // the launch the fifth open.
        for (int i = 0; i < countedBefore; i++) {
            SharedPrefController.updateAppOpenCount(false);
        }
        app.launch();
        app.tap("Sign in with e-mail");
        app.type(ViewIds.act_login_auth_edit_email, "expert@example.com");
        app.type(ViewIds.act_login_auth_edit_password, "expert2016");
        app.tap("Sign in");
    }

    /**
     * The dialog on top of those still showing (the home's loading dialog, shown and dismissed
     * after the prompt, hides it from AppDriver.dialog()).
     */
    private static Dialog top() {
        // Keeps the last dialog still showing, in the order shown. The latest dialog may already
        // be dismissed.
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                top = d;
            }
        }
        return top;
    }

    private static RateAppDialog prompt() {
        return top() instanceof RateAppDialog ? (RateAppDialog) top() : null;
    }

    private boolean shows(String text) {
        // Follows the app for up to 10 rounds until the dialog on top shows the text.
        for (int i = 0; i < 10 && (top() == null || !AppDriver.texts(top().getWindow().getDecorView()).contains(text)); i++) {
            app.follow();
        }
        return top() != null && AppDriver.texts(top().getWindow().getDecorView()).contains(text);
    }

    /** Taps a view of the dialog on top; returns what it started outside the app, if anything. */
    private Intent tapInDialog(String text) {
        AppDriver.find(top().getWindow().getDecorView(), text).performClick();
        // Peeked before follow(), because AppDriver's step() takes started intents off the list.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        app.follow();
        return started;
    }

    /** Backs out of the prompt, as the back key does. */
    private static void cancelPrompt() {
        prompt().cancel();
        // Idling the main looper runs the cancel handling, which resets the counters checked next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Zero after a cancelled prompt means all three trip counters were cleared.
     */
    private static int tripCounts(int tripId) {
        return SharedPrefController.getTripOpenCount(tripId) + SharedPrefController.getTripSaveCount(tripId)
                + SharedPrefController.getTripModCount(tripId);
    }

    @Test
    public void theFifthAppOpenAsksForARatingAndRateOpensTheStorePage() {
        openSignedIn(4);
        assertTrue(shows("Marina, are you enjoying Tordeno?"));

        tapInDialog("Yes");
        assertTrue(shows("Great! Would you rate us in the store?"));
        Intent store = tapInDialog("Rate");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.tordeno", store.getDataString());
        assertNull(top());
        assertFalse(SharedPrefController.isShowRateAppDialog());
    }

    @Test
    public void somethingWentWrongSendsTheFeedbackToTheServer() {
        openSignedIn(4);
        tapInDialog("No");
        assertTrue(shows("What could we do better? Tell us."));
        tapInDialog("Send");
        assertEquals("Write a message.", ShadowToast.getTextOfLatestToast());
        ((TextView) top().findViewById(ViewIds.dialog_rate_edittext_msg)).setText("The map is slow");
        tapInDialog("Send");
        assertTrue(shows("Thank you! We will answer soon."));
        tapInDialog("OK");
        assertNull(top());
        assertFalse(SharedPrefController.isShowRateAppDialog());
    }

    @Test
    public void countingRules() {
        // The expert's own trip, opened four times before.
        for (int i = 0; i < 4; i++) {
            // Four opens of trip 9001 are stored before launch, so opening it from My trips is the
            // fifth.
            SharedPrefController.updateTripOpenCount(9001, false);
        }
        openSignedIn(0);
        assertNull(prompt());
        // The launch counted one open on top of none.
        assertEquals(1, SharedPrefController.getAppOpenCount());

        // Its fifth open prompts; backing out clears its counters and the app opens, prompts stay on.
        app.drawer("My trips");
        app.tapRow("Rio essentials in two days");
        app.tap("Continue");
        assertTrue(app.current instanceof TripListV3);
        assertTrue(shows(TRIP_PROMPT));
        cancelPrompt();
        assertEquals(0, tripCounts(9001));
        assertEquals(0, SharedPrefController.getAppOpenCount());
        assertTrue(SharedPrefController.isShowRateAppDialog());

        // Its saves prompt on the fourth, its edits on the twentieth.
        RateAppController rate = new RateAppController(app.current);
        for (int save = 1; save <= 4; save++) {
            assertNull(prompt());
            // The 9 places and 2 days are the ones TRIP_PROMPT names.
            rate.handleSendStep(9001, 9, 2);
        }
        assertTrue(shows(TRIP_PROMPT));
        cancelPrompt();
        assertEquals(0, tripCounts(9001));
        for (int edit = 1; edit <= 20; edit++) {
            assertNull(prompt());
            rate.handleItineraryStep(9001, 9, 2);
        }
        assertTrue(shows(TRIP_PROMPT));
        cancelPrompt();
        assertEquals(0, tripCounts(9001));

        // App opens prompt on the fifth only.
        for (int open = 1; open <= 4; open++) {
            rate.checkRateFlow();
        }
        assertNull(prompt());
        rate.checkRateFlow();
        assertTrue(shows("Marina, are you enjoying Tordeno?"));
        cancelPrompt();

        // Offline mode, and a rating once given, keep every prompt away.
        for (int open = 1; open <= 4; open++) {
            rate.checkRateFlow();
        }
        // Open counts are already at the fifth open here, so only offline mode keeps the prompt
        // away.
        Applic.offlineCapable = true;
        rate.checkRateFlow();
        assertNull(prompt());
        Applic.offlineCapable = false;
        SharedPrefController.setShowRateAppDialog(false);
        for (int open = 1; open <= 5; open++) {
            // A different trip; five rate steps would prompt if a rating were still wanted.
            rate.handleRateStep(9002, 9, 2);
        }
        assertNull(prompt());
    }
}
