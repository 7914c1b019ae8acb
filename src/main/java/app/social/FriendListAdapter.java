/*
 * Shows a list of users as rows with a photo and a full name. Each row keeps its child views in a
 * ViewHolder stored in the row's tag, so a recycled row skips the lookups. Photos load through the
 * shared ImageLoader, cached in memory and on disk. A row plays an entry animation only when its
 * position is higher than any row drawn before.
 */
package app.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeno.entity.UserVO;

import app.resources.AnimRes;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter Friend List
 */
@SuppressLint("NewApi")
public class FriendListAdapter extends BaseAdapter {

	public Activity activity;
	public List<UserVO> users;
	public LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	public DisplayMetrics metrics;

    /**
     * Highest position drawn so far. Rows at or below it are not animated again, so scrolling back
     * up replays nothing; it starts at 0, so row 0 is never animated.
     */
    public int lastPosition = 0;
    
	public FriendListAdapter(Activity a, List<UserVO> u) {
		this.activity = a;
		this.users = u;

        imageLoader = ImageLoader.getInstance();
        initDisplayOptions();

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    metrics = new DisplayMetrics();
	    Display display = activity.getWindowManager().getDefaultDisplay();
	    display.getMetrics(metrics);
	}

	@SuppressLint("NewApi")
	public static void animateView(View view, int position, DisplayMetrics metrics, Activity activity){
    	// Below API 14 no animation plays. A failure to load or start the animation is only
    	// logged, and the row still shows.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            Animation animation = null;
            try{
               animation = 
                 AnimationUtils.loadAnimation( activity, AnimRes.animacao_lista_top);
               view.startAnimation(animation);
             } catch(Exception ex){
            	AppUtils.log( LogLevel.E, AppUtils.logTag, ex.getMessage());
            }
    	}
	}

	public static class ViewHolder {

	    public ImageView photo;
	    public TextView name;

	}

	/**
	 * Looks up the photo and name views once per inflated row; getView stores the holder in the
	 * row's tag for reuse.
	 */
	public final ViewHolder createViewHolder(View v) {

	    ViewHolder holder = new ViewHolder();
	    holder.photo = (ImageView)v.findViewById(ViewIds.widget_list_item_friendlist_image_photo);
	    holder.name = (TextView)v.findViewById(ViewIds.widget_list_item_friendlist_text_name);

	    return holder;
	}

	public final void initDisplayOptions() {

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        
        displayOptions = builder.build();
	}
	
	public final void bindView(ViewHolder h, int position) {

	    // The placeholder is set before anything else because a recycled row may still show the
	    // previous user's photo; a null item keeps this placeholder.
	    h.photo.setImageResource(DrawableIds.bg_photo_perfil);

	    UserVO userVO = getItem(position);
	    if (userVO == null) {

	        return;
	    }

	    // Text is "first last" when both names exist and the first name alone when the last name
	    // is null; with a null first name the TextView is left as it was.
	    if(userVO.getFirstName() != null){
	    	if(userVO.getLastName() != null){
		    	h.name.setText(userVO.getFirstName() + " "+ userVO.getLastName());
	    	}else
	    		h.name.setText(userVO.getFirstName());
	    }

	    // With no picture URL the placeholder set above stays.
	    if (userVO.getUrlPicture() != null){	    	
	    	imageLoader.displayImage( userVO.getUrlPicture(), h.photo, displayOptions);
	    }
	}
	
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public UserVO getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is rebuilt or reordered.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

        ViewHolder holder;

        // A row is inflated only when no recycled view is offered; a recycled row already carries
        // its holder in the tag.
        if (v == null) {

            v = inflater.inflate( LayoutIds.widget_list_item_friendlist, null);

            holder = createViewHolder(v);
            v.setTag(holder);

        } else {

            holder = (ViewHolder) v.getTag();
        }
        
        bindView(holder, position);
		
		// Scrolling down through positions 1, 2, 3 animates each one and leaves lastPosition at 3;
		// returning to 2 plays nothing, since 2 is not above 3.
		if (position > lastPosition){
			lastPosition = position;
			animateView(v, position, metrics, activity);
		}
		
		return v;
	}
	
}
