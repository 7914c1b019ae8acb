/*
 * Hosts a multi-step preferences questionnaire that starts with PreferencesStepOneFragment. It
 * keeps three lists of selected integer values, one per step, and the step fragments fill and
 * reset them through the add and clear methods. It also reads a separate-login flag from the
 * intent and decides what back does on the first step.
 */
package com.tordeno.preferences;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import base.BaseActivity;
import app.preferences.PreferencesStepOneFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class PreferencesStepAct extends BaseActivity 
{
	/**
	 * add does not check for duplicates, so the same value can appear twice in a list.
	 */
	public List<Integer> selectedFirst = new ArrayList<Integer>();
	public List<Integer> selectedSecond = new ArrayList<Integer>();
	public List<Integer>	selectedThird = new ArrayList<Integer>();
	/**
	 * Defaults to false when the intent lacks the extra or has no extras.
	 */
	public boolean separateLogin = false;
	/**
	 * Refers to the step-one fragment created in onCreate, and onBackPressed checks whether it is
	 * visible.
	 */
	public Fragment fragment = null;
	
	public void clearThirdSelection()
	{
		this.selectedThird.clear();
	}
	
	@Override
	public void attachBaseContext(final Context newBase)
	{
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	public void clearSecondSelection()
	{
		this.selectedSecond.clear();
	}
	
	public void addToThirdSelection(final int value)
	{
		this.selectedThird.add(value);
	}
	
	public void clearFirstSelection()
	{
		this.selectedFirst.clear();
	}
	public void addToSecondSelection(final int value)
	{
		this.selectedSecond.add(value);
	}
	public void addToFirstSelection(final int value)
	{
		this.selectedFirst.add(value);
	}
	
	@Override
	public void onBackPressed()
	{
		// On the first step back closes the questionnaire; on a later step it pops back a step.
		if (this.fragment != null && this.fragment.isVisible())
		{
			finish();
		}
		// This still runs after finish(), so the default back handling applies in both cases.
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_preferences_step);

        if (getIntent() != null && getIntent().getExtras() != null)
		{
        	// The key is spelled "separete" and has to match exactly what callers put in the
        	// intent.
        	this.separateLogin = getIntent().getExtras().getBoolean("extra_separete_login", false);
		}
        
        fragment = new PreferencesStepOneFragment();
    	
		// Added only on a fresh start, because the fragment manager restores its fragments after
		// recreation.
		if (savedInstanceState == null) 
		{
			this.getSupportFragmentManager().beginTransaction().add(
					ViewIds.container, fragment).commit();
		}
    }
}
