/*
 * Backs a photo pager with one PhotoFragment per URL, in list order, and passes each the activity
 * and the click flag. The page count is the list size, so the list must not be null. Every page
 * uses the same marker icon in the indicator.
 */
package app.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.resources.DrawableIds;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class PhotoPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	
	private List<String> imageUrls;
	private Activity activity;
	private boolean openOnClick = false;
	
	public PhotoPagerAdapter(FragmentManager fragmentManager, List<String> imageUrls, Activity activity, boolean openOnClick) {
		super(fragmentManager);
		this.imageUrls = imageUrls;
		this.activity = activity;
		this.openOnClick = openOnClick;
	}
	
	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Fragment getItem(int position) {
		return new PhotoFragment(imageUrls.get(position), activity, openOnClick);
	}

	@Override
	public int getIconResId(int index) {
		return DrawableIds.marker;
	}

}
