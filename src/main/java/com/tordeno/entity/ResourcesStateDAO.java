/*
 * Cursor-based data access for states in resources_state, with a lazily created shared instance.
 * loadStateById reopens the database, loads the row by id, and then replaces the name with the
 * first tour translation whose object id matches. Any failure in the load is logged, the database
 * is closed, and null is returned.
 */
package com.tordeno.entity;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

import java.util.List;

public class ResourcesStateDAO extends GenericDAO<ResourcesStateVO> {
    public static ResourcesStateDAO instance;

    public ResourcesStateDAO() {
        super("resources_state");
    }

    /**
     * If construction throws, the error is logged and null is returned; the next call tries again.
     */
    public static ResourcesStateDAO getInstance() {
        if (instance == null) {
            try {
                instance = new ResourcesStateDAO();
            } catch (Exception e) {
                AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            }
        }
        return instance;
    }

    @Override
    public String[] getFields() {
        // The order here does not matter to loadRegVO, which finds each column by name.
        String[] fields = new String[3];
        fields[0] = BaseColumns._ID;
        fields[1] = ResourcesStateVO.TABLE_KEY_NAME;
        fields[2] = ResourcesStateVO.TABLE_KEY_COUNTRY_ID;
        return fields;
    }

    @Override
    public ResourcesStateVO loadRegVO(Cursor cursor) {
        ResourcesStateVO entity = new ResourcesStateVO();
        entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
        entity.setName(cursor.getString(cursor.getColumnIndexOrThrow(ResourcesStateVO.TABLE_KEY_NAME)));
        entity.setCountryId(cursor.getInt(cursor.getColumnIndexOrThrow(ResourcesStateVO.TABLE_KEY_COUNTRY_ID)));
        return entity;
    }

    public ResourcesStateVO loadStateById(int stateId) {
        ResourcesStateVO entity = null;
        try {
            // The connection is closed and reopened before every lookup.
            closeAndOpenDatabase();
            entity = loadReg(stateId);
            // Translation runs only when a row was found; a missing row returns null.
            if (entity != null) {
                try {
                    List<TranslationsVO> translationsList = Applic.getInstance().getTranslationsTour();
                    // A null or empty translation list leaves the stored name unchanged.
                    if (translationsList != null && translationsList.size() > 0)
                        for (TranslationsVO translationsVO : translationsList) {
                            if (translationsVO.getObjectId() == entity.getId()) {
                                entity.setName(translationsVO.getTranslation());
                                break;
                            }
                        }
                } catch (Exception e) {
                    // A translation failure is only printed; the untranslated entity is still
                    // returned.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            e.printStackTrace();
            try {
                // The database is closed only on this failure path; after a successful load it
                // stays open.
                closeDatabase();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Discards any entity loaded before the failure.
            entity = null;
        }
        return entity;
    }
}
