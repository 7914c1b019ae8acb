package com.tordeno.maps.transport;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.tordeno.Applic;

import app.map.route.RouteAlternativesAdapter;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;

/**
 * Shows the route alternatives held as pending items on the application object, and clears them
 * when the screen closes.
 */
public class PlacesMapPublicTransport extends BaseActivity
{
    public ListView placesList;

    public final void loadAdapter()
    {
        // With no pending items the list keeps no adapter and shows empty.
        if(Applic.getInstance().getPendingItems() != null)
        {
            RouteAlternativesAdapter routeAlternativesAdapter = new RouteAlternativesAdapter(this, Applic.getInstance().getPendingItems());
            placesList.setAdapter(routeAlternativesAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_places_map_alter_routes);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");
        getSupportActionBar().setTitle(this.getString(StringResources.places_maps_text_bus));

        placesList = (ListView) findViewById(ViewIds.act_places_map_alter_routes_listview);
        loadAdapter();
    }

    @Override
    public void onDestroy()
    {
        // Pending items are cleared before teardown when the screen closes, so a later opening
        // never shows stale routes; a rotation's new screen still finds them.
        if (isFinishing())
            Applic.getInstance().setPendingItems(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // Every item counts as handled, including ones other than home.
        return true;

    }
}
