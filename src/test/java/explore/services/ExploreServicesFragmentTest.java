package explore.services;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The metro map page of the current city, from the launcher through the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ExploreServicesFragmentTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app.launch();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void theDrawerShowsTheBundledMetroPageOfRio() throws Exception {
        app.tap("Continue as guest");
        app.drawer("Metro map");

        assertEquals("Metro map", app.current.getTitle().toString());
        WebView page = (WebView) app.current.findViewById(ViewIds.act_explore_services_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/city_rio_metro.html", url);
        InputStream in = app.current.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>Rio de Janeiro metro</h1>"));
    }
}
