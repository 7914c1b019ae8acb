/*
 * Holds one country. It is read from XML through Simple XML as a Pais element with an optional
 * nombre child and an optional Translations list, and written to SQLite through ContentValues.
 */
package com.tordeno.entity;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.tordeno.core.database.GenericEntity;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Pais")
public class ResourcesCountryVO extends GenericEntity {

	@Element(name = "nombre", required = false)
	public String name;
	@ElementList(name = "Translations", required = false)
	public List<TranslationsVO> translationsListImportXML;

	/**
	 * Column name for the country's name, used here when writing and by ResourcesCountryDAO when
	 * reading.
	 */
	public static String TABLE_KEY_NAME = "name";

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		// Only the id and name are written, so the imported translations are not part of the row.
		cv.put(BaseColumns._ID, getId());
		cv.put(TABLE_KEY_NAME, name);
		return cv;
	}

	public String getName() {
		return name;
	}

	public List<TranslationsVO> getTranslationsListImportXML() {
		return translationsListImportXML;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTranslationsListImportXML(List<TranslationsVO> translationsListImportXML) {
		this.translationsListImportXML = translationsListImportXML;
	}

}
