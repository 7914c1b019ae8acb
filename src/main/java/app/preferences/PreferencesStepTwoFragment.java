/*
 * Middle step of the preferences flow. Four activity-type toggles are saved into the host's second
 * selection. Next pushes step three onto the back stack, and Back pops the stack to return to step
 * one. openNextStep saves before the replace so that step three's server call, which reads the
 * host's selections, sees these codes.
 */
package app.preferences;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.tordeno.preferences.PreferencesStepAct;

import app.resources.AnimRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class PreferencesStepTwoFragment extends Fragment {

	// Members ------------------------------------------------------------------------------------

	public Button nextButton, backButton;
	public ToggleButton adventureToggle, touristicToggle, shoppingToggle, culturalToggle;
	
	// Public Methods -----------------------------------------------------------------------------

	/**
	 * On create
	 * @param savedInstanceState
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		View rootView = inflater.inflate(LayoutIds.frag_preferences_step_2, container, false);

		// Toggles:
		this.adventureToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step2_toggle_adventure);
		this.touristicToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step2_toggle_touristic);
		this.shoppingToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step2_toggle_shopping);
		this.culturalToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step2_toggle_cultural);
		// Buttons:
		this.backButton = (Button)rootView.findViewById(ViewIds.frag_pref_step2_button_back);
		this.nextButton = (Button)rootView.findViewById(ViewIds.frag_pref_step2_button_next);
		
		// Next button:
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handleNext(PreferencesStepTwoFragment.this);
			}
		});
		// Back button:
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handleBack(PreferencesStepTwoFragment.this);
			}
		});
		
		return rootView;
	}

	// Helper Methods -----------------------------------------------------------------------------
	
	/**
	 * Go back
	 */
	public final void goBack(){
		
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Reverses the transaction step one committed, bringing step one back with the reverse
		// animations.
		fm.popBackStack();
	}

	/**
	 * Open next step
	 */
	public final void openNextStep(){

		// Saved before leaving because step three's saveToServer reads act.selectedSecond.
		saveSelections();
		PreferencesStepThreeFragment step3 = new PreferencesStepThreeFragment();

		FragmentTransaction transaction = getFragmentManager().beginTransaction();

		// Define custom animations:
		transaction.setCustomAnimations(AnimRes.push_left_in, AnimRes.push_left_out, AnimRes.push_right_in, AnimRes.push_right_out);

		// This back stack entry is what step three's goBack pops to return here.
		transaction.addToBackStack(null);

		// Replace whatever is in the container view with this fragment.
		transaction.replace(ViewIds.container, step3);

		transaction.commit();
	}

	/**
	 * Save Selections:
	 */
	public final void saveSelections(){

		PreferencesStepAct act = (PreferencesStepAct)getActivity();

		if(act != null){

			// Cleared first so that returning here and pressing Next again replaces the list
			// rather than extending it.
			act.clearSecondSelection();

			// Codes here run from 4 to 7; for example, adventure and shopping checked add 4 and
			// then 6.
			if(adventureToggle.isChecked()) act.addToSecondSelection(4);
			if(culturalToggle.isChecked()) act.addToSecondSelection(7);
			if(shoppingToggle.isChecked()) act.addToSecondSelection(6);
			if(touristicToggle.isChecked()) act.addToSecondSelection(5);
		}
	}

	/**
	 * Handle next:
	 * @param fragment
	 */
	public static void handleNext(PreferencesStepTwoFragment fragment){

		fragment.openNextStep();
	}

	/**
	 * Handle back:
	 * @param fragment
	 */
	public static void handleBack(PreferencesStepTwoFragment fragment){

		fragment.goBack();
	}
}
