/*
 * Loads the signed-in user's friends with Volley requests and shows them sorted in a
 * FriendListAdapter, switching to an empty-state view when there are none. Tapping a row opens
 * that friend's profile. One response listener and one error listener serve both the first request
 * and later page requests started by the scroll listener. The loading flag stops overlapping
 * requests, and hasMore tells showFriends whether a response replaces the list or is merged into
 * it.
 */
package app.social;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.resources.StringResources;
import app.tasks.UserListRequest;
import app.tasks.UserListTask;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.EndlessAbsListScrollListener;
import app.util.ErrorMessages;
import app.util.TripLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controller to list friends
 */
public class FriendsController {

	public FriendsListFragment view;

	public FriendListAdapter adapter;
	
	public UserListTask request;
	public boolean refreshing = false;
	
	public TripLoadingDialog progressDialog;
	public boolean loading = false;
	public boolean hasMore = true;
	public UserListRequest pendingRequest = null;
	
	public FriendsController(FriendsListFragment view) {
		this.view = view;
		// With the token cleared, onLoadMore sends nothing until a non-empty token other than
		// "null" is stored again.
		Applic.getInstance().setToken(null);
		
		initialize();
	}
		
	/**
	 * A null list becomes an empty one. A Google-verified current user always gets an empty list
	 * and the empty view. A new adapter is built on every call, which also resets its animation
	 * position to 0.
	 */
	public final void populateList( List<UserVO> u ) {

		if( u == null )
			u = new ArrayList<UserVO>();
		
		// Limpa a lista dos amigos caso o usuario faça login da sua conta do google
		if(Applic.getInstance().getUserVO() != null
            && Applic.getInstance().getUserVO().isGoogleSignVerified())
			u.clear();

		if (u.size() > 0)
			Collections.sort( u );
		
		adapter = new FriendListAdapter( view.getActivity(), u );
		view.listView.setAdapter( adapter );

		toggleEmptyView(u.size() > 0 ? false : true);
	}

	/**
	 * The empty-state texts are set on every call. With flag true the empty view replaces the
	 * list; with false the list shows and all three empty-state views are hidden.
	 */
	public final void toggleEmptyView( boolean flag ){
		view.emptyTitle.setText(StringResources.places_list_empty_title_friends);
		view.emptyDesc.setText(StringResources.places_list_empty_desc_friends);
		
		if( flag ) {
			view.emptyTitle.setVisibility( View.VISIBLE);
			view.emptyDesc.setVisibility( View.VISIBLE);
			view.emptyView.setVisibility( View.VISIBLE);
			view.listView.setVisibility( View.GONE);
		} else {
			view.emptyView.setVisibility( View.GONE);
			view.listView.setVisibility( View.VISIBLE);
			view.emptyTitle.setVisibility( View.GONE);
			view.emptyDesc.setVisibility( View.GONE);
		}
	}

	public final void setupItemClick() {
		
		view.listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if( parent != null ) {
					// The listener's view parameter hides the field, so the fragment is reached
					// through FriendsController.this.view.
					UserVO u = (UserVO) parent.getItemAtPosition( position );
					AppUtils.openProfile(FriendsController.this.view.getActivity(), u );
				}
			}
		} );
	}
	
	public final void loadFriends()
	{
		// This read comes before the try, so a null current user throws out of loadFriends and the
		// constructor instead of being logged.
		int friendId = Applic.getInstance().getUserVO().getId();
		try{
			// Cancelling the request already in flight keeps its response from reaching the shared
			// listeners.
			if (pendingRequest != null) {
				pendingRequest.cancel();
			}
			// A refresh shows only the inline indicator. Otherwise a dialog is shown and kept in
			// progressDialog so both listeners can hide it.
			if (refreshing) {
				AppUtils.showProgressIndicator(view.getActivity());
			} else {
				progressDialog = AppUtils.showProgressDialog(view.getActivity(), true, false, null);
			}
			Response.Listener<List<UserVO>> responseListener = new Response.Listener<List<UserVO>>() {
				
				@Override
				public void onResponse(List<UserVO> u) {
					try{
						showFriends(u);
					}catch( Exception ex ){
						AppUtils.log( LogLevel.I, AppUtils.logTag, ex.getMessage());
					}finally{
						// These run in finally, so the loading flag and the dialog are cleared
						// even when showFriends throws.
						setLoading(false);
						AppUtils.hideProgressDialog(getHolder().getActivity(), getProgressDialog());
					}
				}
			};
			
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError v) {
						// Clears the loading flag so a later scroll can start another page.
						setLoading(false);
						AppUtils.hideProgressDialog(getHolder().getActivity(), getProgressDialog());
						
						// hasMore stays true only for the first request, so only a failed first
						// load shows a toast; a failed next page stays silent.
						if (hasMore()) {
							String errorMsg = ErrorMessages.getErrorMessage(v, getHolder().getActivity());
							Toast.makeText(getHolder().getActivity(), errorMsg, Toast.LENGTH_LONG).show();
						}
				}
			};
			
			view.listView.setOnScrollListener(new EndlessAbsListScrollListener(){
			
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
					// hasMore is cleared even when no request is sent, so the next response of any
					// kind gets merged into the list shown.
					setHasMore(false);
					
					String tkn = Applic.getInstance().getToken();
					if (tkn != null && tkn.length() > 0 && !tkn.toLowerCase().equals("null") && !isLoading()) {
	
						setLoading(true);
						AppUtils.showProgressIndicator(getHolder().getActivity());
	
						setHasMore(false);
	
						pendingRequest = new UserListRequest(tkn, null, responseListener, errorListener);
						Applic.getInstance().addToRequestQueue(pendingRequest);
					}
				}
			});
			
			// Setting these before the first request makes its response replace the list. It also
			// blocks onLoadMore until that response or its error arrives.
			setHasMore( true );
			setLoading( true );
			
			String url = app.tasks.ApiClient.buildFriendsUrl(null, friendId);
			pendingRequest = new UserListRequest(url, null, responseListener, errorListener);
			Applic.getInstance().addToRequestQueue(pendingRequest);
			
		}catch( Exception ex ){
			AppUtils.logWithException( LogLevel.E, AppUtils.logTag, ex.getMessage(), ex );
		}
	}
	
	private FriendsListFragment getHolder() {
		return this.view;
	}
	
	private void showFriends(List<UserVO> u2) {
		// hasMore is cleared before a next page is asked for: that page joins the friends shown.
		if (!hasMore() && adapter != null && u2 != null)
			u2.addAll(0, adapter.users);
		// With 10 friends shown and a next page of 5, a list of 15 is passed on, and populateList
		// sorts it again.
		populateList( u2 );
	}
	
	/**
	 * Returns the value just stored.
	 */
	private boolean setLoading(boolean b) {
		return this.loading = b;
	}
	
	private boolean isLoading() {
		return this.loading;
	}
	
	private boolean setHasMore(boolean b) {
		return this.hasMore = b;
	}
	
	private TripLoadingDialog getProgressDialog() {
		return this.progressDialog;
	}
	
	private boolean hasMore() {
		return this.hasMore;
	}
	
	/**
	 * Init controller
	 */
	public final void initialize() {

		// The list starts visible; populateList picks the list or the empty view once the first
		// response arrives.
		toggleEmptyView( false );
		setupItemClick();
		
		loadFriends();
	}
}
