/*
 * Checks what choosing a city in Other destinations does: a city not yet stored is fetched and
 * saved with its state, country and photos, while a stored one opens without a request. start()
 * reaches the cities grid as a guest and keeps the first drawer activity and the list fragment.
 * choose() taps a city and waits for a new drawer activity, and both tests check that the first
 * one is finishing.
 */
package app.tasks;

import android.widget.GridView;

import com.tordeno.Applic;
import com.tordeno.entity.CityDAO;
import com.tordeno.entity.CityVO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import cities.CitiesListFragment;
import database.DatabaseHelper;
import server.TordenoServer;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Loading the city chosen in the drawer's "Other destinations", as a guest reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CityLoaderTest {

    private AppDriver app;
    /**
     * The first drawer activity, kept so the one opened for the chosen city can be told apart from
     * it.
     */
    private MainNavDrawerAct drawer;
    private CitiesListFragment list;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        assertTrue(app.await(() -> app.shown().contains("Top attractions")));
        drawer = (MainNavDrawerAct) app.current;
        // The menu action runs as if the item were tapped, opening the cities grid in the same
        // activity.
        drawer.navigationView.getMenu().performIdentifierAction(ViewIds.nav_other_destinations, 0);
        // Waits until the grid has an adapter, so the city names are there to tap.
        assertTrue(app.await(() -> {
            GridView grid = (GridView) drawer.findViewById(ViewIds.act_cities_list_gridview);
            return grid != null && grid.getAdapter() != null;
        }));
        list = (CitiesListFragment) drawer.getSupportFragmentManager().findFragmentById(ViewIds.frame_frag_container);
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private static DatabaseHelper db() {
        // The app's own helper, read directly to check what a choice stored.
        return DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
    }

    private void choose(String city) {
        app.tap(city);
        // Waits for a MainNavDrawerAct other than the first one.
        assertTrue(app.await(() -> app.current != drawer && app.current instanceof MainNavDrawerAct));
    }

    @Test
    public void aNewCityIsStoredAndTheDrawerOpensOnIt() throws Exception {
        // City 5 is not stored before São Paulo is chosen.
        assertNull(new CityDAO(db().getConnectionSource()).getCityById(5));
        choose("São Paulo");

        CityVO saoPaulo = new CityDAO(db().getConnectionSource()).getCityById(5);
        assertEquals("São Paulo", saoPaulo.getName());
        assertEquals("São Paulo", saoPaulo.getStateVO().getName());
        assertEquals("Brazil", saoPaulo.getCountryVO().getName());
        assertEquals(2, saoPaulo.getCityPhotosList().size());
        // The chosen id becomes both the app's city and the last selected one.
        assertEquals(5, Applic.getCityId());
        assertEquals(5, SharedPrefController.getLastSelDestiny());
        assertTrue(drawer.isFinishing());
        assertTrue(app.await(() -> app.shown().contains("São Paulo - Brazil")));
    }

    @Test
    public void aStoredCityOpensWithoutARequest() {
        // Rio de Janeiro was stored at the start: it opens with the server gone.
        TordenoServer.stop();
        choose("Rio de Janeiro");
        // With the server stopped, no details request was made for Rio, city 3, which was stored
        // at the start.
        assertNull(list.presenter.cityHandler.detailsRequest);
        assertEquals(3, Applic.getCityId());
        assertTrue(drawer.isFinishing());
    }
}
