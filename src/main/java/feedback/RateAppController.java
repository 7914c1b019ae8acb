/*
 * Decides when to show RateAppDialog, using counters and a show flag stored through
 * SharedPrefController. Each handle method records the step in pendingId and updates one counter
 * for it. If isEligible holds, it shows the itinerary dialog when that counter is exactly at its
 * threshold: 20 for modifications, 5 for opens and 4 for saves. checkRateFlow does the same with
 * the app-open count at 5. The dialog calls back into finishSuccess, resetRatedFlag or
 * clearRatedFlag. finishSuccess runs completeStep, which calls the update methods with true
 * instead of the false used while counting, and then sets the flag back to true.
 */
package feedback;

import android.app.Activity;

import com.tordeno.Applic;
import com.tordeno.entity.CityVO;

import app.resources.StringResources;
import app.util.SharedPrefController;

public class RateAppController {
	public Activity activity;
	/**
	 * Step of the most recent handle call, read by completeStep. While it is null, only the
	 * app-open counter is updated.
	 */
	public Integer pendingId = null;
	
	public RateAppController(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Guests get a localized placeholder name; signed-in users get their first name.
	 */
	public final String getUserName(){
		String name;
	    if(Applic.getInstance().isGuest())
	    	name = activity.getString(StringResources.rate_app_guest_name);
	    else
	    	name = Applic.getInstance().getUserVO().getFirstName();
	    return name;
	}
	
	public void showStep(int step){
		SharedPrefController.updateTripModCount(step,false);
	}
	
	public final void showItineraryDialog(int openDays, int openTimes){
	   try{
		   // Guests never get the itinerary dialog. Exceptions, for example from a missing city,
		   // are printed and dropped.
		   if(!Applic.getInstance().isGuest()){
			   String name = getUserName();
		       CityVO city = Applic.getInstance().getCity();
			   RateAppDialog d = new RateAppDialog(activity,this);
			   d.setItineraryMessage(name,openDays,openTimes,city.getName());
			   d.show();
		   }
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	}
	
	public void handleItineraryStep(int step, int openDays, int openTimes){
			pendingId = step;
	   		showStep(step);
	   	    if(isEligible()){
	   	    	int modCount = SharedPrefController.getTripModCount(step);
		    	// The test is ==, not >=, so the dialog appears only on the call where the stored
		    	// count equals 20.
		    	if(modCount == 20) 
		    		showItineraryDialog(openDays,openTimes);
	   	    }
	}
	
	public void resetState(){
		SharedPrefController.updateAppOpenCount(false);
	}
	
	public void setStepDone(int step){
		SharedPrefController.updateTripOpenCount(step,false);
	}
	
	public void handleRateStep(int step, int openDays, int openTimes){
		pendingId = step;
   		setStepDone(step);
   	    if(isEligible()){
   	    	// Read after setStepDone has updated it, so the value includes this call.
   	    	int usageCount = SharedPrefController.getTripOpenCount(step);
	    	if(usageCount == 5) 
	    		showItineraryDialog(openDays,openTimes);
   	    }
	}
	
	public final void completeStep(){
		 SharedPrefController.updateAppOpenCount(true);
		 if(pendingId != null){
			 SharedPrefController.updateTripOpenCount(pendingId,true);
			 SharedPrefController.updateTripSaveCount(pendingId,true);
			 SharedPrefController.updateTripModCount(pendingId,true);
		 }
	}
	
	public void setStepSkipped(int step){
	   // Skip a step
	   SharedPrefController.updateTripSaveCount(step,false); 
	}
	
	public void handleSendStep(int step, int openDays, int openTimes){
		pendingId = step;
   		setStepSkipped(step);
   	    if(isEligible()){
   	    	int saveCount = SharedPrefController.getTripSaveCount(step);
	    	if(saveCount == 4) 
	    		showItineraryDialog(openDays,openTimes);
   	    }
	}
	
	public void showRateDialog(){
	   try{
		   String name = getUserName();
		   RateAppDialog d = new RateAppDialog(activity,this);
		   d.setRateMessage(name);
		   d.show();
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	}
	
	public void onSuccess(){
		finishSuccess();
	}
	
	public void finishSuccess(){
	   completeStep();
	   SharedPrefController.setShowRateAppDialog(true);
	}
	
	public void resetRatedFlag(){
	   SharedPrefController.setShowRateAppDialog(false);
	}
	
	public void clearRatedFlag(){
	   SharedPrefController.setShowRateAppDialog(false);
	}
	
	public void checkRateFlow(){
		// The open counter is updated before the eligibility check, so opens are counted even
		// while the flag is off.
		resetState();
		if(isEligible()){
			int usageCount = SharedPrefController.getAppOpenCount();
		    if(usageCount == 5)
		       showRateDialog();
		}
	}
	
	public final boolean isEligible(){
	   // Both conditions must hold: the stored flag must be true and Applic.offlineCapable must be
	   // false.
	   return SharedPrefController.isShowRateAppDialog() && !Applic.offlineCapable;
	}
}
