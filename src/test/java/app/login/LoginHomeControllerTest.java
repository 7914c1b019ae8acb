/*
 * Checks the guest entry. After launch and "Continue as guest", the drawer activity must be the
 * fourth screen. The same guest id must also appear in shared preferences, in the local database
 * user row and in the application singleton.
 */
package app.login;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J06: continue as guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeControllerTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void continueAsGuestStoresTheLocalGuestAndOpensTheDrawer() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("Continue as guest");

        // Index 3 counts every screen the driver followed since launch, so adding or removing a
        // screen before the drawer changes this index.
        assertTrue(app.screens.get(3) instanceof MainNavDrawerAct);
        // The stored id is unboxed with intValue, so a missing id throws instead of failing the
        // assertion.
        assertEquals(235986, SharedPrefController.getLoggedUserId().intValue());
        // Reads the row back through the app's own database helper, proving the guest user was
        // written locally and not only kept in memory.
        assertEquals("Guest", new UserDAO(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource())
                .requestUserVOInDatabase(235986).getFirstName());
        assertEquals(235986, Applic.getInstance().getUserVO().getId());
    }
}
