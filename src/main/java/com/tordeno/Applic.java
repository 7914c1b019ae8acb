/*
 * Keeps process-wide app state on the Application object, which other code reaches through the
 * static instance that onCreate assigns. onCreate also builds the shared Volley queue, configures
 * the Universal Image Loader singleton and installs a Calligraphy font interceptor. The current
 * city id is kept both in a static field and in shared preferences. The user, city and currency
 * are loaded lazily from the local database through their DAOs and cached in fields until they are
 * replaced or cleared. The remaining fields hold translations, categories, page tokens, cart items
 * and request lists that other screens fill and read through the getters and setters.
 */
package com.tordeno;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityDAO;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.entity.HomeHighLights;
import com.tordeno.entity.ResourcesAccommodationFacilityVO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesDistrictVO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesTourCategoryVO;
import com.tordeno.entity.TranslationsVO;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserPreferencesFavoritesVO;
import com.tordeno.entity.UserPreferencesVO;
import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;

import app.resources.AttrIds;
import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.SharedPrefController;
import app.map.route.RouteOption;
import app.filter.FilterItem;
import app.filter.FilterOption;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lint's new-API check is switched off for the whole class; initImageLoader itself guards the
 * HONEYCOMB-only AsyncTask.THREAD_POOL_EXECUTOR behind an SDK_INT check.
 */
@SuppressLint("NewApi")
public class Applic extends Application {
	
	/**
	 * Tag put on every request sent through addToRequestQueue, so all of them share one tag and
	 * can be cancelled together with RequestQueue.cancelAll.
	 */
	public static final String logTag = Applic.class.getSimpleName();
	/**
	 * Assigned at the start of onCreate and never cleared; getInstance returns null if it is
	 * called before the Application has been created.
	 */
	public static Applic instance;
	/**
	 * -1 means no id has been set in this process; getCityId then falls back to the id saved in
	 * shared preferences.
	 */
	public static int cityId = -1;

	/**
	 * Set from outside through setPreferences; nothing in this class loads it.
	 */
	public UserPreferencesVO preferences;
	/**
	 * Cache for getUserVO; while it is null, every getUserVO call queries the database again.
	 */
	public UserVO user = null;
	public HomeHighLights highlights;
	public List<ResourcesRestaurantTypeVO> restaurantTypes = null;
	/**
	 * Translation lists per screen area, each null until something assigns it; of these,
	 * hasRequiredData checks only the core and trip lists.
	 */
	public List<TranslationsVO> translationsCore = null;
	public List<TranslationsVO> translationsTrip = null;
	public List<TranslationsVO> translationsMenu = null;
	public List<TranslationsVO> translationsHotel = null;
	public List<TranslationsVO> translationsTour = null;
	public List<TranslationsVO> translationsRestaurant = null;
	public List<TranslationsVO> translationsAttraction = null;
	public List<TranslationsVO> translationsProfile = null;
	/**
	 * Resource lists stay null until set; hasRequiredData requires restaurant types, attraction
	 * categories and tour categories but not districts or accommodation facilities.
	 */
	public List<ResourcesDistrictVO> districts = null;
	public List<ResourcesAttractionCategoryVO> attractionCategories = null;
	public List<ResourcesTourCategoryVO> tourCategories = null;
	public List<ResourcesAccommodationFacilityVO> accommodationFacilities = null;
	public List<GenericResourceOrm> resourcesMain = null;

	public List<RouteOption> pendingItems = null;
	public GenericResourceOrm cachedResource;
	public GenericResourceOrm selectedResource = null;
	public List<GenericResourceOrm> cachedDetails;
	public List<UserPreferencesFavoritesVO> favorites = null;
	/**
	 * Starts false and changes only through setDataReady; isDataReady just reports it.
	 */
	public boolean dataReady = false;
	public List<GenericResourceOrm> offlineResources = null;
	public List<GenericResourceOrm> favoriteResources = null;
	public List<CityPhotosVO> cityPhotos = null;
	/**
	 * Cache filled by getCity and dropped by clearCity; each successful getCity also copies the
	 * city's id into the static cityId and the preferences.
	 */
	public CityVO city = null;
	/**
	 * Filled lazily by getCurrency or directly by setCurrency; getCurrencyCode does not read it.
	 */
	public CurrencyVO currency = null;

	/**
	 * Next-page tokens for the mixed list and the per-type lists; clearPageTokens resets all six
	 * to null together.
	 */
	public String token = null;
	public String attractionsPageToken = null;
	public String restaurantsPageToken = null;
	public String nightLifePageToken = null;
	public String accommodationsPageToken = null;
	public String toursPageToken = null;

	public XMLTripVO trip;

	public Callback2<Boolean> loadingState;

	public int maxRetries = 2;

	/* Volley */
	public RequestQueue requestQueue;
	/**
	 * The four request-state lists start null and are only replaced as whole lists through their
	 * setters; clearRequests sets all four back to null, so callers of the getters must handle
	 * null.
	 */
	public ArrayList<FilterOption> requestsPending;
	public ArrayList<FilterOption> requestsSent;
	public ArrayList<FilterOption> requestsFailed;
	public ArrayList<FilterOption> requestsDraft;

	public List<XMLTripDayVO> tripDays;
	public int tripId;

	public List<FilterItem> cartItems = null;

	public List<FilterItem> cartOffers = null;
	public List<FilterItem> selectedOffers = null;
	public int selectedIndex = 0;

	public static boolean firstRun, sessionActive, appStarted, syncPending;
	public static Date lastSyncDate, lastUpdateDate;

	public int pendingCount;

	public List<GenericResourceOrm> recentResources = null;

	/**
	 * Splash's location listener stores a new fix here only when it rates better than the current
	 * value; null until something sets it.
	 */
	public Location lastLocation = null;

	public static boolean locationEnabled;
	public static boolean networkAvailable;
	public static boolean gpsEnabled;

	public String userName;


	/**
	 * Writes the id to both the static field and shared preferences, so getCityId still returns it
	 * after a process restart has put the static field back to -1.
	 */
	public static void setCityId(int cityId) {
		Applic.cityId = cityId;
		SharedPrefController.setActualCityId(cityId);
	}

	/**
	 * Example: in a fresh process cityId is -1, so the saved preference id is returned; after
	 * setCityId(5) this returns 5 without reading preferences.
	 */
	public static int getCityId() {
		return cityId == -1 ? SharedPrefController.getActualCityId() : cityId;
	}
	/**
	 * Always returns the fixed code, independent of the currency field and of getCurrency.
	 */
	public static String getCurrencyCode() {
		return "BRL";
	}

	public static Applic getInstance() { return instance; }

	/**
	 * True once shared preferences hold a downloaded-content entry for the current city id from
	 * getCityId.
	 */
	public static boolean isCityLoaded() {
		return  SharedPrefController.getUserDownloadedContent(Applic.getCityId()) != null;
	}

	/**
	 * Reports the offline-mode flag stored in shared preferences for the current city.
	 */
	public static boolean hasCityData(){
		boolean savedOfflineMode  = SharedPrefController.isOfflineMode(Applic.getCityId());
		if(savedOfflineMode){
			return true;
		}
		return false;
	}

	/**
	 * True only when a map download directory path is stored, that path exists on disk and the
	 * current city id equals 3; any exception while checking is logged and the result is false.
	 */
	public static boolean isOfflineMode() {

		if(SharedPrefController.getMapDownloadDir()!=null){
			try{
				File businessesMap = new File(SharedPrefController.getMapDownloadDir());
				if(businessesMap.exists() && getCityId() == 3){
					return true;
				}
			}catch (Exception e){
				AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Just the negation of isOfflineMode; no network check is made, so this returns true on a
	 * device without connectivity whenever the offline conditions fail.
	 */
	public static boolean isOnline() {
		return !isOfflineMode();

	}

	public List<TranslationsVO> getTranslationsRestaurant() { return translationsRestaurant; }
	public List<TranslationsVO> getTranslationsHotel() { return translationsHotel; }
	public List<TranslationsVO> getTranslationsCore() { return translationsCore; }
	public List<TranslationsVO> getTranslationsTour() { return translationsTour; }
	public List<TranslationsVO> getTranslationsAttraction() { return translationsAttraction; }
	public List<TranslationsVO> getTranslationsMenu() { return translationsMenu; }

	public List<UserPreferencesFavoritesVO> getFavorites() { return favorites; }
	public List<XMLTripDayVO> getTripDays() { return tripDays; }
	public Callback2<Boolean> getLoadingState() { return loadingState; }
	public List<GenericResourceOrm> getRecentResources() { return recentResources; }

	public String getToken() { return token; }
	public String getAccommodationsPageToken() { return accommodationsPageToken; }
	public String getAttractionsPageToken() { return attractionsPageToken; }
	public String getNightLifePageToken() { return nightLifePageToken; }
	public String getRestaurantsPageToken() { return restaurantsPageToken; };
	public String getToursPageToken() { return toursPageToken; }

	public List<RouteOption> getPendingItems() { return pendingItems; }

	public GenericResourceOrm getCachedResource() {
		return cachedResource;
	}

	public GenericResourceOrm getSelectedResource() {

		return selectedResource;
	}

	public List<GenericResourceOrm> getCachedDetails() {
		return cachedDetails;
	}

	public List<FilterItem> getSelectedOffers() {
		return selectedOffers;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public String getUserName() {
		return userName;
	}

	public int getTripId() {
		return tripId;
	}

	public UserPreferencesVO getPreferences() {
		return preferences;
	}

	/**
	 * On a cache miss, loads the logged-in user by the id saved in shared preferences and caches
	 * it; if nothing is found or the query throws, user stays null and the next call queries
	 * again. The Facebook and Google verified flags are overwritten from preferences only when
	 * those preferences return a non-null value. The helper is released in finally on every path.
	 */
	public UserVO getUserVO() {

		if(user == null) {
			DatabaseHelper mLocalDB = null;
			try {
				mLocalDB = DatabaseHelper.getHelper(this);
				UserDAO userDAO = new UserDAO(mLocalDB.getConnectionSource());
				user = userDAO.requestUserVOInDatabase(SharedPrefController.getLoggedUserId());
				if(user!=null) {
					if(SharedPrefController.isFacebookLoggedIn()!=null) {
						user.setFacebookVerified(SharedPrefController.isFacebookLoggedIn());
					}
					if(SharedPrefController.isGoogleSignLoggedIn()!=null) {
						user.setGoogleSignVerified(SharedPrefController.isGoogleSignLoggedIn());
					}
				}
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
			} finally {
				DatabaseHelper.releaseHelper(mLocalDB);
			}
		}
		return user;
	}

	/**
	 * Only drops the cache; the next getCity call reloads the city from the database.
	 */
	public void clearCity(){

		this.city = null;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}

	public void setCachedResource(GenericResourceOrm cachedResource) {
		this.cachedResource = cachedResource;
	}

	public void setCurrency(CurrencyVO currency) {
		this.currency = currency;
	}

	public void setHighlights(HomeHighLights highlights) {
		this.highlights = highlights;
	}

	public void setPreferences(UserPreferencesVO preferences) {
		this.preferences = preferences;
	}

	public void setUser(UserVO user) {
		this.user = user;
	}

	public void setTrip(XMLTripVO trip) {
		this.trip = trip;
	}

	/**
	 * Tags the request with logTag before queueing it; getRequestQueue returns the queue made in
	 * onCreate, so this must not run before the Application's onCreate.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag((Object) logTag);
		this.getRequestQueue().add(req);
	}

	public void setLoadingState(Callback2<Boolean> loadingState) {

		this.loadingState = loadingState;
	}

	public void setCityPhotos(List<CityPhotosVO> cityPhotos) {
		this.cityPhotos = cityPhotos;
	}

	public void setDataReady(boolean dataReady) {
		this.dataReady = dataReady;
	}


	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install goes here because attachBaseContext runs before onCreate, ahead of any
		// use of classes from secondary dex files.
		MultiDex.install(this);
	}

	/**
	 * Afterwards each of the four request getters returns null until a setter assigns a new list.
	 */
	public void clearRequests() {
		requestsPending = null;
		requestsSent = null;
		requestsFailed = null;
		requestsDraft = null;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	public void setSelectedResource(GenericResourceOrm selectedResource) {
		this.selectedResource = selectedResource;
	}


	public void setAccommodationsPageToken(String accommodationsPageToken) {
		this.accommodationsPageToken = accommodationsPageToken;
	}

	public void setRequestsSent(ArrayList<FilterOption> requestsSent) {
		this.requestsSent = requestsSent;
	}

	public void setCartItems(List<FilterItem> cartItems) {
		this.cartItems = cartItems;
	}

	public XMLTripVO getTrip() {
		return trip;
	}
	/**
	 * Clears the next-page tokens of the mixed and typed place lists
	 */
	public void clearPageTokens() {
		setToken(null);
		setAccommodationsPageToken(null);
		setNightLifePageToken(null);
		setRestaurantsPageToken(null);
		setAttractionsPageToken(null);
		setToursPageToken(null);
	}

	public void setAttractionsPageToken(String attractionsPageToken) {
		this.attractionsPageToken = attractionsPageToken;
	}
	
	//Volley Request Queue
	public RequestQueue getRequestQueue() {
		
		return requestQueue;
	}
	
	public ArrayList<FilterOption> getRequestsPending() {
		
		return requestsPending;
	}
	
	public ArrayList<FilterOption> getRequestsSent() {
		
		return requestsSent;
	}
	
	public ArrayList<FilterOption> getRequestsFailed() {
		
		return requestsFailed;
	}
	
	public ArrayList<FilterOption> getRequestsDraft() {
		
		return requestsDraft;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setRequestsPending(ArrayList<FilterOption> requestsPending) {
		this.requestsPending = requestsPending;
	}

	public List<FilterItem> getCartItems() { return cartItems; }
	public List<FilterItem> getCartOffers() { return cartOffers; }

	public void setCartOffers(List<FilterItem> cartOffers) {
		this.cartOffers = cartOffers;
	}

	public void setTranslationsProfile(List<TranslationsVO> translationsProfile) {
		this.translationsProfile = translationsProfile;
	}

	public void setTranslationsTrip(List<TranslationsVO> translationsTrip) {
		this.translationsTrip = translationsTrip;
	}

	public void setTranslationsCore(List<TranslationsVO> translationsCore) {
		this.translationsCore = translationsCore;
	}
	public void setTranslationsAttraction(List<TranslationsVO> translationsAttraction) {

		this.translationsAttraction = translationsAttraction;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public void setFavorites(List<UserPreferencesFavoritesVO> favorites) {
		this.favorites = favorites;
	}

	public List<ResourcesAccommodationFacilityVO> getAccommodationFacilities() {
		return accommodationFacilities;
	}

	public void setTripDays(List<XMLTripDayVO> tripDays) {
		this.tripDays = tripDays;
	}


	public List<ResourcesAttractionCategoryVO> getAttractionCategories() { return attractionCategories; }

	public void setRecentResources(List<GenericResourceOrm> recentResources) {
		this.recentResources = recentResources;
	}

	public List<ResourcesDistrictVO> getDistricts() { return districts; }

	public void setPendingItems(List<RouteOption> pendingItems) {
		this.pendingItems = pendingItems;
	}

	public List<ResourcesRestaurantTypeVO> getRestaurantTypes() { return restaurantTypes; }

	public void setCachedDetails(List<GenericResourceOrm> list){
		this.cachedDetails = list;
	}

	public List<GenericResourceOrm> getResourcesMain() { return resourcesMain; }

	public void setSelectedOffers(List<FilterItem> selectedOffers) {
		this.selectedOffers = selectedOffers;
	}
	public List<ResourcesTourCategoryVO> getTourCategories() {
		return tourCategories;
	}

	public List<GenericResourceOrm> getOfflineResources() { return offlineResources; }
	public List<GenericResourceOrm> getFavoriteResources() { return favoriteResources;}
	public List<TranslationsVO> getTranslationsProfile() { return translationsProfile; }
	public List<TranslationsVO> getTranslationsTrip() { return translationsTrip; }

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before the queue and the image loader are built, so getInstance already works for
		// code reached from onCreate and for everything created later.
		instance = this;
		// One Volley queue for the whole process; addToRequestQueue is the shared way into it.
		requestQueue = Volley.newRequestQueue(this);
		initImageLoader();

		// Calligraphy (to apply custom fonts)
		ViewPump.Builder viewPumpBuilder = ViewPump.builder();
		// Views without their own font attribute get Roboto Regular from the assets path, while
		// AttrIds.fontPath is the attribute that selects another font per view. The interceptor
		// acts only in activities whose base context is wrapped with ViewPumpContextWrapper, as
		// Splash does.
		viewPumpBuilder.addInterceptor(
				new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/roboto/Roboto-Regular.ttf").setFontAttrId(AttrIds.fontPath).build()));
		ViewPump.init(viewPumpBuilder.build());
	}

	/**
	 * Both branches build the same configuration, except that on HONEYCOMB and later, download and
	 * cached-image tasks also run on AsyncTask.THREAD_POOL_EXECUTOR; older devices leave those
	 * executors to the library defaults. The memory cache is 2*1024*1024 = 2,097,152 bytes. The
	 * disk cache is 10*1024*1024 = 10,485,760 bytes with at most 100 files, and images kept in
	 * memory are decoded to at most 480 by 800 pixels.
	 */
	public final void initImageLoader() {
		File cacheDir = StorageUtils.getCacheDirectory(this);
		ImageLoaderConfiguration config;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
			builder.memoryCacheExtraOptions(480, 800);
			builder.diskCacheExtraOptions(480, 800, null);
			builder.taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			builder.taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR);
			builder.threadPoolSize(3);
			// Priority 4 is one below Thread.NORM_PRIORITY (5), so image threads yield to
			// normal-priority work.
			builder.threadPriority(4);
			builder.tasksProcessingOrder(QueueProcessingType.FIFO);
			builder.memoryCache(new LruMemoryCache(2*1024*1024));
			builder.memoryCacheSize(2*1024*1024);
			builder.diskCache(new UnlimitedDiskCache(cacheDir));
			builder.diskCacheSize(10*1024*1024);
			builder.diskCacheFileCount(100);
			// Disk cache file names are made from the hash codes of the image URIs.
			builder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
			builder.imageDownloader(new BaseImageDownloader(this));
			// false turns off the decoder's own logging.
			builder.imageDecoder(new BaseImageDecoder(false));
			builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());

			config =  builder.build();
		} else {

			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
			builder.memoryCacheExtraOptions(480, 800);
			builder.diskCacheExtraOptions(480, 800, null);
			builder.threadPoolSize(3);
			builder.threadPriority(4);
			builder.tasksProcessingOrder(QueueProcessingType.FIFO);
			builder.memoryCache(new LruMemoryCache(2*1024*1024));
			builder.memoryCacheSize(2*1024*1024);
			builder.diskCache(new UnlimitedDiskCache(cacheDir));
			builder.diskCacheSize(10*1024*1024);
			builder.diskCacheFileCount(100);
			builder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
			builder.imageDownloader(new BaseImageDownloader(this));
			builder.imageDecoder(new BaseImageDecoder(false));
			builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());

			config =  builder.build();
		}

		// Turns off Universal Image Loader's internal log output.
		L.writeLogs(false);
		// Must run before any ImageLoader display or load call, which the library rejects without
		// a configuration.
		ImageLoader.getInstance().init(config);
	}

	public boolean isDataReady() { return dataReady; }

	/**
	 * Goes through getCity, so the city may first be loaded from the database; returns null when
	 * no city can be loaded.
	 */
	public String getCityBookingId() {
		String o = getCity() == null? null : city.getBookingId();
		return o;
	}

	public void setAttractionCategories(List<ResourcesAttractionCategoryVO> attractionCategories) {
		this.attractionCategories = attractionCategories;
	}

	public void setRestaurantsPageToken(String restaurantsPageToken) {
		this.restaurantsPageToken = restaurantsPageToken;
	}

	/**
	 * True only when all five lists are non-null; lists such as districts, accommodation
	 * facilities and the hotel or tour translations are not checked. Splash skips loading the
	 * default tables when this holds.
	 */
	public boolean hasRequiredData() {
		return restaurantTypes != null
				&&  translationsCore != null
				&& attractionCategories != null
				&& translationsTrip != null
				&& tourCategories != null;
	}

	/**
	 * On a cache miss, queries the city by the id in shared preferences rather than the static
	 * cityId; a failed query is logged and leaves city null. Each call that ends with a city runs
	 * setCityId, rewriting the static field and the preference. Example: Splash stores the default
	 * id with setCityId and then calls clearCity, so the first getCity loads that city.
	 */
	public CityVO getCity() {

		if(city == null) {

			DatabaseHelper mLocalDB = null;
			try {
				mLocalDB = DatabaseHelper.getHelper(this);
				CityDAO cityDAO = new CityDAO(mLocalDB.getConnectionSource());
				city = cityDAO.queryForId(SharedPrefController.getActualCityId());
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
			} finally {
				DatabaseHelper.releaseHelper(mLocalDB);
			}
		}
		else {

			city = Applic.getInstance().city;
		}

		if(city != null){
			setCityId(city.getId());

		}
		return city;
	}

	public void setToursPageToken(String toursPageToken) {
		this.toursPageToken = toursPageToken;
	}

	public void setDistricts(List<ResourcesDistrictVO> districts) {
		this.districts = districts;
	}

	/**
	 * Loads the currency returned by CurrencyDAO.getActualCurrency once and caches it; after an
	 * exception it stays null and the next call tries again. The finally block runs on every call,
	 * so releaseHelper also receives null when the cached value was used.
	 */
	public CurrencyVO getCurrency() {
		DatabaseHelper mLocalDB = null;
		try {
			if (currency == null){
				mLocalDB = DatabaseHelper.getHelper(this);
				CurrencyDAO currencyDAO = new CurrencyDAO(mLocalDB.getConnectionSource());
				currency = currencyDAO.getActualCurrency();
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
		} finally {
			DatabaseHelper.releaseHelper(mLocalDB);
		}

		return currency;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRestaurantTypes(List<ResourcesRestaurantTypeVO> restaurantTypes) {
		this.restaurantTypes = restaurantTypes;
	}

	public List<CityPhotosVO> getCityPhotos() { return cityPhotos; }

	public void setResourcesMain(List<GenericResourceOrm> resourcesMain) {
		this.resourcesMain = resourcesMain;
	}

	public void setTourCategories(List<ResourcesTourCategoryVO> tourCategories) {
		this.tourCategories = tourCategories;
	}

	public void setOfflineResources(List<GenericResourceOrm> offlineResources) { this.offlineResources = offlineResources; }

	public void setFavoriteResources(List<GenericResourceOrm> favoriteResources) { this.favoriteResources = favoriteResources; }

	public HomeHighLights getHighlights() {
		return highlights;
	}

	public void setRequestsFailed(ArrayList<FilterOption> requestsFailed) {
		this.requestsFailed = requestsFailed;
	}

	public void setRequestsDraft(ArrayList<FilterOption> requestsDraft) {
		this.requestsDraft = requestsDraft;
	}

	public void setNightLifePageToken(String nightLifePageToken) {
		this.nightLifePageToken = nightLifePageToken;
	}

	public void setAccommodationFacilities(List<ResourcesAccommodationFacilityVO> accommodationFacilities) {
		this.accommodationFacilities = accommodationFacilities;
	}

	// True when no user is stored or the stored user is the fixed account 235986
	public boolean isGuest() {
		// getUserVO may query the database here; if that lookup fails, the user counts as a guest.
		UserVO currentUser = getUserVO();
		return currentUser == null || currentUser.getId() == 235986;
	}

	/** Place type of the details screen last opened; the photo slider there opens the gallery for it. */
	public int placesDetailsType = 0;

	/** When true the app neither prompts for a rating nor shows the rate-us item. */
	public static boolean offlineCapable;

	/** Set false when the trip editor closes. */
	public static boolean dataLoaded;

	/** Name of the trip being built in the wizard. */
	public String tripName = null;

	public void setTripName(String tripName) {
		this.tripName = tripName;
	}
}
