/*
 * A two-step rating dialog driven by RateAppController. The constructor inflates the layout, sets
 * up the two-view text switcher, hides the feedback field and binds the first-step buttons. Text
 * passed to setRateMessage or setItineraryMessage waits in pendingMessage until onStart. Yes moves
 * to showRateStep, which rebinds the buttons to open the store or postpone. No moves to
 * showFeedbackStep, which shows the field and rebinds the buttons to send or cancel. Sending runs
 * a JsonFetchTask whose FeedbackCallback shows a thank-you dialog or an error toast.
 */
package feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.Applic;

import app.resources.AnimRes;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.tasks.JsonFetchTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;

import org.json.JSONObject;

public class RateAppDialog extends Dialog{
	public TextSwitcher messageSwitcher;
	public Button okButton;
	public Button noButton;
	public TextView feedbackField;
	/**
	 * Applied in onStart; if it is null, the switcher keeps whatever it already shows.
	 */
	public String pendingMessage = null;
	public RateAppController controller;
	public Activity activity;
	public JsonFetchTask sendTask;
	
	public RateAppDialog(Activity activity, RateAppController controller) {
	    super(activity);
	    // Android only accepts requestFeature before setContentView, so this call must come first.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    setContentView(LayoutIds.dialog_rate_app); 
	    
	    this.controller = controller;
	    this.activity = activity;
	    messageSwitcher = (TextSwitcher)findViewById(ViewIds.dialog_rate_text_switcher_msg);
	    okButton = (Button)findViewById(ViewIds.dialog_rate_buton_ok);
	    noButton = (Button)findViewById(ViewIds.dialog_rate_buton_no);
	    // The field is cast to EditText but stored as a TextView; submitFeedback only needs
	    // getText from it.
	    feedbackField = (EditText)findViewById(ViewIds.dialog_rate_edittext_msg);
	    
	    setupSwitcher();
	    // Stays hidden until showFeedbackStep reveals it.
	    feedbackField.setVisibility(View.GONE);
	    bindListeners();
	}
	
	public final void bindListeners(){
		// A cancel (back key or touch outside) counts as postponing and goes through
		// finishSuccess. dismiss() does not fire this listener, so the store and send paths skip
		// it.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				RateAppDialog.this.controller.onSuccess();
			}
		});
		
	    okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				okButton.startAnimation(AppUtils.pressAnimation);
				showRateStep();
			}
		});
	    
	    noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noButton.startAnimation(AppUtils.pressAnimation);
				showFeedbackStep();
			}
		});
	}
	
	public void setRateMessage(String name){
		pendingMessage = Applic.getInstance().getString(StringResources.rate_app_rate_msg, name); // Store on a pending variable so we can set on show
	}
	
	public void setItineraryMessage(String name, int openDays, int openTimes, String city_name){
		pendingMessage = Applic.getInstance().getString(StringResources.rate_app_itinerary_msg, name, String.valueOf(openDays), String.valueOf(openTimes), city_name); // Store on a pending variable so we can set on show
	}
	
	public final void showRateStep(){
		// Each setText swaps to the other of the two child views. Two calls therefore put the new
		// text back on the child that was showing, with the animation running.
		messageSwitcher.setText(""); 
		messageSwitcher.setText(activity.getString(StringResources.rate_app_rate_msg_great));
		
		okButton.setBackgroundResource(DrawableIds.bt_blue_tordeno_selector);
		okButton.setText(StringResources.rate_app_rate_button_rate);
		// Replaces the listener from bindListeners, so the same button now rates. The flag is set
		// false before the store opens, and dismiss avoids the cancel listener that would set it
		// true again.
		okButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				RateAppDialog.this.controller.resetRatedFlag();
				AppUtils.openStoreForApp(activity);
				dismiss();
			}
		});
		
		noButton.setBackgroundResource(DrawableIds.bt_blue_tordeno_selector);
		noButton.setText(StringResources.rate_app_rate_button_later);
		noButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// "Later" goes through finishSuccess, which sets the flag true again so the dialog
				// can reappear.
				controller.finishSuccess();
				dismiss();
			}
		});
	}
	
	public final void showFeedbackStep(){
		messageSwitcher.setText(""); 
		messageSwitcher.setText(activity.getString(StringResources.rate_app_rate_msg_question));
		
		feedbackField.setVisibility(View.VISIBLE);
		
		okButton.setBackgroundResource(DrawableIds.bt_blue_tordeno_selector);
		okButton.setText(StringResources.rate_app_rate_button_send);
		okButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The flag is cleared before validation and the online check, so it stays false
				// even when nothing is sent.
				controller.clearRatedFlag();
				submitFeedback();
			}
		});
		
		noButton.setBackgroundResource(DrawableIds.bt_blue_tordeno_selector);
		noButton.setText(StringResources.generic_cancel);
		noButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				controller.finishSuccess();
				dismiss();
			}
		});
	}

	public final void setupSwitcher(){
		messageSwitcher.setInAnimation(activity,  AnimRes.slide_in_left);
		messageSwitcher.setOutAnimation(activity,  AnimRes.slide_in_left);
		// A TextSwitcher alternates between exactly two children and throws if a third is added.
		messageSwitcher.addView(createMessageView());
		messageSwitcher.addView(createMessageView());
	}
	
	public final TextView createMessageView(){
	    TextView t = new TextView(activity);
	    // Sized in sp, so the text follows the user's font scale.
	    t.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
	    t.setTextColor(Color.parseColor("#084062"));
	    return t;
	}
	
	public final void submitFeedback(){
    	// Offline, only the no-connection dialog appears. An empty field gets a toast from
    	// validateFeedback, and the dialog stays open in both cases.
    	if(NetworkChecker.isOnline()){
    		if(validateFeedback()){
	    		String msg = feedbackField.getText().toString();
	    		int user_id = Applic.getInstance().getUserVO().getId();
	    		
	    		// Cancel running task, if any
	    		AppUtils.cancelTaskForActivity(sendTask, activity);
	    		
	    		FeedbackCallback callback = new FeedbackCallback();
	    		// Name and email are passed as null; the user id identifies the sender.
	    		sendTask = new JsonFetchTask(activity, false, callback, user_id, null, null, msg);
	    		sendTask.execute();
    		}
	    }else
	    	NetworkChecker.showNoConnectionDialog(activity);
    }
    
    public final void showThanks(){
    	OnClickListener okClick = new OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				try{
					// Closes the rating dialog once the thank-you dialog is confirmed. Errors,
					// such as a window that is already gone, are printed.
					dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
    	};
    	OnCancelListener onCancel = new OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) { 
				dismiss();
			}
    	};
    	String title = Applic.getInstance().getString(StringResources.talk_to_us_button_send_success_msg_title); 
		String content = Applic.getInstance().getString(StringResources.talk_to_us_button_send_success_msg);
		// If the activity is finishing, no thank-you dialog is shown and this dialog stays open.
		if(activity != null && !activity.isFinishing())
			AppUtils.showConfirmDialog(activity, title, content, null, null, okClick, null, onCancel, false);
    }
    
    public class FeedbackCallback implements Callback2<JSONObject>{
    	@Override
    	public void onResult(JSONObject args) {
    		try{
    			// A reply that is null, or whose Status is missing or null, produces nothing. Any
    			// Status other than "OK" gives the error toast, and exceptions are logged.
    			if(args != null && args.has("Status") && !args.isNull("Status")){
    				if("OK".equals(args.getString("Status")))
    					showThanks();
    				else
    					Toast.makeText(activity, StringResources.talk_to_us_button_send_error_msg, Toast.LENGTH_LONG).show();
    			}
		    }catch(Exception e){
	    		AppUtils.log(AppUtils.LogLevel.E, AppUtils.LOG_TAG, e.getMessage(), e);
	    	}
	    }
    }
    
    public final boolean validateFeedback() {
		// This is the raw text length without trimming, so a message of only spaces passes.
		int m = feedbackField.length();

		if(m == 0){
			Toast.makeText(activity, StringResources.talk_to_us_button_invalid_msg, Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onStart(){
	    super.onStart();
	    // Setting the text here, not in the setters, means it is applied each time the dialog is
	    // started.
	    if(pendingMessage != null)
	       messageSwitcher.setText(pendingMessage); //if we have a pending message set it here
	}
}
