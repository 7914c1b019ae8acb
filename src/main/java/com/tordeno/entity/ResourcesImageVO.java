/*
 * Maps the resources_images table through ORMLite, where each row ties an image URL to a resource.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "resources_images")
public class ResourcesImageVO extends GenericEntityOrm {

    /**
     * _id is indexed but not declared as the ORMLite id. uniqueCombo with resourceId makes the
     * pair unique, so the same _id may appear under different resources.
     */
    @DatabaseField(columnName = "_id", index = true, uniqueCombo = true)
    public int id;
    @DatabaseField(columnName = TABLE_KEY_RESOURCE_ID, index = true, uniqueCombo = true)
    public int resourceId;
    @DatabaseField(columnName = TABLE_KEY_URL_IMAGE)
    public String urlImage;

    public String urlMax300;

    public CityPhotosVO cityImageDetails;

    public static final String TABLE_KEY_URL_IMAGE = "url_image";
    public static final String TABLE_KEY_RESOURCE_ID = "resource_id";

    public CityPhotosVO getCityImageDetails() {
        return cityImageDetails;
    }


    public int getId() {
        return id;
    }


    public int getResourceId() {
        return resourceId;
    }


    public String getUrlImage() {
        return urlImage;
    }


    public String getUrlMax300() {
        return urlMax300;
    }


    public void setCityImageDetails(CityPhotosVO cityImageDetails) {
        this.cityImageDetails = cityImageDetails;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }


    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }


    public void setUrlMax300(String urlMax300) {
        this.urlMax300 = urlMax300;
    }

}
