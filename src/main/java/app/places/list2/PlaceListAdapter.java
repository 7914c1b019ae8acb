/*
 * Renders a list of places as cards in a RecyclerView. onCreateViewHolder inflates the card layout
 * and wires its taps to the PlacesListController. onBindViewHolder first resets the widgets to
 * defaults, then fills in location, name, photo and stars. It then fills fields specific to
 * listType: restaurants, attractions, accommodation or tours, judged by the casts. Last, it sets
 * up the selection widgets according to showSelection and selectionMode. The adapter keeps the
 * list it was given rather than a copy, so getItemCount, getItem and binding all read the caller's
 * list.
 */
package app.places.list2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.util.AppUtils;
import app.tasks.HttpHelper;
import app.places.list2.PlacesListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.PlaceViewHolder> {
	/**
	 * Looks up each child view once per inflated card, so binding only sets values. The click
	 * listeners capture the controller that was passed to the constructor.
	 */
	static public class PlaceViewHolder extends RecyclerView.ViewHolder {
		
		public CardView cardView;
		
		public ImageView photo;
		
		public TextView nameText;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public LinearLayout starsRef;
        public LinearLayout starsParts;
        public TextView ratingNumber;
        public LinearLayout locationLayout;
        public TextView locationText;
        public TextView categoryText;
        public LinearLayout durationLayout;
        public TextView durationText;
        public LinearLayout priceLayout;
        public TextView moneySignLeft;
        public TextView moneySignRight;
        public TextView valueText;
        public TextView valueDescText;
        
        public Button selectButton;
        public CheckBox selectCheck;
       
        /**
         * Every lookup assumes the card layout contains that id. If cardView, selectButton or
         * selectCheck came back null, the setOnClickListener calls below would throw.
         */
        public PlaceViewHolder(View itemView, final PlacesListController listener) {
            super(itemView);
            cardView = (CardView)itemView.findViewById(ViewIds.widget_place_list_item_card_view);
            photo = (ImageView)itemView.findViewById(ViewIds.widget_item_place_image_photo);
            nameText = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_name);
            star1 = (ImageView)itemView.findViewById(ViewIds.widget_item_place_image_star1);
			star2 = (ImageView)itemView.findViewById(ViewIds.widget_item_place_image_star2);
			star3 = (ImageView)itemView.findViewById(ViewIds.widget_item_place_image_star3);
			star4 = (ImageView)itemView.findViewById(ViewIds.widget_item_place_image_star4);
			star5 = (ImageView)itemView.findViewById(ViewIds.widget_item_place_image_star5);
			starsRef = (LinearLayout)itemView.findViewById(ViewIds.widget_item_place_linear_stars_ref);
			starsParts = (LinearLayout)itemView.findViewById(ViewIds.widget_item_place_linear_stars_parts);
			ratingNumber = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_rating_number);
			locationLayout = (LinearLayout)itemView.findViewById(ViewIds.widget_item_place_linear_location);
			locationText = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_location);
			categoryText = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_category);
			durationLayout = (LinearLayout)itemView.findViewById(ViewIds.widget_item_place_linear_duration);
			durationText = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_duration_value);
			priceLayout = (LinearLayout)itemView.findViewById(ViewIds.widget_item_place_linear_price);
			moneySignLeft = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_money_sign_left);
			moneySignRight = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_money_sign_right);
			valueText = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_value);
			valueDescText = (TextView)itemView.findViewById(ViewIds.widget_item_place_text_value_desc_bottom);
            
			selectButton = (Button)itemView.findViewById(ViewIds.widget_item_place_button_select);
			selectCheck = (CheckBox)itemView.findViewById(ViewIds.widget_item_place_check_select);
			
			/**
			 * Assign listeners
			 */
			cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// getAdapterPosition gives the holder's current position and can be
						// RecyclerView.NO_POSITION (-1) while a removal is pending; the value is
						// passed to the controller unchanged.
						listener.onPlaceClicked(getAdapterPosition());
					}
				}
			});
			selectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Both the select button and the checkbox report through onItemClicked, so
						// the controller sees the same call from either widget; only a card tap
						// goes to onPlaceClicked.
						listener.onItemClicked(getAdapterPosition());
					}				
				}
			});
			selectCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClicked(getAdapterPosition());
					}			
				}
			});
        }    
    }
	
	/**
	 * Each entry must be the subclass that matches listType, because onBindViewHolder casts to it.
	 */
	public List<GenericResourceOrm> items;
	/**
	 * With the default 0, none of the type-specific branches in onBindViewHolder run, and the
	 * grey-star flag stays true.
	 */
	public int listType = 0;
	public boolean showSelection = false;
	/**
	 * Compared against PlacesListFragment.SELECTION_MODE_BUTTON and SELECTION_MODE_CHECK; only
	 * read when showSelection is true.
	 */
	public int selectionMode = 0;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
    public final PlacesListController listener;
    
    /**
     * The image loader is the library's shared singleton, and the display options are built once
     * here and reused for every bind.
     */
    public PlaceListAdapter(Activity context, List<GenericResourceOrm> items, int listType, boolean showSelection, int selectionMode, PlacesListController listener) {
        this.items = items;
        this.showSelection = showSelection;
        this.selectionMode = selectionMode;
        this.listener = listener;
        this.listType = listType;
        
       this.imageLoader = ImageLoader.getInstance();
        
        buildImageOptions();
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Caching in memory and on disk lets a photo that scrolls back into view be shown again
     * without downloading it a second time.
     */
    public final void buildImageOptions() {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.cacheInMemory(true);
		b.cacheOnDisk(true);
		this.imageOptions = b.build();
	}
    
    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so it reflects whatever that list currently holds.
        return items.size();
    }
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.widget_place_list_item_card, null);
        return new PlaceViewHolder(view, listener);
    }

	@Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        // A null entry returns before the resets below, so its views keep whatever this holder
        // last showed.
        GenericResourceOrm item = items.get(position);
        if (item == null) {
            return;
        }
       
        
        // Holders are recycled, so every widget is put back to a default here. Each branch below
        // then turns on only the parts it needs.
        holder.photo.setImageDrawable(null);
        holder.nameText.setText(item.getName());
        holder.starsRef.setVisibility(View.VISIBLE);
        
        holder.categoryText.setText("");
        holder.categoryText.setVisibility(View.GONE);
        
        holder.locationLayout.setVisibility(View.VISIBLE);
        holder.photo.setImageResource(DrawableIds.no_image_square);
        holder.durationLayout.setVisibility(View.GONE);
        holder.durationText.setText("");
        holder.priceLayout.setVisibility(View.GONE);
        holder.valueText.setText("");
        
        holder.selectButton.setVisibility(View.GONE);
        holder.selectCheck.setVisibility(View.GONE);
        
        /*
         * Location 
         */
        String dist = item.getDistanceToPlacePhrase();
        // With no distance phrase, the whole location row is hidden rather than showing an empty
        // label.
        if (dist != null) {
        	holder.locationText.setText(dist);
        }
        else {
        	holder.locationLayout.setVisibility(View.GONE);
        }
        
        /*
         * Name
         */
        String placeName = item.getName();
        if (placeName != null) {
        	holder.nameText.setText(placeName);
        }
        
        /*
         * Image
         */
        String imgUrl = HttpHelper.resourcePhotoUrl(item.getCityId(), item.getImageId());
        // When the URL is null or empty, any pending load into this ImageView is cancelled. An
        // earlier item's download then cannot land on the recycled view, and the no_image_square
        // placeholder set above stays.
        if (imgUrl != null  &&  "".equals(imgUrl) == false) {
        	imageLoader.displayImage(imgUrl, holder.photo, imageOptions);
        }
        else {
        	imageLoader.cancelDisplayTask(holder.photo);
        }
        
        /*
         * Stars
         */
        holder.starsRef.setVisibility(View.VISIBLE);
        Float rating = item.getRating();
		int numReviews = item.getNumberOfReviews();
		// All five stars are cleared first, so a recycled holder does not keep filled stars from a
		// higher rating.
		holder.star1.setImageResource(DrawableIds.ico_star_empty);
		holder.star2.setImageResource(DrawableIds.ico_star_empty);
		holder.star3.setImageResource(DrawableIds.ico_star_empty);
		holder.star4.setImageResource(DrawableIds.ico_star_empty);
		holder.star5.setImageResource(DrawableIds.ico_star_empty);
		// Grey stars for every list type except 10, 7 and 11
		boolean mostrarGris=true;
		if (listType == 10 ||
				 listType == 7 ||
				 listType == 11)
		{
			mostrarGris=false;
		}
		// Rating and review count are handed to AppUtils, which fills the stars, the rating number
		// and the partial-star container.
		AppUtils.showRatingStars(rating, holder.star1, holder.star2, holder.star3, holder.star4,holder.star5, holder.ratingNumber, numReviews, mostrarGris, holder.starsParts);
        
		/*
		 * The rest
		 */
		if (this.listType == 1) {
			ResourcesRestaurantVO item2 = (ResourcesRestaurantVO)item;
			
			List<ResourcesRestaurantTypeVO> types = item2.getRestaurantTypeList();
			
			holder.categoryText.setVisibility(View.VISIBLE);
			if (types != null  &&  types.size() > 0  &&  types.get(0).getName() != null) {
				holder.categoryText.setText(types.get(0).getName());
			}
		}
		else if (this.listType == 2) {
			ResourcesAttractionVO item2 = (ResourcesAttractionVO)item;
			// Attractions show the category row only when the first category entry exists, so an
			// empty list leaves it hidden.
			if (item2.getListAttractionCategoryVO() != null  &&  item2.getListAttractionCategoryVO().size() > 0  &&  item2.getListAttractionCategoryVO().get(0) != null) {
				holder.categoryText.setVisibility(View.VISIBLE);
				holder.categoryText.setText(((ResourcesAttractionCategoryVO)item2.getListAttractionCategoryVO().get(0)).getName());
			}
		}
		else if (this.listType == 3) {
			ResourcesAccommodationVO item2 = (ResourcesAccommodationVO)item;
			
			// Accommodation shows a price only for a positive low rate. For example, a lowRate of
			// 0 keeps the price row hidden, while 45 shows it formatted by CurrencyDAO with its
			// currency sign.
			holder.priceLayout.setVisibility(View.GONE);
			// Show the lowest rate when there is one.
			if (item2.getLowRate() > 0)
			{
				holder.priceLayout.setVisibility(View.VISIBLE);
				CurrencyDAO.setAndConfigCurrValue(false, item2.getLowRate(), holder.valueText, holder.moneySignLeft, holder.moneySignRight);
			}
		}
		else if (this.listType == 5) {
			
			// Tours always hide the location row, even when a distance phrase was set above, and
			// always show the duration and category rows.
			holder.locationLayout.setVisibility(View.GONE);
			holder.durationLayout.setVisibility(View.VISIBLE);
			holder.categoryText.setVisibility(View.VISIBLE);
			ResourcesTourVO itemTour = (ResourcesTourVO)item;
			
			if (itemTour != null) {
				if (itemTour.getLowRate() > 0) {
					holder.priceLayout.setVisibility(View.VISIBLE);
					CurrencyDAO.setAndConfigCurrValue(false, itemTour.getLowRate(), holder.valueText, holder.moneySignLeft, holder.moneySignRight);
					// INVISIBLE hides the description under the price but keeps its space in the
					// layout, unlike GONE.
					holder.valueDescText.setVisibility(View.INVISIBLE);
				}
				
				if (itemTour.getDurationStr() != null) {
					holder.durationText.setText(itemTour.getDurationStr());
				}
				
				//Se obtiene la categoria
				if(itemTour.getCategoriesList()!=null && itemTour.getCategoriesList().size()>0){
					ResourcesTourCategoriesVO resTourCategVO=null;
					// Only the first category is used. Copying into an ArrayList gives indexed
					// access to it.
					List<ResourcesTourCategoriesVO> listCatVO=new ArrayList<ResourcesTourCategoriesVO>(itemTour.getCategoriesList());
					resTourCategVO=listCatVO.get(0);
					if(resTourCategVO!=null){
						// Turns the category id into a display name by looking it up in the
						// app-wide tour category list. If no name comes back, the category text
						// stays empty.
						String categ=ResourcesTourCategoryDAO.getTourCategoryById(resTourCategVO.getCategoryId(),Applic.getInstance().getTourCategories());
						if(categ!=null){
							holder.categoryText.setText(categ);
						}
					}
				}
			}
		}
		
		
		/*
		 * Select mode
		 */
		if (this.showSelection) {
			// The checkbox is unchecked first so it carries no state from a recycled row. In check
			// mode it is then set from item.isItemSelected().
			holder.selectCheck.setChecked(false);
			
			// A selectionMode that matches neither constant leaves both the button and the
			// checkbox hidden.
			if (this.selectionMode == PlacesListFragment.SELECTION_MODE_BUTTON) {
				holder.selectButton.setVisibility(View.VISIBLE);
			}
			else if (this.selectionMode == PlacesListFragment.SELECTION_MODE_CHECK) {
				holder.selectCheck.setVisibility(View.VISIBLE);
				holder.selectCheck.setChecked(item.isItemSelected());
			}
		}
	}
  
    /**
     * There is no bounds check, so a position of -1 from getAdapterPosition makes the list throw
     * IndexOutOfBoundsException.
     */
    public GenericResourceOrm getItem(int pos) {
        return items.get(pos);
    }
}
