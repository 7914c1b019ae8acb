/*
 * Builds a full-width photo slider, with a circle indicator and a caption line, from fragment
 * arguments. onCreateView reads the image list and flags from the arguments and turns each image
 * into a URL in one of three ways. For city photos it also builds one caption per image with
 * buildPhotoInfos. The URLs feed a PhotoPagerAdapter, and the caption is refreshed from
 * getPhotoInfoAt for the starting page and on every page selection.
 */
package app.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.tasks.HttpHelper;

import com.tordeno.Applic;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.ResourcesImageVO;
import com.tordeno.places.details.PlacesDetailsV3;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoSliderFragment extends Fragment {
	
	private ViewPager pager;
    private PhotoPagerAdapter adapter;
    private CirclePageIndicator indicator;
    private List<String> imageUrls;
    private int initialIndex = 0;
    private TextView sizeText;
    private boolean userAddedPlace = false;
    private List<ResourcesImageVO> resourceImages = null;
    private boolean isCityImages = false;
    private List<String> cityPhotoInfos = null;
    private boolean showTopDetails = true;
    private LinearLayout infoLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(LayoutIds.slide_fragment_top_circles, container, false);
		infoLayout = (LinearLayout) view.findViewById(ViewIds.slide_fragment_top_circles_linear_info);
		sizeText = (TextView) view.findViewById(ViewIds.slide_fragment_top_circles_size_text_info);
		sizeText.setText("");
		
		// Starts empty so the pager always gets a list, even when no images were passed.
		imageUrls = new ArrayList<String>();
		try {
			if(getArguments() != null ) {
				// If this argument is not an ArrayList, the cast throws; the exception is logged,
				// and the arguments read after it keep their defaults.
				Serializable serializable = getArguments().getSerializable("extra_resource_image_list");
				if(serializable != null) {
					resourceImages = (ArrayList<ResourcesImageVO>) serializable;
				}
				userAddedPlace = getArguments().getBoolean("user_add_new_place");
				initialIndex = getArguments().getInt("actual_image_index_extra");
				isCityImages = getArguments().getBoolean("is_city_images");
				// showTopDetails defaults to true when the key is missing, while the other flags
				// default to false or 0.
				showTopDetails = getArguments().getBoolean("extra_show_top_details", true);
			}
		} 
		catch (Exception e) {
			AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag  , e.getMessage());
		}
		
		// With showTopDetails on, the info layout that holds the caption is hidden.
		if(showTopDetails) {
			infoLayout.setVisibility(View.GONE);
		}
		
		if(resourceImages != null) {
			for(ResourcesImageVO resourceImage : resourceImages) {
				// Null entries are skipped and produce no page.
				if(resourceImage != null) {
					String imageUrl = null;
					// City photos use the city photo URL at the fixed 650_475 size, user-added
					// places use the image's own URL, and other places use the large resource
					// photo URL.
					if(isCityImages) {
						imageUrl = HttpHelper.cityPhotoUrl(Applic.getCityId(), resourceImage.getId(), "650_475");
					}
					else {
						if(userAddedPlace) {
							imageUrl = resourceImage.getUrlImage();
						}
						else {
							imageUrl = HttpHelper.resourcePhotoLargeUrl(Applic.getCityId(), resourceImage.getId());
						}
					}
					imageUrls.add(imageUrl);
				}
			}
			// Captions are built only for city images, and before the first caption is set, so the
			// starting page shows its caption at once.
			if(isCityImages) {
				cityPhotoInfos = buildPhotoInfos(resourceImages);
			}
		}
		//init the photo info/details
		sizeText.setText(getPhotoInfoAt(initialIndex));		
		if(imageUrls != null) {
			// showTopDetails is passed as openOnClick, so tapping a page opens the gallery only in
			// that mode.
			adapter = new PhotoPagerAdapter(getChildFragmentManager(), imageUrls, getActivity(), showTopDetails);
			pager = (ViewPager) view.findViewById(ViewIds.slide_top_pager);
			pager.setAdapter(adapter);
			// The start index is applied after setAdapter, because the pager needs its pages
			// before it can move to one.
			pager.setCurrentItem(initialIndex);
			indicator = (CirclePageIndicator) view.findViewById(ViewIds.slide_top_indicator);
			indicator.setViewPager(pager);
			// The listener is set on the indicator, which receives the pager's page changes after
			// setViewPager; selecting a page updates the caption to that position.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					if(getActivity() instanceof PlacesDetailsV3) {
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					if(getActivity() instanceof PlacesDetailsV3) {
					}
				}
				
				@Override
				public void onPageSelected(int position) {
					AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, " - onPageSelected: " + position );
					sizeText.setText(getPhotoInfoAt(position));
				}
			});
		}
		
		return view;
	}
	
	/**
	 * Returns a caption only for city images whose caption list is non-empty and as long as the
	 * image list; with three images and three captions, position 1 gives the second caption. Any
	 * other case, or an out-of-range position caught below, gives an empty string.
	 */
	private String getPhotoInfoAt(int position) {
		String result = "";
		try {
			if(isCityImages && cityPhotoInfos != null && cityPhotoInfos.size() > 0) {
				//get info for city photo
				if(resourceImages != null && cityPhotoInfos.size() == resourceImages.size()) {
					result = cityPhotoInfos.get(position);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Prepare the photo info(s)
	 **/
	private List<String> buildPhotoInfos(List<ResourcesImageVO> images) {
		// Produces one caption per image, in list order, and an empty string when an image has no
		// details or none of date, owner and provider URL.
		List<String> result = new ArrayList<String>();
		try {
			for(ResourcesImageVO image : images) {
				CityPhotosVO details = image.getCityImageDetails();
				String info = "";
				if(details != null) {
					String dateTaken = details.getDateTaken();
					String ownerName = details.getOwnerName();
					String urlInProvider = details.getUrlInProvider();
					if(dateTaken != null) {
						// A date the formatter cannot handle becomes an empty string, which still
						// counts as present below, so the caption keeps the date label with
						// nothing after it.
						dateTaken = AppUtils.formatDateTime(dateTaken);
						if(dateTaken == null) {
							dateTaken = "";
						}
					}
					if(dateTaken != null || ownerName != null || urlInProvider != null) {
						StringBuilder sb = new StringBuilder();
						if(dateTaken != null) {
							sb.append(getString(StringResources.photo_gallery_big_size_photo_info_1)).append(" ").append(dateTaken).append(" ");
						}
						if(ownerName != null) {
							sb.append(getString(StringResources.photo_gallery_big_size_photo_info_2)).append(" ").append(ownerName).append(" ");
						}
						if(urlInProvider != null) {
							sb.append("(").append(urlInProvider).append(") ");
						}
						// The closing text is added whenever any of the three parts exists; date
						// and owner without a URL give "info_1 date info_2 owner info_3".
						sb.append(getString(StringResources.photo_gallery_big_size_photo_info_3));
						info = sb.toString();
					}
				}
				result.add(info);
			}
		}
		catch(Exception e) {
			// A failure stops the loop and returns only the captions built so far; getPhotoInfoAt
			// then finds the sizes differ and shows no caption.
			e.printStackTrace();
		}
		return result;
	}
	
}
