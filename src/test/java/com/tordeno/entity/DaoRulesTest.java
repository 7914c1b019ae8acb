/*
 * Checks DAO queries and stores against the app's real database helper: attraction filtering,
 * ordering and paging, storing a logged-in user twice, and picking the current currency. Each test
 * gets the helper's connection source, and the teardown closes the helper and clears its static
 * instance.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.SharedPrefController;
import database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The DAO rules the jobs rest on, through the app's own helper. */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

    private ConnectionSource cs;

    @Before
    public void open() {
        cs = DatabaseHelper.getHelper(Applic.getInstance()).getConnectionSource();
    }

    @After
    public void close() {
        // Clearing the static instance after closing it keeps the next test from reaching the
        // closed helper through it.
        DatabaseHelper.instance.close();
        DatabaseHelper.instance = null;
    }

    /**
     * Stores an attraction in city 3 with id × 10 reviews and links it to one category through the
     * link table; ids 1, 2 and 3 get 10, 20 and 30 reviews.
     */
    private ResourcesAttractionVO attraction(ResourcesAttractionDAO dao, int id, String name, int price, int category) throws Exception {
        ResourcesAttractionVO a = new ResourcesAttractionVO();
        a.setId(id);
        a.setCityId(3);
        a.setName(name);
        a.setPrice(price);
        a.setNumberOfReviews(id * 10);
        dao.create(a);
        ResourcesAttractionCategoriesVO link = new ResourcesAttractionCategoriesVO();
        link.setAttractionVO(a);
        link.setCategoryID(category);
        new ResourcesAttractionCategoriesDAO(cs).create(link);
        return a;
    }

    private static List<String> names(List<ResourcesAttractionVO> list) {
        List<String> names = new ArrayList<String>();
        for (ResourcesAttractionVO a : list) {
            names.add(a.getName());
        }
        return names;
    }

    @Test
    public void resourceQueriesFilterOrderAndPage() throws Exception {
        // By name the three sort Bay park, Beach, Museum, so the paged query below skips one and
        // keeps one: Beach. Price level 1 by reviews gives Bay park (30) and then Museum (10).
        ResourcesAttractionDAO dao = new ResourcesAttractionDAO(cs);
        // Museum: price 1, category 7, 10 reviews; Beach: price 2, category 8, 20 reviews; Bay
        // park: price 1, category 8, 30 reviews.
        attraction(dao, 1, "Museum", 1, 7);
        attraction(dao, 2, "Beach", 2, 8);
        attraction(dao, 3, "Bay park", 1, 8);

        // Category 8 through the link table, ordered by name.
        assertEquals(Arrays.asList("Bay park", "Beach"),
                names(dao.loadResourcesLimitOrderByFilter(3, 0, 0, "name", true, true, Arrays.asList(8), null, 2, null)));
        // Price level 1, by most reviews first.
        assertEquals(Arrays.asList("Bay park", "Museum"),
                names(dao.loadResourcesLimitOrderByFilter(3, 0, 0, "number_of_reviews", false, true, null, Arrays.asList(1), 2, null)));
        // A search inside the name.
        assertEquals(Arrays.asList("Bay park"),
                names(dao.loadResourcesLimitOrderByFilter(3, 0, 0, null, true, true, null, null, 2, "park")));
        // The second argument limits, the third skips, as the callers pass them.
        assertEquals(Arrays.asList("Beach"), names(dao.loadResourcesLimitOrderBy(3, 1, 1, "name", true)));
        // No resource has city id 99, so the lookup gives null.
        assertNull(dao.getResourcesByResourceId(com.tordeno.core.database.GenericResourceOrm.TABLE_KEY_CITY_ID, 99));
    }

    @Test
    public void userLoginStoresTheUserAndTheSessionFindsIt() throws Exception {
        UserDAO dao = new UserDAO(cs);
        UserVO user = new UserVO();
        user.setId(12);
        user.setEmail("ana@example.org");
        user.setFirstName("Ana");
        dao.insertUserLoginDatabase(Applic.getInstance(), user, true);
        user.setFirstName("Ana Maria");
        // The second insert for the same id leaves one row and keeps the changed first name.
        dao.insertUserLoginDatabase(Applic.getInstance(), user, false);
        assertEquals(1, dao.countOf());

        SharedPrefController.setLoggedUserId(12);
        // With the cached user cleared, the name read back for logged-in id 12 is the second one
        // stored.
        Applic.getInstance().setUser(null);
        assertEquals("Ana Maria", Applic.getInstance().getUserVO().getFirstName());
    }

    @Test
    public void currentCurrencyIsTheSavedChoiceElseTheCitysOwn() throws Exception {
        CurrencyDAO currencies = new CurrencyDAO(cs);
        CurrencyVO real = new CurrencyVO();
        real.setId(1);
        real.setAcronym("BRL");
        currencies.create(real);
        CurrencyVO dollar = new CurrencyVO();
        dollar.setId(2);
        dollar.setAcronym("USD");
        currencies.create(dollar);
        CountryVO brazil = new CountryVO();
        brazil.setId(30);
        brazil.setCurrencyVO(real);
        new CountryDAO(cs).create(brazil);
        CityVO city = new CityVO();
        city.setId(3);
        city.setCountryVO(brazil);
        // City 3 is set on Applic directly, with a country whose currency is BRL.
        Applic.getInstance().city = city;

        // With no saved choice, the currency of the city's country is returned; after currency id
        // 2 is saved, the saved choice wins.
        assertEquals("BRL", currencies.getActualCurrency().getAcronym());
        SharedPrefController.setSelectedCurrency(2);
        assertEquals("USD", currencies.getActualCurrency().getAcronym());
    }
}
