/*
 * Maps the resources_accommodation_facility table through ORMLite and the same fields to JSON
 * through Gson, where the fields marked @Expose are the ones mapped. Instances order themselves by
 * name.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

@DatabaseTable(tableName = "resources_accommodation_facility")
public class ResourcesAccommodationFacilityVO extends GenericEntityOrm implements Comparable<ResourcesAccommodationFacilityVO> {

    /**
     * generatedId is false, so the id comes with the data and must be set before an insert.
     */
    @DatabaseField(columnName = "_id", generatedId = false, id = true, index = true)
    @Expose
    @SerializedName("id")
    public int id;
    @DatabaseField(columnName = "logical_delete")
    @Expose
    @SerializedName("logical_delete")
    public Boolean logicalDelete;
    @DatabaseField(columnName = TABLE_KEY_NAME)
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("translations")
    public Collection<TranslationsVO> translationsList;

    public static final String TABLE_KEY_NAME = "name";

    @Override
    public int compareTo(ResourcesAccommodationFacilityVO comapareResourcesAccommodationFacilityVO) {
        // Names are compared with String.compareTo. A null argument, or a null name on either
        // side, makes the two count as equal and returns 0.
        if (this.name != null && comapareResourcesAccommodationFacilityVO != null && comapareResourcesAccommodationFacilityVO.name != null)
            return this.name.compareTo(comapareResourcesAccommodationFacilityVO.name);
        return 0;
    }

    public int getId() {
        return id;
    }

    public Boolean getLogicalDelete() {
        return logicalDelete;
    }

    public String getName() {
        return name;
    }

    public Collection<TranslationsVO> getTranslationsList() {
        return translationsList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogicalDelete(Boolean logicalDelete) {
        this.logicalDelete = logicalDelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTranslationsList(Collection<TranslationsVO> translationsList) {
        this.translationsList = translationsList;
    }

}
