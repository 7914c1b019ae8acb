/*
 * Downloads several reference lists in one cacheable GET and stores them in the local database:
 * attraction categories, restaurant types, accommodation facilities and types, tour categories and
 * currencies. parseNetworkResponse builds a ResourcesPayload through parseResponse and writes it
 * at once with saveResources, so the listener gets data only after a save that reported success;
 * otherwise it receives null through deliverResponse. The helper and DAO fields are shared state
 * that is filled at the start of each saveResources call and cleared in its finally block.
 */
package app.tasks;

import com.j256.ormlite.misc.TransactionManager;
import com.tordeno.Applic;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.entity.ResourcesAccommodationFacilityDAO;
import com.tordeno.entity.ResourcesAccommodationFacilityVO;
import com.tordeno.entity.ResourcesAccommodationTypeDAO;
import com.tordeno.entity.ResourcesAccommodationTypeVO;
import com.tordeno.entity.ResourcesAttractionCategoryDAO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesRestaurantTypeDAO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesTourCategoryDAO;
import com.tordeno.entity.ResourcesTourCategoryVO;
import com.tordeno.entity.TranslationsDAO;
import com.tordeno.entity.TranslationsVO;

import database.DatabaseHelper;
import app.util.AppUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourcesSyncRequest extends Request<ResourcesSyncRequest.ResourcesPayload> {
  public final Map<String, String> headers;
  public final Response.Listener<ResourcesPayload> listener;

  /**
   * These references live only inside a saveResources call. They are built from one connection
   * source so that all writes take part in the same ORMLite transaction.
   */
  public DatabaseHelper databaseHelper = null;
  public ResourcesAttractionCategoryDAO attractionCategoryDAO = null;
  public ResourcesRestaurantTypeDAO restaurantTypeDAO = null;
  public ResourcesAccommodationFacilityDAO accommodationFacilityDAO = null;
  public ResourcesAccommodationTypeDAO accommodationTypeDAO = null;
  public ResourcesTourCategoryDAO tourCategoryDAO = null;
  public TranslationsDAO translationsDAO = null;
  public CurrencyDAO currencyDAO = null;

  public ResourcesSyncRequest(String url, Map<String, String> headers,
      Response.Listener<ResourcesPayload> listener,
      Response.ErrorListener errorListener) {

    super(0, url, errorListener);

    this.headers = headers;
    this.listener = listener;

    this.setShouldCache(true);
  }

  @Override
  protected Response<ResourcesPayload> parseNetworkResponse(NetworkResponse response) {

    try {

      String jsonString =
          new String(response.data, "UTF-8");

      ResourcesPayload payload = this.parseResponse(new JSONObject(jsonString));

      // Saving runs here, before delivery. A false result replaces the payload with null, so a
      // failed save and a body without attraction categories both reach the listener as a
      // successful null.
      boolean saved = this.saveResources(payload);
      if (!saved) {
        payload = null;
      }

      // parseResponse and saveResources both catch their own exceptions, so only an undecodable
      // body or invalid JSON produces a ParseError.
      return Response.success(payload, HttpHeaderParser.parseCacheHeaders(response));

    } catch (Exception je) {
      return Response.error(new ParseError(je));
    }
  }

  /**
   * Parse json data and return {@link ResourcesPayload}
   */
  public final ResourcesPayload parseResponse(JSONObject data) {

    ResourcesPayload payload = null;

    if (data != null) {
      try {

        // With this setting Gson fills only fields marked @Expose in the VO classes and ignores
        // all other JSON members.
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gb.create();

        List<ResourcesAttractionCategoryVO> attractionCategories = null;
        List<ResourcesRestaurantTypeVO> restaurantTypes = null;
        List<ResourcesAccommodationFacilityVO> accommodationFacilities = null;
        List<ResourcesAccommodationTypeVO> accommodationTypes = null;
        List<ResourcesTourCategoryVO> tourCategories = null;
        List<CurrencyVO> currencies = null;
        // Each section follows the same rule: an absent key or an empty array leaves its list
        // null, and otherwise every element is mapped by Gson. A value that is not an array makes
        // getJSONArray throw, which discards the whole payload, because the payload is only built
        // at the end.
        if (data.has("attraction_categories")) {

          JSONArray items = data.getJSONArray("attraction_categories");
          if (items != null && items.length() > 0) {

            attractionCategories = new ArrayList<ResourcesAttractionCategoryVO>();
            for (int i = 0; i < items.length(); i++) {

              JSONObject jsonObj = items.getJSONObject(i);
              if (jsonObj != null) {
                // The org.json object is turned back into text because this Gson call reads a
                // string.
                ResourcesAttractionCategoryVO category = gson.fromJson(jsonObj.toString(), ResourcesAttractionCategoryVO.class);
                if (category != null) {
                  attractionCategories.add(category);
                }
              }
            }
          }
        }

        if (data.has("restaurant_types")) {

          JSONArray items = data.getJSONArray("restaurant_types");
          if (items != null && items.length() > 0) {

            restaurantTypes = new ArrayList<ResourcesRestaurantTypeVO>();
            for (int i = 0; i < items.length(); i++) {

              JSONObject jsonObj = items.getJSONObject(i);
              if (jsonObj != null) {
                ResourcesRestaurantTypeVO restaurantType = gson.fromJson(jsonObj.toString(), ResourcesRestaurantTypeVO.class);
                if (restaurantType != null) {
                  restaurantTypes.add(restaurantType);
                }
              }
            }
          }
        }

        if (data.has("accommodation_facilities")) {

          JSONArray items = data.getJSONArray("accommodation_facilities");
          if (items != null && items.length() > 0) {

            accommodationFacilities = new ArrayList<ResourcesAccommodationFacilityVO>();
            for (int i = 0; i < items.length(); i++) {

              JSONObject jsonObj = items.getJSONObject(i);
              if (jsonObj != null) {
                ResourcesAccommodationFacilityVO facility = gson.fromJson(jsonObj.toString(), ResourcesAccommodationFacilityVO.class);
                if (facility != null) {
                  accommodationFacilities.add(facility);
                }
              }
            }
          }
        }

        if (data.has("accommodation_types")) {

          JSONArray items = data.getJSONArray("accommodation_types");
          if (items != null && items.length() > 0) {

            accommodationTypes = new ArrayList<ResourcesAccommodationTypeVO>();
            for (int i = 0; i < items.length(); i++) {

              JSONObject jsonObj = items.getJSONObject(i);
              if (jsonObj != null) {
                ResourcesAccommodationTypeVO type = gson.fromJson(jsonObj.toString(), ResourcesAccommodationTypeVO.class);
                if (type != null) {
                  accommodationTypes.add(type);
                }
              }
            }
          }
        }

        if (data.has("tour_categories")) {

          JSONArray items = data.getJSONArray("tour_categories");
          if (items != null && items.length() > 0) {

            tourCategories = new ArrayList<ResourcesTourCategoryVO>();
            for (int i = 0; i < items.length(); i++) {

              JSONObject jsonObj = items.getJSONObject(i);
              if (jsonObj != null) {
                ResourcesTourCategoryVO category = gson.fromJson(jsonObj.toString(), ResourcesTourCategoryVO.class);
                if (category != null) {
                  tourCategories.add(category);
                }
              }
            }
          }
        }

        if (data.has("currencies")) {

          JSONArray items = data.getJSONArray("currencies");
          if (items != null && items.length() > 0) {

            currencies = new ArrayList<CurrencyVO>();
            for (int i = 0; i < items.length(); i++) {

              JSONObject jsonObj = items.getJSONObject(i);
              if (jsonObj != null) {
                CurrencyVO currency = gson.fromJson(jsonObj.toString(), CurrencyVO.class);
                if (currency != null) {
                  currencies.add(currency);
                }
              }
            }
          }
        }

        // Attraction categories gate the whole payload. For a body with "attraction_categories":
        // [] and a non-empty "currencies" array, the category list stays null, the currencies are
        // dropped and null is returned.
        if (attractionCategories != null) {

          payload = new ResourcesPayload();
          payload.attractionCategories = attractionCategories;
          payload.restaurantTypes = restaurantTypes;
          payload.accommodationFacilities = accommodationFacilities;
          payload.accommodationTypes = accommodationTypes;
          payload.tourCategories = tourCategories;
          payload.currencies = currencies;
        }
      } catch (Exception e) {
        AppUtils
            .logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
      }
    }

    return payload;
  }

  @Override
  protected void deliverResponse(ResourcesPayload payload) {
    // The payload here may be null, as described for parseNetworkResponse.
    listener.onResponse(payload);
  }

  @Override
  public void addMarker(String tag) {
    super.addMarker(tag);
    // Volley also parses cached bodies through parseNetworkResponse, so a cache hit runs
    // saveResources again.
    if (tag.equals("cache-hit")) {
      AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag,
          "->> Volley - cache-hit <<-");
    }
  }

  /**
   * Writes every non-empty list of the payload in one transaction. Returns true only when the
   * callable finishes with every insert count above zero. A null payload returns false without
   * opening the database.
   */
  public final boolean saveResources(final ResourcesPayload payload) {

    boolean result = false;

    try {

      if (payload == null) {
        return result;
      }

      databaseHelper = DatabaseHelper.getHelper(Applic.getInstance());
      attractionCategoryDAO = new ResourcesAttractionCategoryDAO(databaseHelper.getConnectionSource());
      restaurantTypeDAO = new ResourcesRestaurantTypeDAO(databaseHelper.getConnectionSource());
      accommodationFacilityDAO = new ResourcesAccommodationFacilityDAO(databaseHelper.getConnectionSource());
      accommodationTypeDAO = new ResourcesAccommodationTypeDAO(databaseHelper.getConnectionSource());
      tourCategoryDAO = new ResourcesTourCategoryDAO(databaseHelper.getConnectionSource());
      currencyDAO = new CurrencyDAO(databaseHelper.getConnectionSource());
      translationsDAO = new TranslationsDAO(databaseHelper.getConnectionSource());

      // For each entity type, the batch of items is inserted first. The translations of those
      // items are then collected, tagged with a content-type string naming the entity, and
      // inserted as one batch through the shared translations DAO.
      Callable<Boolean> callable = new Callable<Boolean>() {

        @Override
        public Boolean call() throws Exception {

          boolean transActionResult = true;

          if (payload.attractionCategories != null && payload.attractionCategories.size() > 0) {

            // A count of zero or less only clears transActionResult, and later batches still run.
            // callInTransaction rolls back only when the callable throws, so rows written here
            // stay committed even when false is returned.
            if (attractionCategoryDAO.create(payload.attractionCategories) <= 0) {
              transActionResult = false;
            }

            List<TranslationsVO> translationsVOs = new ArrayList<TranslationsVO>();
            for (ResourcesAttractionCategoryVO category : payload.attractionCategories) {

              if (category != null) {
                // A null translations list throws here, which rolls back every batch of this call
                // and leaves result false through the catch below.
                for (TranslationsVO vo : category.getTranslationsList()) {
                  if (vo != null) {
                    vo.setContentType("attractioncategory");
                    translationsVOs.add(vo);
                  }
                }
              }
            }
            if (translationsVOs.size() > 0) {
              if (translationsDAO.create(translationsVOs) <= 0) {
                transActionResult = false;
              }
            }
          }

          if (payload.restaurantTypes != null && payload.restaurantTypes.size() > 0) {

            if (restaurantTypeDAO.create(payload.restaurantTypes) <= 0) {
              transActionResult = false;
            }

            List<TranslationsVO> translationsVOs = new ArrayList<TranslationsVO>();
            for (ResourcesRestaurantTypeVO restaurantType : payload.restaurantTypes) {

              if (restaurantType != null) {
                for (TranslationsVO vo : restaurantType.getTranslationsList()) {
                  if (vo != null) {
                    vo.setContentType("restauranttype");
                    translationsVOs.add(vo);
                  }
                }
              }
            }
            if (translationsVOs.size() > 0) {
              if (translationsDAO.create(translationsVOs) <= 0) {
                transActionResult = false;
              }
            }
          }

          if (payload.accommodationFacilities != null && payload.accommodationFacilities.size() > 0) {

            if (accommodationFacilityDAO.create(payload.accommodationFacilities) <= 0) {
              transActionResult = false;
            }

            List<TranslationsVO> translationsVOs = new ArrayList<TranslationsVO>();
            for (ResourcesAccommodationFacilityVO facility : payload.accommodationFacilities) {

              if (facility != null) {
                for (TranslationsVO vo : facility.getTranslationsList()) {
                  if (vo != null) {
                    vo.setContentType("accommodationfacility");
                    translationsVOs.add(vo);
                  }
                }
              }
            }
            if (translationsVOs.size() > 0) {
              if (translationsDAO.create(translationsVOs) <= 0) {
                transActionResult = false;
              }
            }
          }

          if (payload.accommodationTypes != null && payload.accommodationTypes.size() > 0) {

            if (accommodationTypeDAO.create(payload.accommodationTypes) <= 0) {
              transActionResult = false;
            }

            List<TranslationsVO> translationsVOs = new ArrayList<TranslationsVO>();
            for (ResourcesAccommodationTypeVO type : payload.accommodationTypes) {

              if (type != null) {
                for (TranslationsVO vo : type.getTranslationsList()) {
                  if (vo != null) {
                    vo.setContentType("accommodationtype");
                    translationsVOs.add(vo);
                  }
                }
              }
            }
            if (translationsVOs.size() > 0) {
              if (translationsDAO.create(translationsVOs) <= 0) {
                transActionResult = false;
              }
            }
          }

          if (payload.tourCategories != null && payload.tourCategories.size() > 0) {

            if (tourCategoryDAO.create(payload.tourCategories) <= 0) {
              transActionResult = false;
            }

            List<TranslationsVO> translationsVOs = new ArrayList<TranslationsVO>();
            for (ResourcesTourCategoryVO category : payload.tourCategories) {

              if (category != null) {
                for (TranslationsVO vo : category.getTranslationsList()) {
                  if (vo != null) {
                    vo.setContentType("tourcategory");
                    translationsVOs.add(vo);
                  }
                }
              }
            }
            if (translationsVOs.size() > 0) {
              if (translationsDAO.create(translationsVOs) <= 0) {
                transActionResult = false;
              }
            }
          }

          // Currencies are inserted without any translations.
          if (payload.currencies != null && payload.currencies.size() > 0) {
            if (currencyDAO.create(payload.currencies) <= 0) {
              transActionResult = false;
            }
          }

          return transActionResult;
        }
      };
      // callInTransaction commits when the callable returns and rolls back when it throws. The
      // rethrown exception is logged in the catch below and result stays false.
      Boolean transactionManagerResult =
          TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), callable);
      if (transactionManagerResult != null) {
        result = transactionManagerResult;
      }
    } catch (Exception e) {
      AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
    } finally {
      // Runs after every exit from the try, releasing the helper and dropping the DAO references
      // so the next call builds fresh ones.
      DatabaseHelper.release(databaseHelper);
      attractionCategoryDAO = null;
      restaurantTypeDAO = null;
      accommodationFacilityDAO = null;
      accommodationFacilityDAO = null;
      accommodationTypeDAO = null;
      tourCategoryDAO = null;
      translationsDAO = null;
    }

    return result;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    return headers != null ? headers : super.getHeaders();
  }

  /**
   * Holds the parsed lists. A field is null when its section was absent or empty, except
   * attractionCategories, which is never null in a payload built by parseResponse. As a non-static
   * inner class it needs an enclosing request instance, so payloads are created inside
   * parseResponse.
   */
  public class ResourcesPayload {
    public Collection<ResourcesAttractionCategoryVO> attractionCategories;
    public Collection<ResourcesRestaurantTypeVO> restaurantTypes;
    public Collection<ResourcesAccommodationFacilityVO> accommodationFacilities;
    public Collection<ResourcesAccommodationTypeVO> accommodationTypes;
    public Collection<ResourcesTourCategoryVO> tourCategories;
    public Collection<CurrencyVO> currencies;
  }
}
