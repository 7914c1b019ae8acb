/*
 * Shows a single review full screen: the reviewer's name and the comment text, read from a
 * serialized review object passed as the intent extra people_vo_extra. onCreate sets up the
 * toolbar and looks up both text views before calling showReview, because showReview writes into
 * them. When the extra is missing, cannot be read or is not a review, the views keep their layout
 * defaults. The home arrow closes the screen.
 */
package com.tordeno.people;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.tordeno.entity.ReviewsVO;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;

public class PeopleCommentFull extends BaseActivity
{
    public TextView nameText;
    public TextView commentText;

    public PeopleCommentFull()
    {
    }

    /**
     * Null fields are skipped, so each view keeps whatever text the layout gave it.
     */
    public final void showReview(ReviewsVO revVO)
    {
        if(revVO.getName() != null)
        {
            nameText.setText(revVO.getName());
        }

        if(revVO.getComment() != null)
        {
            commentText.setText(revVO.getComment());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this screen inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content; Android rejects
        // the request afterwards.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(LayoutIds.activity_people_comment_full);

        Toolbar toolbar = findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");

        nameText = findViewById(ViewIds.act_people_comm_full_text_name);
        commentText = findViewById(ViewIds.act_people_comm_full_text_comment);

        ReviewsVO reviewsVO = null;

        if(getIntent() != null && getIntent().getExtras() != null)
        {
            try
            {
                // A ClassCastException from an object of the wrong type is caught below like any
                // other failure, logged, and leaves reviewsVO null.
                Serializable commentVOParam = getIntent().getExtras().getSerializable("people_vo_extra");

                if(commentVOParam != null)
                {
                    reviewsVO = (ReviewsVO) commentVOParam;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }

        if(reviewsVO != null)
        {
            showReview(reviewsVO);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
        }

        // Returns true for every menu item, so none falls through to default handling.
        return true;
    }
}
