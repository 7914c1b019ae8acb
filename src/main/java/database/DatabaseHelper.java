/*
 * Opens the app's local SQLite database through OrmLite. On a fresh install it creates every
 * entity table, and when an older schema is found it migrates the user table. getInstance hands
 * out one shared helper and builds a new one whenever the current one is null or closed; getHelper
 * simply calls it. onCreate also marks a first run and logs the user out when a stored preference
 * flag is not yet set.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tordeno.Applic;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CountryVO;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.entity.ResourcesAccommodationFacilityVO;
import com.tordeno.entity.ResourcesAccommodationTypeVO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionCategoriesVO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesImageVO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesRestaurantTypesVO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesScheduleVO;
import com.tordeno.entity.ResourcesTourCategoriesVO;
import com.tordeno.entity.ResourcesTourCategoryVO;
import com.tordeno.entity.ResourcesTourVO;
import com.tordeno.entity.ReviewsVO;
import com.tordeno.entity.StateVO;
import com.tordeno.entity.TranslationsVO;
import com.tordeno.entity.TripMotivationsVO;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;

import app.util.AppUtils;
import app.util.SharedPrefController;

import java.sql.SQLException;

/**
 * Database helper that creates the app's tables and upgrades the schema.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "nativoodb.db";
    /**
     * When the stored version is lower than this value, SQLiteOpenHelper calls onUpgrade with that
     * stored version on the next open.
     */
    private static final int DATABASE_VERSION = 2;
    public static DatabaseHelper instance = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     *
     * @param context the current context
     * @return DB instance
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Synchronized so that two threads cannot each build a helper at once; a closed helper is
        // replaced rather than returned.
        if (instance == null || !instance.isOpen()) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * The body is empty, so releasing a helper leaves it and its connection in place for the next
     * getInstance call.
     */
    public static void release(DatabaseHelper helper) {
    }

    public static DatabaseHelper getHelper(Context context) {
        return getInstance(context);
    }

    public static void releaseHelper(DatabaseHelper helper) {
        release(helper);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource cs) {
        try {
            // Creates one table per entity class, 27 in all. If any createTable call throws, the
            // catch below skips the remaining tables and the first-run step.
            TableUtils.createTable(cs, CityVO.class);
            TableUtils.createTable(cs, CityPhotosVO.class);
            TableUtils.createTable(cs, UserVO.class);
            TableUtils.createTable(cs, ResourcesAttractionCategoryVO.class);
            TableUtils.createTable(cs, ResourcesRestaurantTypeVO.class);
            TableUtils.createTable(cs, ResourcesAccommodationFacilityVO.class);
            TableUtils.createTable(cs, ResourcesAccommodationTypeVO.class);
            TableUtils.createTable(cs, ResourcesTourCategoryVO.class);
            TableUtils.createTable(cs, ResourcesTourCategoriesVO.class);
            TableUtils.createTable(cs, TranslationsVO.class);
            TableUtils.createTable(cs, ResourcesRestaurantVO.class);
            TableUtils.createTable(cs, ResourcesRestaurantTypesVO.class);
            TableUtils.createTable(cs, ResourcesAttractionVO.class);
            TableUtils.createTable(cs, ResourcesAttractionCategoriesVO.class);
            TableUtils.createTable(cs, ResourcesAccommodationVO.class);
            TableUtils.createTable(cs, ResourcesNightLifeVO.class);
            TableUtils.createTable(cs, ResourcesTourVO.class);
            TableUtils.createTable(cs, ResourcesScheduleVO.class);
            TableUtils.createTable(cs, ResourcesImageVO.class);
            TableUtils.createTable(cs, XMLTripVO.class);
            TableUtils.createTable(cs, XMLTripDayVO.class);
            TableUtils.createTable(cs, XMLTripActivityVO.class);
            TableUtils.createTable(cs, TripMotivationsVO.class);
            TableUtils.createTable(cs, ReviewsVO.class);
            TableUtils.createTable(cs, StateVO.class);
            TableUtils.createTable(cs, CountryVO.class);
            TableUtils.createTable(cs, CurrencyVO.class);

            // Flag not set yet: mark the first run and log the user out
            if(!SharedPrefController.isAppNewOrmVersion()){
                SharedPrefController.setFirstAppRun(true);
                AppUtils.logout(null, false);
            }

        } catch (SQLException e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Covers any upgrade from version 1 or lower, so going from 1 to 2 adds both user columns;
        // starting from version 2, nothing runs here.
        if (oldVersion <= 1) {
            try {
                // The ALTER statements run through a UserDAO built on the shared helper's
                // connection source, not on the database argument passed in.
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(Applic.getInstance());
                UserDAO userDAO = new UserDAO(databaseHelper.getConnectionSource());
                // If the first statement throws, the second is skipped and the exception is only
                // logged, so the upgrade still returns normally and SQLiteOpenHelper stores the
                // new version.
                int exec1 = userDAO.executeRaw("ALTER TABLE user ADD COLUMN google_sign_id VARCHAR;");
                int exec2 = userDAO.executeRaw("ALTER TABLE user ADD COLUMN google_photo_profile_url VARCHAR;");
                AppUtils.log(AppUtils.LogLevel.DEBUG, AppUtils.TAG, "Exec1 = " + exec1 + ", Exec2 = " + exec2);
                AppUtils.log(AppUtils.LogLevel.DEBUG, AppUtils.TAG, "Database updated to version: " + DATABASE_VERSION);

            } catch (Exception e) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.TAG, e.getMessage(), e);
            }
        }
    }
}
