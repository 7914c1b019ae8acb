/*
 * Binds a list of place records of any kind into recycled list rows, adding price, category or
 * duration fields according to listType. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view's tag, and calls bindView to reset and fill them. Row clicks and
 * selections are reported to the PlacesListPresenter by position in the list currently shown.
 * PlaceFilter narrows that list by a case-insensitive match on the name, swapping items and
 * refreshing the list. Rows slide in with an animation the first time a position beyond
 * lastAnimatedPosition appears.
 */
package app.places.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.AnimRes;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tasks.HttpHelper;
import app.util.AppUtils;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesTourCategoriesVO;
import com.tordeno.entity.ResourcesTourCategoryDAO;
import com.tordeno.entity.ResourcesTourVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter da listview de uma lista de places
 */
@SuppressLint("NewApi")
public class PlaceListAdapter extends BaseAdapter implements Filterable {
	
	// Vars
	public Activity activity;																// Activity do adapter
	/**
	 * The list currently shown; getCount, getItem and listener positions all index this list, and
	 * the filter replaces it.
	 */
	public List<GenericResourceOrm> items;													// Lista atual de items visuliazados *filtering
	/**
	 * Keeps the list passed to the constructor as the full set that each filtering pass searches.
	 */
	public PlaceFilter filter;																// Filtro
	public ImageLoader imageLoader;																	// Image loader
	public DisplayMetrics metrics;															// Metricas do device
	/**
	 * Built once by buildDisplayOptions and used for every photo load.
	 */
	public DisplayImageOptions displayOptions;																// Display options for the list items
	public LayoutInflater inflater = null;
	
	// Listener
	public PlacesListPresenter listener;
	
	// Typo lista
	public int listType = 0;
	
	/** Valor para ultimo item com animaao efectuada - so efectua animaao de um item uma vez */
	public int lastAnimatedPosition = 0;
	
	// Selectable?
	public boolean selectable = false;
	
	// Mode
	public int selectionMode = 0;

	/** Construtor */
	public PlaceListAdapter(Activity activity, List<GenericResourceOrm> items, int listType, boolean selectable, int selectionMode, PlacesListPresenter listener) {
		this.activity = activity;																// Set context/activity
		this.items = items;																		// Set items da lista
		this.selectable = selectable;
		this.selectionMode = selectionMode;
		this.listener = listener;
		this.listType = listType;
		// The loader is used as a shared instance, so its setup must have happened before any row
		// loads a photo.
		imageLoader = ImageLoader.getInstance();																	// Get imageLoader
		buildDisplayOptions();																	// Image loader display options
		this.filter = new PlaceFilter(items);													// Cria o filtro para o adapter
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Inflater
		metrics = new DisplayMetrics();															// Param
		// The display metrics are filled once here and passed to animateItem.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);					// Metricas do device
	}

	//region  -------------  VIEW HOLDING ------------------------
	/** Holds the views of a list item */
	public static class ViewHolder {
		/**
		 * Lookups are done once per inflated row and reused whenever the row is recycled.
		 */
		public ImageView photo;
        public TextView name;
        public TextView location;
        public ImageView star1, star2, star3, star4, star5;
        public LinearLayout priceContainer;
        public TextView moneySignLeft, moneySignRight, price, priceDescription;
        public ImageView favorite;
        public LinearLayout locationContainer, starsContainer;
		public LinearLayout fullWidget;
		public Button selectButton;
		public CheckBox checkBox;
        public LinearLayout nameContainer;
        public TextView ratingCount;
        public LinearLayout starsParts;
		public TextView address;
		public LinearLayout textCenter;
		public LinearLayout durationContainer;
		public TextView durationValue;
		public LinearLayout checkSelectContainer;
	}

	/** Creates and init the holder */
	public final ViewHolder createViewHolder(View convertView) {
		// Create
		ViewHolder holder = new ViewHolder();
		// Config
		holder.photo = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_photo);
		holder.name = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_name);
		// These two views are looked up but not kept in the holder.
		ImageView locationIcon = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_ico_location);
		holder.location = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_location);
		holder.star1 = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_star1);
		holder.star2 = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_star2);
		holder.star3 = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_star3);
		holder.star4 = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_star4);
		holder.star5 = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_star5);
		holder.priceContainer = (LinearLayout)convertView.findViewById(ViewIds.widget_item_place_relative_price);
		holder.moneySignLeft = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_money_sign_left);
		holder.moneySignRight = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_money_sign_right);
		holder.price = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_value);
		holder.priceDescription = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_value_desc_bottom);
		holder.favorite = (ImageView) convertView.findViewById(ViewIds.widget_item_place_image_favorite);
		holder.locationContainer = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_location);
		holder.starsContainer = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_stars_ref);
		holder.fullWidget = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_full_widget);
		holder.selectButton = (Button) convertView.findViewById(ViewIds.widget_item_place_button_select);
		holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.widget_item_place_check_select);
		holder.nameContainer = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_name_final_space);
		holder.ratingCount = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_rating_number);
		holder.starsParts = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_stars_parts);
		TextView paceVal = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_place_values_as_from);
		holder.address = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_addres);
		holder.textCenter = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_text_center);
		holder.durationContainer = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_duration);
		holder.durationValue = (TextView) convertView.findViewById(ViewIds.widget_item_place_text_duration_value);
		holder.checkSelectContainer = (LinearLayout) convertView.findViewById(ViewIds.widget_item_place_linear_check_select);
		return holder;
	}

	/** Init an image loading options */
	public final void buildDisplayOptions(){
		// DisplayImageOptions for the imageLoader
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder(); // IMAGE LOADER PREFS
		// Caching in memory and on disk lets a recycled row re-show a photo without refetching it.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		displayOptions = builder.build();
	}
	//endregion

	//region  -------------- ANIMAÇÃO --------------------
	/** Animate an item of the listview */
	@SuppressLint("NewApi")
	public static void animateItem(View v, int p, DisplayMetrics metrics, Activity activity) {
		// Animation runs only on Ice Cream Sandwich or later. A failure to load or start it is
		// logged and the row is still shown.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			try {
				Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.animacao_lista_top);
				v.startAnimation(anim);
			}
			catch(Exception e) {
				AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
			}
		}
	}
	//endregion

	//region  -------------- ITEMS MANIPULATION ---------------

	/** Bind data to the views' holder */
	public final void bindView(ViewHolder holder, final int position) {

		// Get the item
		final GenericResourceOrm item = getItem(position);
		// A null entry leaves the recycled row showing whatever it was last bound to.
		if (item == null) return;

		// Reset visibilities and clear texts
		holder.locationContainer.setVisibility(View.VISIBLE);
		holder.starsContainer.setVisibility(View.VISIBLE);
		holder.selectButton.setVisibility(View.GONE);
		holder.nameContainer.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.GONE);
		holder.checkSelectContainer.setVisibility(View.GONE);
		holder.starsParts.setVisibility(View.VISIBLE);
		holder.textCenter.setVisibility(View.VISIBLE);
		holder.durationContainer.setVisibility(View.GONE);
		holder.priceContainer.setVisibility(View.GONE);
		holder.photo.setImageResource(DrawableIds.no_image_square);
        holder.price.setText("");

		// Click on this listItem
		holder.fullWidget.setOnClickListener(new View.OnClickListener() {
			// The click reports the position in the current items list, which after filtering
			// differs from the position in the full list.
			@Override
			public void onClick(View v) {
				if(listener != null) 
					listener.onItemClick(position);
			}
		});

		// Name
		String name = item.getName();
		if(name != null)
			holder.name.setText(name);

		// Photo
		String photoRef = HttpHelper.cityPhotoSmallUrl(item.getCityId(),item.getImageId());

		// Get address
		holder.address.setText("");
		// The address may be replaced below by a category name for restaurants, attractions and
		// tours.
		if(item.getAddress() != null) {
			holder.address.setText(item.getAddress());
		}

		// Foto
		if(photoRef != null && !"".equals(photoRef))
			imageLoader.displayImage(photoRef, holder.photo, displayOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String uri, View view) {
				}
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				}
				@Override
				public void onLoadingFailed(String uri, View view, FailReason reason) {
				}@Override
				public void onLoadingCancelled(String uri, View view) {
				}
			});

		// STARS PART
		holder.starsContainer.setVisibility(View.VISIBLE);
		Float stars = item.getRating();
		int votes = item.getNumberOfReviews();

		// All five stars are cleared first so none are left lit from a previous item;
		// showRatingStars then fills them from the rating and review count.
		holder.star1.setImageResource(DrawableIds.ico_star_empty);
		holder.star2.setImageResource(DrawableIds.ico_star_empty);
		holder.star3.setImageResource(DrawableIds.ico_star_empty);
		holder.star4.setImageResource(DrawableIds.ico_star_empty);
		holder.star5.setImageResource(DrawableIds.ico_star_empty);

        boolean real = true;
        // Types 10, 7 and 11 pass real as false to showRatingStars; every other type passes true.
        if(listType == 10 || listType == 7 || listType == 11)
            real = false;

        AppUtils.showRatingStars(stars, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5, holder.ratingCount,votes, real,
                holder.starsParts);

		// LOCATION PART
		if(item.getDistanceToPlacePhrase() != null)
			holder.location.setText(item.getDistanceToPlacePhrase());
		else
			holder.locationContainer.setVisibility(View.INVISIBLE);

		// FAV FLAGs
		if (item.isFavourite())
			holder.favorite.setVisibility(View.VISIBLE);
		else
			holder.favorite.setVisibility(View.INVISIBLE);

		// Value and categories
		if(listType == 3) {
			ResourcesAccommodationVO accom = (ResourcesAccommodationVO)item;
			holder.priceContainer.setVisibility(View.GONE);
			// Accommodations show a price only when the low rate is positive; otherwise the
			// container stays hidden.
			if(accom.getLowRate()> 0) {
				holder.priceContainer.setVisibility(View.VISIBLE);
				CurrencyDAO.setAndConfigCurrValue(false, accom.getLowRate(), holder.price, holder.moneySignLeft, holder.moneySignRight);
			}
		}
		// Restaurants category list
		else if(listType == 1) {
			ResourcesRestaurantVO restOrm = (ResourcesRestaurantVO)item;
			List<ResourcesRestaurantTypeVO> categories = restOrm.getRestaurantTypeList();
			holder.address.setText("");
			// The first restaurant type with a name replaces the address. With no types the text
			// stays empty.
			if(categories != null && categories.size() > 0 && categories.get(0).getName() != null) {
				holder.address.setText(categories.get(0).getName());
			}
			holder.priceContainer.setVisibility(View.GONE);
		}
		// Attractions categories list
		else if(listType == 2) {
			ResourcesAttractionVO attVO = (ResourcesAttractionVO)item;
			holder.address.setText("");
			// The first attraction category's name replaces the address, under the same rule as
			// restaurants.
			if(attVO.getListAttractionCategoryVO() != null && attVO.getListAttractionCategoryVO().size() > 0 && attVO.getListAttractionCategoryVO().get(0) != null)
				holder.address.setText(((ResourcesAttractionCategoryVO) attVO.getListAttractionCategoryVO().get(0)).getName());
			holder.priceContainer.setVisibility(View.GONE);
		}
        else if (listType == 4) {
            holder.priceContainer.setVisibility(View.GONE);
        }
        // Tours: duration, price and category
        else if (listType == 5) {
            holder.starsContainer.setVisibility(View.VISIBLE);
            holder.priceContainer.setVisibility(View.GONE);
            holder.durationContainer.setVisibility(View.VISIBLE);
            // Tours hide the distance line and show duration and category instead.
            holder.locationContainer.setVisibility(View.GONE);
            holder.address.setVisibility(View.VISIBLE);
            holder.durationValue.setText("");
            ResourcesTourVO tour = (ResourcesTourVO) item;
            if (tour != null) {
                if (tour.getLowRate() > 0) {
                    holder.priceContainer.setVisibility(View.VISIBLE);
                    CurrencyDAO.setAndConfigCurrValue(false, tour.getLowRate(), holder.price, holder.moneySignLeft, holder.moneySignRight);
                    // For tours with a price, the text under the price is hidden.
                    holder.priceDescription.setVisibility(View.INVISIBLE);
                }
                if (tour.getDurationStr() != null)
                    holder.durationValue.setText(tour.getDurationStr());


                holder.address.setText("");
                if (tour.getCategoriesList() != null && tour.getCategoriesList().size() > 0) {
                    // The first category of a copy of the list is used; its id is turned into
                    // display text through the tour categories held by Applic, and the address
                    // stays empty if none is found.
                    List<ResourcesTourCategoriesVO> orderedList = new ArrayList<ResourcesTourCategoriesVO>(tour.getCategoriesList());
                    ResourcesTourCategoriesVO tourCat = orderedList.get(0);
                    if (tourCat != null) {
                        String text = ResourcesTourCategoryDAO.getTourCategoryById(tourCat.getCategoryId(), Applic.getInstance().getTourCategories());
                        if (text != null)
                            holder.address.setText(text);
                    }
                }
            }
        }



		// SELECT buttons
		if(selectable) {

			holder.checkBox.setChecked(false);
			// Selectable lists hide the price in every case, overriding the per-type branches
			// above.
			holder.priceContainer.setVisibility(View.GONE);

			// BUTTON mode
			if(selectionMode == PlacesListFragment.SELECT_BUTTON) {
				holder.selectButton.setVisibility(View.VISIBLE);
				holder.nameContainer.setVisibility(View.VISIBLE);
				// Button mode shows the select button and the name spacer and reports the position
				// through onItemSelected.
				holder.selectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onItemSelected(position);
					}
				});
			}

			// CHECKBOX mode
			if(selectionMode == PlacesListFragment.SELECT_CHECKBOX) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkSelectContainer.setVisibility(View.VISIBLE);
				// The checkbox state comes from the item, not from the recycled view, so it is
				// reset by each bind. Both the checkbox and its container report the same
				// selection.
				holder.checkBox.setChecked(item.isItemSelected());
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemSelected(position);
					}
				});
				holder.checkSelectContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemSelected(position);
					}
				});
			}
		}

	}

	//endregion

	//region  -------------- GETTERS - SETTERS - IMPLEMENTADOS -----------------

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public GenericResourceOrm getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the current list, so it changes when filtering changes the
		// list.
		return position;
	}
	//endregion

	//region  -------------- GET VIEW ---------------------------

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		View convertView = view;
		ViewHolder holder = null;

		// Set if null con view
		if (convertView == null) {
			// Inflate
			convertView = inflater.inflate(LayoutIds.widget_list_item_places, null);
			// Create holder
			holder = createViewHolder(convertView);
			// Save on tag
			convertView.setTag(holder);
		} else {
			// Get data from tag
			holder = (ViewHolder) convertView.getTag();
		}

		// Clear flags in views that may not fit datasets
		convertView.setClickable(false);
		convertView.setFocusable(false);

		// Bind data to views on the holder
		bindView(holder, position);

		// Animate only positions beyond the last animated one
		if (position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			animateItem(convertView, position, metrics, activity);
		}
		return convertView;
	}

	//endregion

	//region  -------------- FILTER SUB CLASS ---------------------------

	/** Filtro para filtrar places do adapter de acordo com o texto escrito */
	public class PlaceFilter extends Filter {

		//Vars
		public List<GenericResourceOrm> allItems = null;	// List of items to filter

		/** Construtor do filtro com a lista a filtrar */
		public PlaceFilter(List<GenericResourceOrm> items) {
			// The same list object the adapter was built with, used as the full set for every
			// search.
			allItems = items;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread after performFiltering; the shown list becomes either the full
			// list itself or a new list of matches.
			items = (List<GenericResourceOrm>) results.values;
			notifyDataSetChanged();
		}

		@Override
		public FilterResults performFiltering(CharSequence constraint) {

			// Filter results
			FilterResults results = new FilterResults();

			// If no filter pattern - return the original items to the list
			if (constraint.length() == 0) {
				results.values = allItems;
				results.count = allItems.size();
			} else {

				// Matches
				List<GenericResourceOrm> mathces = new ArrayList<GenericResourceOrm>();
				String filterPattern = constraint.toString().toLowerCase();

				// Procurando na lista original
				for (int i = 0; i < allItems.size(); i++) {
					GenericResourceOrm item = allItems.get(i);
					// Items with no name can never match and are skipped.
					if (item.getName() == null)
						continue;

					if (item.getName().toLowerCase().contains(filterPattern)) {
						mathces.add(item);
					}
				}

				// Saves temps and counts
				results.values = mathces;
				results.count = mathces.size();
			}

			// Return
			return results;
		}
	}

	//endregion
}
