/*
 * First screen of a three-step preferences flow. Its four toggles are read into the hosting
 * PreferencesStepAct as the first selection, and then step two replaces this fragment in the
 * container. The Next button goes through the static handleNext to openNextStep, which saves
 * before the transaction so the activity holds these choices while later steps run. Back is hidden
 * on this screen.
 */
package app.preferences;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class PreferencesStepOneFragment extends Fragment {

	public Button nextButton, backButton;
	public ToggleButton familyToggle, friendsToggle, refinedToggle, romanticToggle;

	/**
	 * On create
	 * @param savedInstanceState
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		View rootView = inflater.inflate(LayoutIds.frag_preferences_step_1, container, false);

		// Toggles:
		this.romanticToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step1_toggle_romantic);
		this.refinedToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step1_toggle_refined);
		this.friendsToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step1_toggle_friends);
		this.familyToggle = (ToggleButton)rootView.findViewById(ViewIds.frag_pref_step1_toggle_family);
		// Buttons:
		this.backButton = (Button)rootView.findViewById(ViewIds.frag_pref_step1_button_back);
		this.nextButton = (Button)rootView.findViewById(ViewIds.frag_pref_step1_button_next);
		
		// Back button visibility:
		backButton.setVisibility(View.GONE);
		
		// Next button:
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handleNext(PreferencesStepOneFragment.this);
			}
		});

		return rootView;
	}
	
	/**
	 * Open next step
	 */
	public final void openNextStep(){
		
		// Runs before the replace so the activity's first selection matches the current toggles
		// when step two is shown.
		saveSelections();
		PreferencesStepTwoFragment step2 = new PreferencesStepTwoFragment();

		FragmentTransaction transaction = getFragmentManager().beginTransaction();

		// Define custom animations:
		transaction.setCustomAnimations(AnimRes.push_left_in, AnimRes.push_left_out, AnimRes.push_right_in, AnimRes.push_right_out);

		// The back stack entry lets step two's popBackStack return here, and the last two
		// animations play on that pop.
		transaction.addToBackStack(null);

		// Replace whatever is in the container view with this fragment.
		transaction.replace(ViewIds.container, step2);

		transaction.commit();
	}
	
	/**
	 * Save Selections:
	 */
	public final void saveSelections(){
		
		PreferencesStepAct act = (PreferencesStepAct)getActivity();
		
		// getActivity returns null once the fragment is detached, and then nothing is saved.
		if(act != null){
			
			// Cleared before adding so that pressing Next, going back and pressing Next again
			// rebuilds the selection from the toggles.
			act.clearFirstSelection();
			
			// Each checked toggle adds a fixed numeric code; for example, family and romantic
			// checked add 4 and then 1.
			if(familyToggle.isChecked()) act.addToFirstSelection(4);
			if(friendsToggle.isChecked()) act.addToFirstSelection(3);
			if(refinedToggle.isChecked()) act.addToFirstSelection(2);
			if(romanticToggle.isChecked()) act.addToFirstSelection(1);
		}
	}
	
	/**
	 * Handle next:
	 * @param fragment
	 */
	public static void handleNext(PreferencesStepOneFragment fragment){
		
		fragment.openNextStep();
	}
}
