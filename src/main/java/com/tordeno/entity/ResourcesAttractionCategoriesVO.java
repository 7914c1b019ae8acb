/*
 * Maps resources_attraction_categories, a link table in which each row pairs one attraction with
 * one category id.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "resources_attraction_categories")
public class ResourcesAttractionCategoriesVO extends GenericEntityOrm {

    /**
     * With foreign = true, only the attraction's id is stored in attraction_id. uniqueCombo on
     * both columns keeps each attraction and category pair to a single row. categoryID, by
     * contrast, is a plain int and not a foreign reference.
     */
    @DatabaseField(columnName = TABLE_KEY_ATTRACTION_ID, foreign = true, index = true, uniqueCombo = true)
    public ResourcesAttractionVO attractionVO;
    @DatabaseField(columnName = TABLE_KEY_CATEGORY_ID, index = true, uniqueCombo = true)
    public int categoryID;

    public static final String TABLE_KEY_ATTRACTION_ID = "attraction_id";
    public static final String TABLE_KEY_CATEGORY_ID = "category_id";


    public ResourcesAttractionVO getAttractionVO() {
        return attractionVO;
    }


    public int getCategoryID() {
        return categoryID;
    }


    public void setAttractionVO(ResourcesAttractionVO attractionVO) {
        this.attractionVO = attractionVO;
    }


    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

}
