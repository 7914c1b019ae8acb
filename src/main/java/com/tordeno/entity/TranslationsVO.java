/*
 * One translated string for one attribute of one object, stored in the translations table and also
 * read from JSON through Gson. Content type, object id, attribute name and language together
 * describe what a row translates. TranslationsDAO filters on those columns through the TABLE_KEY_
 * constants, and the KEY_CONTENT_TYPE_ values are what it passes as content type.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@DatabaseTable(tableName = "translations")
public class TranslationsVO extends GenericEntityOrm{

	
	public final static String TABLE_KEY_CONTENT_TYPE = "content_type";
	public final static String TABLE_KEY_ATTRIBUTE_NAME = "attribute_name";
	public final static String TABLE_KEY_OBJECT_ID = "object_id";
	public final static String TABLE_KEY_LANG = "lang";
	public final static String TABLE_KEY_TRANSLATION = "translation";
	
	/**
	 * Values of the content_type column, passed as the contentType argument of
	 * getTranslationsNameByContentType.
	 */
	public final static String KEY_CONTENT_TYPE_ACC_FACILITY = "accommodationfacility";
	
	public final static String KEY_CONTENT_TYPE_ACC_TYPE = "accommodationtype";
	
	public final static String KEY_CONTENT_TYPE_ATT_CATEGORY = "attractioncategory";
	
	public final static String KEY_CONTENT_TYPE_REST_TYPE = "restauranttype";

	public final static String KEY_CONTENT_TYPE_TOUR_CATEGORY = "tourcategory";
	
	
	/**
	 * Taken from the data, not generated by the database.
	 */
	@SerializedName("id")
	@Expose
	@DatabaseField(index = true, columnName = "_id", id = true, generatedId = false)
	public int id;
	
	@SerializedName("content_type")
	@Expose
	@DatabaseField(columnName = TABLE_KEY_CONTENT_TYPE)
	public String contentType;
	
	/**
	 * The JSON key is attr_name while the column is attribute_name; TranslationsDAO matches values
	 * such as name and description here.
	 */
	@SerializedName("attr_name")
	@Expose
	@DatabaseField(columnName = TABLE_KEY_ATTRIBUTE_NAME)
	public String attributeName;
	
	/**
	 * Indexed because lookups match on it; the category and tour helpers compare it with their own
	 * ids.
	 */
	@SerializedName("object_id")
	@Expose
	@DatabaseField(index = true, columnName = TABLE_KEY_OBJECT_ID)
	public int objectId;
	
	@SerializedName("lang")
	@Expose
	@DatabaseField(columnName = TABLE_KEY_LANG)
	public String lang;
	
	@SerializedName("translation")
	@Expose
	@DatabaseField(columnName = TABLE_KEY_TRANSLATION)
	public String translation;
	
	
	public String getAttributeName() {
		return attributeName;
	}

	public String getContentType() {
		return contentType;
	}

	public int getId() {
		return id;
	}

	public String getLang() {
		return lang;
	}

	public int getObjectId() {
		return objectId;
	}

	public String getTranslation() {
		return translation;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}


	
	
}
