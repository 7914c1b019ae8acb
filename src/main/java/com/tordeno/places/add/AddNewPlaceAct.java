/*
 * Hosts the first step of adding a place. onCreate sets up a toolbar with up navigation, copies
 * three intent extras (place type, edit flag, from-trip flag) into a bundle for
 * AddPlaceStep1Fragment, and adds that fragment to the container only on a fresh start. Up
 * navigation pops the fragment back stack first and finishes the activity only once the stack is
 * empty.
 */
package com.tordeno.places.add;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.places.add.AddPlaceStep1Fragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AddNewPlaceAct extends BaseActivity {

    /**
     * Read from the "action_edit" extra in onCreate and forwarded to the first-step fragment;
     * stays false when the intent has no extras.
     */
    public boolean actionEdit = false;
    public boolean addFromTrip = false;

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.act_generic_frag_container);

        final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");

        getSupportActionBar().setTitle(StringResources.add_new_place_step_title);

        // With no extras the fragment still gets its arguments, as type 0 and both flags false.
        int type = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("extra_place_type", 0);
            actionEdit = getIntent().getBooleanExtra("action_edit", false);
            addFromTrip = getIntent().getBooleanExtra("add_from_trip", false);
        }

        Bundle params = new Bundle();
        params.putInt("extra_place_type", type);
        params.putBoolean("action_edit", actionEdit);
        params.putBoolean("add_from_trip", addFromTrip);

        Fragment fragment = new AddPlaceStep1Fragment();
        fragment.setArguments(params);

        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a second copy; the fragment built above is then simply unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // With step two on the back stack, up returns to step one; with an empty stack it
                // closes the activity.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns true for every item, including ones this method does not handle.
        return true;
    }
}
