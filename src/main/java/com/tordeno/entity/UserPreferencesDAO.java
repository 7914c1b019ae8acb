/*
 * Loads, creates and deletes a user's user_preferences rows, mapping the _id and user_id columns
 * to UserPreferencesVO. getUserPreferencesByUserIfExistsOrInsert first checks the preferences
 * object cached in Applic. It queries the table only when that cache is missing or belongs to
 * another user, and inserts a new row when not in legacy mode. The result is stored back in the
 * cache. deleteRegByUser works on the inherited database field inside a transaction.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericDAO;

import app.resources.CityViews;
import app.util.AppUtils;

public class UserPreferencesDAO extends GenericDAO<UserPreferencesVO> {

	public static UserPreferencesDAO instance;

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Singleton methods and variables
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public static UserPreferencesDAO getInstance() {
		if (instance == null) {
			try {
				instance = new UserPreferencesDAO();
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return instance;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public UserPreferencesDAO() {
		super("user_preferences");
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Class methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String[] getFields() {
		String[] fields = {
				"_id",
				UserPreferencesVO.TABLE_KEY_USER_ID
		};
		return fields;
	}

	@Override
	public UserPreferencesVO loadRegVO(Cursor cursor) {
		UserPreferencesVO prefVO = new UserPreferencesVO();
		prefVO.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		prefVO.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(UserPreferencesVO.TABLE_KEY_USER_ID)));
		return prefVO;
	}

	/**
	 * Returns the cached, loaded or newly inserted preferences. It returns null when no row exists
	 * in legacy mode, when the insert fails, or on any exception. Example: the cache holds user 5
	 * and userId is 8, so the table is queried for user_id = 8. If nothing is found outside legacy
	 * mode, a row with user_id 8 is added and given its new id.
	 */
	public synchronized UserPreferencesVO getUserPreferencesByUserIfExistsOrInsert(int userId){

		UserPreferencesVO userPref = null;

		try {
			userPref = Applic.getInstance().getPreferences();
			// The cached object's user id is compared with the user id, so the cache is reused only
			// when the two are equal.
			if(userPref == null
					|| userPref.getUserId() != userId) {
				closeAndOpenDatabase();
				String whereClause = UserPreferencesVO.TABLE_KEY_USER_ID + " = " + userId;
				userPref = loadReg(whereClause);
				if (!CityViews.isLegacyMode()
						&& userPref == null) {
					userPref = new UserPreferencesVO();
					userPref.setUserId(userId);
					Long idReg = addNewReg(userPref);
					// Only an id of 0 or more is copied onto the object; otherwise the method
					// returns null.
					if (idReg > -1l) {
						userPref.setId(idReg.intValue());
					} else {
						userPref = null;
					}
				}
				// Runs even when the result is null, so the cache is then set to null.
				Applic.getInstance().setPreferences(userPref);
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag,
					e.getMessage(), e);

			e.printStackTrace();
			userPref = null;
		}finally{
			try {
				// A failure while closing is only printed and does not change the returned value.
				closeDatabase();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return userPref;
	}

	/**
	 * Deletes every row with the given user_id in one transaction and returns true when at least
	 * one row was removed. The transaction is marked successful only in that case. With zero
	 * matches or an exception, endTransaction ends it without committing and the method returns
	 * false.
	 */
	public synchronized boolean deleteRegByUser(int userId){
		boolean isRemoved = false;
		try{

			String whereClause = UserPreferencesVO.TABLE_KEY_USER_ID + " = ?";
			final String[] WHERE_ARGS = { userId + "" };

			database.beginTransaction();
			int statusQuery = database.delete(tableName, whereClause, WHERE_ARGS);
			isRemoved = statusQuery > 0 ? true : false;

			if(isRemoved) {
				database.setTransactionSuccessful();
			}

		}catch(Exception ex){
			isRemoved = false;
			AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
		}finally{
			if(database.isOpen() && database.inTransaction()){
				database.endTransaction();
			}
		}

		return isRemoved;
	}
}
