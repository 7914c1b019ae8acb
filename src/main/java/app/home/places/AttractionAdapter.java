/*
 * Binds a list of resource items into card rows for a horizontal list, each showing a name, a
 * photo, a five-star rating, an optional distance and a trip count. getView inflates a row only
 * once and caches its child views in an AttractionHolder stored as the row's tag. It then hands
 * the holder to bindView for every position, so recycled rows are rebound in full. Clicks on a
 * card go back to the controller's onItemClick with the row position. Photos load through the
 * shared ImageLoader, using one options object built at construction.
 */
package app.home.places;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.core.database.GenericResourceOrm;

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
 * Adapter for the top places (attractions, restaurants) of the home horizontal list
 */
public class AttractionAdapter extends BaseAdapter {

    public final Context context;
    public final TopPlacesController controller;
    /**
     * The list passed in by the caller, read on every getCount, getItem and bind, so the caller's
     * later changes to it show on the next redraw.
     */
    public List<GenericResourceOrm> items;


    public ImageLoader imageLoader;
    /**
     * Built once by initImageOptions; it caches each downloaded photo both in memory and on disk,
     * so scrolling back to a row does not fetch the photo again.
     */
    public DisplayImageOptions imageOptions;

    public AttractionAdapter(Context context, List<GenericResourceOrm> items, int type, TopPlacesController controller) {
        this.context = context;
        this.items = items;
        this.controller = controller;
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    public final void initImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        imageOptions = builder.build();
    }

    /**
     * Child views of one inflated row, looked up once in getView and kept as the row's tag so that
     * rebinding a recycled row skips findViewById.
     */
    public class AttractionHolder {
        public TextView name;
        public ImageView image;

        public TextView distanceText;
        public TextView tripCountText;
        public LinearLayout distanceLayout;

        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;

        public CardView card;
    }

    /**
     * Resets the placeholder photo and hides the distance block first, because the row may be
     * recycled from another position. Then it fills the row from items.get(position), and a null
     * item leaves the row in that reset state. Any exception is logged and swallowed, so a bad
     * item leaves a partly bound row rather than stopping the list.
     */
    public final void bindView(final AttractionHolder vh, final int position) {
        try {
            vh.image.setImageResource(DrawableIds.no_image_home_big);
            vh.distanceLayout.setVisibility(View.GONE);

            final GenericResourceOrm item = items.get(position);

            if (item == null)
                return;

            vh.name.setText(item.getName());

            //Load image
            int imageId = item.getImageId();
            // The URL uses the item's own city id, unlike TopPlaceAdapter, which uses the current
            // city. A null or empty URL keeps the placeholder photo.
            String url = HttpHelper.resourcePhotoUrl(item.getCityId(), imageId);
            if (url != null && !"".equals(url)) {
                imageLoader.displayImage(url, vh.image, imageOptions);
            }

            Float rating = item.getRating();
            // All five stars are reset to empty before setRatingStarImages, so stars lit for an
            // earlier item on a recycled row do not linger.
            vh.star1.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star2.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star3.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star4.setImageResource(DrawableIds.ic_low_star_empty);
            vh.star5.setImageResource(DrawableIds.ic_low_star_empty);
            AppUtils.setRatingStarImages(rating, vh.star1, vh.star2, vh.star3, vh.star4, vh.star5, false);

            // The distance block appears only when the item has a distance phrase. The text shown
            // is the calculated distance joined with the localized km unit, so a value of 2.5
            // becomes "2.5" followed by that unit.
            if (item.getDistanceToPlacePhrase() != null) {
                vh.distanceLayout.setVisibility(View.VISIBLE);

                String distance = item.getDistanceToPlaceCalculated() + "";
                String km = context.getString(StringResources.generic_km);
                vh.distanceText.setText(distance + " " + km);

            }

            //Set trips  on the other side
            int cant = 0;
            // A count of zero or less is treated as 0, and a 0 count hides the label; a count of 7
            // formats the trip-count string with "7" and shows it.
            if (item.getTripCount() > 0) {
                cant = item.getTripCount();
            }
            String tripCountStr = context.getString(StringResources.home_horizontal_trip_count, String.valueOf(cant));
            vh.tripCountText.setText(tripCountStr);

            if (cant <= 0) {
                vh.tripCountText.setVisibility(View.GONE);
            } else {
                vh.tripCountText.setVisibility(View.VISIBLE);
            }

            //Open details on card click
            vh.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh listener is set on each bind so that it captures this row's
                    // position; with no controller, clicks do nothing.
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttractionHolder vh;
        // Inflate and look up views only for a new row; a recycled convertView already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.frag_horiz_top_places_attraction_item, parent, false);

            vh = new AttractionHolder();

            vh.name = (TextView) convertView.findViewById(ViewIds.top_place_att_item_text_name);
            vh.image = (ImageView) convertView.findViewById(ViewIds.top_place_att_item_image);
            vh.distanceText = (TextView) convertView.findViewById(ViewIds.top_place_att_item_text_distance);
            vh.tripCountText = (TextView) convertView.findViewById(ViewIds.top_place_att_item_text_trip_count);

            vh.distanceLayout = (LinearLayout) convertView.findViewById(ViewIds.top_place_att_item_linear_distance);

            vh.star1 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_1);
            vh.star2 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_2);
            vh.star3 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_3);
            vh.star4 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_4);
            vh.star5 = (ImageView) convertView.findViewById(ViewIds.gen_widget_star_5);
            vh.card = (CardView) convertView.findViewById(ViewIds.top_place_item_card_view);

            convertView.setTag(vh);
        } else {
            vh = (AttractionHolder) convertView.getTag();
        }

        bindView(vh, position);

        return convertView;
    }
}
