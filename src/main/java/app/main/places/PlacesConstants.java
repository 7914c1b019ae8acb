package app.main.places;

import app.places.list2.PlacesListFragment;

/**
 * Select type given to a places list that picks hotels.
 */
public final class PlacesConstants {
    public static final int SELECT_TYPE_HOTEL = PlacesListFragment.SELECT_TYPE_HOTEL;
}
