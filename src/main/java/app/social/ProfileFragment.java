/*
 * Builds the profile screen. It inflates the layout and keeps its views in public fields that
 * ProfileController reads and writes. It then decides whose profile this is: a UserVO passed under
 * "friend_profile", or the app's current user. It sets the page title, creates the controller and
 * records a tracking event. The menu index fields start at -1 and are filled by the controller's
 * setupMenu; both the controller and ProfileMenuAdapter read them to match positions to actions
 * and icons.
 */
package app.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.TrackingHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.Map;

/**
 * Profile Page 
 */
public class ProfileFragment extends Fragment {

	public ListView listView;
	public ImageView userPhoto;
	public ImageView headerImage;
	public TextView nameText;
	public TextView locationText;
	public LinearLayout locationLayout;
	
	/**
	 * -1 means "no such row"; list positions start at 0, so -1 never matches a row.
	 */
	public int tripsIndex = -1;
	public int placesIndex = -1;
	public int favoritesIndex = -1;
	public int settingsIndex = -1;
	public int currencyIndex = -1;
	public int logoutIndex = -1;
	public int surveyIndex = -1;
	
	public UserVO user = null;
	/**
	 * True only when a user arrived through the arguments. It hides the location row, shortens the
	 * menu and passes the friend's id to the places lists.
	 */
	public boolean otherUser = false;

	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
	/**
	 * The same placeholder shows while loading, for an empty URI and on failure; images are cached
	 * in memory and on disk.
	 */
	public final void setupImageOptions() {
		
        DisplayImageOptions.Builder d = new DisplayImageOptions.Builder();
        d.showImageOnLoading( DrawableIds.bg_photo_perfil );
        d.showImageForEmptyUri( DrawableIds.bg_photo_perfil );
        d.showImageOnFail( DrawableIds.bg_photo_perfil );
    
        d.cacheInMemory( true );
        d.cacheOnDisk( true );
        
        imageOptions = d.build();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		super.onCreate(savedInstanceState);

        imageLoader = ImageLoader.getInstance();
        setupImageOptions();
		
		View view = inflater.inflate(LayoutIds.frag_profile_v3, container, false);
		listView = (ListView) view.findViewById( ViewIds.frag_prof_listview );
	
		userPhoto = (ImageView) view.findViewById( ViewIds.frag_prof_linear_user_photo );
		headerImage = (ImageView) view.findViewById( ViewIds.frag_prof_header_image_bg );
		nameText = (TextView) view.findViewById( ViewIds.frag_prof_text_name );
		locationText = (TextView) view.findViewById( ViewIds.frag_prof_text_user_loc );
		locationLayout = (LinearLayout) view.findViewById( ViewIds.frag_prof_linear_location );
				
		getActivity().setTitle( StringResources.profile_v3_item_title_my_profile );	
		
		// If the cast fails, the error is logged, user stays null and otherUser stays false, so
		// the screen falls back to the current user.
		if(getArguments() != null){
			try{
				Serializable u = getArguments().getSerializable("friend_profile");
				if( u != null ) {
					user = (UserVO) u;
					otherUser = true;
				}
			}catch( Exception ex ){
				AppUtils.log( LogLevel.E, AppUtils.logTag, ex.getMessage());
			}
		}
		
		if(user == null){
			user = Applic.getInstance().getUserVO();
		}else{
			// Alterar titulo da página
			if(user.getFirstName() != null){
				getActivity().setTitle( user.getFirstName());
				if(user.getLastName() != null)
					getActivity().setTitle( user.getFirstName() + " " + user.getLastName() );
			}
		}
		
		// The controller is not stored; the listeners it registers on the views keep it reachable.
		new ProfileController( this );

		Map<String, String> map = TrackingHelper.newEventParams();
		map.put( "App", TrackingHelper.getUserType() );
		// The event name tells own-profile views apart from views of another user; the same
		// parameters go with both.
		TrackingHelper.trackEvent( otherUser ? "PROFILE_OTHER_USER" : "PROFILE_MY_USER", map );
		
		return view;
	}
}
