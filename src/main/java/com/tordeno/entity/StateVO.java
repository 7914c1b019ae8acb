/*
 * ORMLite row of the state table, keyed by an id that is supplied from outside, not generated.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

/**
 * A state or province; a city refers to its state.
 */
@DatabaseTable(tableName = "state")
public class StateVO extends GenericEntityOrm
{
    public static final String TABLE_KEY_NAME = "name";

    /**
     * id = true with generatedId = false: the database uses whatever id is set, so it must be
     * assigned before insert and be unique.
     */
    @DatabaseField(generatedId = false, columnName = "_id", index = true, id = true)
    public int id;

    @DatabaseField(columnName = TABLE_KEY_NAME)
    public String name;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
