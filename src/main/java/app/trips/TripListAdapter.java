/*
 * Binds a list of trips to ListView rows. getView inflates a row or reuses one, keeps the row's
 * child views in a ViewHolder stored as the row tag, and then bindHolder fills them from the trip
 * at that position. Cover and user images load through the shared ImageLoader with memory and disk
 * caching, and up to three motivation labels go into fixed tag buttons. A tap on the photo opens
 * the trip owner's profile, and a tap on config hands the trip back to the owning
 * TripListController. A row slides in with an animation only when the list reaches a new furthest
 * position.
 */
package app.trips;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.Applic;
import com.tordeno.entity.TripMotivationsVO;
import com.tordeno.entity.XMLTripVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.resources.AnimRes;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TripListAdapter extends BaseAdapter {

	public LayoutInflater inflater = null;
	public List<XMLTripVO> trips;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	/**
	 * Highest position animated so far. It starts at 0, so position 0 is never animated and each
	 * later position animates at most once per adapter.
	 */
	public int maxPosition = 0;
	public TripListController controller;
	/**
	 * The controller passes its fragment's friend-profile flag here, and bindHolder reads it
	 * together with allowConfig to decide whether the config icon shows.
	 */
	public boolean isOwnProfile = false;
	public boolean allowConfig = false;
	public DisplayMetrics displayMetrics;
	public Activity activity;

	/**
	 * The list is stored by reference, so removals the controller makes on its own list show up
	 * here after notifyDataSetChanged.
	 */
	public TripListAdapter(Activity activity, List<XMLTripVO> list, boolean isOwnProfile, boolean allowConfig,
			TripListController controller) {
		this.activity = activity;
		trips = list;
		this.isOwnProfile = isOwnProfile;
		this.allowConfig = allowConfig;
		imageLoader = ImageLoader.getInstance();
		this.controller = controller;
		initImageOptions();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayMetrics = new DisplayMetrics();
		// Fills displayMetrics from the default display once, when the adapter is built.
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	public static Activity getActivity(TripListAdapter adapter) {
		return adapter.activity;
	}

	public static TripListController getController(TripListAdapter adapter) {
		return adapter.controller;
	}

	/**
	 * Runs once per inflated row, so the findViewById lookups are not repeated when a row is
	 * recycled.
	 */
	public final ViewHolder createHolder(View vi) {
		ViewHolder holder = new ViewHolder();
		holder.photoFrame = (FrameLayout)vi.findViewById(ViewIds.widget_trip_listview_image_user_photo_frame_ripple);
		holder.userPhoto = (ImageView)vi.findViewById(ViewIds.widget_trip_listview_image_user_photo);
		holder.topImage = (ImageView)vi.findViewById(ViewIds.widget_trip_listview_image_top);
		holder.favoriteTop = (ImageView)vi.findViewById(ViewIds.widget_trip_listview_image_favorite_top);
		holder.tagsContainer = (LinearLayout)vi.findViewById(ViewIds.widget_trip_listview_image_linear_tags_container);
		holder.nameText = (TextView)vi.findViewById(ViewIds.widget_trip_listview_text_name);
		holder.descText = (TextView)vi.findViewById(ViewIds.widget_trip_listview_text_desc);
		holder.visualizationsText = (TextView)vi.findViewById(ViewIds.widget_trip_listview_text_visualizations);
		holder.replanText = (TextView)vi.findViewById(ViewIds.widget_trip_listview_text_replan);
		holder.userClassLayout = (LinearLayout)vi.findViewById(ViewIds.widget_trip_listview_linear_user_class);
		TextView userClassText = (TextView)vi.findViewById(ViewIds.widget_trip_listview_text_user_class);
		holder.tag1Button = (Button)vi.findViewById(ViewIds.widget_trip_bt_tag_1);
		holder.tag2Button = (Button)vi.findViewById(ViewIds.widget_trip_bt_tag_2);
		holder.tag3Button = (Button)vi.findViewById(ViewIds.widget_trip_bt_tag_3);
		holder.configImage = (ImageView)vi.findViewById(ViewIds.widget_trip_listview_image_config);
		holder.configRipple = (FrameLayout)vi.findViewById(ViewIds.widget_trip_listview_image_config_ripple);

		return holder;
	}

	public static class ViewHolder {
		public ImageView topImage;
		public ImageView userPhoto,configImage;
		public FrameLayout photoFrame,configRipple;
		public TextView nameText, descText, replanText, visualizationsText;
		public LinearLayout userClassLayout, tagsContainer;
		public ImageView favoriteTop;
		public Button tag1Button, tag2Button, tag3Button;
	}

	/**
	 * Memory and disk caching let a recycled row that shows the same URL again reuse the loaded
	 * bitmap.
	 */
	public final void initImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		imageOptions = builder.build();
	}

	/**
	 * Every view whose state depends on the trip is reset first, because a recycled row still
	 * carries the previous trip's visibility, images and tags.
	 */
	public final void bindHolder(ViewHolder holder, int position) {
		final XMLTripVO trip = getItem(position);
		holder.favoriteTop.setVisibility(View.GONE);
		holder.tagsContainer.setVisibility(View.VISIBLE);
		holder.userClassLayout.setVisibility(View.INVISIBLE);
		holder.tag1Button.setVisibility(View.GONE);
		holder.tag2Button.setVisibility(View.GONE);
		holder.tag3Button.setVisibility(View.GONE);
		// These placeholders remain whenever the trip has no image URL, since the loader call
		// below is then skipped.
		holder.topImage.setImageResource(DrawableIds.no_image_home_big);
		holder.userPhoto.setImageResource(DrawableIds.bg_photo_perfil);

		// The config icon shows only when configuration is allowed and the isOwnProfile flag is
		// false.
		if (allowConfig && !isOwnProfile) {
			holder.configImage.setVisibility(View.VISIBLE);
		} else {
			holder.configImage.setVisibility(View.GONE);
		}

		String titulo = trip.getTitle();
		holder.nameText.setText(titulo);

		// With 42 visits this shows "42 " followed by the localized visualizations label. The
		// replans line below follows the same pattern.
		String visitas = String.valueOf(trip.getVisitsCount());
		visitas += " " + Applic.getInstance().getString(StringResources.trip_list_view_text_visualizations);
		holder.visualizationsText.setText(visitas);

		String replans = String.valueOf(trip.getReplansCount());
		replans += " " + Applic.getInstance().getString(StringResources.trip_list_view_text_replan);
		holder.replanText.setText(replans);
		// Cleared first so that a trip with null highlights does not show the text of the row's
		// previous trip.
		holder.descText.setText("");

		String highlights = trip.getHighlights();
		if (highlights != null) {
			holder.descText.setText(highlights);
		}

		String imageUrl = trip.getImageUrl();
		if (imageUrl != null) {
			imageLoader.displayImage(imageUrl, holder.topImage, imageOptions);
		}

		// && binds tighter than ||, so the first-name match alone picks the built-in icon.
		if (trip.getUser() != null) {
			// When the condition holds, the built-in icon replaces the user photo. Otherwise the
			// user's picture URL loads if it is present, and if it is absent the default photo set
			// above stays.
			if ((trip.getUser().getFacebookId() == null || trip.getUser().getFacebookId().equals("0"))
					&& (trip.getUser().getEmail() != null && trip.getUser().getEmail().equals("team@sampleapp.example"))
					|| trip.getUser().getFirstName() != null && trip.getUser().getFirstName().toLowerCase(Locale.US).equals("sampleapp")) {
				holder.userPhoto.setImageResource(DrawableIds.ico_tordeno_global);
			} else {
				String urlUserImage = trip.getUser().getUrlPicture();
				if (urlUserImage != null) {
					imageLoader.displayImage(urlUserImage, holder.userPhoto, imageOptions);
				}
			}
		}

		// Listeners are set again on each bind and capture the final trip, so a recycled row
		// always acts on the trip it currently shows.
		holder.photoFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openProfile(activity,trip.getUser());
			}
		});
		
		holder.configRipple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the controller at tap time and does nothing if it is null.
				if(trip != null && getController(TripListAdapter.this) != null){
					getController(TripListAdapter.this).openConfig(trip);
				}
			}
		});

		bindMotivations(holder, trip);
	}

	/**
	 * Copies the motivations and shows at most the first three in tag buttons 1 to 3. Ids 1 to 6
	 * map to labels, and any other id still shows its button with empty text. For example, ids
	 * [2,5,3,1] give family, just relax and adventure, and the fourth id is dropped.
	 */
	public final void bindMotivations(ViewHolder holder, XMLTripVO trip) {
		if (trip.getMotivationsList() != null && trip.getMotivationsList().size() > 0) {
			List<TripMotivationsVO> data = new ArrayList<TripMotivationsVO>(trip.getMotivationsList());
			for (int i = 0; i < data.size(); i++) {
				String typeText = "";
				if (i == 3) {
					break;
				}
				TripMotivationsVO item = data.get(i);
				switch (item.getMotivationId()) {
				case 1:
					typeText = activity.getString(StringResources.trips_stage_two_text_type_travel_romantic);
					break;
				case 2:
					typeText = activity.getString(StringResources.trips_stage_two_text_type_travel_family);
					break;
				case 3:
					typeText = activity.getString(StringResources.trips_stage_two_text_type_travel_adventure);
					break;
				case 4:
					typeText = activity.getString(StringResources.trips_stage_two_text_type_travel_best_of);
					break;
				case 5:
					typeText = activity.getString(StringResources.trips_stage_two_text_type_travel_just_relax);
					break;
				case 6:
					typeText = activity.getString(StringResources.trips_stage_two_text_type_travel_cultural);
					break;
				}

				Button button = null;
				if (i == 0) {
					holder.tag1Button.setVisibility(View.VISIBLE);
					button = holder.tag1Button;
				} else if (i == 1) {
					holder.tag2Button.setVisibility(View.VISIBLE);
					button = holder.tag2Button;
				} else {
					holder.tag3Button.setVisibility(View.VISIBLE);
					button = holder.tag3Button;
				}
				button.setText(typeText);
			}
		}
	}

	@Override
	public int getCount() {
		// Reads the shared list live, so its size reflects removals the controller makes.
		return trips.size();
	}

	@Override
	public XMLTripVO getItem(int i) {
		return trips.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the position as the id, so ids shift when a trip is removed from the list.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(LayoutIds.widget_list_item_trip_listview, null);
			holder = createHolder(vi);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder)vi.getTag();
		}
		// Keeps the row itself from taking taps, so the ListView's item-click listener that the
		// controller sets receives them.
		vi.setClickable(false);
		vi.setFocusable(false);
		bindHolder(holder, position);

		// For example, scrolling down to positions 5 and 6 animates each of them, while scrolling
		// back to 3 does not.
		if (position > maxPosition) {
			maxPosition = position;
			animateItem(vi, position, displayMetrics, activity);
		}

		return vi;
	}

	@SuppressLint("NewApi")
	static public void animateItem(View vi, int position, DisplayMetrics displayMetrics, Activity activity) {
		// The animation runs only on API level 14 and above. A failure to load or start it is
		// logged and the row still shows.
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				Animation translateAnimation = AnimationUtils.loadAnimation(activity, AnimRes.animacao_lista_top);
				vi.startAnimation(translateAnimation);
			} catch (Exception e) {
				AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
			}
		}

	}

}
