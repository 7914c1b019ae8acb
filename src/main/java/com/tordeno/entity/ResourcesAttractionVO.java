/*
 * Maps the resources_attraction table through ORMLite, adding minimum and maximum duration columns
 * to the fields inherited from GenericResourceOrm. An attraction holds both its raw category link
 * rows and the category entries that ResourcesAttractionDAO resolves from them.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericResourceOrm;

import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "resources_attraction")
public class ResourcesAttractionVO extends GenericResourceOrm {


    @DatabaseField(columnName = TABLE_KEY_MIN_DURATION)
    public int minDuration;
    @DatabaseField(columnName = TABLE_KEY_MAX_DURATION)
    public int maxDuration;

    /**
     * This is not a column. ResourcesAttractionDAO fills it from attCategoriesList. It stays null
     * until then, and also when there are no link rows or no cached categories.
     */
    public List<ResourcesAttractionCategoryVO> listAttractionCategoryVO;
    /**
     * ORMLite fills this collection from the resources_attraction_categories rows whose
     * attraction_id points at this attraction.
     */
    @ForeignCollectionField
    public Collection<ResourcesAttractionCategoriesVO> attCategoriesList;

    public static final String TABLE_KEY_MIN_DURATION = "min_duration";
    public static final String TABLE_KEY_MAX_DURATION = "max_duration";


    public Collection<ResourcesAttractionCategoriesVO> getAttCategoriesList() {
        return attCategoriesList;
    }


    public List<ResourcesAttractionCategoryVO> getListAttractionCategoryVO() {
        return listAttractionCategoryVO;
    }


    /**
     * Overrides a duration accessor declared higher in the hierarchy so that this attraction's own
     * column backs it; the three overrides below do the same.
     */
    @Override
    public int getMaxDuration() {
        return maxDuration;
    }


    @Override
    public int getMinDuration() {
        return minDuration;
    }


    public void setAttCategoriesList(Collection<ResourcesAttractionCategoriesVO> attCategoriesList) {
        this.attCategoriesList = attCategoriesList;
    }


    public void setListAttractionCategoryVO(List<ResourcesAttractionCategoryVO> listAttractionCategoryVO) {
        this.listAttractionCategoryVO = listAttractionCategoryVO;
    }


    @Override
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }


    @Override
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

}
