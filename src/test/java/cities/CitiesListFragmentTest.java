/*
 * Reaches the cities grid as a guest from the launcher, then checks choosing a city, the search
 * filter, loading a further page, and a search with no match. Setup waits for each screen with
 * await. names() reads the grid's adapter, so the checks see the items the grid holds rather than
 * its views.
 */
package cities;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.tordeno.Applic;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;
import app.util.EndlessAbsListScrollListener;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cities list, opened from the city home as a guest reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CitiesListFragmentTest {

    private AppDriver app;
    /**
     * Base URL of the test server, built from the port that startServer returns; it is used as the
     * next-page link.
     */
    private String server;

    @Before
    public void start() throws Exception {
        server = "http://127.0.0.1:" + AppDriver.startServer() + "/";
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");
        // The boolean that await returns is asserted, so setup fails if the home never shows Top
        // attractions.
        assertTrue(app.await(() -> app.shown().contains("Top attractions")));
        app.tap("Other destinations");
        assertTrue(app.await(() -> app.current instanceof ActFragCitiesList && names().size() > 0));
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private GridView grid() {
        return (GridView) app.current.findViewById(ViewIds.act_cities_list_gridview);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        // The null checks let await call this before the grid or its adapter exists; it then gives
        // an empty list.
        if (grid() != null && grid().getAdapter() != null) {
            for (int i = 0; i < grid().getAdapter().getCount(); i++) {
                names.add(((com.tordeno.entity.CityVO) grid().getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    private void search(String text) {
        Toolbar toolbar = (Toolbar) app.current.findViewById(ViewIds.home_drawer_toolbar);
        ((SearchView) toolbar.getMenu().findItem(ViewIds.search).getActionView()).setQuery(text, false);
        app.follow();
    }

    @Test
    public void choosingACityOpensTheDrawerOnIt() {
        assertEquals("[Rio de Janeiro, São Paulo]", names().toString());

        app.tap("São Paulo");
        assertTrue(app.await(() -> app.current instanceof MainNavDrawerAct && app.shown().contains("Top attractions")));
        // Choosing São Paulo makes 5 the app's city id.
        assertEquals(5, Applic.getCityId());
        assertTrue(app.shown().contains("São Paulo - Brazil"));
        assertTrue(app.shown().contains("Ibirapuera Park"));
    }

    @Test
    public void searchNextPageAndEmptyResult() {
        search("paulo");
        assertEquals("[São Paulo]", names().toString());
        search("");
        assertEquals("[Rio de Janeiro, São Paulo]", names().toString());

        // The seed holds one page of cities: the server's first page is taken to link a next one,
        // and the grid is laid out again as when that page had been shown.
        Applic.getInstance().setToken(server + "cities?search=Rio");
        // The grid's scroll listener is private to the view, so reflection reads it. Clearing
        // loading and laying the grid out again brings in the page at the token URL, the Rio
        // search, appended after the two cities.
        EndlessAbsListScrollListener scroll = ReflectionHelpers.getField(grid(), "mOnScrollListener");
        scroll.loading = false;
        grid().requestLayout();
        app.follow();
        assertEquals("[Rio de Janeiro, São Paulo, Rio de Janeiro]", names().toString());

        search("paulo");
        assertEquals("[São Paulo]", names().toString());
        // No city matches: the list shown stays.
        search("xyz");
        assertEquals("[São Paulo]", names().toString());
    }
}
