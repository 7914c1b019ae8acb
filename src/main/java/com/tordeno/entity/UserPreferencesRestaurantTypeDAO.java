/*
 * Manages the user_preferences_restaurant_type table, which links a preferences id to restaurant
 * type ids. getFields has no _id, so a row is identified only by its pair of ids. A list of pairs
 * is deleted inside one transaction. Loading reads every row of the table and keeps the matching
 * preferences id in memory.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

import java.util.Iterator;
import java.util.List;

public class UserPreferencesRestaurantTypeDAO extends GenericDAO<UserPreferencesRestaurantTypeVO> {
	
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static UserPreferencesRestaurantTypeDAO instance;
	
	public UserPreferencesRestaurantTypeDAO() {		
		super("user_preferences_restaurant_type");
	}
	
	/**
	 * Creates the DAO on first call. A constructor failure is logged and null is returned.
	 */
	public static UserPreferencesRestaurantTypeDAO getInstance() {
		if (instance == null) {
			try{
				instance = new UserPreferencesRestaurantTypeDAO();
			}catch(Exception e){
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		    }
		}
		return instance;
	}
	
	/**
	 * Synchronized on this instance, so two list deletions cannot interleave. It expects the
	 * database to be open and neither opens nor closes it. It returns true only if every pair
	 * matched at least one row. An empty list leaves the result false.
	 */
	public synchronized boolean deleteRegPrefRestTypeFromList(List<UserPreferencesRestaurantTypeVO> regList) {
		boolean transactionSuccessful = false;
		try {
			database.beginTransaction();
			String whereClause = "";
			String[] whereArgs = null;
			//Delete each listed reg from table, stopping at the first one not found
			for (UserPreferencesRestaurantTypeVO typeRestPref : regList) {
				whereClause = UserPreferencesRestaurantTypeVO.TABLE_KEY_RESTAURANT_TYPE_ID + " = ? AND " + UserPreferencesRestaurantTypeVO.TABLE_KEY_USER_PREFERENCES_ID + " = ?";
				whereArgs = new String[]{ "" + typeRestPref.getRestaurantTypeId(), "" + typeRestPref.getUserPreferencesId()};
				// A pair that matches nothing breaks the loop and skips setTransactionSuccessful,
				// so endTransaction rolls back every delete made so far. Example: with three pairs
				// where the second matches nothing, the first delete is undone and the method
				// returns false.
				transactionSuccessful = database.delete(tableName, whereClause, whereArgs ) > 0;
				if(!transactionSuccessful) {
					break;
				}
			}
			if (transactionSuccessful) {
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag,e.getMessage(), e);
			transactionSuccessful = false;
		} finally {
			// Always ends the transaction, and it commits only if setTransactionSuccessful ran.
			if (database.isOpen() && database.inTransaction()) database.endTransaction();
			}		
		 return transactionSuccessful;	 
	}
	
	/**
	 * Lists only the two id columns, so loadRegVO never sets an id.
	 */
	@Override
	public String[] getFields() {
		String[] fields = new String[]{ 
				UserPreferencesRestaurantTypeVO.TABLE_KEY_USER_PREFERENCES_ID
				,UserPreferencesRestaurantTypeVO.TABLE_KEY_RESTAURANT_TYPE_ID
		};
		return fields;
	}
	
	/**
	 * Obtiene las preferencias para el usuario activo.
	 */
	public List<UserPreferencesRestaurantTypeVO> getUserPreferencesRestaurantTypeVOFromActualUser(int userPrefId) {
		List<UserPreferencesRestaurantTypeVO> list = null;
		try{
			UserPreferencesRestaurantTypeDAO.getInstance().closeAndOpenDatabase();
			// Goes through the shared instance rather than this. It loads every row, then removes
			// in place those with another preferences id. Example: rows (1,3), (2,5), (1,4) with
			// userPrefId 1 leave (1,3) and (1,4).
			list = UserPreferencesRestaurantTypeDAO.getInstance().fechAllRegsVO(false);
			for (Iterator<UserPreferencesRestaurantTypeVO> iterator = list.iterator(); iterator.hasNext();) {
				UserPreferencesRestaurantTypeVO auxPrefVO = iterator.next();
				if (auxPrefVO.getUserPreferencesId() != userPrefId) {
					iterator.remove();
				}
			}   
		
		}catch(Exception e){
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			e.printStackTrace();
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			// A null list would throw at iterator() and end up here as well.
			return null;
		} finally {			
			try{
				// Closes on every path, including the early return above.
				UserPreferencesRestaurantTypeDAO.getInstance().closeDatabase();
		    }catch(Exception e){
		    	e.printStackTrace();
		    }   
		}
		return list;
	}
	
	/**
	 * Reads only the two id columns of the current cursor row.
	 */
	@Override
	public UserPreferencesRestaurantTypeVO loadRegVO(Cursor dbCursor) {
		UserPreferencesRestaurantTypeVO reg = new UserPreferencesRestaurantTypeVO();
		reg.setUserPreferencesId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserPreferencesRestaurantTypeVO.TABLE_KEY_USER_PREFERENCES_ID)));
		reg.setRestaurantTypeId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserPreferencesRestaurantTypeVO.TABLE_KEY_RESTAURANT_TYPE_ID)));
		return reg;
	}


}
