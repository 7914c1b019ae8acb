/*
 * Shows a grid of image cells backed by a list of ResourcesImageVO entries and loads each picture
 * asynchronously through the shared ImageLoader singleton. getView recycles cell views by keeping
 * a ViewHolder in each view's tag, then bindView picks the image URL. It uses the entry's own URL
 * when either URL flag is set, and otherwise a 128_128 sized resource URL built from the stored
 * city id and the entry id. The display options, built once in the constructor, show the same
 * placeholder while loading, for an empty URI and on failure.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tordeno.Applic;
import com.tordeno.entity.ResourcesImageVO;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tasks.HttpHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryGridAdapter extends BaseAdapter {

	// Members ------------------------------------------------------------------------------------
		
	public LayoutInflater	inflater = null;
	/**
	 * Held by reference, so getCount and getItem read the caller's list directly and changes to it
	 * appear after notifyDataSetChanged.
	 */
	public List<ResourcesImageVO> images;
	public int sessionId;
	public boolean useUrlImage = false;
	public boolean useThumbnails = false;
	
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
	// Constructors -------------------------------------------------------------------------------

	public GalleryGridAdapter(Activity activity, int places, List<ResourcesImageVO> images, boolean showPlaces, boolean useUrlImage, boolean useThumbnails) {
		
		this.images = images;
		// Captured once here and passed to the sized photo URL builder for every cell that does
		// not use the entry's own URL.
		this.sessionId = Applic.getCityId();
		this.useUrlImage = useUrlImage;
		this.useThumbnails = useThumbnails;
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before any getView call, since bindView passes imageOptions to displayImage.
		initOptions();
	}

	// Public Methods -----------------------------------------------------------------------------

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public ResourcesImageVO getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.widget_gallery_grid_row, null);
			holder = createHolder(convertView);		
			// The tag carries the holder so a recycled view skips findViewById on later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}
	
	// Helper Methods -----------------------------------------------------------------------------	
	
	public final ViewHolder createHolder(View parent){
		
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView)parent.findViewById(ViewIds.widget_gall_grid_image_photo);
		return holder;
	}
	
	/**
	 * Init options
	 */
	public final void initOptions()
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(DrawableIds.no_image_square);
		builder.showImageForEmptyUri(DrawableIds.no_image_square);
		builder.showImageOnFail(DrawableIds.no_image_square);
		// Clearing the ImageView before loading keeps a recycled cell from briefly showing the
		// previous picture.
		builder.resetViewBeforeLoading(true);		
		builder.cacheInMemory(true);
		imageOptions = builder.build();
	}

	public final void bindView(ViewHolder holder, int position) {

		ResourcesImageVO photo = getItem(position);			

		String imageUrl = null;
		// Either flag selects the entry's own URL; for example, useThumbnails true with
		// useUrlImage false still calls getUrlImage.
		if(useUrlImage || useThumbnails)
		{
			imageUrl = photo.getUrlImage();
		}
		else
		{
			// Resource photo:
			imageUrl = HttpHelper.resourcePhotoUrlSized(sessionId, photo.getId(), "128_128");
		}

		// With a null URL displayImage is not called, so the cell keeps the image it currently
		// holds.
		if(imageUrl != null){
			// IMAGE LOADER
			imageLoader.displayImage(imageUrl, holder.image, imageOptions);
		}
	}
	
	// Inner and Anonymous Classes ----------------------------------------------------------------

	public static class ViewHolder {
		public ImageView image;
	}
}
