/*
 * Robolectric tests of the drawer's Metro map page, run on the tall screen set by the qualifiers
 * and driven through AppDriver against a test server. After continuing as a guest, and for one
 * test after switching city, a test opens the page through metroPage. It then checks the page
 * title, that the WebView loaded the city's bundled HTML asset, and that the asset holds the
 * expected heading.
 */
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

    /**
     * JUnit creates a new test instance for every test, so each test gets a fresh driver.
     */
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

    /** Opens the drawer's Metro map and answers the bundled page it loads, checking its address. */
    private String metroPage(String file) throws Exception {
        app.drawer("Metro map");
        assertEquals("Metro map", app.current.getTitle().toString());
        WebView page = (WebView) app.current.findViewById(ViewIds.act_explore_services_webview);
        // The shadow only records the last URL loaded, so the page's content is read from the
        // assets directly.
        assertEquals("file:///android_asset/" + file, shadowOf(page).getLastLoadedUrl());
        InputStream in = app.current.getAssets().open(file);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void theDrawerShowsTheBundledMetroPageOfRio() throws Exception {
        app.tap("Continue as guest");
        assertTrue(metroPage("city_rio_metro.html").contains("<h1>Rio de Janeiro metro</h1>"));
    }

    @Test
    public void anotherCityShowsItsOwnMetroPage() throws Exception {
        app.tap("Continue as guest");
        app.tapWhenShown("Other destinations");
        app.tapWhenShown("São Paulo");
        // Waits until the new city's home has loaded before the drawer is opened, so the page
        // shown is the one for São Paulo.
        assertTrue(app.await(() -> app.shown().contains("Ibirapuera Park")));
        assertTrue(metroPage("city_saopaulo_metro.html").contains("<h1>São Paulo metro</h1>"));
    }
}
