/*
 * Binds a list of trip activities to rows of an Android list view, reusing recycled rows through a
 * holder of cached child views. getView inflates or reuses a row, bindView resets and fills it
 * from one activity, then the row may be animated once as it first scrolls into view. A row is
 * either a part-of-day header, whose add button passes its part of day to the presenter, or a
 * regular activity row with name, place number, distance, rating stars and photo. Delete and add
 * clicks go to the presenter given at construction, whose owning activity also decides whether
 * editing controls are shown.
 */
package app.trip.detail;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.XMLTripActivityVO;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.tasks.HttpHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter over the caller's activity list; the list is read on every getCount and getItem call, so
 * changes to it show up on the next redraw.
 */
public class TripListAdapter extends BaseAdapter {
	
	/** The image options. */
	public DisplayImageOptions imageOptions;
	
	/** The inflater. */
	public LayoutInflater inflater = null;

	/** The display mode used to pick the placeholder image. */
	public int displayMode = 2;

	/** Highest position animated so far. */
	public int lastAnimatedPosition = 0;

	/** The activity. */
	public Activity activity;
	
	/** The activities. */
	public List<XMLTripActivityVO> activities;

	/**
	 * Metodi que maneja las acciones de botones. 
	 */
	public TripDetailPresenter callback;
	
	/** The image loader. */
	public ImageLoader imageLoader;

	/** The display metrics used for the item animation. */
	public DisplayMetrics metrics;
	
	/**
	 * Constructor of TripListAdapter.
	 * 
	 * @param activity 		Activity
	 * @param _activities 	List of XMLTripActivityVO.
	 * @param _callback		Metodi que maneja las acciones de botones.
	 */
	public TripListAdapter(Activity activity, List<XMLTripActivityVO> _activities, TripDetailPresenter _callback) {
		this.activity = activity;
		this.activities = _activities;
		this.callback = _callback;
		
		// Field initializers run before this body, so initImageOptions below sees displayMode as
		// 2.
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
		
		// The inflater and the display metrics are obtained once here and reused for every row and
		// animation.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		metrics = new DisplayMetrics();
		// Fills metrics with the default display's size and density, which getView passes to the
		// item animation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}
	
	/**
	 * Creates a holder with the references to the views of a list item.
	 * 
	 * @param view Base view for the list view item.
	 * @return the holder created for the list view constructor.
	 */
	public final ViewHolder createViewHolder(View view){
		// create holder
		ViewHolder holder = new ViewHolder();
		// we saved all reference views needed
		holder.fullWidget 			= (RelativeLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_full_widget);
		// Each lookup is done once per inflated row; recycled rows reuse these references through
		// the view's tag instead of searching the tree again.
		holder.photo 				= (ImageView) 		view.findViewById(ViewIds.widget_item_trip_v3_image_photo);
		holder.name 				= (TextView)		view.findViewById(ViewIds.widget_item_trip_v3_text_name);
		holder.addressContainer		= (LinearLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_att_address);
		holder.addressDesc			= (TextView)		view.findViewById(ViewIds.widget_item_trip_v3_text_att_address_desc);
		holder.regNumberContainer	= (LinearLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_reg_number);
		holder.regNumber 			= (TextView)		view.findViewById(ViewIds.widget_item_trip_v3_text_reg_number_);
		holder.nameContainer		= (LinearLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_name);
		holder.resourceType 		= (ImageView)		view.findViewById(ViewIds.widget_item_trip_v3_image_resource_type);
		holder.resourceContent 		= (RelativeLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_resource_content);
		holder.centerContainer 		= (LinearLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_center_container);
		holder.dragIcon 			= (ImageView)		view.findViewById(ViewIds.widget_item_trip_v3_image_drag);
		holder.dragHandle			= (LinearLayout)	view.findViewById(ViewIds.drag_handle);
		
		holder.starsRef 			= (LinearLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_stars_ref);
		holder.star1 				= (ImageView)		view.findViewById(ViewIds.widget_item_place_image_star1);
		holder.star2 				= (ImageView) 		view.findViewById(ViewIds.widget_item_place_image_star2);
		holder.star3 				= (ImageView) 		view.findViewById(ViewIds.widget_item_place_image_star3);
		holder.star4 				= (ImageView) 		view.findViewById(ViewIds.widget_item_place_image_star4);
		holder.star5				= (ImageView) 		view.findViewById(ViewIds.widget_item_place_image_star5);
		holder.ratingNumber			= (TextView)		view.findViewById(ViewIds.widget_item_place_text_rating_number);
		// The rating number is hidden once at creation; bindView never makes it visible again,
		// though showRatingStars receives it.
		holder.ratingNumber.setVisibility(View.GONE);
		holder.starsParts			= (LinearLayout)	view.findViewById(ViewIds.widget_item_place_linear_stars_parts);
		holder.deleteButton			= (Button)			view.findViewById(ViewIds.widget_item_trip_v3_button_delete_activity);
		holder.boxWidget 			= (RelativeLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_box_widget);
		holder.periodFullWidget 	= (RelativeLayout)	view.findViewById(ViewIds.widget_item_trip_v3_period_cat_relative_full_widget);
		holder.periodTitle 			= (TextView)		view.findViewById(ViewIds.widget_item_trip_v3_period_cat_text_title);
		holder.addButton 			= (Button)			view.findViewById(ViewIds.widget_item_trip_v3_period_cat_bt_add);
		holder.periodIcon 			= (ImageView)		view.findViewById(ViewIds.widget_item_trip_v3_period_image_ico);
		holder.extraMarginBottom	= (FrameLayout)		view.findViewById(ViewIds.widget_item_trip_v3_frame_extra_margin_bottom);
		holder.distanceContainer 	= (LinearLayout)	view.findViewById(ViewIds.widget_item_trip_v3_linear_distance_container);
		holder.distanceDesc 		= (TextView)		view.findViewById(ViewIds.widget_item_trip_v3_text_distance_desc);
	
		return holder;
	}

	/**
	 * Initialize the image options for the list view items.
	 */
	public final void initImageOptions() {
		// The fail image depends on displayMode at the time of this call; changing displayMode
		// later has no effect until this method is called again.
		int notAvailableImageId = AppUtils.getNotAvailableMessageId(displayMode);
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.showImageOnFail(notAvailableImageId);
		displayImageOptionsBuilder.considerExifParams(true);
		// Caching in memory and on disk lets rows that scroll back into view reload their photo
		// without another download.
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.cacheOnDisk(true);
		
		imageOptions = displayImageOptionsBuilder.build();
		
	}
	
	/**
	 * Rows are recycled, so every visibility, text, image and listener this method may change is
	 * first set to a default; otherwise a row would keep the state of whatever item it showed
	 * before. The position is the adapter position, used for the last-row margin and the delete
	 * callback.
	 */
	public final void bindView(final ViewHolder holder, final int position, XMLTripActivityVO activityVO){
		
		// default view
		holder.extraMarginBottom.setVisibility(View.GONE);
		holder.distanceContainer.setVisibility(View.GONE);
		
		// When the presenter's activity shows another user's trip, the drag icon and the delete
		// and add buttons are hidden and the box uses the background without ticks.
		if(callback.activity.otherUserTrip){
			holder.boxWidget.setBackgroundResource(DrawableIds.list_order_place_item_selector_no_tick);
			holder.dragIcon.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.GONE);
		}else{
			holder.boxWidget.setBackgroundResource(DrawableIds.list_order_place_item_selector_ticks);
			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.addButton.setVisibility(View.VISIBLE);
		}
		
		// is category?
		if(activityVO.isCategory()){
			holder.periodFullWidget.setVisibility(View.VISIBLE);
			holder.fullWidget.setVisibility(View.GONE);
			// Only part-of-day values 0, 1 and 2 are handled; any other value leaves the title,
			// tag and icon from the row's previous use.
			switch (activityVO.getPartDay()) {
			// MAÑANA
			case 0:
				holder.periodTitle.setText(StringResources.trip_list_v3_list_title_morning);
				holder.addButton.setTag(Integer.valueOf(0));
				holder.periodIcon.setImageResource(DrawableIds.trip_ico_morning);				
				break;
			// TARDE
			case 1:
				holder.periodTitle.setText(StringResources.trip_list_v3_list_title_afternoon);
				holder.addButton.setTag(Integer.valueOf(1));
				holder.periodIcon.setImageResource(DrawableIds.trip_ico_afternoon);	
				break;
			// NOCHE
			case 2:
				holder.periodTitle.setText(StringResources.trip_list_v3_list_title_night);
				holder.addButton.setTag(Integer.valueOf(2));
				holder.periodIcon.setImageResource(DrawableIds.trip_ico_night);	
				break;
			}
			// The part of day is read back from the button's tag at click time, not captured, so
			// the value always matches the row's latest binding; e.g. an afternoon header stores
			// 1, so a click sets the presenter's partDay to 1 before sorting.
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.partDay = ((Integer)v.getTag());
					callback.sortByDistanceOrReviews();
				}
			});
		}else{
			holder.periodFullWidget.setVisibility(View.GONE);
			holder.fullWidget.setVisibility(View.VISIBLE);
			// Regular rows restore the containers that the period branch below may have hidden on
			// a recycled row.
			holder.centerContainer.setVisibility(View.VISIBLE);
			holder.dragHandle.setVisibility(View.VISIBLE);
			holder.regNumberContainer.setVisibility(View.VISIBLE);
			
			String activityTitle = activityVO.getType();
			
			// default view
			holder.resourceContent.setVisibility(View.VISIBLE);
			holder.resourceType.setVisibility(View.INVISIBLE);
			holder.addressContainer.setVisibility(View.VISIBLE);
			holder.addressDesc.setText("");
			holder.distanceContainer.setVisibility(View.VISIBLE);
			holder.centerContainer.setVisibility(View.VISIBLE);
			holder.starsRef.setVisibility(View.VISIBLE);
			holder.starsParts.setVisibility(View.VISIBLE);
			holder.star1.setVisibility(View.VISIBLE);
			holder.star2.setVisibility(View.VISIBLE);
			holder.star3.setVisibility(View.VISIBLE);
			holder.star4.setVisibility(View.VISIBLE);
			holder.star5.setVisibility(View.VISIBLE);
			holder.star1.setImageResource(DrawableIds.ico_star_empty);
			holder.star2.setImageResource(DrawableIds.ico_star_empty);
			holder.star3.setImageResource(DrawableIds.ico_star_empty);
			holder.star4.setImageResource(DrawableIds.ico_star_empty);
			// All five stars start empty, so a row whose activity has no generic resource shows an
			// empty rating instead of a previous item's stars.
			holder.star5.setImageResource(DrawableIds.ico_star_empty);
			
			// gen resource
			GenericResourceOrm genResource = activityVO.getGenResource();
			if(genResource!=null){
				
				// address
				if(genResource.getAddress()!=null && genResource.getAddress().length()>0){
					// A null or empty address leaves the text cleared at the reset above.
					holder.addressDesc.setText(genResource.getAddress());
				}
				
				Float rating = genResource.getRating();
				int numberOfReviews = genResource.getNumberOfReviews();
				
				// Rating and review count come from the generic resource; the stars, the hidden
				// number view and the part view are all passed so the helper can fill them.
				AppUtils.showRatingStars(
						rating, 
						holder.star1, 
						holder.star2, 
						holder.star3, 
						holder.star4, 
						holder.star5, 
						holder.ratingNumber, 
						numberOfReviews, 
						true,
						holder.starsParts);
				
			}
			
			// Activities flagged to show a period keep their name area hidden and skip the rest of
			// the binding.
			if(activityVO.isShowPeriod()){
				holder.addressContainer.setVisibility(View.INVISIBLE);
				holder.distanceContainer.setVisibility(View.GONE);
				holder.centerContainer.setVisibility(View.GONE);
				// Period rows stop here, so the row number, distance, photo and last-row margin
				// below are not bound, and the delete button is left without a listener. The
				// extra bottom margin stays hidden even on the last row.
				holder.deleteButton.setOnClickListener(null);
				return;
			}else{
				holder.name.setText(activityTitle+"");
				// Cancelling any pending load for this image view stops a download started for a
				// previous item from landing in this row after the placeholder is set.
				imageLoader.cancelDisplayTask(holder.photo);
				holder.photo.setImageResource(DrawableIds.no_image_square);
					
				// Types containing either marker string keep the default layout and fall through
				// to the common binding below.
				if(activityTitle != null && (activityTitle.contains("Llegada") || activityVO.getType().contains("Salida"))){
					// arrivals and departures keep the default view
				}else if(activityTitle != null && (activityTitle.equals("AlmorzarEnLaZona") || activityTitle.equals("CenarEnLaZona"))){
					// Lunch and dinner slots without a resource drop address, distance and
					// resource content, and show a localized label instead of the raw type.
					if (genResource == null) {
						// content resource
						holder.addressContainer.setVisibility(View.INVISIBLE);
						holder.distanceContainer.setVisibility(View.GONE);
						holder.resourceContent.setVisibility(View.GONE);
						if (activityTitle.equals("AlmorzarEnLaZona")) {
							holder.name.setText(activity.getString(StringResources.trip_list_text_lunch_time));
						}
						else if(activityTitle.equals("CenarEnLaZona")){
							holder.name.setText(activity.getString(StringResources.trip_list_text_dinner_time));
						}
					}
				}
				else{
					// Free time never shows resource content; its name text is replaced by a
					// localized label.
					if(activityTitle != null && activityTitle.equals("TiempoLibre")){
						// content resource
						holder.resourceContent.setVisibility(View.GONE);
						holder.name.setText(activity.getString(StringResources.trip_list_text_free_time));
					}
				}
				
				// place number
				holder.regNumber.setText((activityVO.getPosition()+1)+"");
				
				// distance
				if(activityVO.getDurationTransportKm()!=null && !"".equals(activityVO.getDurationTransportKm())){
					// The distance row is shown only for a non-null, non-empty value; otherwise it
					// is hidden and its text cleared.
					holder.distanceDesc.setText(activityVO.getDurationTransportKm());
					holder.distanceContainer.setVisibility(View.VISIBLE);
				}else{
					holder.distanceDesc.setText("");
					holder.distanceContainer.setVisibility(View.GONE);
				}
				
				if(activityTitle != null){
					try{
						if(genResource!=null){
							// photo
							String snapshotUrl="";
							// A non-zero image id builds a small photo URL from the city and image
							// ids; with id 0 the resource's snapshot is used as is.
							if(genResource.getImageId()!=0){
								snapshotUrl = HttpHelper.cityPhotoSmallUrl(genResource.getCityId(), genResource.getImageId());	
							}else{
								snapshotUrl = genResource.getSnapshot();
							}
							
							// With no usable URL the no-image placeholder set above stays in
							// place.
							if(snapshotUrl!=null && !"".equals(snapshotUrl)){
								imageLoader.displayImage(snapshotUrl, holder.photo, imageOptions);
							}
							
							// name
							holder.nameContainer.setVisibility(View.INVISIBLE);
							// A resource name replaces the type text set earlier; without one the
							// name container stays invisible.
							if(genResource.getName()!=null){
								holder.name.setText(genResource.getName());
								holder.nameContainer.setVisibility(View.VISIBLE);
							}

							// phone number (not shown)
							genResource.getPhone();
						}
					}catch(Exception e){
						// Any exception while filling the photo or name is logged and printed, and
						// the row keeps whatever was already bound.
						AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
						e.printStackTrace();
					}
				}
				
			}			
		}
		
		// last item -> extra bottom margin
		if(position == getCount()-1){
			// Only the final row gets the extra bottom spacing; the reset at the top hides it on
			// every other row.
			holder.extraMarginBottom.setVisibility(View.VISIBLE);			
		}

		// Button for delete activity
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The press animation is started on the button before the presenter is asked to
				// remove the item.
				v.startAnimation(AppUtils.pressAnimation);
				callback.onRemoveRequested(position);
			}
		});
		
		
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public XMLTripActivityVO getItem(int position) {	
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list is reordered or items
		// are removed.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// item to show
		final XMLTripActivityVO activityVO = getItem(position);
		
		ViewHolder holder;
		
		if (convertView == null) {
			
			// Inflating with a null root means the parent's layout parameters are not applied to
			// the row's root view at inflation time.
			convertView = inflater.inflate(LayoutIds.widget_list_item_trip_v3, null);
			// create holder
			holder = createViewHolder(convertView);
			// keep holder view
			convertView.setTag(holder);
		} else{
			// A recycled row always carries the holder stored in its tag when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindView(holder, position, activityVO);
		
		// animate
		if(position > lastAnimatedPosition){
			lastAnimatedPosition = position;
			// Animation is delegated to a static helper in another package, which receives the
			// row, its position, the display metrics and the activity.
			app.trips.TripListAdapter.animateItem(convertView, position, metrics, activity);
		}
		
		return convertView;
	}

	/**
	 * The Class ViewHolder.
	 */
	public static class ViewHolder {
		
		/** The widget of a regular activity. */
		public RelativeLayout fullWidget;
		
		/** The photo. */
		public ImageView photo;
		
		/** The name. */
		public TextView name;
		
		/** The address container. */
		public LinearLayout addressContainer;
		
		/** The address. */
		public TextView addressDesc;
		
		/** The place number container. */
		public LinearLayout regNumberContainer;
		
		/** The place number. */
		public TextView regNumber;

		/** The name container. */
		public LinearLayout nameContainer;
				
		/** The box widget. */
		public RelativeLayout boxWidget;
		
		/** The resource content. */
		public RelativeLayout resourceContent;
		
		/** The center container. */
		public LinearLayout centerContainer;
		
		/** The drag icon. */
		public ImageView dragIcon;
		
		/** The drag handle. */
		public LinearLayout dragHandle;
		
		/** The resource type icon. */
		public ImageView resourceType;
		
		/** The stars ref. */
		public LinearLayout starsRef;
		
		/** The star 1. */
		public ImageView star1;
		
		/** The star 2. */
		public ImageView star2;
		
		/** The star 3. */
		public ImageView star3;
		
		/** The star 4. */
		public ImageView star4;
		
		/** The star 5. */
		public ImageView star5;
		
		/** The rating number. */
		public TextView ratingNumber;
		
		/** The stars parts. */
		public LinearLayout starsParts;
		
		/** The delete button. */
		public Button deleteButton;
		
		/** The widget of a period category. */
		public RelativeLayout periodFullWidget;
		
		/** The period title. */
		public TextView periodTitle;
		
		/** The add button. */
		public Button addButton;
				
		/** The period icon. */
		public ImageView periodIcon;
		
		/** The extraMarginBottom. */
		public FrameLayout extraMarginBottom;
		
		/** The distanceContainer. */
		public LinearLayout distanceContainer;
		
		/** The distance desc. */
		public TextView distanceDesc;
		
	}
	
}
