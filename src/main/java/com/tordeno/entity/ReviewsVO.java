/*
 * ORMLite row of the reviews table, holding the three text columns and an indexed res_id; the
 * accessors read and set the text fields, and resId has only a setter.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

/**
 * A user's review of a place.
 */
@DatabaseTable(tableName = "reviews")
public class ReviewsVO extends GenericEntityOrm
{
    public static final String TABLE_KEY_NAME = "name";
    public static final String TABLE_KEY_TITLE = "title";
    public static final String TABLE_KEY_COMMENT = "comment";
    public static final String TABLE_KEY_RES_ID = "res_id";

    /**
     * generatedId makes the database assign the id on insert, so a review that has not been saved
     * yet still has zero here.
     */
    @DatabaseField(generatedId = true, columnName = TABLE_KEY_ID)
    public int id;

    @DatabaseField(columnName = TABLE_KEY_NAME)
    public String name;

    @DatabaseField(columnName = TABLE_KEY_TITLE)
    public String title;

    @DatabaseField(columnName = TABLE_KEY_COMMENT)
    public String comment;

    /**
     * Integer instead of int, so res_id may be null in the column; the index speeds up queries
     * that filter on it.
     */
    @DatabaseField(columnName = TABLE_KEY_RES_ID, index = true)
    public Integer resId;

    public String getComment()
    {
        return comment;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setResId(Integer resId)
    {
        this.resId = resId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
