/*
 * Loads a page of stored trips from the local database and reports it through Volley-style
 * listeners. doInBackground takes a DatabaseHelper, queries trips with the filters given to the
 * constructor, and attaches each trip's user and motivations. onPostExecute then calls the
 * listener or the error listener and releases that helper, so the helper stays held between the
 * two steps. A failure in doInBackground is stored as a VolleyError for the error listener.
 */
package app.tasks;

import android.app.Activity;

import com.tordeno.entity.TripMotivationsDAO;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.XMLTripDAO;
import com.tordeno.entity.XMLTripVO;

import database.DatabaseHelper;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class XMLTripLoadTask extends ProgressTask<Object, Void, List<XMLTripVO>> {

  public Activity activity = null;

  public DatabaseHelper databaseHelper = null;
  public XMLTripDAO xmlTripDAO = null;
  public UserDAO userDAO = null;
  public TripMotivationsDAO tripMotivationsDAO = null;

  public int filterType;
  public int offset;
  public long lastId;
  public boolean resetPaging = false;
  public String keyword;
  public boolean filterFlag;

  public VolleyError error = null;

  public List<Integer> motivationIds;
  public int pageSize;
  public String sortOrder;

  public Response.Listener<List<XMLTripVO>> listener = null;
  public Response.ErrorListener errorListener = null;

  public XMLTripLoadTask(final Activity activity, Response.Listener<List<XMLTripVO>> listener, Response.ErrorListener errorListener, int filterType,
      int offset, long lastId, long lastTripId, boolean resetPaging, String keyword, List<Integer> motivations, int pageSize, boolean filterFlag,
      final String sortOrder) {

    super();

    this.activity = activity;
    this.listener = listener;
    this.errorListener = errorListener;

    this.filterType = filterType;
    this.offset = offset;
    this.lastId = lastId;
    this.resetPaging = resetPaging;

    this.keyword = keyword;
    this.filterFlag = filterFlag;
    this.motivationIds = motivations;
    this.pageSize = pageSize;
    this.sortOrder = sortOrder;
  }

  @Override
  public List<XMLTripVO> doInBackground(Object... params) {

    List<XMLTripVO> trips = null;

    try {

      databaseHelper = DatabaseHelper.getHelper(activity);
      xmlTripDAO = new XMLTripDAO(databaseHelper.getConnectionSource());

      // With resetPaging false the query always starts at offset 0. Only when it is true is the
      // stored offset used: offset 40 with resetPaging true reads from 40.
      if (!resetPaging) {
        offset = 0;
      }

      trips = xmlTripDAO.loadTripsFilter(filterType, lastId, 0, keyword, offset, false, motivationIds, pageSize, filterFlag, sortOrder);

      if (trips != null) {

        userDAO = new UserDAO(databaseHelper.getConnectionSource());
        tripMotivationsDAO = new TripMotivationsDAO(databaseHelper.getConnectionSource());

        // Each trip costs two more queries, one for the user by id and one for the motivations by
        // trip_id, so a page of 20 trips adds 40 queries.
        for (XMLTripVO trip : trips) {
          trip.setUserVO(userDAO.queryForId(trip.getUserId()));
          trip.setMotivationsList(tripMotivationsDAO.getResourcesByResourceId("trip_id", trip.getId()));
        }
      }

    } catch (Exception e) {
      // If the failure happens while trips are being enriched, trips is already non-null, so
      // onPostExecute sends that partial list to the listener and ignores this error.
      AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
      // The VolleyError carries only the copied stack trace, not the exception's message.
      error = new VolleyError();
      error.setStackTrace(e.getStackTrace());
    }

    return trips;
  }

  @Override
  public void onPostExecute(List<XMLTripVO> data) {

    try {

      // A null result with no error, which happens when the DAO returns null, calls neither
      // listener.
      if (data == null) {
        if (error != null && errorListener != null) {
          errorListener.onErrorResponse(error);
        }
      } else {
        if (listener != null) {
          listener.onResponse(data);
        }
      }
    } catch (Exception e) {
      AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
      // An exception thrown by a listener is logged and the task is cancelled, and the finally
      // block still releases the helper.
      this.cancel(true);
    } finally {
      DatabaseHelper.release(databaseHelper);
      xmlTripDAO = null;
      userDAO = null;
      tripMotivationsDAO = null;
    }
  }
}
