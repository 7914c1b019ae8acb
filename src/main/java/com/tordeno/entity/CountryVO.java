/*
 * Maps one row of the country table: its name and a foreign key to its currency.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "country")
public class CountryVO extends GenericEntityOrm
{
    public static final String TABLE_KEY_NAME = "name";
    public static final String TABLE_KEY_CURRENCY_ID = "currency_id";

    /**
     * Not generated, so each country's _id is assigned by the caller.
     */
    @DatabaseField(generatedId = false, columnName = "_id", index = true, id = true)
    public int id;

    @DatabaseField(columnName = TABLE_KEY_NAME)
    public String name;

    /**
     * Only currency_id is stored; with no foreignAutoRefresh a loaded country's currencyVO has
     * just its id, so its other fields need a refresh or a lookup by id.
     */
    @DatabaseField(foreign = true, columnName = TABLE_KEY_CURRENCY_ID)
    public CurrencyVO currencyVO;

    public CurrencyVO getCurrencyVO()
    {
        return currencyVO;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setCurrencyVO(CurrencyVO currencyVO)
    {
        this.currencyVO = currencyVO;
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
