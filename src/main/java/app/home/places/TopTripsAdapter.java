/*
 * Supplies trip cards to a list widget. getView inflates a card only when no recycled view is
 * passed, caches its children in a ViewHolder and calls bindView, which fills the title, author
 * photo and name, a role tag and a day count. Card taps are forwarded to the TopPlacesController
 * by position. The trips list is held by reference and read on every count and bind.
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
import com.tordeno.entity.XMLTripVO;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

public class TopTripsAdapter extends BaseAdapter {
    public final Context context;
    public final TopPlacesController listener;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    /**
     * Held by reference, not copied; getCount and getItem read it directly.
     */
    public List<XMLTripVO> trips;

    /**
     * Caches a card's child views in the card's tag, so findViewById runs once per inflated card.
     */
    public class ViewHolder {
        public TextView title;
        public ImageView photo;
        public TextView userName;
        public TextView tripDays;
        public TextView tagText;
        public CardView card;
    }

    public TopTripsAdapter(Context context, List<XMLTripVO> selectedTrips, final TopPlacesController listener) {
        this.context = context;
        this.trips = selectedTrips;
        this.listener = listener;
        // Both adapters and the controller fetch the loader through ImageLoader.getInstance() rather than building
        // their own.
        this.imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    public final void initImageOptions() {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.cacheOnDisk(true);
        imageOptions = b.build();
    }

    /**
     * Resets what a recycled card may carry over (hidden tag, placeholder photo) before binding
     * the trip at this position. Any exception is logged, so one bad trip does not break the list.
     */
    public final void bindView(final ViewHolder holder, final int position) {
        try {
            final XMLTripVO item = trips.get(position);
            if (item == null) {
                return;
            }
            holder.tagText.setVisibility(View.GONE);
            holder.title.setText(item.getTitle());
            holder.photo.setImageResource(DrawableIds.bg_photo_perfil);
            if (item.getUser() != null) {
                // The official account shows the app icon instead of a profile picture
                if ((item.getUser().getFacebookId() != null && !item.getUser().getFacebookId().equals("0") || item.getUser().getEmail() == null || !item.getUser().getEmail().equals("exampleco@exampleco.example")) && (item.getUser().getFirstName() == null || !item.getUser().getFirstName().toLowerCase(Locale.US).equals("exampleco"))) {
                    if (item.getUser().getUrlPicture() != null) {
                        imageLoader.displayImage(item.getUser().getUrlPicture(), holder.photo, imageOptions);
                    } else {
                        // With no picture URL, a pending load into this recycled ImageView is
                        // cancelled so an earlier row's image does not replace the placeholder.
                        imageLoader.cancelDisplayTask(holder.photo);
                    }
                } else {
                    holder.photo.setImageResource(DrawableIds.ico_tordeno_global);
                }
                if (item.getUser().getFirstName() != null) {
                    holder.userName.setText(item.getUser().getFirstName());
                }
                if (item.getUser().getUserRole() != null) {
                    // The role type is matched by lowercase substring; "expert" is checked first,
                    // and any other role leaves the tag hidden.
                    if (item.getUser().getUserRole().getType().toLowerCase().contains("expert")) {
                        holder.tagText.setVisibility(View.VISIBLE);
                        holder.tagText.setText(StringResources.home_best_trip_expert);
                        holder.tagText.setBackgroundResource(DrawableIds.trip_tag_blue);
                    } else if (item.getUser().getUserRole().getType().toLowerCase().contains("local")) {
                        holder.tagText.setVisibility(View.VISIBLE);
                        holder.tagText.setText(StringResources.home_best_trip_local);
                        holder.tagText.setBackgroundResource(DrawableIds.trip_tag_pink);
                    }
                }
            }
            String daysString;
            int tripDays = item.getTravelDays();
            // Only counts above 1 take the plural word, so 0 and 1 both use the singular; e.g. 3
            // gives the prefix, " 3 ", then the plural word.
            if (tripDays > 1) {
                daysString = Applic.getInstance().getString(StringResources.trip_home_frag_best_of_route_of) + " " + tripDays + " " + Applic.getInstance().getString(StringResources.trip_home_frag_best_of_days);
            } else {
                daysString = Applic.getInstance().getString(StringResources.trip_home_frag_best_of_route_of) + " " + tripDays + " " + Applic.getInstance().getString(StringResources.trip_home_frag_best_of_day);
            }

            holder.tripDays.setText(daysString);
            // Set on every bind so the click reports this row's current position even on a
            // recycled card.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
    }

    @Override
    public int getCount() {
        return trips.size();
    }

    @Override
    public XMLTripVO getItem(int position) {
        return trips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A card is inflated only when no recycled view is passed; otherwise its cached holder is
        // reused.
        if (convertView == null) {
            convertView = (View) LayoutInflater.from(context).inflate(LayoutIds.frag_horiz_top_places_best_trip_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(ViewIds.top_place_trip_item_text_title);
            holder.photo = (ImageView) convertView.findViewById(ViewIds.top_place_trip_item_image_user_photo);
            holder.userName = (TextView) convertView.findViewById(ViewIds.top_place_trip_item_text_user_name);
            holder.tripDays = (TextView) convertView.findViewById(ViewIds.top_place_trip_item_text_trip_days);
            holder.tagText = (TextView) convertView.findViewById(ViewIds.top_place_trip_item_text_trip_tag);
            holder.card = (CardView) convertView.findViewById(ViewIds.top_place_item_card_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }
}
