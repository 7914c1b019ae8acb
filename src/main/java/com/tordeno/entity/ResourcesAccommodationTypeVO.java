package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import d.d.b.y.a_2;
import d.d.b.y.c_2;

import java.util.Collection;

/**
 * Row of resources_accommodation_type, keyed by a supplied _id. logicalDelete is a primitive
 * boolean here, so a missing value reads as false rather than null.
 */
@DatabaseTable(tableName = "resources_accommodation_type")
public class ResourcesAccommodationTypeVO extends GenericEntityOrm {

    @DatabaseField(columnName = "_id", generatedId = false, id = true, index = true)
    @a_2
    @c_2("id")
    public int id;
    @DatabaseField(columnName = "logical_delete")
    @a_2
    @c_2("logical_delete")
    public boolean logicalDelete;
    @DatabaseField(columnName = TABLE_KEY_NAME)
    @a_2
    @c_2("name")
    public String name;
    /**
     * This is not a database column and stays null unless set.
     */
    @a_2
    @c_2("translations")
    public Collection<TranslationsVO> translationsList;

    public static final String TABLE_KEY_NAME = "name";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Collection<TranslationsVO> getTranslationsList() {
        return translationsList;
    }

    public boolean isLogicalDelete() {
        return logicalDelete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogicalDelete(boolean logicalDelete) {
        this.logicalDelete = logicalDelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTranslationsList(Collection<TranslationsVO> translationsList) {
        this.translationsList = translationsList;
    }

}
