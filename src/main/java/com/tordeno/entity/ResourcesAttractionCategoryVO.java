/*
 * Maps the resources_attraction_category table through ORMLite and its exposed fields to JSON
 * through Gson. Instances order themselves by name after accents are stripped. countGroup has
 * neither a column nor @Expose, and is filled only through its setter.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.util.Collection;

@DatabaseTable(tableName = "resources_attraction_category")
public class ResourcesAttractionCategoryVO extends GenericEntityOrm implements Comparable<ResourcesAttractionCategoryVO> {

    /**
     * generatedId is false, so the id comes with the data. ResourcesAttractionDAO matches link
     * rows to categories on this id.
     */
    @DatabaseField(columnName = "_id", generatedId = false, id = true, index = true)
    @Expose
    @SerializedName("id")
    public int id;
    @DatabaseField(columnName = TABLE_KEY_NAME)
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * The Boolean wrapper here, and the one on logicalDelete, stays null when the column or JSON
     * value is absent, so code that unboxes either must check for null first.
     */
    @DatabaseField(columnName = TABLE_KEY_ENABLED)
    @Expose
    @SerializedName("enabled")
    public Boolean enabled;
    @DatabaseField(columnName = "logical_delete")
    @Expose
    @SerializedName("logical_delete")
    public Boolean logicalDelete;
    @Expose
    @SerializedName("translations")
    public Collection<TranslationsVO> translationsList;

    public int countGroup;

    public static final String TABLE_KEY_NAME = "name";
    public static final String TABLE_KEY_ENABLED = "enabled";

    public int getCountGroup() {
        return countGroup;
    }

    @Override
    public int compareTo(ResourcesAttractionCategoryVO compareResourcesAttractionCategoryVO) {
        // Both names go through AppUtils.stripAccents before String.compareTo. A null argument, or
        // a null name on either side, returns 0.
        if (this.name != null && compareResourcesAttractionCategoryVO != null && compareResourcesAttractionCategoryVO.name != null)
            return AppUtils.stripAccents(this.name).compareTo(AppUtils.stripAccents(compareResourcesAttractionCategoryVO.name));
        return 0;
    }


    public Boolean getEnabled() {
        return enabled;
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

    public void setCountGroup(int countGroup) {
        this.countGroup = countGroup;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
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
