/*
 * Signs up an e-mail for the blog's news as a guest from the Blog drawer item, with the app
 * launched in Portuguese on a tall screen: a malformed address shows an error, a valid one a
 * thank-you dialog, and the blog button opens DetailsWebView on the blog's address.
 */
package app.taldano;

import com.tordeno.places.details.DetailsWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The blog lead, from the launcher through the drawer (shown in Portuguese), against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-w360dp-h1400dp")
public class TaldaNoFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        // Launch comes after the server starts and the questionnaire flag is set, so the app
        // starts with both in place.
        app.launch();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void anEmailIsSignedUpAndThankedABadOneRefusedAndTheBlogOpens() {
        app.tap("Continue as guest");
        app.drawer("Blog");

        // "rita@" has no domain, so it is refused with the error.
        app.type(ViewIds.frag_rdleadblog_edit_email, "rita@");
        app.tap("Subscribe");
        assertTrue(app.shows("Enter a valid e-mail address."));
        app.type(ViewIds.frag_rdleadblog_edit_email, "rita@example.com");
        app.tap("Subscribe");
        assertTrue(app.shows("You will get our news by e-mail."));
        // OK dismisses the thank-you dialog before the blog button is tapped.
        app.tap("OK");

        app.tap("Open the blog");
        assertTrue(app.current instanceof DetailsWebView);
        assertEquals("https://travel-blog.example/", app.current.getIntent().getStringExtra("ExploreServicesHtmlExtra"));
    }
}
