/*
 * Shows one photo from a URL, loaded by Universal Image Loader, filling a pager page and cropped
 * to fit. The URL, host activity and click behaviour come in through the constructor and are kept
 * in fields rather than fragment arguments. onCreateView builds the layout in code, shows a
 * placeholder and then starts the load. Loader events switch the host's indeterminate progress
 * spinner on and off, and a tap on the page can open the place photo gallery.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;
import app.place.details.PlaceDetailsController;
import app.resources.DrawableIds;

import com.tordeno.Applic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("ValidFragment")
public final class PhotoFragment extends Fragment {
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String imageUrl;
	private Activity activity;
	private boolean openOnClick = false;

	public PhotoFragment(String imageUrl, Activity activity, boolean openOnClick) {
		this.imageUrl = imageUrl;
		this.activity = activity;
		// The loader instance and display options are ready once construction ends, before
		// onCreateView uses them.
		imageLoader = ImageLoader.getInstance();
		initOptions();
		this.openOnClick = openOnClick;
	}
	
	/*show or hide the progress bar*/
	private void setProgressIndicator(boolean show) {
		// Only a BaseActivity host has this spinner; for any other host, or a null activity,
		// nothing happens.
		try {
			if(activity != null && activity instanceof BaseActivity) {
				((BaseActivity) activity).setSupportProgressBarIndeterminateVisibility(show);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The same placeholder drawable covers loading, an empty URI and a failed load. Loaded images
	 * are cached in memory and on disk, so a later display of the same URL can come from the
	 * cache.
	 */
	private void initOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(DrawableIds.no_photo_top_big_2);
		builder.showImageForEmptyUri(DrawableIds.no_photo_top_big_2);
		builder.showImageOnFail(DrawableIds.no_photo_top_big_2);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		options = builder.build();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		final ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is also set directly, so the view is not blank before the loader applies
        // its own loading image.
        imageView.setImageResource(DrawableIds.no_photo_top_big_2);
        layout.addView(imageView);
        
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The gallery opens only when openOnClick is set, but the screen is tracked on
					// every tap.
					if(openOnClick) {
						PlaceDetailsController.openPhotoGallery((BaseActivity)activity, Applic.getInstance().placesDetailsType);
					}
					PlaceDetailsController.trackScreen("PLACE_GALLERY");
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
        
		// Each end state (failed, cancelled or complete) turns the spinner off, pairing with the
		// call in onLoadingStarted that turns it on.
		imageLoader.displayImage(imageUrl, imageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				setProgressIndicator(false);
			}
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				setProgressIndicator(true);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				setProgressIndicator(false);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				setProgressIndicator(false);
			}
		});
		
		return layout;
	}

}
