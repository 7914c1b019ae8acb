package app.main.places;

import app.places.list2.PlacesListFragment;

/**
 * Request code under which a screen gets back the places picked in a places list or the tabbed
 * picker (AppUtils.openPlacesListForResult / openPlacesTabs).
 */
public final class PlacesSelection {
    public static final int REQUEST_CODE = PlacesListFragment.REQUEST_ADD_PLACE;
}
