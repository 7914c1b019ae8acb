/*
 * Binds accommodation and tour resources into card rows for a horizontal list: name, photo,
 * five-star rating, a location or duration line, and a low price with currency. The flow matches
 * AttractionAdapter: getView inflates once and caches a TopPlaceHolder as the row tag, bindView
 * resets and refills the row for each position, and card clicks call the controller's onItemClick
 * with the position. The type given at construction decides how each item is cast and which extra
 * fields show. Photo URLs use the city read from the application singleton when the adapter is
 * built.
 */
package app.home.places;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesTourVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.tasks.HttpHelper;
import app.util.AppUtils;

import java.util.List;

/**
 * Adapter for the top places (accommodations, tours) of the home horizontal list
 */
public class TopPlaceAdapter extends BaseAdapter {

    public final Context context;
    public final TopPlacesController controller;
    public List<GenericResourceOrm> items;
    /**
     * Set to 3 to cast items to ResourcesAccommodationVO, or to 5 to cast them to ResourcesTourVO;
     * any other value shows no price or duration.
     */
    public int type;

    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    /**
     * Captured once in the constructor, and its id is used for every photo URL, so a later city
     * change does not reach this adapter.
     */
    public CityVO city = null;

    public TopPlaceAdapter(Context context, List<GenericResourceOrm> items, int type, TopPlacesController controller) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.controller = controller;
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
        city = Applic.getInstance().getCity();
    }

    public final void initImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        imageOptions = builder.build();
    }

    /**
     * Child views of one row, found once in getView and reused through the row tag.
     */
    public class TopPlaceHolder {
        public TextView name;
        public ImageView image;

        public TextView distanceText;
        public ImageView distanceIcon;

        /**
         * CurrencyDAO.setAndConfigCurrValue fills these three views together; bindView blanks the
         * price and hides both currency labels before each bind.
         */
        public TextView priceValue;
        public TextView currencyLeft;
        public TextView currencyRight;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;

        public CardView card;

    }

    /**
     * Restores the placeholder photo, hides the distance text, its icon and both currency labels,
     * and blanks the price, since a recycled row may still hold another item's values. A null item
     * stops there. Exceptions are logged and leave the row partly bound; these include a
     * ClassCastException when an item does not match type.
     */
    public final void bindView(final TopPlaceHolder vh, final int position) {
        try {
            vh.image.setImageResource(DrawableIds.no_image_home);
            vh.distanceText.setVisibility(View.GONE);
            vh.distanceIcon.setVisibility(View.GONE);
            vh.currencyRight.setVisibility(View.GONE);
            vh.currencyLeft.setVisibility(View.GONE);
            vh.priceValue.setText("");

            final GenericResourceOrm item = items.get(position);

            if (item == null)
                return;

            vh.name.setText(item.getName());

            //Load image
            int imageId = item.getImageId();
            // A null or empty URL keeps the placeholder photo.
            String url = HttpHelper.resourcePhotoUrl(city.getId(), imageId);
            if (url != null && !"".equals(url)) {
                imageLoader.displayImage(url, vh.image, imageOptions);
            }

            Float rating = item.getRating();
            // Stars are reset to empty so that a recycled row never keeps stars lit for an earlier
            // item.
            vh.star1.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star2.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star3.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star4.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star5.setImageResource(DrawableIds.ic_low_star_empty);
            AppUtils.setRatingStarImages(rating, vh.star1, vh.star2, vh.star3, vh.star4, vh.star5, false);

            // The distance line shares its icon and text with the tour duration below; here the
            // icon is set to the location pin, and the text to the calculated distance plus the
            // localized km unit.
            if (item.getDistanceToPlacePhrase() != null) {
                vh.distanceIcon.setImageResource(DrawableIds.ic_location_gray);
                vh.distanceText.setVisibility(View.VISIBLE);
                vh.distanceIcon.setVisibility(View.VISIBLE);
                String distance = item.getDistanceToPlaceCalculated() + "";
                String km = context.getString(StringResources.generic_km);
                vh.distanceText.setText(distance + " " + km);
            }

            if (type == 3) {
                ResourcesAccommodationVO accommodationH = (ResourcesAccommodationVO) item;
                // A rate of 0 or less shows no price; the price view was cleared above, so a
                // recycled row does not keep an earlier value.
                if (accommodationH.getLowRate() > 0) {
                    CurrencyDAO.setAndConfigCurrValue(false, accommodationH.getLowRate(), vh.priceValue, vh.currencyLeft, vh.currencyRight);
                }
            } else if (type == 5) {
                // For tours, a non-null duration string overwrites the distance line: the icon
                // switches to the clock and the text to the duration, so a tour with both shows
                // only the duration.
                ResourcesTourVO tour = (ResourcesTourVO) item;
                //Set low price for tour
                if (tour.getLowRate() > 0) {
                    // As with accommodations, a rate of zero or less leaves the price blank.
                    CurrencyDAO.setAndConfigCurrValue(false, tour.getLowRate(), vh.priceValue, vh.currencyLeft, vh.currencyRight);
                }
                if (tour.getDurationStr() != null) {
                    vh.distanceIcon.setVisibility(View.VISIBLE);
                    vh.distanceText.setVisibility(View.VISIBLE);
                    vh.distanceIcon.setImageResource(DrawableIds.ic_clock_gray);
                    vh.distanceText.setText(tour.getDurationStr());
                }
            }

            //Open details on card click
            vh.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no controller set, a click does nothing; otherwise the captured
                    // position is reported.
                    if (controller != null) {
                        controller.onItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GenericResourceOrm getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopPlaceHolder vh;
        // Inflate and find the views only for a new row; a recycled row reuses the holder in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.frag_horiz_top_places_item, parent, false);

            vh = new TopPlaceHolder();

            vh.name = (TextView) convertView.findViewById(ViewIds.top_place_item_text_name);
            vh.image = (ImageView) convertView.findViewById(ViewIds.top_place_item_image);
            vh.distanceText = (TextView) convertView.findViewById(ViewIds.top_place_item_text_distance);
            vh.distanceIcon = (ImageView) convertView.findViewById(ViewIds.top_place_item_ico_distance);

            vh.priceValue = (TextView) convertView.findViewById(ViewIds.top_place_item_text_value);
            vh.currencyLeft = (TextView) convertView.findViewById(ViewIds.top_place_item_text_currency_left);
            vh.currencyRight = (TextView) convertView.findViewById(ViewIds.top_place_item_text_currency_right);

            vh.star1 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_1);
            vh.star2 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_2);
            vh.star3 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_3);
            vh.star4 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_4);
            vh.star5 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_5);
            vh.card = (CardView) convertView.findViewById(ViewIds.top_place_item_card_view);

            convertView.setTag(vh);
        } else {
            vh = (TopPlaceHolder) convertView.getTag();
        }

        bindView(vh, position);

        return convertView;
    }
}
