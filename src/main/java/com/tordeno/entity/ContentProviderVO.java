/*
 * Holds one content provider row, with name, logo path, URL and a rating range, and turns itself
 * into ContentValues for writes through the cursor-based GenericDAO.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

public class ContentProviderVO extends GenericEntity
{

    /**
     * These column keys are static but not final, so reassigning one changes both the key written
     * in getContentValues and the column ContentProviderDAO reads.
     */
    public static String TABLE_KEY_NAME = "name";

    public static String TABLE_KEY_LOGO_PATH = "logo_path";

    public static String TABLE_KEY_URL = "url";

    public static String TABLE_KEY_MIN_RATING = "min_rating";

    public static String TABLE_KEY_MAX_RATING = "max_rating";

    public String name;

    public String logoPath;

    public String url;

    public int minRating;

    public int maxRating;

    public ContentProviderVO()
    {

    }

    @Override
    public ContentValues getContentValues()
    {

        // The map built here has no _id entry, unlike ContentProviderDAO.getFields(), so it
        // carries only the five data columns.
        ContentValues values = new ContentValues();
        values.put(TABLE_KEY_NAME, this.name);
        values.put(TABLE_KEY_LOGO_PATH, this.logoPath);
        values.put(TABLE_KEY_URL, this.url);
        // Ratings go in as ints, with no check that the minimum is at or below the maximum.
        values.put(TABLE_KEY_MIN_RATING, this.minRating);
        values.put(TABLE_KEY_MAX_RATING, this.maxRating);

        return values;
    }

    public String getLogoPath()
    {

        return logoPath;
    }

    public int getMaxRating()
    {

        return maxRating;
    }

    public int getMinRating()
    {

        return minRating;
    }

    public String getName()
    {

        return name;
    }

    public String getUrl()
    {

        return url;
    }

    public void setLogoPath(String logoPath)
    {

        this.logoPath = logoPath;
    }

    public void setMaxRating(int maxRating)
    {

        this.maxRating = maxRating;
    }

    public void setMinRating(int minRating)
    {

        this.minRating = minRating;
    }

    public void setName(String name)
    {

        this.name = name;
    }

    public void setUrl(String url)
    {

        this.url = url;
    }

}
