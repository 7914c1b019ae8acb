/*
 * Feeds the city grid. Each cell shows a city name and a photo loaded through Universal Image
 * Loader, and tapping the card calls CitiesPresenter.onCityClick with the cell's position. Rows
 * are recycled through a ViewHolder kept in the view's tag. The nested CityFilter narrows the list
 * locally by name and swaps its result into the cities field, which getCount, getItem and bindView
 * all read.
 */
package cities;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeno.entity.CityVO;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tasks.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements Filterable {

    /**
     * The list the grid shows; the presenter appends pages to it, and the filter replaces it with
     * its result.
     */
    public List<CityVO> cities;
    public final CitiesPresenter presenter;
    public LayoutInflater inflater = null;
    public CityFilter filter;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;

    public CityListAdapter(Activity activity, List<CityVO> cities, CitiesPresenter presenter) {
        this.cities = cities;
        this.presenter = presenter;
        // The filter keeps this same list object, so pages appended to cities before any filtering
        // are also searched by the filter.
        this.filter = new CityFilter(cities);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    public static class ViewHolder {
        public ImageView photo;
        public TextView name;
        public CardView cardView;
    }

    public final ViewHolder createViewHolder(View base) {
        ViewHolder vh = new ViewHolder();

        vh.photo = (ImageView) base.findViewById(ViewIds.widget_cities_list_grid_image_photo);
        vh.name = (TextView) base.findViewById(ViewIds.widget_cities_list_grid_text_name);
        vh.photo.setScaleType(ImageView.ScaleType.FIT_XY);
        vh.cardView = (CardView) base.findViewById(ViewIds.widget_cities_list_card_view);
        return vh;
    }

    public final void initImageOptions() {
        // Image display options
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        // Photos are cached in memory and on disk, so scrolling back to a cell does not download
        // its photo again.
        b.cacheInMemory(true);
        b.cacheOnDisk(true);
        imageOptions = b.build();
    }

    public final void bindView(ViewHolder vh, final int position) {
        //rellenar Vh
        final CityVO city = getItem(position);
        // This text stays in place when the city or its name is null.
        vh.name.setText("---");

        if(city == null) {
            return;
        }

        if(city.getName() != null) {
            vh.name.setText(city.getName());
        }

        // Set placeholder image and if city has photo load it
        vh.photo.setImageResource(DrawableIds.no_image_square);
        String photoUrl = HttpHelper.cityPhotoUrlByFlag(city.getId(), city.getImageId(), false);

        if(photoUrl != null){
            imageLoader.displayImage(photoUrl, vh.photo, imageOptions);
        } else {
            imageLoader.cancelDisplayTask(vh.photo);
        }

        // The listener captures the position, and onCityClick reads the item at that position when
        // the card is tapped.
        vh.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(presenter != null) {
                    presenter.onCityClick(position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public CityVO getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change after filtering or a reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A new row is inflated and gets its holder stored in the tag; a recycled row reuses that
        // holder, so the findViewById lookups run once per row view.
        if (convertView == null) {
            view = inflater.inflate(LayoutIds.widget_cities_list_grid_row, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        view.setClickable(false);
        view.setFocusable(false);
        bindView(holder, position);
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class CityFilter extends Filter {

        public List<CityVO> cities = null;

        public CityFilter(List<CityVO> cities) {
            this.cities = cities;
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // An empty query restores the full list the filter keeps. Any other query matches
            // names as lowercase substrings, so "BER" matches "Berlin", and a city with no name
            // never matches.
            if (charSequence.length() == 0) {
                results.values = cities;
                results.count = cities.size();
            } else {
                List<CityVO> filterList = new ArrayList<CityVO>();
                charSequence = charSequence.toString().toLowerCase();
                CityVO item = null;
                for (int i = 0; i < cities.size(); i++) {
                    item = cities.get(i);
                    if (item.getName() != null && item.getName().toLowerCase().contains(charSequence)) {
                        filterList.add(item);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The adapter then shows only the filtered list until an empty query restores the full
            // one.
            CityListAdapter.this.cities = (List<CityVO>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
