/*
 * Stores one role type string for each user and city pair in the user_roles table.
 * deleteAndInsertUserRole replaces a pair's row by deleting and then inserting.
 * loadUserRoleByCityAndUser reads that row back.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.core.database.GenericDAO;

import app.util.AppUtils;

public class UserRolesDAO extends GenericDAO<UserRolesVO> {
	
	public static UserRolesDAO instance;
	
	public UserRolesDAO() {		
		super("user_roles");
	}

	public static UserRolesDAO getInstance() {
		if (instance == null) {
			try{
				instance = new UserRolesDAO();
			}catch(Exception e){
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		    } 	    
		}		
		return instance;
	}
	
	/**
	 * Opens the database and deletes the pair's rows inside a transaction. It then inserts the
	 * entity outside that transaction and closes in finally. The return value reflects only the
	 * insert: with no old row, the empty transaction is rolled back and a good insert still
	 * returns true.
	 */
	public boolean deleteAndInsertUserRole(UserRolesVO entity) {
		boolean insert = false;
		try {
			//Creamos roles para este usuario
			closeAndOpenDatabase();
			try {
				database.beginTransaction();				
				String whereClause = UserRolesVO.TABLE_KEY_USER_ID + " = " + entity.getUserId() +" AND "+ UserRolesVO.TABLE_KEY_CITY_ID +" = "+ entity.getCityId();
				int deletes = database.delete(tableName,  whereClause, null);
				// Commits only when something was deleted. With zero deletes there is nothing to
				// undo.
				insert = deletes> 0;
				if (insert) {
					database.setTransactionSuccessful();
				}
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag,e.getMessage(), e);
			} finally {
				if (database.isOpen() && database.inTransaction())
					database.endTransaction();
			}

			long newId = addNewReg(entity);
            // Any id above -1 counts as success and overwrites the delete result.
            insert = newId > -1; 
			
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			insert = false;
		} finally { 
			try { 	
				closeDatabase();			 		 	
		 	}catch(Exception e){
		 		AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		 	}	
		}		
		return insert;
	}
	
	public UserRolesVO loadUserRoleByCityAndUser(int cityId, int userId) {
		
		try {
		    // Expects the database to be open. The selection concatenates both ints, and a thrown
		    // error is logged before null is returned.
		    return loadRegNoOrder(UserRolesVO.TABLE_KEY_USER_ID + " = " + userId + " AND " + UserRolesVO.TABLE_KEY_CITY_ID + " = " + cityId);
		} catch (Exception e) {
		    AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag,e.getMessage(), e);
		}
		
		return null;
	}

	@Override
	public String[] getFields() {
		String[] fields = new String[]{ 
				UserRolesVO.TABLE_KEY_USER_ID
				,UserRolesVO.TABLE_KEY_CITY_ID
				,UserRolesVO.TABLE_KEY_TYPE
		};
		return fields;
	}

	/**
	 * Reads the three role columns. _id is not in getFields, so no id is set.
	 */
	@Override
	public UserRolesVO loadRegVO(Cursor dbCursor) {
		UserRolesVO reg = new UserRolesVO();
		reg.setUserId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserRolesVO.TABLE_KEY_USER_ID)));
		reg.setCityId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserRolesVO.TABLE_KEY_CITY_ID)));
		reg.setType(dbCursor.getString(dbCursor.getColumnIndexOrThrow(UserRolesVO.TABLE_KEY_TYPE)));				
		return reg;
	}

}
