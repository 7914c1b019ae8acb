/*
 * A contact form that sends a message through JsonFetchTask. Guests see and must fill in name and
 * email, while signed-in users see only the message field and send their user id. A click
 * validates the input, checks connectivity and then calls sendFeedback. SendCallback shows a
 * success dialog and clears the message, or shows an error snackbar. A running send is cancelled
 * before a new one starts and when the fragment is destroyed.
 */
package feedback;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tordeno.Applic;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.tasks.JsonFetchTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;

import org.json.JSONObject;

public class TalkToUsFragment extends Fragment{
	public EditText emailField;       
	public EditText nameField;       
	public EditText messageField;
	public Button sendButton;
	public JsonFetchTask sendTask;
	public CoordinatorLayout coordinatorLayout;
	
	/**
	 * Anchored on coordinatorLayout, which exists only after onCreateView.
	 */
	public final void showMessage(int msg_id){
    	Snackbar snackbar = Snackbar.make(coordinatorLayout,  msg_id, Snackbar.LENGTH_LONG);
    	snackbar.show();
    }
	
	public final void bindSendClick(){
    	sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs before the connectivity check, so bad input gets its snackbar
				// even when offline.
				if(validateInput()){
					if(NetworkChecker.isOnline())
						sendFeedback();
					else
						NetworkChecker.showNoConnectionDialog(getActivity());
				}
			}
    	});
    }
	   
	public final boolean validateInput() {
		String e = emailField.getText().toString().trim();
		String n = nameField.getText().toString().trim();
		String m = messageField.getText().toString().trim();
		
		if(Applic.getInstance().isGuest()){
			if(n.length() == 0){
				showMessage(StringResources.talk_to_us_button_invalid_name);
				return false;
			}
			// && binds tighter than ||, so this reads as empty || (non-empty && invalid). An empty
			// address and one that isValidEmail rejects both fail.
			if(e.length() == 0 || e.length() > 0 && !AppUtils.isValidEmail(e)){
				showMessage(StringResources.add_new_place_step1_msg_invalid_email);
				return false;
			}
		}

		// Checked after trimming, so a message of only spaces is rejected, for guests and
		// signed-in users alike.
		if(m.length() == 0){
			showMessage(StringResources.talk_to_us_button_invalid_msg);
			return false;
		}
		
		return true;
	}
	
	public final void sendFeedback(){
    	// The message is sent untrimmed, while the guest's name and email are trimmed.
    	String msg = messageField.getText().toString();
		// Defaults: guests send -1 as the id, and signed-in users send null name and email.
		int user_id = -1;
		String email = null;
		String name = null;
		
		if(Applic.getInstance().isGuest()){
			name = nameField.getText().toString().trim();
			email = emailField.getText().toString().trim();
		}else
			user_id = Applic.getInstance().getUserVO().getId();
		
		// Cancel running task, if any
		AppUtils.cancelTaskForActivity(sendTask, getActivity());
		
		SendCallback callback = new SendCallback();
		sendTask = new JsonFetchTask(getActivity(), false, callback, user_id, name, email, msg);
		sendTask.execute();
    }
    
    public final void showSuccessDialog(){
    	// Both listeners are empty, so closing the dialog leaves the form as it is.
    	DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) { }
    	};
    	DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) { }
    	};
    	String title = Applic.getInstance().getString(StringResources.talk_to_us_button_send_success_msg_title); 
		String content = Applic.getInstance().getString(StringResources.talk_to_us_button_send_success_msg);
		AppUtils.showConfirmDialog(getActivity(), title, content, null, null, okClick, null, onCancel, false);
    }
    
    public class SendCallback implements Callback2<JSONObject>{
    	@Override
    	public void onResult(JSONObject args) {
    		try{
    			if(args != null && args.has("Status") && !args.isNull("Status")){
    				if("OK".equals(args.getString("Status"))){
    					showSuccessDialog();
    					// Only the message is cleared; a guest's name and email stay for the next
    					// send.
    					messageField.getText().clear();	
    				}else
    					showMessage(StringResources.talk_to_us_button_send_error_msg);
    			}
		    }catch(Exception e){
	    		AppUtils.log(AppUtils.LogLevel.E, AppUtils.LOG_TAG, e.getMessage(), e);
	    	}
	    }
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Find views
		View v = inflater.inflate(LayoutIds.frag_talk_to_us, container,false);
		nameField = (EditText) v.findViewById(ViewIds.talk_to_us_edit_name);
		emailField = (EditText) v.findViewById(ViewIds.talk_to_us_edit_email);
		messageField = (EditText) v.findViewById(ViewIds.talk_to_us_edit_msg);
		sendButton = (Button) v.findViewById(ViewIds.talk_to_us_button_send);
		coordinatorLayout = (CoordinatorLayout)v.findViewById(ViewIds.talk_to_us_coord_main);
		
		// Both fields start hidden and are shown again only for guests.
		nameField.setVisibility(View.GONE);
		emailField.setVisibility(View.GONE);
		messageField.setVisibility(View.VISIBLE);
		
		if(Applic.getInstance().isGuest()){
		   nameField.setVisibility(View.VISIBLE);
		   emailField.setVisibility(View.VISIBLE);
		}
		
		bindSendClick();

		return v;
	}
	
    @Override
    public void onDestroy(){
    	// Cancels any send still running, before the fragment's own teardown.
    	AppUtils.cancelTaskForActivity(sendTask, getActivity());
    	super.onDestroy();
    }
}
