/*
 * Reads translated text from the translations table by exact matches on several columns. Both
 * queries also filter on the language from AppUtils.getSupportedLanguage. One returns a single
 * description for an object; the other returns all name translations of a content type.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.core.database.GenericDaoOrm;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.sql.SQLException;

public class TranslationsDAO extends GenericDaoOrm<TranslationsVO, Integer>{
	
	public TranslationsDAO(ConnectionSource connectionSource) throws SQLException {
	
		super (TranslationsVO.class);
		setConnectionSource(connectionSource);	
		initialize();
	
	}

	
	/**
	 * Matches object id, attribute "description" and the current language; when several rows match
	 * the first is used, and null means none was found.
	 */
	public String getTranslationDescriptionByObjectID(int _objectID) throws SQLException {
		
		Map<String,Object> filterFields = new HashMap<String, Object>();
		filterFields.put(TranslationsVO.TABLE_KEY_OBJECT_ID, _objectID);
		filterFields.put(TranslationsVO.TABLE_KEY_ATTRIBUTE_NAME, "description");
		
		/*
		 * Lang filter
		 */
		filterFields.put(TranslationsVO.TABLE_KEY_LANG, AppUtils.getSupportedLanguage());
		
				
		List<TranslationsVO> translationsList = queryForFieldValues(filterFields);
		
		if(translationsList != null && translationsList.size() > 0){
			return translationsList.get(0).getTranslation();			
		}
		
		return null;
	}


	/**
	 * Get translations for name by content type
	 * 
	 * @param contentType - Key values in TranslationsVO prefixed by KEY_CONTENT_TYPE_
	 * 
	 * @return List<TranslationsVO>
	 */
	public List<TranslationsVO> getTranslationsNameByContentType (String contentType) throws SQLException {
		
		Map<String,Object> filterFields = new HashMap<String, Object>();
		
		/*
		 * Lang filter
		 */
		filterFields.put(TranslationsVO.TABLE_KEY_LANG, AppUtils.getSupportedLanguage());
		
		filterFields.put(TranslationsVO.TABLE_KEY_ATTRIBUTE_NAME,	"name");
		
		// ORMLite's queryForFieldValues joins these equality filters with AND, so a row must match
		// language, attribute and content type.
		filterFields.put(TranslationsVO.TABLE_KEY_CONTENT_TYPE, contentType);
		
		return  queryForFieldValues(filterFields);		
		
	}

}
