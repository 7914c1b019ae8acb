/*
 * Hosts a hotel search fragment under a toolbar with an up arrow, titled from drawer label 3. The
 * fragment is added only on first creation; after a recreation the fragment manager brings back
 * the earlier one.
 */
package com.tordeno.places;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import app.places.list.HotelSearchFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import base.BaseActivity;
import app.util.AppUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActFragHotelSearchForm extends BaseActivity
{
    public final void applyHotelTitle()
    {
        // Must run after setSupportActionBar, because getSupportActionBar returns null before an
        // action bar is set.
        String title = AppUtils.getDrawerMenuLabel(3);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(LayoutIds.act_generic_frag_container);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");

        applyHotelTitle();
        
        // Built on every call but used only when savedInstanceState is null; adding it after a
        // recreation would stack a second copy on top of the restored one.
        HotelSearchFragment hotelSearchFragment = new HotelSearchFragment();

        if (savedInstanceState == null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ViewIds.container, hotelSearchFragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }

        // Returning false for other items lets the default menu handling continue.
        return false;
    }
}
