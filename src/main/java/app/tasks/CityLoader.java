/*
 * Makes sure a city and the shared categorization data are in the local database, downloading
 * whatever is missing, and then opens the city in the main navigation drawer. loadCity checks
 * connectivity. If the city row exists it goes straight to loadCategoriesAndCity; otherwise it
 * fetches the details JSON, stores it through insertCityDetails and continues from there. Both
 * steps finish in Volley callbacks and keep their pending request in a field, so a new call
 * cancels the old one. Failures go through showConnectionError, and openCity reads the city field,
 * which callers must set before loading.
 */
package app.tasks;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.j256.ormlite.misc.TransactionManager;
import com.tordeno.Applic;
import com.tordeno.Splash;
import com.tordeno.entity.CityDAO;
import com.tordeno.entity.CityDetailsApiVO;
import com.tordeno.entity.CityPhotosDAO;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CountryDAO;
import com.tordeno.entity.CountryVO;
import com.tordeno.entity.ResourcesAttractionCategoryDAO;
import com.tordeno.entity.ResourcesRestaurantTypeDAO;
import com.tordeno.entity.StateDAO;
import com.tordeno.entity.StateVO;

import database.DatabaseHelper;
import app.resources.StringResources;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.EmptyHelper;
import app.util.NetworkChecker;
import app.util.SharedPrefController;
import app.util.TripLoadingDialog;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import static app.util.AppUtils.logTag;

public class CityLoader {

	public CityDAO cityDao;
	public CityPhotosDAO cityPhotosDao;
	public CountryDAO countryDao;
	public StateDAO stateDao;
	public DatabaseHelper dbHelper;
	public Activity activity;
	/**
	 * Shown while categorizations download and hidden by both listeners of that request.
	 */
	public TripLoadingDialog loadingDialog;
	//variables de configuración
	public boolean useSplashOnError = false;
	/**
	 * When true, a successful load ends in openCity, which finishes the activity; when false, the
	 * data is only cached.
	 */
	public boolean finishOnSuccess = false;
	/**
	 * Pending city details request: cancelled and replaced by each loadCity that downloads, and
	 * cancelled by releaseRequests.
	 */
	public StringRequest detailsRequest = null;
	public TripLoadingDialog detailsDialog = null;
	public ResourcesAttractionCategoryDAO attractionCategoryDao = null;
	public ResourcesRestaurantTypeDAO restaurantTypeDao = null;
	/**
	 * Read by openCity for the id stored in Applic and the preferences; no method here assigns it,
	 * so callers must set it.
	 */
	public CityVO city = null;
	public ResourcesSyncRequest categoriesRequest = null;
	
	public CityLoader(Activity activity, boolean useSplashOnError, boolean finishOnSuccess) {
		super();
		this.activity = activity;
		this.useSplashOnError = useSplashOnError;
		this.finishOnSuccess = finishOnSuccess;
		this.dbHelper = DatabaseHelper.getInstance(activity);
	}

	/**
	 * The stored id comes from the city field, while the parameter supplies only the name passed
	 * to EmptyHelper.show, so both must be non-null. A null field throws here, before the drawer
	 * opens.
	 */
	public void openCity(CityVO city) {
		SharedPrefController.setSyncWithServer(true);
		Applic.getInstance().clearCity();
		Applic.setCityId(this.city.getId());
		
		// Save last selected destiny
		SharedPrefController.setLastSelDestiny(this.city.getId());
		
		EmptyHelper.show(activity, "Roamly", "Cities-list", city.getName() + "");
		AppUtils.openMainNavDrawer(activity);
		try {
			// A failure here is only printed, because the drawer has already been opened by this
			// point.
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when both category tables hold at least one row; a database error counts as false.
	 * Each call also rebuilds the two DAO fields that releaseRequests clears.
	 */
	public boolean hasLocalCategories() {
		try	{
			attractionCategoryDao = new ResourcesAttractionCategoryDAO(dbHelper.getConnectionSource());
			restaurantTypeDao = new ResourcesRestaurantTypeDAO(dbHelper.getConnectionSource());
			if (attractionCategoryDao.countOf() > 0 && 
				restaurantTypeDao.countOf() > 0)
				return true;
		}
		catch(Exception ex) {
			AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
		}
		
		return false;
	}
	
	public boolean hasLocalCity(int id) {
		try {
			// Recreated on every check because releaseRequests may have set it to null.
			cityDao = new CityDAO(dbHelper.getConnectionSource());
			CityVO temp = cityDao.getCityById(id);
			if (temp != null)
				return true;
		}
		catch(Exception ex) {
			AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
		}
		
		return false;
	}
	
	/**
	 * Returns false for null details, for an id that already has a row, when the transaction
	 * yields false or null, and when any exception occurs (which is logged).
	 */
	public final boolean insertCityDetails(final CityDetailsApiVO details, final int id) {
		boolean res = false;
		
		if (details != null) {
			try {
				countryDao = new CountryDAO(dbHelper.getConnectionSource());
				stateDao = new StateDAO(dbHelper.getConnectionSource());
				cityDao = new CityDAO(dbHelper.getConnectionSource());
				CityVO county = cityDao.getCityById(id);
				// Only a missing city is inserted; an existing row leaves res false even though
				// the city is present.
				if (county == null) {
					// Runs inside one ORMLite transaction. An exception rolls back everything
					// written, while a normal false return still commits the country, state and
					// city rows created before it.
					Callable<Boolean> callable = new Callable<Boolean>() {
				        @Override
				        public Boolean call() throws Exception {
				            boolean savedCity = false;
				            // Without a name, nothing is written and the result is false.
				            if (details != null && details.getName() != null) {
				            	CountryVO country = details.getCountryVO();
								if (country != null)
									countryDao.createOrUpdate(country);
								StateVO state = details.getStateVO();
								if (state != null)
									stateDao.createOrUpdate(state);
								CityVO city = new CityVO();
								city.setId(id);
								city.setName(details.getName());
								city.setLatitude(details.getLatitude());
								city.setLongitude(details.getLongitude());
								city.setBookingId(details.getBookingId());
								city.setCityPassUrl(details.getCitypassUrl());
								city.setDescription(details.getDescription());
								city.setPopulation(details.getPopulation());
								city.setImageId(details.getImageId());
								city.setCityPhotosList(details.getImagesDetailsList());
								city.setStateVO(state);
								city.setCountryVO(country);
								boolean result2 = true;
								// Modes are joined with commas and no trailing separator, so three
								// modes a, b, c give "a,b,c". A null or empty list leaves the
								// travel mode unset.
								if (details.getTravelModeList() != null && details.getTravelModeList().size() > 0) {
									String homeTravelMode = "";
									for (int i = 0; i < details.getTravelModeList().size(); i++){
										homeTravelMode+= details.getTravelModeList().get(i);
										if(i < details.getTravelModeList().size()-1)
											homeTravelMode+=",";
									}
									city.setTravelMode(homeTravelMode);
								}
								// create returns the number of rows written, so zero means the
								// city was not stored and no photos are added.
								int aux = cityDao.create(city);
								cityPhotosDao = new CityPhotosDAO(dbHelper.getConnectionSource());
								if (aux > 0){
									// savedCity turns true only here: the city row was created, at
									// least one photo exists and every photo insert wrote a row. A
									// city with no photos therefore returns false, and a null
									// photo list throws and rolls the transaction back.
									if (details.getImagesDetailsList().size() > 0){
										for (CityPhotosVO photo : details.getImagesDetailsList()) {
											// Each photo is linked to the newly created city
											// before it is inserted.
											photo.setCity(city);
											if (cityPhotosDao.create(photo) <= 0)
												result2 = false;
										}
										savedCity = result2;
									}
								}
								AppUtils.log(LogLevel.INFO, logTag, "City " + city.getName() + " inserted into DB");
							}
				            
				            return savedCity;
				        }
				    };
				    Boolean result = TransactionManager.callInTransaction(dbHelper.getConnectionSource(), callable);
				    if (result != null)
				    	res = result.booleanValue();
				}
			}
			catch(Exception ex) {
				AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
			}
		}
		
		return res;
	}
	
	/**
	 * Carga las categorizaciones si no están en la base local y abre la ciudad.
	 * */
	public final void loadCategoriesAndCity() {
		try {
			if (hasLocalCategories()){
				if (finishOnSuccess)
					openCity(city);
			}
			else {
				// Cancels any earlier categories request so that only the newest one can open the
				// city.
				if (categoriesRequest != null)
					categoriesRequest.cancel();
				loadingDialog = AppUtils.showProgressDialog(activity, true, false, null);
				Response.Listener<ResourcesSyncRequest.ResourcesPayload> listener = new Response.Listener<ResourcesSyncRequest.ResourcesPayload>() {
					@Override
					public void onResponse(ResourcesSyncRequest.ResourcesPayload response) {
						try {
							boolean success = false;
							
							// Any non-null payload counts as success; this listener itself writes
							// nothing to the database.
							if(response != null) {
								AppUtils.log(LogLevel.DEBUG, logTag, "Sucess catch and save categorizations data");
								success = true;
								AppUtils.log(LogLevel.DEBUG, logTag, "#-- categorizations saved into the DB --#");
							}
							
							if(success) {
								// Records that categorizations are available before the city is
								// opened.
								SharedPrefController.setCategorizationsData(true);
								if (finishOnSuccess)
									openCity(city);
							}
							else {
								AppUtils.log(LogLevel.DEBUG, logTag, "Error insert categorizations data in db");
								showConnectionError();
							}
						}
						catch(Exception ex) {
							AppUtils.log(LogLevel.ERROR, logTag, ex.getMessage());
						}
						finally{
							// Done in finally so the dialog closes even when openCity throws.
							AppUtils.hideProgressDialog(activity, loadingDialog);
						}
					}
				};
				
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.hideProgressDialog(activity, loadingDialog);
						showConnectionError();
					}
				};

				String url = ApiClient.getCategoriesUrl();
				// Kept in the field so a later call or releaseRequests can cancel it.
				categoriesRequest = new ResourcesSyncRequest(url, null, listener, errorListener);
				Applic.getInstance().addToRequestQueue(categoriesRequest);
			}
		} catch (Exception ex) {
			AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
		}
	}
	
	/**
	 * True only when the city row and both category tables are present; it opens no dialog and
	 * sends no request.
	 */
	public boolean isCityCached(int cityId) {
		return hasLocalCity(cityId) && hasLocalCategories();
	}
	
	/**
	 * Cancels pending Volley requests so their listeners do not run, and drops the DAO references.
	 * hasLocalCity, hasLocalCategories and insertCityDetails build new DAOs, so the loader still
	 * works afterwards. Dialogs are not hidden here.
	 */
	public void releaseRequests() {
		if (detailsRequest != null)
			detailsRequest.cancel();
		if (categoriesRequest != null)
			categoriesRequest.cancel();
		cityDao = null;
		cityPhotosDao = null;
		attractionCategoryDao = null;
		restaurantTypeDao = null;
		countryDao = null;
		stateDao = null;
	}
	
	/**
	 * Offline goes straight to showConnectionError. A city already in the database skips the
	 * network and only checks categorizations. A null details URL ends the call with no dialog and
	 * no error shown.
	 */
	public void loadCity(int cityId) {
		if (NetworkChecker.isOnline()) {
			// Always false here, so the progress dialog branch below is the one taken.
			Boolean useIndicator = false;
			if (hasLocalCity(cityId))
				loadCategoriesAndCity();
			else {
				try {
					// Final copy so the anonymous listener can use the id.
					final int id = cityId;
					final String url = ApiClient.getCityDetailsUrl(id);
					if (url != null) {
						if (detailsRequest != null)
							detailsRequest.cancel();
						detailsDialog = null;
						if (useIndicator)
							AppUtils.showProgressIndicator(activity);
						else
							detailsDialog = AppUtils.showProgressDialog(activity, true, false, null);
						detailsRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject res = new JSONObject(response);
									// A missing or JSON-null data field is treated as a connection
									// error.
									if (res.has("data") && !res.isNull("data")) {
										CityDetailsApiVO obj = HomeHighlightsRequest.parseCityDetails(res.getJSONObject("data"));
										boolean saved = insertCityDetails(obj, id);
										AppUtils.hideProgressDialog(activity, detailsDialog);
										// Cleared so the finally block below passes null rather
										// than the dialog that was just hidden.
										detailsDialog = null;
										if(saved) {
											AppUtils.log(LogLevel.DEBUG, logTag, "#-- City Details saved into the DB --#");
							    			loadCategoriesAndCity();
										}
										else
											showConnectionError();	
									}
									else
										showConnectionError();
								}
								catch(Exception ex) {
									AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);	
								}
								finally{
					    			// Runs on every path, including a parse exception, which is
					    			// only logged and shows no error to the user.
					    			AppUtils.hideProgressDialog(activity, detailsDialog);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AppUtils.hideProgressDialog(activity, detailsDialog);
								showConnectionError();
							}
						});
						Applic.getInstance().addToRequestQueue(detailsRequest);
					}
				}
				catch(Exception ex) {
					AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
				}
			}
		}
		else
			showConnectionError();
		
	}

	public void showConnectionError() {
		// useSplashOnError selects the modal error dialog from Splash; otherwise a long toast with
		// a generic message is shown.
		if (useSplashOnError){
			Splash.showErrorDialog(activity, StringResources.lost_conn_alert_title, StringResources.generic_splash_no_connection);
		}
		else
			Toast.makeText(activity, StringResources.generic_error, Toast.LENGTH_LONG).show();
	}
}
