package app.taldano;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.tordeno.places.details.DetailsWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The blog lead, from the launcher through the drawer (shown in Portuguese), against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-w360dp-h1400dp")
public class TaldaNoFragmentTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        closeDatabase();
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app.launch();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        closeDatabase();
    }

    /** The helper is cached across tests; each test opens its own application's database. */
    private static void closeDatabase() {
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
            DatabaseHelper.instance = null;
        }
    }

    /** The user opens the drawer with its menu button and picks the item. */
    private void drawer(String item) {
        app.tap("Open menu");
        // Robolectric draws no frames, so the slide is finished at once.
        ((DrawerLayout) app.current.findViewById(ViewIds.drawer_layout)).openDrawer(GravityCompat.START, false);
        app.follow();
        app.tap(item);
    }

    /** Whether the screen comes to show the text (server answers arrive in their own time). */
    private boolean shows(String text) {
        for (int i = 0; i < 10 && !app.shown().contains(text); i++) {
            app.follow();
        }
        return app.shown().contains(text);
    }

    @Test
    public void anEmailIsSignedUpAndThankedABadOneRefusedAndTheBlogOpens() {
        app.tap("Continue as guest");
        drawer("Blog");

        app.type(ViewIds.frag_rdleadblog_edit_email, "rita@");
        app.tap("Subscribe");
        assertTrue(shows("Enter a valid e-mail address."));
        app.type(ViewIds.frag_rdleadblog_edit_email, "rita@example.com");
        app.tap("Subscribe");
        assertTrue(shows("You will get our news by e-mail."));
        app.tap("OK");

        app.tap("Open the blog");
        assertTrue(app.current instanceof DetailsWebView);
        assertEquals("https://travel-blog.example/", app.current.getIntent().getStringExtra("ExploreServicesHtmlExtra"));
    }
}
