/*
 * Fills the profile screen held by a ProfileFragment: name, small photo, blurred header
 * background, a city line for the user's own profile, and the menu. The constructor runs init,
 * which reads view fields and the user that the fragment sets in onCreateView, so the controller
 * must be created after those exist. setupMenu writes each menu row's position into the fragment's
 * index fields. Clicks and the menu adapter both compare positions against those fields.
 */
package app.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.entity.UserVO;
import com.tordeno.profile.ActFragCurrencyList;

import app.resources.StringResources;
import app.auth.SocialLogin;
import app.tasks.GeocoderTask;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.BitmapBlur;
import app.util.Callback2;
import app.util.NetworkChecker;
import app.util.TrackingHelper;
import app.home.HomeActivity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileController {
	
	public ProfileFragment fragment;
	public Activity activity;
	public ProfileMenuAdapter menuAdapter;
	
	public GeocoderTask locationTask;
	
	/**
	 * Uses only the first address. It joins locality and admin area with ", " only when both are
	 * present, as in "Locality, Area"; if both are null the text becomes empty. A null or empty
	 * list leaves the text unchanged.
	 */
	public class AddressCallback implements Callback2<List<Address>> {

		@Override
		public void onResult(List<Address> addressList) {
			
			if( addressList != null && addressList.size() > 0 ) {
				
				Address a = addressList.get( 0 );
				String location = "";
				
				if( a.getLocality() != null )
					location = a.getLocality();
				
				if( a.getAdminArea() != null ) {
					
					if( location.length() > 0 )
						location += ", ";
					
					location += a.getAdminArea();
				}
				
				getFragment().locationText.setText( location );
			}
		}
	}

	public ProfileController( ProfileFragment fragment ){
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		init();
	}
	
	private Activity getActivity() {
		return this.activity;
	}
	
	private ProfileFragment getFragment() {
		return this.fragment;
	}	
	
	public final void setupListClick() {
		
		fragment.listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				onMenuItemSelected( position );
			}
		} );
	}
	
	/**
	 * Loads the bitmap without a target view, blurs it with radius 10 and shows it in the header,
	 * cropped to fill. A failed load leaves the header as it was, and an exception while blurring
	 * is only printed.
	 */
	public final void loadProfileImage( String url ) {
		
		fragment.imageLoader.loadImage( url, fragment.imageOptions,
				
			new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed( String imageUri, View view, FailReason failReason ) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap ) {
					
					if( bitmap != null ) {
						
						try {
							
							Bitmap bitmapBlur = BitmapBlur.blurBitmap( getActivity(), bitmap, 10 );

							getFragment().headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							getFragment().headerImage.setImageBitmap( bitmapBlur );
							getFragment().headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

							} catch( Exception e1 ) {
							
							e1.printStackTrace();
						}
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					// A cancelled load starts again for the same URI, once for each cancellation.
					loadAvatar( imageUri );
				}
			} );
	}
	
	private void loadAvatar( String imageUri ) {
		
		loadProfileImage( imageUri );
	}	
	
	public final void setupMenu() {
		
		// Each index matches the order in which items are added, so the row at position i has
		// index i. For another user only rows 0 to 2 exist, and survey, currency and logout keep
		// their initial -1, which no row position matches.
		List<String> items = new ArrayList<String>();
		
		fragment.tripsIndex = 0;
		items.add( Applic.getInstance().getString( StringResources.profile_v3_item_text_created_trips ));
		
		fragment.placesIndex = 1;
		items.add( Applic.getInstance().getString( StringResources.profile_v3_item_text_places_ive_been ));
		
		fragment.favoritesIndex = 2;
		items.add( Applic.getInstance().getString( StringResources.profile_v3_item_text_my_favorites ));
		
		if( !fragment.otherUser ) {
			
			fragment.surveyIndex = 3;
			items.add( Applic.getInstance().getString( StringResources.profile_v3_item_text_survey ));
			
			fragment.currencyIndex = 4;
			items.add( Applic.getInstance().getString( StringResources.profile_v3_item_text_currency ));
			
			fragment.logoutIndex = 5;
			items.add( Applic.getInstance().getString( StringResources.profile_v3_item_text_logout ));
		}
		
		menuAdapter = new ProfileMenuAdapter( activity, items, fragment );
		fragment.listView.setAdapter( menuAdapter );
	}
	
	public final void loadLocation() {
		
		// Geocoding runs only when online and a last known location exists; otherwise the location
		// text keeps its layout value.
		if( NetworkChecker.isOnline()){
			
			AddressCallback callback = new AddressCallback();
			
			Location location = Applic.getInstance().getLastLocation();
			if( location != null ) {

				locationTask = (GeocoderTask) new GeocoderTask( activity, true, callback, false, location, 1 );
				locationTask.execute();
			}
		}
	}
	
	public final void init() {
		
		// The click listener is set up before the menu exists; its indexes are read only when a
		// row is tapped.
		setupListClick();
		loadProfileHeader();
		setupMenu();
	}
	
	public final void loadProfileHeader() {
		
		UserVO user = getFragment().user;
		
		if( user != null ) {
			
			String name = user.getFirstName();
			String lastName = user.getLastName();
			
			// With a last name and a null first name, the text starts with "null".
			if( lastName != null )
				name += " " + lastName;
			
			String url = null;
			
			// Facebook verification wins over Google. Its short URL fills the small photo and its
			// long URL feeds the blurred header. A Google picture URL is used only when it is
			// longer than 4 characters. With neither, no image is requested and both views keep
			// what the layout shows.
			if( fragment.user.isFacebookVerified() ) {
				
				url = SocialLogin.truncateShort( fragment.user.getFacebookId() );
				fragment.imageLoader.displayImage( url, fragment.userPhoto, fragment.imageOptions );
				
				url = SocialLogin.truncateLong( fragment.user.getFacebookId() );
				
				if( url != null )
					loadAvatar( url );
			} else if( fragment.user.isGoogleSignVerified() ) {
				
				url = fragment.user.getUrlPicture();
				if( url != null && url.length() > 4 ) {
					
					fragment.imageLoader.displayImage( url, fragment.userPhoto, fragment.imageOptions );
					loadAvatar( url );
				}
			}
			
			// user name / title
			if( name != null )
				fragment.nameText.setText( name );
		}

		// Only the user's own profile shows the location row and starts a geocode lookup.
		if( !getFragment().otherUser ) { // mine
	
			fragment.headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			fragment.locationLayout.setVisibility( View.VISIBLE );
			
			// user location / city
			loadLocation();
			
		} else { // other user
			
			fragment.locationLayout.setVisibility( View.GONE );
		}
	}

	/**
	 * Yes records a logout screen view and then logs out, printing any exception. No has no
	 * listener and just closes the dialog.
	 */
	public void confirmLogout() {
        
        int yesId = StringResources.generic_button_yes;
        int noId =  StringResources.generic_button_no;

        String t1 = Applic.getInstance().getString(StringResources.profile_logout_dialog_title);
        String t2 = Applic.getInstance().getString(StringResources.profile_logout_dialog_desc);
        
        DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	try{
					TrackingHelper.trackScreen("LOGOUT");
            		
            		AppUtils.logout( getActivity(), true );
            	}catch(Exception e){
            		e.printStackTrace();
            	}
              }
            };

            AppUtils.showConfirmDialog(activity, t1, t2, yesId, noId, yesClick, null, null, true);
        }

	public final void openCurrencyList(){
		Intent i = new Intent(activity, ActFragCurrencyList.class);
		activity.startActivity(i);
	}
		
	public final void openMyProfile() {
		
		try {
		
			AppUtils.openTripList( fragment.getActivity(), true, fragment.user );
		
		} catch( Exception e ) {
			
			AppUtils.log( LogLevel.E, AppUtils.logTag, e.getMessage());
		}
	}
	
	public final void onMenuItemSelected( int position ) {
		
		// -1 stands for the user's own profile. Otherwise the viewed friend's id goes to the
		// places lists.
		int userId = fragment.otherUser ? fragment.user.getId() : -1;
		
		// Each index that is still -1 can never equal a tapped position, so rows missing for
		// another user never reach their branch.
		if( position == fragment.tripsIndex ) {
			
			openMyProfile();
			
		} else if( position == fragment.placesIndex ) {
			
			HomeActivity.trackScreen( "CHECKIN_LIST" );
			AppUtils.openPlacesListWithOrder( activity,
					11, false, userId, null );
			
		} else if( position == fragment.favoritesIndex ) {
			
			HomeActivity.trackScreen( "FAVORITES_LIST" );
			AppUtils.openPlacesListWithOrder( activity,
					7, true, userId, null );
			
		} else if( position == fragment.settingsIndex ) {
			
			Toast.makeText( activity, "Coming soon... " + position, Toast.LENGTH_SHORT ).show();
			
		} else if( position == fragment.logoutIndex ) {
			
			confirmLogout();
		} else if( position == fragment.currencyIndex ) {

			openCurrencyList();
		} else if (position == fragment.surveyIndex) {
			
			AppUtils.openPreferences( activity, true );
		}
	}
}
