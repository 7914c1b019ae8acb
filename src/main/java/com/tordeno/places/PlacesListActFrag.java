/*
 * Shows one place-list fragment chosen by a type code from the intent, with a floating menu whose
 * two buttons act on that fragment. onCreate copies a fixed set of intent extras into a fresh
 * bundle that becomes the fragment's arguments, titles the toolbar from the type code, and shows
 * the floating menu only for list types. The first sub-button toggles the fragment's filter page
 * and the second refreshes it, both through static PlacesTabsFragment helpers; the menu then
 * closes. Activity results are passed on to every hosted fragment.
 */
package com.tordeno.places;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import app.places.list.PlacesTabsFragment;
import app.places.list2.PlacesListFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import base.BaseActivity;
import app.util.AppUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class PlacesListActFrag extends BaseActivity
{
    public FloatingActionMenu orderMenu;
    public PlacesListFragment listFragment;
    public FloatingActionButton orderSub1Button;
    public FloatingActionButton orderSub2Button;
    public int typeValue = 0;

    /**
     * True only for codes 1 to 5, e.g. 3 gives true while 0 (the value when no type extra is sent)
     * and 6 give false; onCreate uses it to decide whether the order menu is shown.
     */
    public static boolean isListType(int typeValue)
    {
        return (typeValue == 3 ||
                typeValue == 4 ||
                typeValue == 1 ||
                typeValue == 2 ||
                typeValue == 5);
    }

    /**
     * The title comes from the drawer label for typeValue, so this must run after typeValue is
     * read from the extras.
     */
    public final void applyTypeTitle()
    {
        String title = AppUtils.getDrawerMenuLabel(typeValue);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        try
        {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();

            for (final Fragment fragment : fragments)
            {
                if (fragment != null)
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(LayoutIds.act_frag_container_fabmenu);

        Toolbar toolbar = findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");

        orderMenu = (FloatingActionMenu) findViewById(ViewIds.fabMenuOrderFilter);
        orderSub1Button = (FloatingActionButton) findViewById(ViewIds.fabMenuOrderFilterSub1);
        orderSub2Button = (FloatingActionButton) findViewById(ViewIds.fabMenuOrderFilterSub2);

        MainNavDrawerAct.setupFabAnimation(orderMenu);

        // Hidden by default; made visible further down only when isListType accepts typeValue.
        orderMenu.setVisibility(View.GONE);

        // clickListener is set by a field initializer, so it already exists when onCreate runs
        // even though it is declared below.
        orderSub1Button.setOnClickListener(clickListener);
        orderSub2Button.setOnClickListener(clickListener);

        Bundle extras = null;
        String orderTypeValue = null;

        if(getIntent() != null && getIntent().getExtras() != null)
        {
            // Only the keys copied below reach the fragment; any other extra on the intent is not
            // forwarded.
            extras = new Bundle();

            // getInt gives 0 when the key is absent, which isListType rejects, so the menu stays
            // hidden.
            typeValue = getIntent().getExtras().getInt("TYPE_EXTRA");

            extras.putInt("TYPE_EXTRA", typeValue);

            extras.putInt("TYPE_SELECT_EXTRA", getIntent().getExtras().getInt("TYPE_SELECT_EXTRA", 0));

            extras.putBoolean("TYPE_EXTRA_SELECT_HOTEL", getIntent().getExtras().getBoolean("TYPE_EXTRA_SELECT_HOTEL", false));

            extras.putBoolean("PLACES_LIST_TYPE_LIST_FAVORITE", getIntent().getExtras().getBoolean("PLACES_LIST_TYPE_LIST_FAVORITE", false));

            extras.putBoolean("PLACES_LIST_TYPE_BOOKING_ACC", getIntent().getExtras().getBoolean("PLACES_LIST_TYPE_BOOKING_ACC", false));

            //if another user id sent
            extras.putInt("TYPE_OTHER_USER_ID", getIntent().getExtras().getInt("TYPE_OTHER_USER_ID"));

            // Missing string extras are copied as null and missing int extras as 0, so whenever
            // the intent has extras, the fragment's arguments contain every one of these keys.
            extras.putString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_ARRIVAL", getIntent().getExtras().getString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_ARRIVAL"));
            
            extras.putString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_DEPARTURE", getIntent().getExtras().getString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_DEPARTURE"));
            
            extras.putInt("PLACES_LIST_BOOKING_PERSON_NUMBER", getIntent().getExtras().getInt("PLACES_LIST_BOOKING_PERSON_NUMBER"));
            
            extras.putInt("PLACES_LIST_BOOKING_ROOM_NUMBER", getIntent().getExtras().getInt("PLACES_LIST_BOOKING_ROOM_NUMBER"));
            
            orderTypeValue = getIntent().getExtras().getString("TYPE_ORDER_EXTRA");
            
            extras.putString("TYPE_ORDER_EXTRA", orderTypeValue);
        }
        
        applyTypeTitle();

        if(isListType(typeValue))
        {
            orderMenu.setVisibility(View.VISIBLE);
        }
        
        // Built on every creation; with no intent extras it gets no arguments and is built with
        // typeValue 0 and a null order type.
        listFragment = AppUtils.newPlacesFilterFragment(typeValue, false, orderTypeValue);
        
        if(extras != null)
        {
            listFragment.setArguments(extras);
        }
        
        // On first creation the new fragment is added. Otherwise the manager has already restored
        // the previous one, and listFragment is pointed at it so the buttons act on the list on
        // screen.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ViewIds.container, listFragment)
                    .commit();
        }
        else
        {
            Fragment restored = getSupportFragmentManager().findFragmentById(ViewIds.container);
            if (restored instanceof PlacesListFragment)
            {
                listFragment = (PlacesListFragment) restored;
            }
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                // Either action is followed by closing the menu with animation; if a helper
                // throws, the exception is logged and the close is skipped.
                int id = v.getId();

                if (id == ViewIds.fabMenuOrderFilterSub1)
                {
                    PlacesTabsFragment.toggleFilterPage(listFragment);
                }

                else if (id == ViewIds.fabMenuOrderFilterSub2)
                {
                    PlacesTabsFragment.refreshPage(listFragment);
                }

                orderMenu.close(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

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
