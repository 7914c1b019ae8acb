/*
 * Shows the policies screen: it hosts a TermsFragment in a generic fragment container, under a
 * toolbar titled with the policies string. The toolbar's back arrow finishes the activity.
 */
package com.tordeno.login.terms;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.login.terms.TermsFragment;
import base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActFragPolicies extends BaseActivity{

    @Override
    public void attachBaseContext(Context newBase) {

        // Wraps the base context with ViewPump for view inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Requested before setContentView, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.act_generic_frag_container);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
        getSupportActionBar().setHomeButtonEnabled(true); //show back button
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");
        getSupportActionBar().setTitle(StringResources.drawer_menu_item_policies_title);

        // A new fragment is built on every creation, but it is only added on a fresh start.
        TermsFragment termsFragment = new TermsFragment();

        // After recreation the fragment manager restores the fragment it already had, so adding
        // again would stack a duplicate in the container.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(ViewIds.container, termsFragment).commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            this.finish();
            return true;
        }
        // Returns false for other items so normal menu handling can still process them.
        return false;
    }
}
