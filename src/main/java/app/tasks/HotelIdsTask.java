/*
 * Searches hotels in the background and returns the matching hotel ids, leaving out any the caller
 * asked to skip. doInBackground sends the search values held in fields to ApiClient.searchHotels
 * and parses the JSON reply into BookingHotelInfoVO objects with parseHotelList. It then copies
 * their ids, in reply order, into a new list. onPostExecute hides the progress UI and, if the task
 * was not cancelled, shows an error for a positive error code when showError is set and passes the
 * list, which may be null, to the listener.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import com.tordeno.entity.BookingHotelInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelIdsTask extends BaseAsyncTask<Object, Void, List<Integer>> {
	
	private String city;
	private String checkIn;
	private String checkOut;
	private int adults;
	private int children;
	private boolean sortByPrice;
	private int rooms;
	private int nights;
	private Callback2<List<Integer>> listener;
	private List<Integer> hotelIds;
	private List<Integer> ignoreHotelIds;
	private boolean filterStars = false;
	private boolean onlyAvailable = false;
	private Activity context;
	
	public HotelIdsTask(boolean showError, Activity context, boolean showActionbarProgress, Callback2<List<Integer>> listener, String checkIn, String checkOut, String city,
			                int adults, int children, boolean sortByPrice, int rooms, int nights, List<Integer> hotelIds, 
	                          boolean filterStars, boolean onlyAvailable, List<Integer> ignoreHotelIds) {
			this.checkIn = checkIn;
			this.checkOut = checkOut;
			
			this.city = city;
			this.showError = showError;
			this.adults = adults;
			this.children = children;
			this.sortByPrice = sortByPrice;
			this.rooms = rooms;
			this.nights = nights;
			this.hotelIds = hotelIds;
			this.ignoreHotelIds = ignoreHotelIds;
			this.filterStars = filterStars;
			this.onlyAvailable = onlyAvailable;
			this.context = context;
			this.showActionbarProgress = showActionbarProgress;
			this.listener = listener;
			if(!showActionbarProgress) {
				createDefaultDialog(context);
			}
			else {
				initActionBarProgress(context);
			}
			if(dialog != null) {
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);		
					}
				});
			}
	}
	
	/**
	 * Reads the "result" array of the reply into value objects that carry only a hotel id. Returns
	 * null for a null or empty reply, for a reply without a parsable result array, or when a later
	 * step throws; an array with no items gives an empty list. An entry whose hotel_id is missing
	 * or not an integer is kept with id 0, so {"hotel_id":"abc"} yields a hotel with id 0.
	 */
	private List<BookingHotelInfoVO> parseHotelList(String resultXML){
		List<BookingHotelInfoVO> result = null;
		try{
			if(resultXML != null && resultXML.length() > 0) {
				JSONArray jsonArray = null;
	    		try{
					JSONObject jobject = new JSONObject(resultXML);
	    		    jsonArray = jobject.getJSONArray("result");
	    		}
	    		catch(Exception e){
	    			e.printStackTrace();
	    		}
				if(jsonArray != null) {
					result = new ArrayList<BookingHotelInfoVO>();
					for (int i = 0; i < jsonArray.length(); i++) {
			    		JSONObject jsonObj = jsonArray.getJSONObject(i);
			    		if(jsonObj != null) {
			    			BookingHotelInfoVO vo = new BookingHotelInfoVO();
			    			int hotelId = 0;
							try{				    			
				    			hotelId = Integer.valueOf(jsonObj.getString("hotel_id"));
				    		}
				    		catch(Exception e){
				    			AppUtils.logWithException(AppUtils.LogLevel.I, AppUtils.logTag, e.getMessage(), e);
				    		}
			    			vo.setHotelId(hotelId);
			    			result.add(vo);
			    		}
			    	} //end for
			
				}
			}
		}
		catch(Exception e){
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return result;
	}
	
	
	@Override
	protected List<Integer> doInBackground(Object... params) {
		errorCode = 0;
		List<Integer> result = null;
		try {
			if(!isCancelled()) {
				String resultXML = ApiClient.searchHotels(checkIn, checkOut, city, adults, children, 250, sortByPrice, rooms, nights, filterStars, onlyAvailable, hotelIds);
				List<BookingHotelInfoVO> initalList = parseHotelList(resultXML);
				// A null or empty parse leaves result null rather than empty, so the listener gets
				// null both on error and when nothing was found.
				if(initalList != null && initalList.size() > 0) {
					result = new ArrayList<Integer>();
					for(BookingHotelInfoVO hotelVo : initalList) {
						// Ids are matched as Integer objects with contains; for example, a reply
						// of 5, 7, 9 with an ignore list of [7] gives [5, 9]. A null ignore list
						// keeps every id.
						if(ignoreHotelIds == null || !ignoreHotelIds.contains(Integer.valueOf(hotelVo.getHotelId()))) {
							result.add(hotelVo.getHotelId());
						}
					}
				}
			}
		}
		catch(Exception e){
			// The exception becomes an error code for onPostExecute, and result stays null unless
			// it was already assigned.
			errorCode = ErrorHandler.handleException(context, e);
		}
		return result;
	}
	
	@Override
    protected void onPostExecute(List<Integer> result) {
        try {
            dismissDialogOrActionBarProgress(context);
            // A cancelled task neither shows an error nor calls the listener.
            if(!isCancelled()) {
            	if(showError && errorCode > 0) {
            		ErrorHandler.handleErrorCode(context, errorCode);
            	}
            	listener.onResult(result);
            }
        }  
        catch (Exception e) {
        	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        	cancel(true);
        }
        finally {
        	try {
        		dismissDialogOrActionBarProgress(context);
            }
            catch(Exception e2){
            	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e2.getMessage(), e2);
            }
        }
	}
}
