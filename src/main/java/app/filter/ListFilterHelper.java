/*
 * Drives a two-group expandable filter list whose behaviour depends on the host's filterType
 * string. loadItems builds the price and type options, either fresh or from lists the application
 * singleton kept, clones them into working copies, and maps group titles to those copies for the
 * adapter. Child clicks flip selected flags only on the copies, so leaving without a change keeps
 * the saved lists as they were. onDone writes the copies back and sets a result code only when
 * something changed. The constructor installs the click listener before loading, which is why the
 * listener checks for a missing adapter.
 */
package app.filter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.tordeno.Applic;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesTourCategoryVO;
import com.tordeno.filter.FilterListV3;

import app.resources.StringResources;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ListFilterHelper {
    public FilterListV3 host;
    public List<String> groupTitles;
    public HashMap<String, List<FilterOption>> childrenByGroup;
    public FilterExpandableAdapter adapter;
    /**
     * Set by the first child click that flips an option. onDone reads it to decide whether to save
     * and set a result.
     */
    public boolean changed = false;

    public ArrayList<FilterOption> typeItems;
    public ArrayList<FilterOption> priceItems;
    /**
     * Working clones that the list shows and that clicks edit. typeItems and priceItems hold the
     * lists they were cloned from.
     */
    public ArrayList<FilterOption> typeItemsCopy;
    public ArrayList<FilterOption> priceItemsCopy;
    /**
     * Position of the price or type group in groupTitles, or -1 when that group was not added.
     * Tour lists use fixed positions 0 and 1 instead.
     */
    public int priceGroupIndex = -1;
    public int typeGroupIndex = -1;

    public ListFilterHelper(FilterListV3 hostActivity) {
        host = hostActivity;
        setupListView();
        initialize();
    }

    /**
     * Price options always go to the sent slot. Type options go to the draft slot for restaurant
     * types and to the pending slot for attraction and tour categories, which is where
     * buildTypeItems reads them back. Any other filter type saves no type options.
     */
    public final void applySelection() {
        Applic.getInstance().setRequestsSent(priceItemsCopy);

        if (host.filterType != null) {
            if (host.filterType.equals("restaurant_type_extra")) {
                Applic.getInstance().setRequestsDraft(typeItemsCopy);
            } else if (host.filterType.equals("attraction_category_extra") || host.filterType.equals("tour_extra")) {
                Applic.getInstance().setRequestsPending(typeItemsCopy);
            }
        }
    }

    /**
     * Maps the filter type to the activity result code: restaurant types give 1, districts 2,
     * attraction and tour categories 3, and anything else 0.
     */
    public final int getResultCode() {
        if (host.filterType != null) {
            if (host.filterType.equals("restaurant_type_extra")) {
                return 1;
            } else if (host.filterType.equals("attraction_category_extra") || host.filterType.equals("tour_extra")) {
                return 3;
            } else if (host.filterType.equals("district_extra")) {
                return 2;
            }
        }

        return 0;
    }

    /**
     * When no option was flipped, nothing is saved and no result is set here. The activity
     * finishes either way.
     */
    public void onDone() {
        if (changed) {
            applySelection();
            Intent ret = host.getIntent();
            host.setResult(getResultCode(), ret);
        }

        host.finish();
    }

    /**
     * Returns the ids of the selected entries in list order. It returns null, not an empty list,
     * when the list is null, empty or has nothing selected. For example, ids 0, 1 and 2 with only
     * 1 and 2 selected give [1, 2].
     */
    public static ArrayList<Integer> selectedIds(ArrayList<FilterOption> list) {
        List<FilterOption> pool = null;
        ArrayList<Integer> selections = null;

        if (list != null && list.size() > 0) {
            pool = new ArrayList<FilterOption>();
            for (FilterOption item : list) {
                if (item.isSelected()) {
                    pool.add(item);
                }
            }
        }

        if (pool != null && pool.size() > 0) {
            selections = new ArrayList<Integer>();
            for (int i = 0; i < pool.size(); i++) {
                selections.add(pool.get(i).getId());
            }
        }

        return selections;
    }

    /**
     * Each groupPosition is mapped to a copy list. For tours, position 1 is the type group and any
     * other position is the price group. Otherwise, the group at priceGroupIndex is the price
     * group and any other position is taken as the type group.
     */
    public final void setupListView() {
        host.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (adapter != null) {
                    ArrayList<FilterOption> dataSource;
                    if (host.filterType.equals("tour_extra")) {
                        if (groupPosition == 1) {
                            dataSource = typeItemsCopy;
                        } else {
                            dataSource = priceItemsCopy;
                        }
                    } else {
                        // For restaurant types the price group is never added, so priceGroupIndex
                        // stays -1 and every click goes to the type copies.
                        if (groupPosition == priceGroupIndex) {
                            dataSource = priceItemsCopy;
                        } else {
                            dataSource = typeItemsCopy;
                        }
                    }

                    if (dataSource != null && dataSource.size() > 0) {
                        // Single-choice mode clears every option first, so the flip below always
                        // ends with the option selected. Tapping the selected price leaves it
                        // selected, and tapping another price moves the selection to it.
                        if (host.filterType.equals("select_one_price_only")) {
                            for (FilterOption data : dataSource) {
                                data.setSelected(false);
                            }
                        } 

                        dataSource.get(childPosition).setSelected(!dataSource.get(childPosition).isSelected());
                        // Puts the same list back under its group title and redraws, so the check
                        // box follows the new flag.
                        adapter.updateGroup(groupPosition, dataSource);
                        changed = true;
                    }

                }

                // Returning false leaves the click unhandled, so the list's default click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Clones each entry so that edits to the copy do not reach the source. A null list throws
     * before the loop. If a clone fails, the entries copied so far are returned.
     */
    public static ArrayList<FilterOption> copyItems(ArrayList<FilterOption> items) {
        ArrayList<FilterOption> copy = new ArrayList<FilterOption>(items.size());
        try {
            for (FilterOption item : items) {
                copy.add(item.clone());
            }
        } catch (CloneNotSupportedException exc) {
            exc.printStackTrace();
        }

        return copy;
    }

    /**
     * With no saved list, appends five unselected options with ids 0 to 4 to the current
     * priceItems, which loadItems has just emptied, and labels each option from its id. A saved
     * list replaces priceItems instead. The caller stores the returned list back into priceItems.
     */
    public final ArrayList<FilterOption> buildPriceItems() {
        if (Applic.getInstance().getRequestsSent() == null) {
            FilterOption item00 = new FilterOption();
            item00.setId(0);
            item00.setSelected(false);
            item00.setName(AppUtils.getPriceFilterLabel(0));
            priceItems.add(item00);

            FilterOption item01 = new FilterOption();
            item01.setId(1);
            item01.setSelected(false);
            item01.setName(AppUtils.getPriceFilterLabel(1));
            priceItems.add(item01);

            FilterOption item02 = new FilterOption();
            item02.setId(2);
            item02.setSelected(false);
            item02.setName(AppUtils.getPriceFilterLabel(2));
            priceItems.add(item02);

            FilterOption item03 = new FilterOption();
            item03.setId(3);
            item03.setSelected(false);
            item03.setName(AppUtils.getPriceFilterLabel(3));
            priceItems.add(item03);

            FilterOption item04 = new FilterOption();
            item04.setId(4);
            item04.setSelected(false);
            item04.setName(AppUtils.getPriceFilterLabel(4));
            priceItems.add(item04);

        } else {
            priceItems = Applic.getInstance().getRequestsSent();
        }

        return priceItems;
    }

    /**
     * Follows the same pattern for tours with three options, ids 1 to 3, and range labels. It
     * reads the same saved slot as buildPriceItems.
     */
    public final ArrayList<FilterOption> buildTourItems() {
        if (Applic.getInstance().getRequestsSent() == null) {

            FilterOption item01 = new FilterOption();
            item01.setId(1);
            item01.setSelected(false);
            item01.setName(AppUtils.getPriceRangeLabel(1));
            priceItems.add(item01);

            FilterOption item02 = new FilterOption();
            item02.setId(2);
            item02.setSelected(false);
            item02.setName(AppUtils.getPriceRangeLabel(2));
            priceItems.add(item02);

            FilterOption item03 = new FilterOption();
            item03.setId(3);
            item03.setSelected(false);
            item03.setName(AppUtils.getPriceRangeLabel(3));
            priceItems.add(item03);

        } else {
            priceItems = Applic.getInstance().getRequestsSent();
        }

        return priceItems;
    }


    /**
     * Uses a saved list if one exists. Otherwise it builds unselected options from the matching
     * resource list, copying each entry's id and name. Any other filter type returns typeItems
     * unchanged.
     */
    public final ArrayList<FilterOption> buildTypeItems() {
        if (host.filterType.equals("restaurant_type_extra")) {
            if (Applic.getInstance().getRequestsDraft() == null) {
                List<ResourcesRestaurantTypeVO> repo = Applic.getInstance().getRestaurantTypes();
                if (repo != null) {
                    for (ResourcesRestaurantTypeVO item : repo) {
                        item.setCountGroup(1);
                        if (item.getCountGroup() > 0) {
                            FilterOption data = new FilterOption();
                            data.setId(item.getId());
                            data.setSelected(false);
                            data.setName(item.getName());
                            typeItems.add(data);
                        }
                    }
                }
            } else {
                typeItems = Applic.getInstance().getRequestsDraft();
            }
        } else if (host.filterType.equals("attraction_category_extra")) {
            if (Applic.getInstance().getRequestsPending() == null) {
                List<ResourcesAttractionCategoryVO> repo = Applic.getInstance().getAttractionCategories();
                if (repo != null && repo.size() > 0) {
                    // Sorts the singleton's own list in place by the elements' natural ordering
                    // before the options are built.
                    Collections.sort(repo);
                    for (ResourcesAttractionCategoryVO item : repo) {
                        item.setCountGroup(1); //O app seta o valor 1, pra conseguir carregar esses itens na lista.
                        if (item.getCountGroup() > 0) {
                            FilterOption data = new FilterOption();
                            data.setId(item.getId());
                            data.setSelected(false);
                            data.setName(item.getName());
                            typeItems.add(data);
                        }
                    }
                }
            } else {
                // Attraction and tour categories share the pending slot, because applySelection
                // saves both of them there.
                typeItems = Applic.getInstance().getRequestsPending();
            }
        } else if (host.filterType.equals("tour_extra")) {
            if (Applic.getInstance().getRequestsPending() == null) {
                List<ResourcesTourCategoryVO> repo = Applic.getInstance().getTourCategories();
                if (repo != null) {
                    for (ResourcesTourCategoryVO item : repo) {
                        item.setCountGroup(1);
                        if (item.getCountGroup() > 0) {
                            FilterOption data = new FilterOption();
                            data.setId(item.getId());
                            data.setSelected(false);
                            data.setName(item.getName());
                            typeItems.add(data);
                        }
                    }
                }
            } else {
                typeItems = Applic.getInstance().getRequestsPending();
            }
        }

        return typeItems;
    }

    public final void initialize() {
        loadItems();
    }

    /**
     * The order of steps matters: the option lists must exist before the copies are made, and the
     * copies before the groups, because the adapter and the click listener both work on the
     * copies.
     */
    public final void loadItems() {
        groupTitles = new ArrayList<String>();
        // Starts from empty lists, which the build methods either append to or replace.
        typeItems = new ArrayList<FilterOption>();
        priceItems = new ArrayList<FilterOption>();

        if (host.filterType.equals("tour_extra")) {
            priceItems = buildTourItems();
            typeItems = buildTypeItems();
        } else {
            // For single-choice price lists no type options are built, so only a price group
            // appears.
            if (!host.filterType.equals("select_one_price_only")) {
                if (host.filterType != null) {
                    typeItems = buildTypeItems();
                }
            }

            priceItems = buildPriceItems();
        }

        typeItemsCopy = copyItems(typeItems);
        priceItemsCopy = copyItems(priceItems);

        childrenByGroup = new HashMap<String, List<FilterOption>>();

        if (host.filterType.equals("tour_extra")) {
            // For tours the price group is added first and the type group second, giving positions
            // 0 and 1 as the click listener expects.
            if (priceItemsCopy.size() > 0) {
                groupTitles.add(host.getString(StringResources.places_list_filter_categories_price));
                childrenByGroup.put(groupTitles.get(0), priceItemsCopy);
            }
            if (typeItemsCopy.size() > 0) {
                groupTitles.add(host.getString(StringResources.places_list_filter_categories_tour_type));
                childrenByGroup.put(groupTitles.get(1), typeItemsCopy);
            }
        } else {
            int cur = 0;

            // A group is added only when it has options, and cur gives each added group its
            // position. With two non-empty lists the price group is 0 and the type group is 1. For
            // restaurant types only the type group exists, at position 0.
            if (!host.filterType.equals("restaurant_type_extra") && priceItemsCopy.size() > 0) {
                groupTitles.add(host.getString(StringResources.places_list_filter_categories_price));
                priceGroupIndex = cur;
                childrenByGroup.put(groupTitles.get(priceGroupIndex), priceItemsCopy);
                cur++;
            }

            if (typeItemsCopy.size() > 0) {
                groupTitles.add(host.getString(StringResources.places_list_filter_categories_type));
                typeGroupIndex = cur;
                childrenByGroup.put(groupTitles.get(typeGroupIndex), typeItemsCopy);
            }

        }
        // The adapter holds these same copy lists, so the flag changes made by the click listener
        // show up in it.
        adapter = new FilterExpandableAdapter(host, groupTitles, childrenByGroup);
        host.expandableListView.setAdapter(adapter);

        if (host.filterType.equals("tour_extra")) {
            host.expandableListView.expandGroup(0);
            host.expandableListView.expandGroup(1);
        } else {
            // Only groups that were actually added are expanded.
            if (priceGroupIndex > -1) {
                host.expandableListView.expandGroup(priceGroupIndex);
            }
            if (typeGroupIndex > -1) {
                host.expandableListView.expandGroup(typeGroupIndex);
            }
        }
    }

}
