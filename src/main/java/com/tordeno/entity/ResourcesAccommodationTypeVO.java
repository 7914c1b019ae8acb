/*
 * Maps the resources_accommodation_type table through ORMLite and its exposed fields to JSON
 * through Gson, in the same shape as the facility entity but with no ordering.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

@DatabaseTable(tableName = "resources_accommodation_type")
public class ResourcesAccommodationTypeVO extends GenericEntityOrm {

    /**
     * generatedId is false, so ids are assigned by the source data rather than by the database.
     */
    @DatabaseField(columnName = "_id", generatedId = false, id = true, index = true)
    @Expose
    @SerializedName("id")
    public int id;
    /**
     * This is a primitive boolean, so an unset field or a missing JSON value reads as false rather
     * than null.
     */
    @DatabaseField(columnName = "logical_delete")
    @Expose
    @SerializedName("logical_delete")
    public boolean logicalDelete;
    @DatabaseField(columnName = TABLE_KEY_NAME)
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * This is not a database column, so translations are carried only in JSON.
     */
    @Expose
    @SerializedName("translations")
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
