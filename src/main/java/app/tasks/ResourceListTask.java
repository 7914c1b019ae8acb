/*
 * Loads one page of resources of a single type from the local database in the background and
 * delivers them to a Volley-style listener. resourceType selects one of five DAOs, each queried
 * with page size, offset, lastId, a sort column from sortField, openOnly, a fixed true, one id
 * filter list, the price ids, the type and the search text. Non-empty raw rows are converted with
 * loadRegsDBResultTreatment into the returned list. Any exception is kept in error, which
 * onPostExecute reports before calling the listener. onPostExecute then releases the
 * DatabaseHelper taken in doInBackground and clears DAO fields.
 */
package app.tasks;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.ResourcesAccommodationDAO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionDAO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesNightLifeDAO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantDAO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesTourDAO;
import com.tordeno.entity.ResourcesTourVO;

import java.util.List;

import database.DatabaseHelper;
import app.util.AppUtils;

public class ResourceListTask extends BaseAsyncTask<Object, Void, List<GenericResourceOrm>> {
	public Response.Listener<List<GenericResourceOrm>> listener;
	public Response.ErrorListener errorListener;
	public VolleyError error;
	/**
	 * The constructor overwrites this default and the openOnly default.
	 */
	public long lastId = 0;
	public long offset;
	public int resourceType;
	public boolean openOnly = false;
	public String sortBy;
	public int pageSize;
	public List<Integer> cuisineIds;
	public List<Integer> categoryIds;
	public List<Integer> accommodationIds;
	public List<Integer> priceIds;
	public Context context;
	public DatabaseHelper dbHelper;
	public ResourcesAttractionDAO attractionDao;
	public ResourcesRestaurantDAO restaurantDao;
	public ResourcesNightLifeDAO nightLifeDao;
	public ResourcesTourDAO tourDao;
	
	public ResourcesAccommodationDAO accommodationDao;
	public String searchText;

	/**
	 * The filter lists and search text are stored as given. Which filter list is used depends on
	 * resourceType.
	 */
	public ResourceListTask(Context ctx, Response.Listener<List<GenericResourceOrm>> listener, Response.ErrorListener errorListener,
			long lastId, long offset, int resourceType, String sortBy, boolean openOnly, 
			int pageSize, List<Integer> cuisineIds, List<Integer> categoryIds,
			List<Integer> priceIds, List<Integer> accommodationIds, String searchText) {
		this.listener = listener;
		this.errorListener = errorListener;
		this.lastId = lastId;
		this.resourceType = resourceType;
		this.context = ctx;
		this.sortBy = sortBy;
		this.pageSize = pageSize;
		this.offset = offset;
		this.openOnly = openOnly;

		this.cuisineIds = cuisineIds;
		this.categoryIds = categoryIds;
		this.priceIds = priceIds;
		this.accommodationIds = accommodationIds;
		this.searchText = searchText;
	}

	/**
	 * Maps sortBy to a column name. null stays null, "reviews" becomes "number_of_reviews",
	 * "rating" and "price" pass through unchanged, and any other value, such as "date", becomes
	 * "name".
	 */
	public final String sortField() {
		String resultSort = null;

		if (sortBy != null) {
			if (sortBy.equals("reviews")) {
				resultSort = "number_of_reviews";
			} else if (sortBy.equals("rating")) {
				resultSort = "rating";
			} else if (sortBy.equals("price")) {
				resultSort = "price";
			} else {
				resultSort = "name";
			}
		}

		return resultSort;
	}

	@Override
	public List<GenericResourceOrm> doInBackground(Object... params) {
		// A raw List lets each branch assign its DAO's converted result. It stays null when
		// resourceType is none of 1 to 5, or when the query returns null or an empty list.
		List genericResults = null;

		try {
			this.dbHelper  = DatabaseHelper.getHelper(context);
			// In every branch, a DAO already present in its field is reused; otherwise one is
			// built on the helper's connection source.
			if (this.resourceType == 2) {
				if (this.attractionDao == null) {
					this.attractionDao = new ResourcesAttractionDAO(this.dbHelper.getConnectionSource());
				}
				// Attractions (type 2) and tours (type 5) filter by categoryIds.
				List<ResourcesAttractionVO> attractionResults = this.attractionDao
						.loadResourcesLimitOrderByFilter(
								pageSize,
								offset, 
								lastId, 
								sortField(), 
								openOnly,
								true, 
								this.categoryIds,
								this.priceIds,
								this.resourceType,
								this.searchText);
				// An empty query result is not converted, so the listener receives null rather
				// than an empty list when nothing matches.
				if ((attractionResults != null) && (attractionResults.size() > 0)) {
					genericResults = this.attractionDao.loadRegsDBResultTreatment(attractionResults);  
				}
			} else if (this.resourceType == 1) {
				if (this.restaurantDao == null) {
					this.restaurantDao = new ResourcesRestaurantDAO(this.dbHelper.getConnectionSource());
				}
				List<ResourcesRestaurantVO> restaurantResults = this.restaurantDao
						.loadResourcesLimitOrderByFilter(
								pageSize,
								offset,
								lastId, 
								sortField(), 
								openOnly,
								true, 
								this.cuisineIds,
								this.priceIds, 
								this.resourceType,
								this.searchText);
				if ((restaurantResults != null) && (restaurantResults.size() > 0)) {
					genericResults = this.restaurantDao.loadRegsDBResultTreatment(restaurantResults);  
				}
							
			} else if (this.resourceType == 4) {
				if (this.nightLifeDao == null) {
					this.nightLifeDao = new ResourcesNightLifeDAO(this.dbHelper.getConnectionSource());
				}
				// Night life (type 4) filters by cuisineIds, the same list that restaurants (type
				// 1) use.
				List<ResourcesNightLifeVO> nightLifeResults = this.nightLifeDao
						.loadResourcesLimitOrderByFilter(
								pageSize,
								offset,
								lastId, 
								sortField(), 
								openOnly, 
								true, 
								this.cuisineIds,
								this.priceIds, 
								this.resourceType,
								this.searchText);
				if ((nightLifeResults != null) && (nightLifeResults.size() > 0)) {
					genericResults = this.nightLifeDao.loadRegsDBResultTreatment(nightLifeResults);  
				}

				
			} else if (this.resourceType == 5) {
				if (this.tourDao == null) {
					this.tourDao = new ResourcesTourDAO(this.dbHelper.getConnectionSource());
				}
				List<ResourcesTourVO> tourResults = this.tourDao
						.loadResourcesLimitOrderByFilter(
								pageSize, 
								offset, 
								lastId, 
								sortField(),
								openOnly, 
								true, 
								this.categoryIds,
								this.priceIds, 
								this.resourceType, 
								this.searchText);
				if ((tourResults != null) && (tourResults.size() > 0)) {
					genericResults = this.tourDao.loadRegsDBResultTreatment(tourResults);  
				}
			} else if (this.resourceType == 3) {
				if (this.accommodationDao == null) {
					this.accommodationDao = new ResourcesAccommodationDAO(this.dbHelper.getConnectionSource());
				}
				// Accommodation (type 3) is the only branch filtering by accommodationIds.
				List<ResourcesAccommodationVO> accomodationResults = this.accommodationDao
						.loadResourcesLimitOrderByFilter(
								pageSize, 
								offset, 
								lastId, 
								sortField(),
								openOnly, 
								true, 
								this.accommodationIds,
								this.priceIds, 
								this.resourceType, 
								this.searchText);
				if ((accomodationResults != null) && (accomodationResults.size() > 0)) {
					genericResults = this.accommodationDao.loadRegsDBResultTreatment(accomodationResults);  
				}
			}
			
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			// Conversion is the last step of each branch, so after any exception genericResults is
			// still null.
			error = new VolleyError();
			error.setStackTrace(e.getStackTrace());
		} 
		return genericResults;
	}

	@Override
	public void onPostExecute(List<GenericResourceOrm> result) {
		try {
			// The error callback runs first, but the listener is still called afterwards. On
			// failure both fire, and the listener receives null.
			if (error != null) {
				if (errorListener != null) {
					errorListener.onErrorResponse(error);
				}
			}
			// The listener has no null check. A null listener throws here, and the catch below
			// logs it and cancels the task.
			listener.onResponse(result);
			
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			// just end the task
			this.cancel(true);
		} finally {
			// The helper is released in finally, so this also runs when a listener throws.
			DatabaseHelper.release(dbHelper);
			this.restaurantDao = null;
			this.accommodationDao = null;
			this.nightLifeDao = null;
			this.restaurantDao = null;
			this.tourDao = null;
		}
	}

}
