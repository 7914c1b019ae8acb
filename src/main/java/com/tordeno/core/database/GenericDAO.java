package com.tordeno.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.tordeno.Applic;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase generica con los metodos generales para borrar, cargar y actualizar un objeto en la DB con Generic Entity
 */
public abstract class GenericDAO<T extends GenericEntity> {

	//fields

    /** the _id key */
    public static final String TABLE_ID_KEY = "_id";

	/** the database */
    public SQLiteDatabase database;

	/** the table name */
    public String tableName = null;

	/** context */
    public Context context = Applic.getInstance().getApplicationContext();

    //constructor


	/**
	 * Constructor
	 *
	 * @param tableName the table name
	 */
    public GenericDAO(String tableName) {

        // Only the table name is stored. Nothing is opened or checked against the schema.
        this.tableName = tableName;
    }


    //methods


	/**
	 * Get the columns of the table
	 *
	 * @return the column names
	 */
    public abstract String[] getFields();


	/**
	 * Load all data from a cursor
	 *
	 * @param c the cursor
	 * @return a new object with the data, null in case of an error
	 */
    public abstract T loadRegVO(Cursor c);


	/**
	 * Get all records
	 *
	 * @param listSortedByKey indicates if we need the list to be sorted or not
	 * @return list with all records
	 */
    private List<T> fechAllRegsVODefault(boolean listSortedByKey) {

        Cursor c = fechAllRegs(listSortedByKey);
        List<T> listReg = new ArrayList<T>();
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                // A null from loadRegVO is added to the list as it is, so the list can contain
                // null entries.
                T object = (T) loadRegVO(c);
                listReg.add(object);
            } while (c.moveToNext());
        }
        c.close();
        return listReg;
    }


	/**
	 * Add a new register into the database
	 *
	 * @param vo the object to insert
	 * @return the inserted row, or -1 if an error occurred
	 */
    public synchronized long addNewReg(T vo) {

        long insertedRow = -1;
        try {
            database.beginTransaction();
            insertedRow = database.insert(tableName, null, vo.getContentValues());
            // endTransaction without a preceding setTransactionSuccessful rolls the insert back.
            if (insertedRow >= 0) { // there is no errors
                database.setTransactionSuccessful();
            }
        } catch (SQLiteConstraintException ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "DUPLICATED PRIMARY KEY - " + tableName, ex);
            return -1;
        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
            return -1;
        } finally {
            // The transaction is ended only while the database is still open and a transaction is
            // active, so endTransaction is not called on a closed connection.
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return insertedRow;
    }


	/**
	 * Add a new register into the database without using transactions
	 *
	 * @param vo the object to insert
	 * @param db the database we work with
	 * @return the inserted row, or -1 if an error occurred
	 */
    public synchronized long addNewRegWithoutTransaction(T vo, SQLiteDatabase db) {

        long insertedRow = -1;
        try {
            // On a constraint violation or any other exception this returns -1, the initial value,
            // after logging.
            insertedRow = db.insert(tableName, null, vo.getContentValues());
        } catch (SQLiteConstraintException ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "DUPLICATED PRIMARY KEY - " + tableName, ex);
        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }
        return insertedRow;
    }


	/**
	 * Insert a list of objects
	 *
	 * @param list the objects list
	 * @return true if successful, false in other case
	 */
    public synchronized boolean addNewRegs(List<T> list) {

        boolean error = false;
        try {
            // A null or empty list opens no transaction and still returns true.
            if (list != null && list.size() > 0) {
                database.beginTransaction();
                for (T vo : list) {
                    long insertedRow = database.insertOrThrow(tableName, null, vo.getContentValues());
                    // A row id of 0 or less is treated as a failure. The thrown exception skips
                    // setTransactionSuccessful, so every row inserted so far is rolled back.
                    if (insertedRow <= 0) {
                        error = true;
                        throw new Exception("ERROR: - Error inserting record!");
                    }
                }
                // This is reached only when every element was inserted. Only then does
                // endTransaction commit the batch.
                database.setTransactionSuccessful();
            }
        } catch (SQLiteConstraintException ex) {
            error = true;
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "DUPLICATED PRIMARY KEY - " + tableName, ex);
        } catch (Exception ex) {
            error = true;
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return !error;
    }


	/**
	 * Insert a list of objects without using transactions
	 *
	 * @param list the objects list
	 * @return true if successful, false in other case
	 */
    public synchronized boolean addNewRegsWithoutTransaction(List<T> list, SQLiteDatabase db) {

        boolean error = false;
        try {
            if (list != null && list.size() > 0) {
                for (T vo : list) {
                    long insertedRow = db.insertOrThrow(tableName, null, vo.getContentValues());
                    // There is no transaction here, so rows inserted before the failing one stay
                    // in the database unless the caller rolls back its own transaction.
                    if (insertedRow <= 0) {
                        error = true;
                        throw new Exception("ERROR: - Error inserting record!");
                    }
                }
            }
        } catch (SQLiteConstraintException ex) {
            error = true;
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "DUPLICATED PRIMARY KEY - " + tableName, ex);
        } catch (Exception ex) {
            error = true;
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }
        return !error;
    }


	/**
	 * Close the database if it is not in a transaction
	 */
    public void closeAndOpenDatabase() {

        closeDatabase();
        if (database != null && !database.isOpen()) ;
    }


	/**
	 * Close the database
	 */
    public void closeDatabase() {

        if (database != null && database.isOpen()) {
            // The connection is left open while a transaction is active so that pending work is
            // not cut off.
            if (!database.inTransaction()) {
                database.close();
            }
        }
    }


	/**
	 * Delete all records of the table
	 */
    public boolean deleteAllFromTable() {

        int deletedRows = 0;

        try {
            database.beginTransaction();
            // Passing "1" as the where clause deletes every row and still reports the number
            // removed. An already empty table therefore returns false even though the delete
            // succeeded.
            deletedRows = database.delete(tableName, "1", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return false;
        }finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return deletedRows > 0;
    }


	/**
	 * Delete definitively a register.
	 *
	 * @param id register id
	 * @return if successful, false in other case
	 */
    public synchronized boolean deleteReg(int id) {

        boolean deleteReg = false;
        try {
            database.beginTransaction();
            // The id is an int concatenated into the clause, so the clause contains only digits.
            // Zero matching rows counts as failure and nothing is committed.
            deleteReg = (database.delete(tableName, "_id = " + id, null) > 0);
            if (deleteReg) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return false;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return deleteReg;
    }


	/**
	 * Delete definitively several register passed as list.
	 *
	 * @param listIds list with the registers to delete
	 * @return if successful, false in other case
	 */
    public synchronized boolean deleteRegFromList(List<T> listIds) {

        boolean deleteReg = false;
        try {
            database.beginTransaction();
            for (T VO : listIds) {
                // The loop stops at the first id that deletes no row, and the transaction commits
                // only if every id removed a row. An empty list leaves the flag false, so nothing
                // is committed and false is returned.
                deleteReg = (database.delete(tableName, "_id = " + VO.getId(), null) > 0);
                if (!deleteReg) {
                    break;
                }
            }
            if (deleteReg) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return false;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return deleteReg;
    }


	/**
	 * Delete definitively several register passed as list without using transactions.
	 *
	 * @param listIds list with the registers to delete
	 * @param db the database we work with
	 * @return if successful, false in other case
	 */
    public synchronized boolean deleteRegFromListWithoutTransaction(List<T> listIds, SQLiteDatabase db) {

        boolean deleteReg = false;
        try {
            for (T VO : listIds) {
                // Without a transaction, rows deleted before the first miss stay deleted even
                // though false is returned.
                deleteReg = (db.delete(tableName, "_id = " + VO.getId(), null) > 0);
                if (!deleteReg) {
                    break;
                }
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
        return deleteReg;
    }


	/**
	 * Delete definitively a register without using transactions.
	 *
	 * @param id register id
	 * @param db the database we work with
	 * @return if successful, false in other case
	 */
    public synchronized boolean deleteRegWithoutTransaction(int id, SQLiteDatabase db) {

        boolean deleteReg = false;
        try {
            deleteReg = (db.delete(tableName, "_id = " + id, null) > 0);
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
        return deleteReg;
    }


	/**
	 * Get all records
	 *
	 * @param listSortedByKey indicates if we need the list sorted by id
	 * @return list with all records
	 */
    public synchronized Cursor fechAllRegs(boolean listSortedByKey) {

        String[] fields = getFields();
        // Sorting is by _id ascending. With false, the order is whatever SQLite returns.
        String orderBy = (listSortedByKey) ? TABLE_ID_KEY + " ASC" : null;
        Cursor c = database.query(tableName, fields, null, null, null, null, orderBy);
        // The cursor is handed back already on its first row when it has any rows. The caller owns
        // it and must close it.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
        }
        return c;
    }


	/**
	 * Get all records as a list of objects
	 *
	 * @return the objects list
	 */
    public List<T> fechAllRegsVO() {

        return fechAllRegsVODefault(true);
    }


	/**
	 * Get all records as a list of objects
	 *
	 * @param listSortedByKey indicates if we need the list sorted by id or not
	 * @return the objects list
	 */
    public List<T> fechAllRegsVO(boolean listSortedByKey) {

        return fechAllRegsVODefault(listSortedByKey);
    }


	/**
	 * Get all records as a list of objects which have been deleted in logical delete
	 *
	 * @return the objects list
	 */
    public List<T> fechAllRegsVODeletedInLogicalDelete() {

        // Rows whose logical_delete is NULL match regardless of the argument. This means they
        // appear both in the deleted lists ("1") and in the not-deleted lists ("0").
        return loadReg("logical_delete= ? OR logical_delete IS NULL", new String[]{"" + "1" }, null);
    }


	/**
	 * Get all records as a list of objects which have been deleted in logical delete by an user
	 *
	 * @param userId the user id
	 * @return the objects list
	 */
    public List<T> fechAllRegsVODeletedInLogicalDeleteAndUser(int userId) {

        return loadReg("(logical_delete= ? OR logical_delete IS NULL) AND user_id = ?", new String[]{"" + "1", String.valueOf(userId)}, null);
    }


	/**
	 * Get all records as a list of objects which have not been deleted in logical delete
	 *
	 * @return the objects list
	 */
    public List<T> fechAllRegsVOLogicalDelete() {

        return loadReg("logical_delete= ? OR logical_delete IS NULL", new String[]{"" + "0"}, null);
    }


	/**
	 * Get all records as a list of objects which have not been deleted in logical delete by an user
	 *
	 * @param userId the user id
	 * @return the objects list
	 */
    public List<T> fechAllRegsVOLogicalDeleteAndUser(int userId) {

        return loadReg("(logical_delete= ? OR logical_delete IS NULL) AND user_id = ?", new String[]{"" + "0", String.valueOf(userId)}, null);
    }


	/**
	 * Get all records as a list of objects which have not been deleted in logical delete by an user in a city
	 *
	 * @param userId the user id
	 * @param cityID the city id
	 * @return the objects list
	 */
    public List<T> fechAllRegsVOLogicalDeleteAndUserAndCity(int userId, int cityID) {

        return loadReg("(logical_delete= ? OR logical_delete IS NULL) AND user_id = ? AND city_id = ?", new String[]{"" + "0", String.valueOf(userId), cityID + ""}, null);
    }


	/**
	 * Get all records as a list of objects of a city which have not been deleted in logical delete
	 *
	 * @param cityId the city id
	 * @return the objects list
	 */
    public List<T> fechAllRegsVOLogicalDeleteCityID(int cityId) {

        return loadReg("(logical_delete= ? OR logical_delete IS NULL) AND city_id = ?", new String[]{"" + "0", cityId + ""}, null);
    }


	/**
	 * Get all records as a list of objects whose sync status is 1
	 *
	 * @return the objects list
	 */
    public List<T> fechAllRegsVOSyncStatusNo() {

        // Only rows with sync_status exactly 1 are returned. NULL values do not match.
        return loadReg("sync_status= ?", new String[]{"" + "1"}, null);
    }


	/**
	 * Gets the number of registers not deleted in logical delete
	 *
	 * @return the number of registers
	 */
    public int getCountRegLogicalDelete() {

        int count = 0;

        try {
            // This count uses logical_delete = 0, which excludes NULL rows. It can therefore be
            // lower than the size of the list from fechAllRegsVOLogicalDelete.
            String query = "SELECT count(*) as count from " + tableName + " WHERE logical_delete = 0";
            Cursor c = database.rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    // An aggregate query returns exactly one row, so the loop runs once and the
                    // count is read from that row.
                    count = c.getInt(c.getColumnIndexOrThrow("count"));
                } while (c.moveToNext());
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        } finally {
            try {
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception ex) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
            }
        }
        return count;
    }


	/**
	 * Gets the number of registers of a city not deleted in logical delete, optionally filtered by user
	 *
	 * @return the number of registers
	 */
    public int getCountRegLogicalDeleteAndUser(int userId, int cityId, boolean addUserFilter) {

        int count = 0;

        try {
            // The ids are ints concatenated into the SQL. The user filter is added only when
            // addUserFilter is true. For example, cityId 5 and userId 7 give "... city_id = 5 AND
            // user_id = 7".
            String query = "SELECT count(*) as count from " + tableName + " WHERE logical_delete = 0 AND city_id = " + cityId;
            if (addUserFilter) query += " AND user_id = " + userId;

            Cursor c = database.rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    count = c.getInt(c.getColumnIndexOrThrow("count"));
                } while (c.moveToNext());
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        } finally {
            try {
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception ex) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
            }
        }
        return count;
    }


	/**
	 * Gets the number of all registers
	 *
	 * @return the number of registers
	 */
    public int getCountRegsInTable() {

        int count = 0;

        try {
            // COUNT(_id) counts only rows whose _id is not NULL. The alias must match the name
            // used by getColumnIndexOrThrow below.
            String[] fields = {"COUNT(" + TABLE_ID_KEY + ")" + " AS " + "COUNT"};
            final Cursor c = database.query(tableName, fields, null, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                count = c.getInt(c.getColumnIndexOrThrow("COUNT"));
            }
            c.close();
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return count;
    }


	/**
	 * Insert or update a VO
	 *
	 * @param vo object to insert or update
	 * @param db the database we work with
	 * @return true if successful, false in other case
	 */
    public synchronized boolean insertOrUpdateRegByIdWithoutTransaction(T vo, SQLiteDatabase db) {

        boolean inserted = false;
        try {
            long resultInsert = 0;
            boolean resultUpdate = false;
            // Whether to insert or update depends only on whether a row with this entity's id
            // already exists in the given database.
            T existingReg = loadRegWithoutTransaction(vo.getId(), db);
            if (existingReg == null) {
                resultInsert = addNewRegWithoutTransaction(vo, db);
            } else {
                resultUpdate = updateRegWithoutTransaction(vo, db);
                resultInsert = -99L;
            }
            // The value -99 is a marker that means the update branch ran. The insert path returns
            // either a row id or -1, so any other value is judged as an insert result (0 or more
            // is success) and -99 defers to the update result.
            if (resultInsert != -99L) {
                inserted = resultInsert >= 0;
            } else {
                inserted = resultUpdate;
            }

        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
        return inserted;
    }


	/**
	 * Insert or update a list of objects
	 *
	 * @param list the objects list
	 * @return true if successful, false in other case
	 */
    public synchronized boolean insertOrUpdateRegsById(List<T> list) {

        boolean inserted = false;
        // A null or empty list returns false without opening a transaction.
        if (list != null && list.size() > 0) {
            try {
                database.beginTransaction();
                for (T vo : list) {
                    // Each element is written in its own call, and that call catches its own
                    // exceptions. The first element that fails returns false before the commit,
                    // so the whole batch is rolled back.
                    inserted = insertOrUpdateRegByIdWithoutTransaction(vo, database);
                    if (!inserted) {
                        return false;
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
                return false;
            } finally {
                try {
                    if (database.isOpen() && database.inTransaction()) {
                        database.endTransaction();
                    }
                } catch (Exception ex) {
                    AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
                }
            }
        }
        return inserted;
    }


	/**
	 * Load a single object from database, using his index key
	 *
	 * @param id the index key value
	 * @return the object if found, null in other case
	 */
    public synchronized T loadReg(int id) {

        T reg = null;

        try {
            String[] fields = getFields();
            String where = TABLE_ID_KEY + " = " + id;
            // The order argument carries "LIMIT 1" after the _id ordering. When several rows
            // match, the one with the lowest _id is returned.
            Cursor c = database.query(tableName, fields, where, null, null, null, TABLE_ID_KEY + " " + "LIMIT" + " " + "1");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                reg = loadRegVO(c);
            }
            c.close();
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return reg;
    }


	/**
	 * Load a single object from database, using a where condition
	 *
	 * @param where the where value
	 * @return the object if found, null in other case
	 */
    public synchronized T loadReg(String where) {

        T reg = null;

        try {
            String[] fields = getFields();
            // The caller's where text goes into the query as it is, with no bound arguments. An
            // empty result returns null.
            Cursor c = database.query(tableName, fields, where, null, null, null, TABLE_ID_KEY + " " + "LIMIT" + " " + "1");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                reg = loadRegVO(c);
            }
            c.close();
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return reg;
    }


	/**
	 * Load all the objects from database, using a where condition and an order
	 *
	 * @param where the where value
	 * @param whereArgs the where values
	 * @param orderBy the order
	 * @return the objects list
	 */
    public synchronized List<T> loadReg(String where, String[] whereArgs, String orderBy) {

        List<T> listReg = null;

        try {
            String[] fields = getFields();
            Cursor c = database.query(tableName, fields, where, whereArgs, null, null, orderBy);
            listReg = new ArrayList<T>();
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        T object = loadRegVO(c);
                        listReg.add(object);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            // On any failure this returns null rather than an empty list. Callers must tell the
            // two cases apart.
            return null;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return listReg;
    }


	/**
	 * Load a single object from database, using a where condition, without order
	 *
	 * @param where the where value
	 * @return the object if found, null in other case
	 */
    public synchronized T loadRegNoOrder(String where) {

        T reg = null;

        try {
            String[] fields = getFields();
            // No ordering is applied, so when several rows match, which one comes back is up to
            // SQLite.
            Cursor c = database.query(tableName, fields, where, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                reg = loadRegVO(c);
            }
            c.close();
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return reg;
    }


	/**
	 * Load all the objects from database, using a where condition and an order, and ordering desc
	 *
	 * @param where the where value
	 * @param whereArgs the where values
	 * @param orderBy the order
	 * @return the objects list
	 */
    public synchronized List<T> loadRegOrderDesc(String where, String[] whereArgs, String orderBy) {

        List<T> listReg = null;

        try {
            String[] fields = getFields();
            // " DESC" is appended to whatever orderBy holds. orderBy must be a plain column list;
            // for example, "name" becomes "name DESC".
            Cursor c = database.query(tableName, fields, where, whereArgs, null, null, orderBy + " DESC");
            listReg = new ArrayList<T>();
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        T object = loadRegVO(c);
                        listReg.add(object);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return null;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return listReg;
    }


	/**
	 * Load a single object from database, using his index key without using transactions
	 *
	 * @param id the index key value
	 * @param db the database we work with
	 * @return the object if found, null in other case
	 */
    public synchronized T loadRegWithoutTransaction(int id, SQLiteDatabase db) {

        T reg = null;

        try {
            String[] fields = getFields();
            String where = TABLE_ID_KEY + " = ?";
            // The id is bound as an argument instead of concatenated. An existing row is
            // recognised by _id equality alone.
            String[] whereArgs = {"" + id};
            Cursor c = db.query(tableName, fields, where, whereArgs, null, null, TABLE_ID_KEY + " " + "LIMIT" + " " + "1");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                reg = loadRegVO(c);
            }
            c.close();
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
        return reg;
    }


	/**
	 * Load a single object from database, using a where condition without using transactions
	 *
	 * @param where the where value
	 * @param db the database we work with
	 * @return the object if found, null in other case
	 */
    public synchronized T loadRegWithoutTransaction(String where, String[] whereArgs, SQLiteDatabase db) {

        T reg = null;

        try {
            String[] fields = getFields();
            // When several rows match, only the first row the cursor yields is mapped.
            Cursor c = db.query(tableName, fields, where, whereArgs, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                reg = loadRegVO(c);
            }
            c.close();
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
        return reg;
    }


	/**
	 * Load all the objects from database, using a where condition and an order without using transactions
	 *
	 * @param where the where value
	 * @param whereArgs the where values
	 * @param orderBy the order
	 * @param db the database we work with
	 * @return the objects list
	 */
    public synchronized List<T> loadRegWithoutTransaction(String where, String[] whereArgs, String orderBy, SQLiteDatabase db) {

        List<T> listReg = null;

        try {
            String[] fields = getFields();
            Cursor c = db.query(tableName, fields, where, whereArgs, null, null, orderBy);
            listReg = new ArrayList<T>();
            // The cursor is closed only when it returned rows.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    T object = loadRegVO(c);
                    listReg.add(object);
                } while (c.moveToNext());
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return null;
        }
        return listReg;
    }


	/**
	 * Load all the objects from database, using a list of ids
	 *
     * @param listIds list of ids
     * @param addCityFilter whether or not we filter by cityID
	 * @return the objects list
	 */
    public synchronized List<T> loadRegsByIds(List<Integer> listIds, boolean addCityFilter) {

        List<T> listReg = null;

        try {
            String[] fields = getFields();
            StringBuilder whereBuilder = new StringBuilder("(");
            // One placeholder is made per id. For example, ids [3, 8] give "(_id = ? OR _id = ?)"
            // with arguments {"3", "8"}. An empty list produces "()", which fails in the query, so
            // the catch returns null.
            String[] whereArgs = new String[listIds.size()];
            for (int i = 0;i < listIds.size(); i++) {
                Integer id = listIds.get(i);
                whereBuilder.append(TABLE_ID_KEY + " = ?");
                whereArgs[i] = String.valueOf(id);
                if (i < listIds.size() - 1) whereBuilder.append(" OR ");
            }
            whereBuilder.append(")");
            // The city comes from the application-wide current city, not from a parameter.
            if (addCityFilter) whereBuilder.append(" AND city_id = " + Applic.getCityId());
            Cursor c = database.query(tableName, fields, whereBuilder.toString(), whereArgs, null, null, null);
            listReg = new ArrayList<T>();
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    T object = loadRegVO(c);
                    listReg.add(object);
                } while (c.moveToNext());
                c.close();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return null;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return listReg;
    }


	/**
	 * Update the data of a single register
	 *
	 * @param vo the object to update
	 * @return true if successful, false in other case
	 */
    public synchronized boolean updateReg(T vo) {

        boolean updated = false;
        try {
            database.beginTransaction();
            // The id is written as a quoted literal. Matching relies on SQLite converting it to
            // the column's numeric affinity. Zero rows updated counts as failure and nothing is
            // committed.
            updated = (database.update(tableName, vo.getContentValues(), TABLE_ID_KEY + " = '" + vo.getId() + "'", null) > 0);
            if (updated) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return false;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return updated;
    }


	/**
	 * Update logical delete int
	 *
	 * @param id the id of the register to update
	 * @param value the new logical delete value
	 * @return true if successful, false in other case
	 */
    public synchronized boolean updateRegLogicalDelete(int id, int value) {

        boolean updated = false;
        try {
            ContentValues registerValues = new ContentValues();
            // Only the logical_delete column is written. Every other column of the row keeps its
            // value.
            registerValues.put("logical_delete", value);
            database.beginTransaction();
            updated = (database.update(tableName, registerValues, TABLE_ID_KEY + " = '" + id + "'", null) > 0);
            if (updated) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return false;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return updated;
    }


	/**
	 * Update sync status
	 *
	 * @param id the id of the register to update
	 * @param value the new sync status
	 * @return true if successful, false in other case
	 */
    public synchronized boolean updateRegSyncStatus(int id, int value) {

        boolean updated = false;
        try {
            ContentValues registerValues = new ContentValues();
            // Only sync_status is changed. A missing id updates no row and returns false.
            registerValues.put("sync_status", value);
            database.beginTransaction();
            updated = (database.update(tableName, registerValues, TABLE_ID_KEY + " = '" + id + "'", null) > 0);
            if (updated) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            return false;
        } finally {
            if (database.isOpen() && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return updated;
    }


	/**
	 * Update the data of a single register without using transactions
	 *
	 * @param vo the object to update
	 * @param db the database we work with
	 * @return true if successful, false in other case
	 */
    public synchronized boolean updateRegWithoutTransaction(T vo, SQLiteDatabase db) {

        boolean updated = false;
        try {
            // This is the same update as updateReg but without a transaction, so the caller
            // decides whether it is committed.
            updated = (db.update(tableName, vo.getContentValues(), TABLE_ID_KEY + " = '" + vo.getId() + "'", null) > 0);
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
        return updated;
    }
}
