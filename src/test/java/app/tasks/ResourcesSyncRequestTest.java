/*
 * Checks that the seven lookup tables are filled from the test server. This happens first at app
 * start, and again when a city is chosen after the tables were emptied. AppDriver launches the app
 * and taps through its screens, and each test then counts rows table by table against the expected
 * seed counts.
 */
package app.tasks;

import android.widget.GridView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.tordeno.Applic;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.entity.ResourcesAccommodationFacilityVO;
import com.tordeno.entity.ResourcesAccommodationTypeVO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesTourCategoryVO;
import com.tordeno.entity.TranslationsVO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;
import com.tordeno.login.LoginHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lookup tables (categories, types, facilities, currencies and their translations). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesSyncRequestTest {

    /**
     * Parallel to SEED_ROWS: the count at each index belongs to the table at the same index, so
     * the two arrays must change together.
     */
    private static final Class<?>[] TABLES = {ResourcesAttractionCategoryVO.class, ResourcesRestaurantTypeVO.class,
            ResourcesAccommodationFacilityVO.class, ResourcesAccommodationTypeVO.class, ResourcesTourCategoryVO.class,
            CurrencyVO.class, TranslationsVO.class};
    private static final long[] SEED_ROWS = {6, 7, 5, 3, 4, 3, 75};

    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app = new AppDriver();
        app.launch();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private static long rows(Class<?> table) throws Exception {
        // A DAO is made per call from the entity class, so any of the tables can be counted
        // without its own DAO type.
        Dao<?, ?> dao = DaoManager.createDao(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource(), table);
        return dao.countOf();
    }

    private static void assertSeedRows() throws Exception {
        for (int i = 0; i < TABLES.length; i++) {
            // The table's simple name is the failure message, naming the table that is off.
            assertEquals(TABLES[i].getSimpleName(), SEED_ROWS[i], rows(TABLES[i]));
        }
    }

    @Test
    public void theLookupTablesAreStoredAtTheStart() throws Exception {
        // The app comes to rest on the login screen, with the tables already filled and the flag
        // set.
        assertTrue(app.current instanceof LoginHome);
        assertSeedRows();
        assertTrue(SharedPrefController.isCategorizationsData());
    }

    @Test
    public void lookupTablesMissingWhenACityIsChosenAreFetchedFirst() throws Exception {
        app.tap("Continue as guest");
        // Logging in as a guest reaches the home screen, found by its text.
        assertTrue(app.await(() -> app.shown().contains("Top attractions")));
        MainNavDrawerAct drawer = (MainNavDrawerAct) app.current;
        // Opens the destinations list through the drawer's menu item, as a tap on that item would.
        drawer.navigationView.getMenu().performIdentifierAction(ViewIds.nav_other_destinations, 0);
        // Waits until the grid has an adapter, so the city list has loaded before the tables are
        // emptied.
        assertTrue(app.await(() -> drawer.findViewById(ViewIds.act_cities_list_gridview) != null
                && ((GridView) drawer.findViewById(ViewIds.act_cities_list_gridview)).getAdapter() != null));
        // The tables are emptied only after the list is shown, so refilling them can only come
        // from choosing the city.
        for (Class<?> table : TABLES) {
            TableUtils.clearTable(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource(), table);
        }

        app.tap("São Paulo");
        // A new drawer activity, distinct from the old one, means the chosen city has opened.
        assertTrue(app.await(() -> app.current != drawer && app.current instanceof MainNavDrawerAct));
        assertSeedRows();
        // The chosen city has id 5.
        assertEquals(5, Applic.getCityId());
    }
}
