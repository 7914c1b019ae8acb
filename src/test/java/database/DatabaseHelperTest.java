/*
 * Robolectric tests of the app's SQLite helper. One lets it create the schema on a fresh install,
 * then checks the tables and the first-run flag. The other writes a version-1 database file by
 * hand and checks that opening it through the helper upgrades it to version 2. closeHelper runs
 * after each test and releases the helper that getHelper returned.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordeno.Applic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @After
    public void closeHelper() {
        AppDriver.closeDatabase();
    }

    private static Set<String> names(SQLiteDatabase db, String sql) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        return names;
    }

    @Test
    public void freshInstallCreatesEveryTableAndMarksFirstRun() {
        SQLiteDatabase db = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Set<String> tables = names(db, "SELECT name FROM sqlite_master WHERE type='table'");
        String[] expected = {"city", "city_photos", "user", "reviews", "state", "country", "currency", "translations",
                "resources_attraction", "resources_attraction_categories", "trip", "trip_day_activity", "trip_motivations"};
        for (String table : expected) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
        // 27 counts only the app's tables: android_metadata, created by Android, and
        // sqlite_sequence, created by AUTOINCREMENT, are subtracted when present.
        assertEquals(27, tables.size() - (tables.contains("android_metadata") ? 1 : 0) - (tables.contains("sqlite_sequence") ? 1 : 0));
        assertTrue(SharedPrefController.isFirstAppRun());
    }

    @Test
    public void upgradeFromVersionOneAddsTheGoogleColumns() {
        // The file is written at the database name this test expects the helper to open, so the
        // helper finds an existing database instead of creating one.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("nativoodb.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY, email VARCHAR)");
        // setVersion writes SQLite's user_version; the helper compares it with its own version
        // when it opens the file, and the upgrade brings it to 2.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = DatabaseHelper.getHelper(Applic.getInstance()).getWritableDatabase();
        Set<String> columns = names(db, "PRAGMA table_info(user)");
        assertTrue(columns.contains("google_sign_id"));
        assertTrue(columns.contains("google_photo_profile_url"));
        assertEquals(2, db.getVersion());
    }
}
