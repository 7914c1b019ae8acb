/*
 * A state used both as a database row and as an XML element read with the Simple XML framework. As
 * a row, it is written through getContentValues and read by ResourcesStateDAO's cursor mapping. In
 * XML the root is Estado, with the name under nombre. The nested Pais element and the Translations
 * list are import-only and are not written to the table.
 */
package com.tordeno.entity;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.tordeno.core.database.GenericEntity;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "Estado")
public class ResourcesStateVO extends GenericEntity {

	public static String TABLE_KEY_NAME = "name";
	public static String TABLE_KEY_COUNTRY_ID = "country_id";

	@Element(name = "nombre", required = false)
	public String name;

	/**
	 * Transient, so XML import never sets it; it comes from the database or the caller, and an
	 * unset value is written as 0.
	 */
	@Transient
	public int countryId;

	/**
	 * Optional: an absent Pais element leaves this field null.
	 */
	@Element(name = "Pais", required = false)
	public ResourcesCountryVO resourceCountryImportXML;

	/**
	 * Optional: an absent Translations element leaves this list null.
	 */
	@ElementList(name = "Translations", required = false)
	public List<TranslationsVO> translationsListImportXML;
	
	@Override
	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put(BaseColumns._ID, getId());
		contentValues.put(TABLE_KEY_NAME, this.name);
		contentValues.put(TABLE_KEY_COUNTRY_ID, this.countryId);

		return contentValues;
	}	

	public int getCountryId() {
		return countryId;
	}

	public String getName() {
		return name;
	}

	public ResourcesCountryVO getResourceCountryImportXML() {
		return resourceCountryImportXML;
	}

	public List<TranslationsVO> getTranslationsListImportXML() {
		return translationsListImportXML;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResourceCountryImportXML(ResourcesCountryVO resourceCountryImportXML) {
		this.resourceCountryImportXML = resourceCountryImportXML;
	}

	public void setTranslationsListImportXML(List<TranslationsVO> translationsListImportXML) {
		this.translationsListImportXML = translationsListImportXML;
	}
	
}
