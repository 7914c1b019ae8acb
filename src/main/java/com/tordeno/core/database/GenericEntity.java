package com.tordeno.core.database;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Base for the entities stored through GenericDAO: an integer id and the column values of a row.
 */
public abstract class GenericEntity implements Serializable {

    /**
     * Android's CursorAdapter requires a column named "_id", so the id column uses that name.
     */
    public static final String TABLE_KEY_ID = "_id";

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Column values for insert and update. */
    public abstract ContentValues getContentValues();
}
