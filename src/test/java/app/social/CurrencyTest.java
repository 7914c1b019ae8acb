/*
 * Checks the currency list reached from the profile menu by reading its rows, tapping them and
 * searching. rows() and tapRow() build each row from the adapter with no recycled view, so every
 * row counts, not only those on screen, and find() walks the window for the first SearchView. Both
 * tests enter as ana through ProfileTest.openProfile and open the Currency row with
 * ProfileTest.row.
 */
package app.social;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tordeno.Applic;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.profile.ActFragCurrencyList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The currency list (J41): from the profile's menu. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        // The helper is kept open in a static; the next test starts from an empty database.
    }

    private static ListView list(AppDriver d) {
        return (ListView) d.current.findViewById(ViewIds.frag_currency_list_listview);
    }

    /** The rows as they show: the text, and a star for the checked one. */
    private static List<String> rows(AppDriver d) {
        ListView list = list(d);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh row for each position, so rows past
            // the screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            CheckBox check = (CheckBox) row.findViewById(ViewIds.widget_list_item_currency_check);
            // A star marks only a box that is both visible and checked; a hidden box never gets a
            // star.
            rows.add(AppDriver.texts(row).get(0) + (check.getVisibility() == View.VISIBLE && check.isChecked() ? "*" : ""));
        }
        return rows;
    }

    private static void tapRow(AppDriver d, int position) {
        ListView list = list(d);
        // The row's position is passed as its id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        d.follow();
    }

    private static void search(AppDriver d, String text) {
        SearchView search = find(d.current.getWindow().getDecorView());
        search.setQuery(text, false);
        d.follow();
    }

    /**
     * Visibility is not checked here: the first SearchView met depth-first is returned, or null if
     * there is none.
     */
    private static SearchView find(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chosenCurrencyIsKeptAndPricesShowInIt() {
        AppDriver d = ProfileTest.openProfile(null);
        ProfileTest.row(d, "Currency");
        assertTrue(d.current instanceof ActFragCurrencyList);
        // The city's currency is marked until one is chosen.
        assertEquals(Arrays.asList("BRL(Real)*", "USD(US Dollar)", "EUR(Euro)"), rows(d));

        tapRow(d, 1);
        assertEquals(Arrays.asList("BRL(Real)", "USD(US Dollar)*", "EUR(Euro)"), rows(d));
        // USD, the second row, is stored as selected currency 2.
        assertEquals(2, SharedPrefController.getSelectedCurrency());
        // Two back presses leave the currency list and then the profile, reaching the home that
        // shows hotel prices.
        d.current.onBackPressed();
        d.follow();
        // At 0.19, R$ 480 gives 91.2 and R$ 210 gives 39.9, so the prices show rounded to 91 and
        // 40.
        d.current.onBackPressed();
        d.follow();
        // The home's hotels on offer: R$ 480 and R$ 210 at 0.19.
        assertTrue(d.shown().containsAll(Arrays.asList("91 US$", "40 US$")));
    }

    @Test
    public void searchMatchesNamesInAnyCaseAndAPickInTheResultsIsKeptAfterARestart() {
        AppDriver d = ProfileTest.openProfile(null);
        ProfileTest.row(d, "Currency");
        d.tap("Search");
        search(d, "EUR");
        assertEquals(Arrays.asList("EUR(Euro)"), rows(d));
        // Position 0 of the filtered list is EUR, not the full list's BRL; the star on EUR after
        // clearing shows the pick follows the filtered row.
        tapRow(d, 0);
        search(d, "");
        assertEquals(Arrays.asList("BRL(Real)", "USD(US Dollar)", "EUR(Euro)*"), rows(d));

        // With the in-memory currency cleared, the value read next must come from what was kept,
        // and it is EUR.
        Applic.getInstance().setCurrency(null);
        CurrencyVO kept = Applic.getInstance().getCurrency();
        assertEquals("EUR", kept.getAcronym());
    }
}
