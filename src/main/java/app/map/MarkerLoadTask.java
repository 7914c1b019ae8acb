/*
 * Builds map marker options for the app's main resources in the background and places them through
 * a MapController. loadMarkers sorts the resources, keeps the first 150 in topResources and maps
 * each marker to its resource id. onPostExecute needs that field: after registering every marker
 * it zooms to the first ten positioned resources, then animates to the user's last location when
 * the user is inside the city radius. The progress display chosen in the constructor is dismissed
 * at the end.
 */
package app.map;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesRestaurantVO;

import app.tasks.ProgressTask;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MarkerLoadTask extends ProgressTask<Void, Void, HashMap<MarkerOptions, Integer>> {
	
	public MapController callback;
	public int listType;
	public Activity activity;
	public List<GenericResourceOrm> resources = null;
	public List<GenericResourceOrm> topResources = null;
	
	public MarkerLoadTask(Activity _activity, boolean _showActionbarProgress, int _listType, MapController _callback){
		this.callback = _callback;
		this.listType = _listType;
		this.activity = _activity;
		this.showActionbarProgress = _showActionbarProgress;

		// Exactly one progress display is set up here, a dialog when the action bar is not used,
		// and onPostExecute dismisses whichever it is.
		if(!_showActionbarProgress)
			this.createDefaultDialog(_activity, false);
		else this.initActionBarProgress(activity);
	}
	
	/**
	 * Returns null when there are no resources, otherwise a possibly empty map; resources without
	 * a name or with a zero coordinate are left out.
	 */
	public final HashMap<MarkerOptions, Integer> loadMarkers(int listTypeArg){	

		HashMap<MarkerOptions, Integer> markers = new HashMap<MarkerOptions, Integer>();
		resources = Applic.getInstance().getResourcesMain();
		if(resources != null && resources.size()!=0){

			/* ########### Inicio Obtenemos una lista con los primeros 150 ordenados ########## */

			Collections.sort(resources);

			// The sort above works in place in the resources' natural order, so the cap keeps the
			// first 150: with 400 resources, indexes 0 to 149 become markers.
			if(resources.size() > 150){
				topResources = new ArrayList<GenericResourceOrm>();
				for(int i = 0; i < 150; i++){
					topResources.add(resources.get(i));
				}
			}
			else topResources = resources;
			
			GenericResourceOrm res;
			for(int i = 0; i < topResources.size(); i++){
				res = topResources.get(i);
				MarkerOptions opt = new MarkerOptions();
				LatLng ll = null;

				if(res.getName() != null)
					opt.title(res.getName());
				else 
					continue;

				double latitude = res.getLatitude();
				double longitude = res.getLongitude();
				// A coordinate of exactly 0.0 counts as missing, so a resource at latitude 0.0
				// gets no marker even if its longitude is set.
				if(latitude != 0.0 && longitude !=0.0)
					ll = new LatLng(latitude, longitude);

				if(ll != null)
					opt.position(ll);
				else continue;

				String icon = "";

				// Icon text by list type: 1, and 6 with places type 1, read the first restaurant
				// type; 2, and 6 with places type 2, read the first attraction category; all other
				// cases leave it empty.
				if(listTypeArg == 1 || (listTypeArg == 6 && res.getPlacesListType() != 2)){
				
					// With type 6 only non-attractions take this branch, so attractions reach the
					// later branch for types 2 and 6.
					if(res.getPlacesListType() == 1 || listTypeArg == 1){
					  
						ResourcesRestaurantVO res_rest = (ResourcesRestaurantVO) res;        
					
						if(res_rest.getRestaurantTypeList() != null && res_rest.getRestaurantTypeList().size()>0){
	
							icon = res_rest.getRestaurantTypeList().get(0).getName();
	
							if(icon==null)
								icon = "";						
						}
					}

				} 
				else if(listTypeArg == 3) {
					// if category list, from where this method is being called.
				} 
				else if((listTypeArg == 2 || listTypeArg == 6)){
					
					if(res.getPlacesListType() == 2 || listTypeArg == 2){
					    
						ResourcesAttractionVO res_att = (ResourcesAttractionVO) res;					
					
						if(res_att.getListAttractionCategoryVO() != null && res_att.getListAttractionCategoryVO().size() > 0){ 
							if(res_att.getListAttractionCategoryVO().get(0) != null){
								icon = res_att.getListAttractionCategoryVO().get(0).getName();						
							}
	
							if(icon==null)
								icon = "";						
						}	
					}	
				}
				
				// The icon is set by the controller before the category name is stored through
				// opt.snippet.
				callback.setMarkerIcon(listTypeArg, opt, res);
				
				// The snippet carries the category name, or an empty string when none was found.
				opt.snippet(icon);
				markers.put(opt, res.getId());			
			}
				
			return markers;
		}
		else return null;
	}

	@Override
	public HashMap<MarkerOptions, Integer> doInBackground(Void... params) {
		HashMap<MarkerOptions, Integer> output_markers = null;
		try{						
			// Any exception while loading is logged and the task returns null, which onPostExecute
			// treats like an empty result.
			output_markers = loadMarkers(this.listType); 	

		}catch(Exception e){
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage() + "", e);
		}
		return output_markers;
	}

	@Override
	public void onPostExecute(HashMap<MarkerOptions, Integer> resultMarkers) {

		try{

			if(resultMarkers != null && resultMarkers.size()> 0){
				
				Set<MarkerOptions> markers = resultMarkers.keySet();
	
				callback.clearMarkerIndexes();
				
				for(MarkerOptions markerOptions : markers){
					callback.addIndexedMarker(markerOptions, resultMarkers, markers, this.listType);									
				}				
				
				CityVO city = Applic.getInstance().getCity();
				LatLng ll_user = null;

				boolean userInsideCity = AppUtils.isWithinRadiusOfCity(city.getValidRadius(), city.getLatitude(), city.getLongitude());

				if(userInsideCity){
					double lat = Applic.getInstance().getLastLocation().getLatitude();
					double longit = Applic.getInstance().getLastLocation().getLongitude();
					ll_user = new LatLng(lat, longit);
				}

				List<LatLng>marksLatLng = new ArrayList<LatLng>();			
				int numberOfMarks = 10;
				
				double lat, lng;
				GenericResourceOrm res = null;
				// At most ten sorted resources feed the bounds, e.g. 4 resources give limit 4;
				// unnamed ones count too, while zero coordinates are skipped.
				int limit = topResources.size() < numberOfMarks ? topResources.size() : numberOfMarks;

				for(int i=0; i< limit; i++){
					res = topResources.get(i);
					if(res != null){
						lat = res.getLatitude();
						lng = res.getLongitude();
						if(lat != 0.0 && lng !=0.0)
							marksLatLng.add(new LatLng(lat, lng));
					}
				}

				if(marksLatLng.size() > 0)
					callback.zoomToBounds(marksLatLng);
				
				if(ll_user != null)
					callback.animateTo(ll_user);				
			}
			
			dismissDialogOrActionBarProgress(this.activity);
			
		}   
		catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			this.cancel(true);
		}
		finally{
			try {
				// Dismissing again in finally closes the progress even when the steps above throw;
				// errors here are only logged.
				dismissDialogOrActionBarProgress(this.activity);
			} catch (Exception e2) {			
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e2.getMessage(), e2);
			} 
		}
	}
}
