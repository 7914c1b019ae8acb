/*
 * Displays one review as a row: the constructor inflates the comment layout into this view, looks
 * up the name, comment and separator views, fills them with bind, and makes a click open the full
 * comment screen with the review as an extra.
 */
package app.reviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.entity.ReviewsVO;
import com.tordeno.people.PeopleCommentFull;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ReviewView extends LinearLayout {

	public ReviewsVO review;
	public TextView nameView;
	public TextView commentView;
	public FrameLayout separatorLine;
	public boolean highlighted = false;
	
	
	public ReviewView(final Context context, AttributeSet attrs, final ReviewsVO review, boolean highlighted) {
		super(context, attrs);
		this.review = review;
		this.highlighted  = highlighted;
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(LayoutIds.widget_list_item_people_comments, this, true);
	    
	    nameView = (TextView) findViewById(ViewIds.widget_list_item_people_comm_text_name);
	    commentView = (TextView) findViewById(ViewIds.widget_list_item_people_comm_text_comment);
	    separatorLine = (FrameLayout)findViewById(ViewIds.widget_list_item_people_comm_frame_line);
	    
	    // bind runs after the view lookups because it writes into those fields.
	    this.bind();
	    
	    this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PeopleCommentFull.class);
				
				intent.putExtra("people_vo_extra", review);
				context.startActivity(intent);
			}
		});
	}
	
	public final void bind(){
		// A null name or comment leaves the layout's own text in place.
		if(this.review.getName() != null){
			nameView.setText(this.review.getName());
		}
		if(this.review.getComment() != null){			
			commentView.setText(this.review.getComment());
		}
		
		// Comments over 180 characters are capped at three lines: 200 characters get the cap,
		// exactly 180 do not.
		if(review.getComment() != null && review.getComment().length()>180){
			commentView.setMaxLines(3);
		}
		// Unhighlighted rows use GONE so the separator takes no space.
		if(highlighted)
			this.separatorLine.setVisibility(View.VISIBLE);
		else this.separatorLine.setVisibility(View.GONE);
	}
}
