/*
 * Builds and drives the navigation drawer for the activities that extend this class. setupDrawer
 * creates the action bar toggle and builds the RowItem list in a fixed order. As it adds each row,
 * it records that row's list index in a static position field. Some rows are added only on first
 * run, only outside certain cities, or only in metro cities. A click on a row passes its raw list
 * position to the subclass's selectItem, which can compare it with those fields. setupDrawer must
 * run before onPostCreate, which syncs the toggle it creates.
 */
package app.home;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tordeno.Applic;

import app.resources.CityViews;
import app.resources.DrawableIds;
import app.resources.StringResources;
import base.BaseActivity;
import app.auth.SocialLogin;
import app.util.SharedPrefController;
import app.util.TrackingHelper;
import app.home.RowItem.RowType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavDrawerActivity extends BaseActivity {

	/**
	 * List indexes of the drawer rows. setupDrawer writes them, and a click's position is matched
	 * against them. They start at -1. When a row is left out, setupDrawer does not touch its
	 * field, so the field keeps whatever value it already held.
	 */
	public static int aboutPosition = -1;
	public static int restaurantsPosition = -1;
	public static int hotelsPosition = -1;
	public static int tripsPosition = -1;
	public static int toursPosition = -1;
	public static int balladsPosition = -1;
	public static int menuPosition = -1;
	public static int metroMapPosition = -1;
	public static int homePosition = -1;
	public static int otherDestinationsPosition = -1;
	public static int talkToUsPosition = -1;
	public static int policiesPosition = -1;
	public static int invitePosition = -1;
	public static int downloadPosition = -1;

	public DrawerLayout drawerLayout;
	public RelativeLayout drawerContainer;

	public ActionBarDrawerToggle drawerToggle;
	/**
	 * Text that is put back on the action bar each time the drawer closes.
	 */
	public CharSequence title;
	public NavDrawerAdapter adapter = null;
	public HomeActivity listener;

	public void setupDrawer(DrawerLayout drawerLayout, ListView drawerList, RelativeLayout drawerContainer,
			SocialLogin sessionManager, HomeActivity listener) {

		this.listener = listener;

		setTitle("");

		this.drawerLayout = drawerLayout;
		this.drawerContainer = drawerContainer;
		// getTitle() returns the Activity's own title. The overridden setTitle called just above
		// does not call super, so it stored "" only in this field and on the action bar. Here that
		// "" is replaced by the Activity's title, which onDrawerClosed later restores.
		title = getTitle();

		// ActionBarDrawerToggle ties together the proper interactions
		// between the sliding drawer and the action bar app icon
		drawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		drawerLayout, /* DrawerLayout object */
		StringResources.drawer_open, /* "open drawer" description for accessibility */
		StringResources.drawer_close /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(title);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		// Registering the toggle makes drawer open and close events reach it, including the title
		// restore in onDrawerClosed.
		drawerLayout.setDrawerListener(drawerToggle);

		// Populating the nav drawer items
		List<RowItem> rowItems = new ArrayList<RowItem>();

		// i counts the rows added after the header at index 0. After each increment it equals the
		// ListView index of the row just added. For example, on a first run in a city with tours
		// and a metro map, home is 1, download 2, about 3 and policies 13. On a later run with
		// neither, about is 2 and policies 10.
		int i = 0;
		// This header row is the only one built with withDivider true. The adapter uses that flag
		// to show the user header instead of a normal item.
		rowItems.add(new RowItem(RowType.HEADER, 0, "-", true));
		rowItems.add(new RowItem(RowType.SIMPLE_WITH_NO_ICO_DIVISOR_TOP, 0, Applic.getInstance().getString(
				StringResources.drawer_menu_item_home), false));
		i++;
		homePosition = i;
		// The download row only appears on the app's first run. In that case downloadPosition is
		// set.
		if (SharedPrefController.isFirstAppRun()) {
			rowItems.add(new RowItem(RowType.DOWNLOAD_CONTENT_BUTTON, 0, Applic.getInstance().getString(
					StringResources.drawer_menu_item_download_content), false));
			i++;
			downloadPosition = i;
		}
		RowItem aboutModule = new RowItem(RowType.SIMPLE_WITH_DIVISOR_TOP, DrawableIds.ic_menu_attractions_white,
				Applic.getInstance().getString(StringResources.drawer_menu_item_attractions), false);
		// The adapter displays summary only for the title row types, so it is not shown for a
		// SIMPLE_WITH_DIVISOR_TOP row.
		aboutModule.summary = Applic.getInstance().getString(StringResources.drawer_menu_item_title_about_city);
		rowItems.add(aboutModule);

		i++;
		aboutPosition = i;

		rowItems.add(new RowItem(RowType.SIMPLE_WITH_DIVISOR_TOP, DrawableIds.ic_menu_restaurants_white,
				Applic.getInstance().getString(StringResources.drawer_menu_item_restaurants), false));

		i++;
		restaurantsPosition = i;
		rowItems.add(new RowItem(RowType.SIMPLE_WITH_DIVISOR_TOP, DrawableIds.ic_menu_hotels_white, Applic
				.getInstance().getString(StringResources.drawer_menu_item_hotel), false));
		i++;
		hotelsPosition = i;
		rowItems.add(new RowItem(RowType.SIMPLE_WITH_DIVISOR_TOP, DrawableIds.ic_menu_trips_white, Applic
				.getInstance().getString(StringResources.drawer_menu_item_trip), false));
		i++;
		tripsPosition = i;

		// the tours item is left out for these city ids
		int cityId = Applic.getInstance().getCity().getId();
		if (cityId != 13 
				&& cityId != 9 
				&& cityId != 21
				&& cityId != 3176959
				&& cityId != 6
				&& cityId != 8629436
				&& cityId != 8629438
				&& cityId != 4
				&& cityId != 8629439
				&& cityId != 14 && cityId != 3164603) {
			rowItems.add(new RowItem(RowType.SIMPLE_WITH_DIVISOR_TOP, DrawableIds.ic_menu_tours_white, Applic
					.getInstance().getString(StringResources.drawer_menu_item_tour), false));
			// i advances only when the row is added, so in the listed cities every later position
			// is one lower.
			i++;
			toursPosition = i;
		}
		rowItems.add(new RowItem(RowType.SIMPLE_WITH_DIVISOR_TOP, DrawableIds.ic_menu_ballads_white, Applic
				.getInstance().getString(StringResources.drawer_menu_item_ballads), false));
		i++;
		balladsPosition = i;
		
		// When CityViews.isMetroCity() is true, this row is added and every later position is one
		// higher.
		if(CityViews.isMetroCity()) {
			rowItems.add(new RowItem(RowType.SIMPLE_WITH_DIVISOR_TOP, DrawableIds.ic_menu_metro_map_white, Applic
					.getInstance().getString(StringResources.drawer_menu_item_metro_map), false));
			i++;
			metroMapPosition = i;
		}

		rowItems.add(new RowItem(RowType.SIMPLE_WITH_NO_ICO_DIVISOR_TOP, 0, Applic.getInstance().getString(
				StringResources.drawer_menu_item_invite_friends), false));
		i++;
		invitePosition = i;

		rowItems.add(new RowItem(RowType.SIMPLE_WITH_NO_ICO, 0, Applic.getInstance().getString(
				StringResources.drawer_menu_item_other_destinations), false));
		i++;
		otherDestinationsPosition = i;

		rowItems.add(new RowItem(RowType.SIMPLE_WITH_NO_ICO, 0, Applic.getInstance().getString(
				StringResources.drawer_menu_item_talk_to_us), false));
		i++;
		talkToUsPosition = i;

		rowItems
				.add(new RowItem(RowType.SIMPLE_WITH_NO_ICO, 0, Applic.getInstance().getString(
						StringResources.drawer_menu_item_policies), false));
		i++;
		policiesPosition = i;

		// Clicks report indexes into this same list, so any change to the row order must keep the
		// position fields in step.
		adapter = new NavDrawerAdapter(this, rowItems, sessionManager, listener);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	/**
	 * Receives the ListView position of the clicked row, with 0 for the header. Implementations
	 * map it to a screen by comparing it with the static position fields.
	 */
	public abstract void selectItem(int position);

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		if (item.getItemId() == android.R.id.home) {
			// The home button does nothing to the drawer until setupDrawer has stored the layout.
			// Every item, this one included, still reaches super.onOptionsItemSelected below.
			if (drawerLayout != null) {
				if (drawerLayout != null) {
					if (drawerLayout.isDrawerOpen(drawerContainer)) {
						drawerLayout.closeDrawer(drawerContainer);
					} else {
						drawerLayout.openDrawer(drawerContainer);
						// Only opening the drawer is tracked; closing it with this button sends no
						// screen event.
						TrackingHelper.trackScreen("MAIN_MENU");
					}
				}
			}
		}
		// Handle action buttons
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The click listener for ListView in the navigation drawer
	 */
	public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// drawerToggle is set only by setupDrawer, so subclasses must call it during onCreate,
		// before this runs.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps the field and the action bar in step, so this text is also what a later
		// onDrawerClosed restores. The superclass setTitle is not called.
		this.title = title;
		getSupportActionBar().setTitle(this.title);
	}

}
