/*
 * Reads and writes rows of the user_preferences_favorites table. Each row links a user preferences
 * id to a resource id and carries logical_delete and sync_status flags. Most queries keep only
 * rows with logical_delete = 0, meaning active favorites. The public entry points call
 * closeAndOpenDatabase before querying and closeDatabase in a finally block. The helpers they
 * call, fechAllRegsVO... and getCountRegUserPrefFavoriteLogicalDelete, expect the database to be
 * open already. Both insertOrUpdateResourceFavourite and
 * getAllUserPrefFavouritesLogicalDeleteAndSaveTemp find the current Applic user's preferences row
 * through UserPreferencesDAO, inserting it when it is absent.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericDAO;
import com.tordeno.core.database.GenericEntity;

import app.util.AppUtils;

import java.util.List;

public class UserPreferencesFavoritesDAO extends GenericDAO<UserPreferencesFavoritesVO> {
	
	public static UserPreferencesFavoritesDAO instance;

	public UserPreferencesFavoritesDAO() {		
		super("user_preferences_favorites");
	}
	
	/**
	 * Builds the DAO on first use. If construction throws, the exception is logged and null is
	 * returned, and the next call tries again.
	 */
	public static UserPreferencesFavoritesDAO getInstance() {
		if (instance == null) {
			try{
				instance = new UserPreferencesFavoritesDAO();
			}catch(Exception e){
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		    }
		}
		return instance;
	}
	
	/**
	 * Returns the active favorites of one preferences row. The id is bound as a string argument,
	 * so 7 becomes "7". This does not open the database itself.
	 */
	public List<UserPreferencesFavoritesVO> fechAllRegsVOLogicalDeleteAndUserPref(int UserPreferencesId) {
		return loadReg(UserPreferencesFavoritesVO.TABLE_KEY_USER_PREFERENCES_ID + " = ? AND " + UserPreferencesFavoritesVO.TABLE_KEY_LOGICAL_DELETE + " = ?", 
				new String[] {""+UserPreferencesId, "0"}, null);
	}
	
	/**
	 * Same filter as the method above, plus sync_status = 0. The column is written as a literal,
	 * which is the same text as TABLE_KEY_SYNC_STATUS.
	 */
	public List<UserPreferencesFavoritesVO> fechAllRegsVOSyncStatusYesAndLogicalDeleteAndUserPref(int UserPreferencesId) {
		return loadReg("sync_status = ? AND " + UserPreferencesFavoritesVO.TABLE_KEY_USER_PREFERENCES_ID + " = ? AND " + UserPreferencesFavoritesVO.TABLE_KEY_LOGICAL_DELETE + " = ?", 
				new String[] {"0", ""+UserPreferencesId, "0"}, null);
	}
	
	//Metodo encargado de cargar todas las preferencias de un user_preferences (es necesario saber el ultimo actual)
  	public List<UserPreferencesFavoritesVO> getAllUserPrefFavouritesLogicalDeleteAndSaveTemp() {		
  		// Stays null if no preferences row comes back or if any step throws. In those cases
  		// callers get null, not an empty list.
  		List<UserPreferencesFavoritesVO> favoritesAux = null;
		try {
			UserVO currentUser = Applic.getInstance().getUserVO();			
			// Finds or creates the logged-in user's preferences row. A null currentUser throws
			// here; the exception is caught below and the method returns null.
			GenericEntity userPref = UserPreferencesDAO.getInstance().getUserPreferencesByUserIfExistsOrInsert(currentUser.getId());
			
			if (userPref != null){
				// Opens the connection here, because the fetch below does not open the database on
				// its own.
				closeAndOpenDatabase(); 
				favoritesAux = fechAllRegsVOLogicalDeleteAndUserPref(userPref.getId());
				// Puts the list on the Applic singleton as well as returning it.
				Applic.getInstance().setFavorites(favoritesAux);	
			}							
			 
		} catch (Exception e) {
			e.printStackTrace();
		}finally { 
			try { 	
				// Runs on every path, so the connection opened above is always closed.
				closeDatabase();			 		 	
		 	}catch(Exception e){
		 		e.printStackTrace();
		 	}	
		}		
		return favoritesAux;
	}
  	
  	/**
  	 * Counts active favorites with a raw count(*) query, with the int id concatenated into the
  	 * SQL. It expects the database to be open already, which getCountRegsFavorites arranges. If
  	 * the query throws, the result stays 0.
  	 */
  	public int getCountRegUserPrefFavoriteLogicalDelete(int userPreferencesId) {
  		int countRegs = 0;
  		String query = "";
  		try {
  			query = "SELECT count(*) as count from " + tableName + " WHERE logical_delete = 0 AND " + UserPreferencesFavoritesVO.TABLE_KEY_USER_PREFERENCES_ID + " = " + userPreferencesId; 
  			Cursor cursor = database.rawQuery(query, null);
  			if (cursor != null) {
  				// count(*) returns a single row, so the loop reads once. An empty cursor leaves
  				// countRegs at 0.
  				if (cursor.getCount() > 0) {
  					cursor.moveToFirst();
  					do {
  						countRegs = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
  					} while (cursor.moveToNext());
  					cursor.close();
  				}
  			}  			
  		} catch (Exception e) {
  			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag,e.getMessage(), e);
  		} finally {
  			try {
  				// Ends any transaction still open on the shared handle. This method does not start
  				// one itself.
  				if (database.isOpen() && database.inTransaction()) database.endTransaction();  				
  			} catch (Exception e) {
  				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag,e.getMessage(), e);
  			}
  		}  		
  		return countRegs;
  	}
  
	/**
	 * Wraps the count with open and close. The return inside try runs the finally close before the
	 * value is handed back. It returns 0 if opening or counting throws.
	 */
	public int getCountRegsFavorites(int userPreferencesId) {
		try{
			closeAndOpenDatabase();
			return getCountRegUserPrefFavoriteLogicalDelete(userPreferencesId);
		}catch(Exception e){
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
	    }
		finally{
			try{   
				closeDatabase();
		    }catch(Exception e){
		    	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		    }
		}
		return 0;
	}
	
	/**
	 * Lists the columns this DAO's rows carry. _id is among them, and loadRegVO reads it along
	 * with the five VO columns.
	 */
	@Override
	public String[] getFields() {		
		String[] fields = new String[]{
				"_id" 
				,UserPreferencesFavoritesVO.TABLE_KEY_USER_PREFERENCES_ID
				,UserPreferencesFavoritesVO.TABLE_KEY_RESOURCE_ID
				,UserPreferencesFavoritesVO.TABLE_KEY_MODIFIED
				,UserPreferencesFavoritesVO.TABLE_KEY_LOGICAL_DELETE
				,UserPreferencesFavoritesVO.TABLE_KEY_SYNC_STATUS
		};
		return fields;
	}
	
	/**
	 * Loads rows with sync_status 1 for every preferences id, with no logical_delete filter.
	 * SQLite accepts == as equality. Returns null if the query throws.
	 */
	public List<UserPreferencesFavoritesVO> getRegsFavoritesNotSyncWithServer() {
		try{
			closeAndOpenDatabase();  
			return loadReg(UserPreferencesFavoritesVO.TABLE_KEY_SYNC_STATUS + " == ?", new String[] {"1"}, null);
		}catch(Exception e){
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			return null;
	    }finally{
			try{				
				closeDatabase();
		    }catch(Exception e){
		    	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		    }
		}
	}
	
	/**
	 * Finds one row by preferences id and resource id, both concatenated into the selection. It
	 * does not check logical_delete, so a removed favorite is still found and can be restored.
	 */
	public UserPreferencesFavoritesVO getUserPrefFavoriteByParams(int UserPreferencesId, int ResourceId) {
		return loadReg(UserPreferencesFavoritesVO.TABLE_KEY_USER_PREFERENCES_ID + " = " + UserPreferencesId + " AND " + UserPreferencesFavoritesVO.TABLE_KEY_RESOURCE_ID + " = " + ResourceId);
	}
	
	//Insertamos o insertamos/actualizamos la vo en la BBDD
	public void insertOrUpdateResourceFavourite(boolean favourite, int resourceId, int syncStatus) {
		
		// Runs before the try block, so a null user or a null userPref throws straight to the
		// caller.
		GenericEntity userPref = UserPreferencesDAO.getInstance().getUserPreferencesByUserIfExistsOrInsert(Applic.getInstance().getUserVO().getId());
		// Builds the template row: active, modified 0, with the given resource and sync status.
		// The favourite flag is only read in the update branch.
		UserPreferencesFavoritesVO regFavoritesVO = new UserPreferencesFavoritesVO();
		regFavoritesVO.setLogicalDelete(Integer.valueOf("0"));
		regFavoritesVO.setModified(0);
		regFavoritesVO.setResourceId(resourceId);
		regFavoritesVO.setSyncStatus(syncStatus);
		regFavoritesVO.setUserPreferencesId(userPref.getId());

		try {				
					closeAndOpenDatabase();
					
					//Si tenemos el registro lo actualizamos
					UserPreferencesFavoritesVO regExist = getUserPrefFavoriteByParams(regFavoritesVO.getUserPreferencesId(), regFavoritesVO.getResourceId());
					//Y si no lo cargamos y sincronizamos.
					if (regExist == null) {
						addNewReg(regFavoritesVO);
					} 
					else {
						int positivo = Integer.valueOf("0");
						// For an existing row, favourite=false gives 1 (removed) and true gives 0
						// (active). Example: favourite=false with syncStatus=0 stores
						// logical_delete 1 and sync_status 0.
						int logicalDel = !favourite ? Integer.valueOf("1") : positivo;
						regExist.setLogicalDelete(logicalDel);
						regExist.setSyncStatus(syncStatus);
						updateReg(regExist);
					}
		} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
				e.printStackTrace();
		} finally {
				try {
					closeDatabase();					
				} catch (Exception e) {
					e.printStackTrace();
				}
		}		
	}
	
	/**
	 * Maps the current cursor row to a VO by column name. getColumnIndexOrThrow throws
	 * IllegalArgumentException if a column is missing from the query.
	 */
	@Override
	public UserPreferencesFavoritesVO loadRegVO(Cursor dbCursor) {
		UserPreferencesFavoritesVO regFav = new UserPreferencesFavoritesVO();
		regFav.setId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("_id")));
		regFav.setUserPreferencesId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserPreferencesFavoritesVO.TABLE_KEY_USER_PREFERENCES_ID)));
		regFav.setResourceId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserPreferencesFavoritesVO.TABLE_KEY_RESOURCE_ID)));
		regFav.setModified(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserPreferencesFavoritesVO.TABLE_KEY_MODIFIED)));
		regFav.setLogicalDelete(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserPreferencesFavoritesVO.TABLE_KEY_LOGICAL_DELETE)));
		regFav.setSyncStatus(dbCursor.getInt(dbCursor.getColumnIndexOrThrow(UserPreferencesFavoritesVO.TABLE_KEY_SYNC_STATUS)));				
		return regFav;
	}
	
	/**
	 * Marks as removed each active favorite with sync_status 0 under the given preferences id,
	 * keeping sync_status at 0. Each call to insertOrUpdateResourceFavourite opens and closes the
	 * database itself, so the list is fully loaded before the loop starts. That call resolves the
	 * preferences row from the current user, not from UserPreferencesId.
	 */
	public void setAllSyncRegNoFavorited(int UserPreferencesId) {
		try {
			closeAndOpenDatabase();
			List<UserPreferencesFavoritesVO> favorites = fechAllRegsVOSyncStatusYesAndLogicalDeleteAndUserPref(UserPreferencesId);
			if (favorites != null && favorites.size() > 0) {
				for (UserPreferencesFavoritesVO favoriteUserPref : favorites) {
					insertOrUpdateResourceFavourite(false, favoriteUserPref.getResourceId(), 0);
				}   		
			}
				
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			e.printStackTrace();
		} finally {
			try {
				closeDatabase();								
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
	}
}
