package cities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Window;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Hosts CitiesListFragment in the generic fragment container, under a toolbar with the screen's
 * title; choosing a city opens it in the drawer and closes this screen.
 */
public class ActFragCitiesList extends BaseActivity
{
	@Override
	public void attachBaseContext(final Context newBase)
	{
		// Wraps the context so ViewPump's inflation interceptors apply to every view this screen
		// inflates.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The layout must provide both the toolbar id and the container id used below.
		setContentView(LayoutIds.act_generic_frag_container);

		final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
		setSupportActionBar(toolbar);
		// The action bar exists only once setSupportActionBar has run, so these calls must follow
		// it.
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(StringResources.drawer_menu_item_other_destinations);

		// When restoring state, the fragment manager has already re-added the fragment.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(ViewIds.container, new CitiesListFragment()).commit();
		}
	}
}
