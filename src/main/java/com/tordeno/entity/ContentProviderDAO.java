/*
 * Reads rows of the content_provider table through the cursor-based GenericDAO, turning each row
 * into a ContentProviderVO. A single instance is created on first use and shared through
 * getInstance().
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

public class ContentProviderDAO extends GenericDAO<ContentProviderVO> {

    /**
     * Stays null until getInstance() first runs; if construction throws there, it stays null and
     * the next call tries again.
     */
    public static ContentProviderDAO instance = null;

    public ContentProviderDAO() {

        super("content_provider");
    }

    public static ContentProviderDAO getInstance() {

        if (instance == null) {
            try {
                instance = new ContentProviderDAO();
            } catch (Exception e) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            }
        }

        return instance;
    }

    @Override
    public String[] getFields() {

        // These are the columns selected for this table. loadRegVO looks each one up by name, so
        // their order doesn't matter, but every one must be in the cursor.
        String[] fields = {"_id", ContentProviderVO.TABLE_KEY_NAME, ContentProviderVO.TABLE_KEY_LOGO_PATH, ContentProviderVO.TABLE_KEY_URL, ContentProviderVO.TABLE_KEY_MIN_RATING, ContentProviderVO.TABLE_KEY_MAX_RATING};
        return fields;
    }

    @Override
    public ContentProviderVO loadRegVO(Cursor cursor) {
        ContentProviderVO vo = new ContentProviderVO();

        // getColumnIndexOrThrow throws if a column is absent, so the cursor must come from a query
        // over getFields() and already sit on a row.
        vo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        vo.setName(cursor.getString(cursor.getColumnIndexOrThrow(ContentProviderVO.TABLE_KEY_NAME)));
        vo.setLogoPath(cursor.getString(cursor.getColumnIndexOrThrow(ContentProviderVO.TABLE_KEY_LOGO_PATH)));
        vo.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(ContentProviderVO.TABLE_KEY_URL)));
        vo.setMinRating(cursor.getInt(cursor.getColumnIndexOrThrow(ContentProviderVO.TABLE_KEY_MIN_RATING)));
        vo.setMaxRating(cursor.getInt(cursor.getColumnIndexOrThrow(ContentProviderVO.TABLE_KEY_MAX_RATING)));

        return vo;
    }
}
