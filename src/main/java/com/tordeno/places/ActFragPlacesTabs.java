/*
 * Hosts a tabbed fragment of place lists configured from intent extras, and collects the places
 * picked across its tabs. Tabs are reached by fixed codes (10, 7, 1, 3, 4, 2) that getTabFragment
 * maps onto positions stored in the tab fragment, where -1 marks an absent tab.
 * toggleSelectionInTabs mirrors a selection made in one tab into the linked tabs. When the save
 * menu item is chosen, saveSelection merges the selected places from every present tab, drops
 * duplicates, passes the list to the application object and closes the screen.
 */
package com.tordeno.places;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.home.navdrawermat.MainNavDrawerAct;

import app.places.list.PlacesTabsFragment;
import app.places.list2.PlacesListFragment;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ActFragPlacesTabs extends BaseActivity
{
    public PlacesTabsFragment tabsFragment = null;
    /**
     * Configuration handed to newListFragment; onCreate overwrites these fields from the intent
     * extras, using these same values as defaults.
     */
    public boolean showHotel = true;
    public boolean showAllTab = false;
    public boolean selectable = false;
    public String typeOrder = null;
    public FloatingActionMenu orderFilterMenu;

    /**
     * Reads selections in the order all, list, order, booking, hotel, then the tab reached by code
     * 4; a tab is read only when its stored position is not -1 and its fragment exists. A place
     * picked in two linked tabs appears twice before removeDuplicates, e.g. [A, B, A] becomes [A,
     * B]. The merged list is passed to setOfflineResources even when empty, and finish() then
     * closes the screen.
     */
    public void saveSelection()
    {
        List<GenericResourceOrm> listDestinations = new ArrayList<>();

        if(tabsFragment != null && tabsFragment.getFragmentList() != null)
        {
            if(tabsFragment.allTabIndex != -1)
            {
                PlacesListFragment allTabFragment = getTabFragment(10);
                if(allTabFragment != null)
                {
                    listDestinations.addAll(allTabFragment.presenter.getSelectedPlaces());
                }
            }

            if(tabsFragment.listTabIndex != -1)
            {
                PlacesListFragment listTabFragment = getTabFragment(7);
                if(listTabFragment != null)
                {
                    listDestinations.addAll(listTabFragment.presenter.getSelectedPlaces());
                }
            }

            if(tabsFragment.orderTabIndex != -1)
            {
                PlacesListFragment orderTabFragment = getTabFragment(2);
                if(orderTabFragment != null)
                {
                    listDestinations.addAll(orderTabFragment.presenter.getSelectedPlaces());
                }
            }

            if(tabsFragment.bookingTabIndex != -1)
            {
                PlacesListFragment bookingTabFragment = getTabFragment(1);
                if(bookingTabFragment != null)
                {
                    listDestinations.addAll(bookingTabFragment.presenter.getSelectedPlaces());
                }
            }

            if(tabsFragment.hotelTabIndex != -1)
            {
                PlacesListFragment hotelTabFragment = getTabFragment(3);
                if(hotelTabFragment != null)
                {
                    listDestinations.addAll(hotelTabFragment.presenter.getSelectedPlaces());
                }
            }
            if(tabsFragment.pageCount != -1)
            {
                PlacesListFragment todoTabFragment = getTabFragment(4);
                if(todoTabFragment != null)
                {
                    listDestinations.addAll(todoTabFragment.presenter.getSelectedPlaces());
                }
            }
        }

        removeDuplicates(listDestinations);

        Applic.getInstance().setOfflineResources(listDestinations);

        finish();

    }

    /**
     * Mirrors one selection change into the other tabs that hold the same place id. From the all
     * tab (10) it flips the order, code-4, booking and list tabs; from the list tab (7) it flips
     * the order, code-4, booking and all tabs; from any other tab it flips only the list and all
     * tabs. The tab named by parentType is not flipped here, and the hotel tab (3) is never
     * touched. Absent tabs come back null and are skipped by toggleItemSelection.
     */
    public void toggleSelectionInTabs(int id, int parentType)
    {
        try
        {
            PlacesListFragment placesListFragment = null;

            if(parentType == 10)
            {
                toggleItemSelection(getTabFragment(2), id);
                toggleItemSelection(getTabFragment(4), id);
                toggleItemSelection(getTabFragment(1), id);
                placesListFragment = getTabFragment(7);
            }
            else if(parentType == 7)
            {
                toggleItemSelection(getTabFragment(2), id);
                toggleItemSelection(getTabFragment(4), id);
                toggleItemSelection(getTabFragment(1), id);
                placesListFragment = getTabFragment(10);
            }
            else
            {
                toggleItemSelection(getTabFragment(7), id);
                placesListFragment = getTabFragment(10);
            }

            toggleItemSelection(placesListFragment, id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Flips the selected flag of every adapter item whose id equals id, so two entries with one id
     * both flip, and each flip triggers a full adapter refresh. Does nothing when the fragment,
     * its presenter or its adapter is null. Calling it twice with the same id restores the
     * original state.
     */
    public final void toggleItemSelection(PlacesListFragment fragment, int id)
    {
        if (fragment != null && fragment.presenter != null &&
                fragment.presenter.adapter != null)
        {
            for(int index = 0; index < fragment.presenter.adapter.getItemCount(); index++)
            {
                GenericResourceOrm placesVO = fragment.presenter.adapter.getItem(index);

                if(placesVO != null && placesVO.getId() == id)
                {
                    placesVO.setItemSelected(!placesVO.isItemSelected());
                    fragment.presenter.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Works in place: the LinkedHashSet keeps the first occurrence of each place, as judged by
     * GenericResourceOrm's equals and hashCode, in its original order, e.g. [A, B, A, C] becomes
     * [A, B, C]. Any exception is logged and swallowed.
     */
    public final void removeDuplicates(List<GenericResourceOrm> listDestinations)
    {
        try
        {
            Set<GenericResourceOrm> placeVOHashSet = new LinkedHashSet<>(listDestinations);
            listDestinations.clear();
            listDestinations.addAll(placeVOHashSet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Maps a tab code to its fragment: 10 uses allTabIndex, 7 listTabIndex, 1 bookingTabIndex, 3
     * hotelTabIndex, 4 pageCount and 2 orderTabIndex. Returns null when the tab fragment or its
     * list is missing, when the stored position is -1, or for any other code. The cast expects the
     * entry at each of these positions to be a PlacesListFragment.
     */
    public final PlacesListFragment getTabFragment(int tabIndex)
    {
        PlacesListFragment placesListFragment = null;

        if(tabsFragment != null && tabsFragment.getFragmentList() != null)
        {
            if (tabIndex == 10 && tabsFragment.allTabIndex != -1)
            {
                placesListFragment = (PlacesListFragment) tabsFragment.getFragmentList().get(tabsFragment.allTabIndex);
            }
            else if (tabIndex == 7 && tabsFragment.listTabIndex != -1)
            {
                placesListFragment = (PlacesListFragment) tabsFragment.getFragmentList().get(tabsFragment.listTabIndex);
            }
            else if (tabIndex == 1 && tabsFragment.bookingTabIndex != -1)
            {
                placesListFragment = (PlacesListFragment) tabsFragment.getFragmentList().get(tabsFragment.bookingTabIndex);
            }
            else if (tabIndex == 3 && tabsFragment.hotelTabIndex != -1)
            {
                placesListFragment = (PlacesListFragment) tabsFragment.getFragmentList().get(tabsFragment.hotelTabIndex);
            }
            else if (tabIndex == 4 && tabsFragment.pageCount != -1)
            {
                placesListFragment = (PlacesListFragment) tabsFragment.getFragmentList().get(tabsFragment.pageCount);
            }
            else if (tabIndex == 2 && tabsFragment.orderTabIndex != -1)
            {
                placesListFragment = (PlacesListFragment) tabsFragment.getFragmentList().get(tabsFragment.orderTabIndex);
            }
        }

        return placesListFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        try
        {
            // Passes the result to every non-null fragment in this activity's fragment manager;
            // any exception is logged and swallowed.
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
        
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            // When a key is missing, the hotel tab is shown, the all tab is hidden, items are not
            // selectable and there is no order type; without any extras, the field initializers
            // give the same values.
            showHotel = getIntent().getExtras().getBoolean("extra_show_hotel", true);
            showAllTab = getIntent().getExtras().getBoolean("extra_show_tab_all", false);
            selectable = getIntent().getExtras().getBoolean("extra_selectable", false);
            typeOrder = getIntent().getExtras().getString("TYPE_ORDER_EXTRA", null);
        }

        // Must come before setContentView, since Android rejects window feature requests once
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        setContentView(LayoutIds.act_frag_container_fabmenu);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        MainNavDrawerAct.setAppBarElevation(0.0f, (AppBarLayout) findViewById(ViewIds.app_bar_layout_generic));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");

        orderFilterMenu = (FloatingActionMenu) findViewById(ViewIds.fabMenuOrderFilter);
        FloatingActionButton orderSub1Button = (FloatingActionButton)findViewById(ViewIds.fabMenuOrderFilterSub1);
        FloatingActionButton orderSub2Button = (FloatingActionButton)findViewById(ViewIds.fabMenuOrderFilterSub2);

        MainNavDrawerAct.setupFabAnimation(orderFilterMenu);

        // The floating order menu stays hidden on this screen, and no click listener is set on its
        // sub-buttons.
        orderFilterMenu.setVisibility(View.GONE);

        getSupportActionBar().setTitle(StringResources.act_add_places_tabs_title);

        // Clears the application's recent resources on every creation, including a recreation
        // after a configuration change.
        Applic.getInstance().setRecentResources(null);
        
        // A new tabs fragment is added on the first creation; on recreation the restored one is used.
        tabsFragment = MainNavDrawerAct.newListFragment(showHotel, showAllTab, selectable, typeOrder);
        
        // newListFragment runs on every creation; on recreation its result is dropped, and
        // tabsFragment points at the restored fragment that getTabFragment and saveSelection later
        // read.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(ViewIds.container, tabsFragment).commit();
        }
        else
        {
            tabsFragment = (PlacesTabsFragment) getSupportFragmentManager().findFragmentById(ViewIds.container);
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
        else if(item.getTitle().equals(Applic.getInstance().getString(StringResources.places_list_text_save)))
        {
            // Reached when the item title equals the localized save label; the match is by title
            // text rather than by id, so the menu title and that string resource must stay
            // identical.
            saveSelection();
            return true;
        }

        // Returning false for other items lets the default menu handling continue.
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
