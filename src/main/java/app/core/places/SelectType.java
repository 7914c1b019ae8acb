package app.core.places;

import app.places.list2.PlacesListFragment;

/**
 * Select types of a places list, compared with PlacesListFragment.selectType.
 */
public final class SelectType {
    public static final int SINGLE = PlacesListFragment.SELECT_TYPE_SINGLE;
    public static final int MULTIPLE = PlacesListFragment.SELECT_TYPE_MULTIPLE;
}
