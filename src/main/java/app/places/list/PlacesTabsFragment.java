/*
 * Hosts a ViewPager of list pages, one per list type, built in setupPager from this fragment's
 * arguments. As each page is added, its tab index is recorded. Those indexes decide whether the
 * shared order/filter floating menu, looked up in the activity, is shown for the selected page.
 * Floating-button taps and activity results go to the page the pager currently shows.
 * TabsAdapter.instantiateItem keeps the fragments list pointing at the live page instances for
 * this. onCreateView reads the arguments, binds the floating menu, builds the pager and only then
 * attaches the TabLayout.
 */
package app.places.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.places.list2.PlacesListFragment;

import java.util.ArrayList;
import java.util.List;

public class PlacesTabsFragment extends Fragment {

    public ViewPager viewPager;
    public TabsAdapter adapter;
    public TabLayout tabLayout;

    //Define fab buttons
    public FloatingActionMenu fabOrderFilterMenu;
    public FloatingActionButton fabOrderFilterSub1;
    public FloatingActionButton fabOrderFilterSub2;

    /**
     * Read from the "extra_show_hotel" argument; it defaults to true, so the hotel tab is added
     * unless turned off.
     */
    public boolean showHotelTab = true;
    public boolean showAllTab = false;

    public boolean selectable = false;
    public String orderExtra = null;
    public boolean showSearchTab = true;

    /**
     * Each index stays -1 while its tab is not added; a pager position is never -1, so absent tabs
     * never match in updateFabVisibility.
     */
    public int allTabIndex = -1;
    public int listTabIndex = -1;
    public int orderTabIndex = -1;
    public int bookingTabIndex = -1;
    public int hotelTabIndex = -1;
    /**
     * Holds the index of the type-4 tab, not the number of pages.
     */
    public int pageCount = -1;

    /**
     * Shared with TabsAdapter: addTab appends to it, getItem reads from it and instantiateItem
     * replaces entries with the live instances.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Builds a list page for one list type. The argument bundle comes from
     * AppUtils.createPlacesListBundle, and the select-hotel value is the same as selectable on
     * every tab added by setupPager.
     */
    public static Fragment newInstance(int listType, boolean selectable, boolean bookingAccommodation,
                                       boolean selectHotel, String orderExtra, boolean showSearchTab, boolean multiTab) {
        Fragment page = new PlacesListFragment();
        page.setArguments(AppUtils.createPlacesListBundle(listType, selectable,
                bookingAccommodation, selectHotel, orderExtra, showSearchTab, multiTab));
        return page;
    }

    /**
     * The floating menu is shown on the type 2, 1, 4 and 3 tabs and hidden on the type 7 and type
     * 10 tabs. fabOrderFilterMenu must already be bound, which onCreateView does before
     * setupPager.
     */
    public final void updateFabVisibility(int currentTab){

        //Show the fab on these tabs, hide it on the others.
        if(currentTab == orderTabIndex || currentTab == hotelTabIndex || currentTab == pageCount || currentTab == bookingTabIndex){
            fabOrderFilterMenu.showMenuButton(true /*animate*/);
            // showMenuButton only animates the button in, so the whole menu is also made visible.
            fabOrderFilterMenu.setVisibility(View.VISIBLE);

        }else{
            fabOrderFilterMenu.hideMenuButton(true /*animate*/);
        }
    }

    /**
     * Adds pages in a fixed order: with both optional tabs on, the indexes are all 0, list 1,
     * order 2, booking 3, pageCount 4 and hotel 5. Without the all tab everything moves down by
     * one, and the pager opens on the order tab.
     */
    public final void setupPager(ViewPager viewPager) {
        adapter = new TabsAdapter(getChildFragmentManager());
        // Clears the shared list so running setup again does not duplicate pages.
        fragments.clear();
        int currentPage = -1;

        if (showAllTab) {
            currentPage++;
            allTabIndex = currentPage;
            adapter.addTab(newInstance(10, selectable, false, selectable, orderExtra, showSearchTab, true), AppUtils.getDrawerMenuLabel(10));
        }

        //Add fragment
        currentPage++;
        listTabIndex = currentPage;
        adapter.addTab(newInstance(7, selectable, false, selectable, orderExtra, showSearchTab, true), AppUtils.getDrawerMenuLabel(7));


        currentPage++;
        orderTabIndex = currentPage;
        adapter.addTab(newInstance(2, selectable, false, selectable, orderExtra, showSearchTab, true), AppUtils.getDrawerMenuLabel(2));


        //Add fragment
        currentPage++;
        bookingTabIndex = currentPage;
        adapter.addTab(newInstance(1, selectable, false, selectable, orderExtra, showSearchTab, true), AppUtils.getDrawerMenuLabel(1));


        //Increase page index
        currentPage++;
        pageCount = currentPage;
        adapter.addTab(newInstance(4, selectable, false, selectable, orderExtra, showSearchTab, true), AppUtils.getDrawerMenuLabel(4));

        //Add tab hotels
        if (showHotelTab) {
            currentPage++;
            hotelTabIndex = currentPage;
            adapter.addTab(newInstance(3, selectable, false, selectable, orderExtra, showSearchTab, true), AppUtils.getDrawerMenuLabel(3));
        }

        // currentPage now holds the last index, so every page other than the current one is kept
        // alive; with five pages the limit is 4.
        viewPager.setOffscreenPageLimit(currentPage);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(PlacesTabsFragment.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is registered before the adapter is set, so later selections keep the
        // floating menu in step.
        viewPager.setAdapter(adapter);

        // With the all tab the pager stays on its default position 0, which is allTabIndex, so
        // only the menu state is updated.
        if (!showAllTab) {
            viewPager.setCurrentItem(orderTabIndex);
            currentPage = orderTabIndex;
        } else {
            currentPage = allTabIndex;
        }

        updateFabVisibility(currentPage);
    }

    /**
     * Pages come from the outer fragments list, not from fragments the adapter creates itself.
     */
    public class TabsAdapter extends FragmentPagerAdapter {
        public final List<String> mFragmentTitles = new ArrayList<>();

        public TabsAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment page = (Fragment) super.instantiateItem(container, position);
            // After recreation FragmentPagerAdapter hands back the fragment the FragmentManager
            // already holds. Storing it here makes getItem and getCurrentPage return the live page
            // instead of the unattached one built in setupPager.
            fragments.set(position, page);
            return page;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Titles are kept in a parallel list, so a tab's title and page share the same index.
         */
        public void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments the field defaults apply: hotel tab on, all tab off, not selectable,
        // no order extra.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showHotelTab = bundle.getBoolean("extra_show_hotel", true);
            showAllTab = bundle.getBoolean("extra_show_tab_all", false);
            selectable = bundle.getBoolean("extra_selectable", false);
            orderExtra = bundle.getString("TYPE_ORDER_EXTRA", null);
        }

        View root = inflater.inflate(LayoutIds.frag_places_tabs, container, false);

        //Create fab and assign listeners to it
        fabOrderFilterMenu = (FloatingActionMenu) this.getActivity().findViewById(ViewIds.fabMenuOrderFilter);
        fabOrderFilterSub1 = (FloatingActionButton) this.getActivity().findViewById(ViewIds.fabMenuOrderFilterSub1);
        fabOrderFilterSub2 = (FloatingActionButton) this.getActivity().findViewById(ViewIds.fabMenuOrderFilterSub2);

        // Unlike the list fragment, the sub-buttons are used without a null check, so the host
        // activity's layout must contain them.
        fabOrderFilterSub1.setOnClickListener(fabClickListener);
        fabOrderFilterSub2.setOnClickListener(fabClickListener);

        viewPager = (ViewPager) root.findViewById(ViewIds.viewpager);
        setupPager(viewPager);

        // Attached after setupPager so the tabs are built from an adapter that already holds every
        // page and title.
        tabLayout = (TabLayout) root.findViewById(ViewIds.tabs);
        tabLayout.setupWithViewPager(viewPager);

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the page currently on screen; failures are printed and the result
        // is dropped.
        try {
            PlacesListFragment page = getCurrentPage();
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                int id = v.getId();
                if (id == ViewIds.fabMenuOrderFilterSub1) {
                    PlacesTabsFragment.toggleFilterPage(PlacesTabsFragment.this.getCurrentPage());
                } else if (id == ViewIds.fabMenuOrderFilterSub2) {
                    PlacesTabsFragment.refreshPage(PlacesTabsFragment.this.getCurrentPage());
                }

                // Closes the floating menu with animation after either action.
                fabOrderFilterMenu.close(true/* animate*/);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns null before setupPager has created the adapter; after that, the page at the pager's
     * current position.
     */
    public final PlacesListFragment getCurrentPage() {
        if (this.adapter != null)
            return (PlacesListFragment) adapter.getItem(viewPager.getCurrentItem());
        else
            return null;
    }

    public List<Fragment> getFragmentList(){
        return fragments;
    }

    /**
     * Both this helper and toggleFilter call the page's presenter.openOrder, and they skip a null
     * page.
     */
    public static void toggleFilterPage(PlacesListFragment page) {
        if (page != null) {
            page.presenter.openOrder();
        }
    }

    /**
     * Both this helper and refreshList call the page's presenter.onFilterClicked, and they skip a
     * null page.
     */
    public static void refreshPage(PlacesListFragment page) {
        if (page != null) {
            page.presenter.onFilterClicked();
        }
    }

    public static void toggleFilter(PlacesListFragment page) {
        if (page != null) {
            page.presenter.openOrder();
        }
    }

    public static void refreshList(PlacesListFragment page) {
        if (page != null) {
            page.presenter.onFilterClicked();
        }
    }

    /**
     * Called from the pager's page listener to update the floating menu for the newly selected
     * tab.
     */
    public static void onPageChanged(PlacesTabsFragment fragment, int currentTab) {
        fragment.updateFabVisibility(currentTab);
    }


}
