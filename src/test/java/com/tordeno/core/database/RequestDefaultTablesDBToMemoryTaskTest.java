/*
 * Fills the local database with one restaurant type, one attraction category, two tour categories
 * and their translations. It then runs the task that loads these tables into Applic and checks
 * both the callback's result and what Applic holds afterwards. The task runs in the background:
 * the test waits for it with get() and then drains the main looper before reading the callback's
 * value.
 */
package com.tordeno.core.database;

import android.os.Looper;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.entity.ResourcesAttractionCategoryDAO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesRestaurantTypeDAO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesTourCategoryDAO;
import com.tordeno.entity.ResourcesTourCategoryVO;
import com.tordeno.entity.TranslationsDAO;
import com.tordeno.entity.TranslationsVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.util.Callback2;
import database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestDefaultTablesDBToMemoryTaskTest {

    /**
     * Builds a translation row for the name attribute in English; the test changes the language on
     * one copy.
     */
    private static TranslationsVO translation(int id, String type, int objectId, String text) {
        TranslationsVO t = new TranslationsVO();
        t.setId(id);
        t.setContentType(type);
        t.setAttributeName("name");
        t.setObjectId(objectId);
        t.setLang("en");
        t.setTranslation(text);
        return t;
    }

    @Test
    public void lookupTablesAreLoadedTranslatedAndSorted() throws Exception {
        ConnectionSource cs = DatabaseHelper.getHelper(Applic.getInstance()).getConnectionSource();
        ResourcesRestaurantTypeVO grill = new ResourcesRestaurantTypeVO();
        grill.setId(1);
        grill.setName("Grill");
        grill.setLogicalDelete(false);
        new ResourcesRestaurantTypeDAO(cs).create(grill);
        ResourcesAttractionCategoryVO museum = new ResourcesAttractionCategoryVO();
        museum.setId(2);
        museum.setName("Museums");
        museum.setLogicalDelete(false);
        new ResourcesAttractionCategoryDAO(cs).create(museum);
        ResourcesTourCategoryDAO tours = new ResourcesTourCategoryDAO(cs);
        // Tour categories 1 and 2 are stored as tour 1 and tour 2; only their translations carry
        // the names checked below.
        for (int id = 1; id <= 2; id++) {
            ResourcesTourCategoryVO tour = new ResourcesTourCategoryVO();
            tour.setId(id);
            tour.setName("tour " + id);
            tour.setLogicalDelete(false);
            tours.create(tour);
        }
        TranslationsDAO translations = new TranslationsDAO(cs);
        translations.create(translation(1, "tourcategory", 1, "Walks"));
        translations.create(translation(2, "tourcategory", 2, "Boat rides"));
        translations.create(translation(3, "restauranttype", 1, "Grill"));
        translations.create(translation(4, "attractioncategory", 2, "Museums"));
        // A Spanish name for tour category 1: the check that this category reads Walks shows that
        // the English row is the one used.
        TranslationsVO spanish = translation(5, "tourcategory", 1, "Paseos");
        spanish.setLang("es");
        translations.create(spanish);

        // Holds the callback's result; it stays null if the callback never runs.
        final AtomicReference<Boolean> loaded = new AtomicReference<Boolean>();
        RequestDefaultTablesDBToMemoryTask task = new RequestDefaultTablesDBToMemoryTask(null, false, new Callback2<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                loaded.set(ok);
            }
        }, false);
        task.execute();
        task.get();
        // get() returns once the background work ends; idling the main looper then runs work
        // posted to it, such as the callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, loaded.get());
        Applic app = Applic.getInstance();
        assertTrue(app.hasRequiredData());
        assertEquals(1, app.getRestaurantTypes().size());
        assertEquals(2, app.getTranslationsAttraction().size());
        // Sorted by translated name: Boat rides (category 2) comes before Walks (category 1), the
        // reverse of the id order.
        assertEquals("Boat rides", app.getTourCategories().get(0).getName());
        assertEquals("Walks", app.getTourCategories().get(1).getName());
    }
}
