/*
 * Shows the friends list screen. It inflates the list and empty-message views, creates the
 * FriendsController that works with them, and adds an invite action that is always shown in the
 * action bar. Selecting that action, recognized by its title, calls HomeActivity.shareApp.
 * onDestroy cancels the controller's task and any pending Volley request before calling super.
 */
package app.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeno.Applic;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.home.HomeActivity;
import app.util.AppUtils;

import com.android.volley.Request;

public class FriendsListFragment extends Fragment {

	// Members ------------------------------------------------------------------------------------

	public ListView listView = null;
	public LinearLayout emptyView;
	public TextView emptyTitle, emptyDesc;
	public FriendsController controller;

	// Public Methods -----------------------------------------------------------------------------
	/**
	 * On create options menu
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);

		// The localized title also identifies the item, because onOptionsItemSelected compares
		// titles rather than ids.
		menu.add(Applic.getInstance().getString(StringResources.friends_list_action_invite)).setVisible(true).setTitle(Applic.getInstance().getString(StringResources.friends_list_action_invite)).setIcon(DrawableIds.ic_action_social_person_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/**
	 * On create
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Applic.getInstance().clearPageTokens();

		setHasOptionsMenu(true);

		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(LayoutIds.activity_friends_list, container, false);

		listView = (ListView)rootView.findViewById(ViewIds.frag_friends_list_listview);
		emptyView = (LinearLayout) rootView.findViewById(ViewIds.frag_friends_list_linear_empty_msg);
		emptyTitle = (TextView) rootView.findViewById(ViewIds.widget_empty_list_msg_text_title);
		emptyDesc = (TextView) rootView.findViewById(ViewIds.widget_empty_list_msg_text_msg);

		// The views above are assigned before the controller receives this fragment.
		controller = new FriendsController(this);

		return rootView;
	}

	/**
	 * On destroy
	 */
	@Override
	public void onDestroy(){

		if(controller != null) {

			// Cancels any ongoing requests:
			AppUtils.cancelTaskForActivity(controller.request, getActivity());

			// Besides cancelling the task, the controller's pendingRequest gets cancel() called when
			// set. Both happen before super.onDestroy.
			Request requestGraph = controller.pendingRequest;
			// Null when no request is pending, in which case there is nothing to cancel.
			if (requestGraph != null) {

				requestGraph.cancel();
			}
		}

		super.onDestroy();
	}

	/**
	 * On options item selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for every item, whether or not it matched the invite title.
		boolean handled = true;

		// Handle item selection
		if(item.getTitle().equals(Applic.getInstance().getString(StringResources.friends_list_action_invite))){

			HomeActivity.shareApp(getActivity(), "Friends", null);
		} 

		return handled;
	}
}
