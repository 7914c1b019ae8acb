/*
 * Final step of the preferences flow. It reads six cuisine toggles into the host's third
 * selection, then sends all three selections with the user id in one ApiListTask. completeSetup
 * saves locally and then calls saveToServer. The task's SaveCallback sets the questionnaire flag
 * in shared preferences only when the response has a "user" key, and finishes onboarding either
 * way. finishOnboarding starts the next screen unless the host's separateLogin is set, then closes
 * the host activity.
 */
package app.preferences;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.tordeno.Applic;
import com.tordeno.MainActivity;
import com.tordeno.preferences.PreferencesStepAct;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tasks.ApiListTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;
import app.util.SharedPrefController;

import org.json.JSONObject;

public class PreferencesStepThreeFragment extends Fragment {

	// Members ------------------------------------------------------------------------------------

	public Button completeButton, backButton;
	public ToggleButton italianToggle, orientalToggle, fastfoodToggle, meatsToggle, seafoodToggle, saladsToggle;
	/**
	 * Holds the latest request; it is cancelled before a new save starts and again in onDestroy.
	 */
	public ApiListTask saveTask;
	
	// Public Methods -----------------------------------------------------------------------------

	/**
	 * On create
	 * @param savedInstanceState
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		View rootView = inflater.inflate(LayoutIds.frag_preferences_step_3, container, false);

		// Toggles:
		this.italianToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step3_toggle_italian);
		this.orientalToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step3_toggle_oriental);
		this.fastfoodToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step3_toggle_fastfood);
		this.meatsToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step3_toggle_meats);
		this.seafoodToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step3_toggle_seafood);
		this.saladsToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step3_toggle_salads);
		// Buttons:
		this.backButton = (Button)rootView.findViewById(ViewIds.frag_pref_step3_button_back);
		this.completeButton = (Button)rootView.findViewById(ViewIds.frag_pref_step3_button_complete);
		
		// Complete button:
		completeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handleComplete(PreferencesStepThreeFragment.this);
			}
		});
		// Back button:
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handleBack(PreferencesStepThreeFragment.this);
			}
		});
		
		return rootView;
	}

	/**
	 * On destroy
	 */
	@Override
	public void onDestroy(){

		// Cancels any ongoing requests:
		AppUtils.cancelTaskForActivity(saveTask, getActivity());

		super.onDestroy();
	}

	// Helper Methods -----------------------------------------------------------------------------
	
	/**
	 * Go back
	 */
	public final void goBack(){
		
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Pops the transaction that showed this step, bringing step two back with the reverse
		// animations.
		fm.popBackStack();
	}

	/**
	 * Finish setup
	 */
	public final void completeSetup(){

		// Order matters: the third selection must be stored on the activity before saveToServer
		// reads act.selectedThird.
		saveSelections();
		saveToServer();
	}

	/**
	 * Finish onboarding
	 */
	public final void finishOnboarding(){

		PreferencesStepAct parent  = (PreferencesStepAct)getActivity();

		// When separateLogin is false the next screen starts before this activity finishes; when
		// it is true the activity only finishes.
		if(!parent.separateLogin){
			// Start next screen:
			MainActivity.startNextScreen(getActivity());
		}

		// Close activity:
		getActivity().finish();
	}

	/**
	 * Save selections:
	 */
	public final void saveSelections(){

		PreferencesStepAct act = (PreferencesStepAct)getActivity();

		if(act != null){

			// Cleared first so repeated saves rebuild the list from the current toggles.
			act.clearThirdSelection();

			// Codes are added in a fixed order that differs from the screen order; for example,
			// italian and salads checked add 1 and then 6.
			if(fastfoodToggle.isChecked()) act.addToThirdSelection(3);
			if(italianToggle.isChecked()) act.addToThirdSelection(1);
			if(meatsToggle.isChecked()) act.addToThirdSelection(4);
			if(orientalToggle.isChecked()) act.addToThirdSelection(2);
			if(saladsToggle.isChecked()) act.addToThirdSelection(6);
			if(seafoodToggle.isChecked()) act.addToThirdSelection(5);
		}
	}

	/**
	 * Save to server
	 */
	public final void saveToServer(){

		// Tries to cancel current request:
		AppUtils.cancelTaskForActivity(saveTask, getActivity());

		PreferencesStepAct act = (PreferencesStepAct)getActivity();

		if(act != null){

			// Network is online:
			if(NetworkChecker.isOnline()){
				// Vars:
				int userId = Applic.getInstance().getUserVO().getId();
				// Save to server:
				SaveCallback callback = new SaveCallback();
				// Sends all three stored selections, not just this step's, together with the
				// current user's id.
				saveTask = new ApiListTask(getActivity(), false, callback, userId, act.selectedFirst, act.selectedSecond, act.selectedThird);
				saveTask.execute();
			} else {
				// When offline, a message is shown and no task starts, so the flow stays on this
				// screen.
				NetworkChecker.showOfflineMessage(getActivity());
			}
		}
	}

	// Anonymous Classes --------------------------------------------------------------------------

	public class SaveCallback implements Callback2<JSONObject>{

		@Override
		public void onResult(JSONObject data) {

			// A null response, or one without "user", leaves the flag unset, yet handleFinish
			// below still closes the flow.
			if(data != null && data.has("user")){
				SharedPrefController.setUserQuestOk(true);
			}

			handleFinish(PreferencesStepThreeFragment.this);
		}		
	}

	/**
	 * Handle back:
	 * @param fragment
	 */
	public static void handleBack(PreferencesStepThreeFragment fragment){

		fragment.goBack();
	}

	/**
	 * Handle complete:
	 * @param fragment
	 */
	public static void handleComplete(PreferencesStepThreeFragment fragment){

		fragment.completeSetup();
	}

	/**
	 * Handle finish:
	 * @param fragment
	 */
	public static void handleFinish(PreferencesStepThreeFragment fragment){

		fragment.finishOnboarding();
	}
}
