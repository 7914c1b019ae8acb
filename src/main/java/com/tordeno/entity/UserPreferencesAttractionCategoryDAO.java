/*
 * Stores interest levels of a user preferences record for attraction categories in
 * "user_preferences_attraction_category", with one shared instance from getInstance. Rows are
 * handled by the pair of attraction category id and user preferences id: loadRegVO reads that pair
 * and deleteRegPrefAttCategoryFromList matches on it. The delete method works on the inherited
 * database field without opening it. If a call fails there, the exception is logged and false is
 * returned.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

import java.util.List;

public class UserPreferencesAttractionCategoryDAO extends GenericDAO<UserPreferencesAttractionCategoryVO> {

	public static UserPreferencesAttractionCategoryDAO instance;


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Singleton methods and variables
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public static UserPreferencesAttractionCategoryDAO getInstance() {
		if (instance == null) {
			try {
				instance = new UserPreferencesAttractionCategoryDAO();
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return instance;
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public UserPreferencesAttractionCategoryDAO() {
		super("user_preferences_attraction_category");
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Class methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String[] getFields() {
		// Only three columns, without _id, so loadRegVO leaves the entity id unset.
		String[] fields = {
				UserPreferencesAttractionCategoryVO.TABLE_KEY_USER_PREFERENCES_ID,
				UserPreferencesAttractionCategoryVO.TABLE_KEY_ATTRACTION_CATEGORY_ID,
				UserPreferencesAttractionCategoryVO.TABLE_KEY_INTEREST
		};
		return fields;
	}

	@Override
	public UserPreferencesAttractionCategoryVO loadRegVO(Cursor cursor) {
		UserPreferencesAttractionCategoryVO regVO = new UserPreferencesAttractionCategoryVO();
		regVO.setUserPreferencesId(cursor.getInt(cursor.getColumnIndexOrThrow(UserPreferencesAttractionCategoryVO.TABLE_KEY_USER_PREFERENCES_ID)));
		regVO.setAttractionCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow(UserPreferencesAttractionCategoryVO.TABLE_KEY_ATTRACTION_CATEGORY_ID)));
		regVO.setInterest(cursor.getInt(cursor.getColumnIndexOrThrow(UserPreferencesAttractionCategoryVO.TABLE_KEY_INTEREST)));

		return regVO;
	}

	/**
	 * synchronized so that two deletions through the shared instance cannot interleave their
	 * transactions. An empty list still begins and commits a transaction and returns false. If any
	 * delete throws, the result is false. Because setTransactionSuccessful was never reached,
	 * endTransaction then rolls back every earlier deletion from the list.
	 */
	public synchronized boolean deleteRegPrefAttCategoryFromList(List<UserPreferencesAttractionCategoryVO> userPrefAC){
		boolean isRemoved = false;
		try{

			database.beginTransaction();

			// The result reflects only the last deletion; the transaction is committed regardless
			for(UserPreferencesAttractionCategoryVO uPrefAC_VO : userPrefAC){

				// Both ids must match. For category 4 and preferences 12 the args are {"4", "12"},
				// in the same order as the placeholders.
				String whereClause = UserPreferencesAttractionCategoryVO.TABLE_KEY_ATTRACTION_CATEGORY_ID + " = ? AND " +
						UserPreferencesAttractionCategoryVO.TABLE_KEY_USER_PREFERENCES_ID + " = ?";

				final String[] WHERE_ARGS_1 = {
						uPrefAC_VO.getAttractionCategoryId() + "",
						uPrefAC_VO.getUserPreferencesId() + ""
				};

				int statusQuery = database.delete(tableName, whereClause, WHERE_ARGS_1);
				isRemoved = statusQuery > 0 ? true : false;

			}

			database.setTransactionSuccessful();

		}catch(Exception ex){
			isRemoved = false;
			AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
		}finally{
			// The isOpen check keeps endTransaction off a closed database. The inTransaction check
			// skips it when no transaction was started.
			if(database.isOpen() && database.inTransaction()){
				database.endTransaction();
			}
		}

		return isRemoved;
	}

}
