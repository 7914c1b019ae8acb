/*
 * Serializable entity base holding the column names for the id and the logical-delete flag.
 */
package com.tordeno.core.database;

import java.io.Serializable;

public abstract class GenericEntityOrm implements Serializable {


    public static final String TABLE_KEY_ID = "_id";
    public static final String TABLE_KEY_LOGICAL_DELETE = "logical_delete";


}
