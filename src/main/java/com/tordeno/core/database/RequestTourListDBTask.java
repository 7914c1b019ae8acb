/*
 * Builds a tour list in the background. In onPostExecute it orders the list with
 * GenericRatingComparator and passes it to a callback typed for generic resources. The constructor
 * opens the progress UI as a dialog or in the action bar, and onPostExecute's finally block closes
 * it.
 */
package com.tordeno.core.database;

import android.app.Activity;

import com.tordeno.entity.GenericRatingComparator;
import com.tordeno.entity.ResourcesTourVO;

import app.tasks.BaseAsyncTask;
import app.util.AppUtils;
import app.util.Callback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Task to load tours from db
 */

public class RequestTourListDBTask extends BaseAsyncTask<Void, Void, List<ResourcesTourVO>> {

    public Activity activity;
    public Callback2<List<GenericResourceOrm>> callback;

    public int cityId;

    public RequestTourListDBTask(Activity activity, boolean showActionbarProgress, Callback2<List<GenericResourceOrm>> callback, int cityId) {
	    this.callback = callback;
	    this.activity = activity;
	    this.showActionbarProgress = showActionbarProgress;
	    this.cityId = cityId;

        if (!showActionbarProgress)
	        createDefaultDialog(activity);
        else {
	        initActionBarProgress(activity);
        }
    }

    @Override
    public List<ResourcesTourVO> doInBackground(Void... arg0) {

        List<ResourcesTourVO> result = new ArrayList<ResourcesTourVO>();

        return result;
    }

    @Override
    public void onPostExecute(List<ResourcesTourVO> result) {

        try {
            // There is no reverse step here, unlike the restaurant and nightlife tasks. Because
            // Collections.sort is stable, tours the comparator treats as equal keep the order
            // doInBackground produced.
            if (result != null) {

                Collections.sort(result, new GenericRatingComparator().desc());
                // We apply a descendent order by rating
            }

            // the callback is typed for generic resources
            callback.onResult((List) result);

        } catch (Exception e) {
	        AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);

	        // Cancellation only happens when sorting or the callback throws; the progress UI is
	        // still dismissed in finally.
	        cancel(true);

        } finally {
            try {
	            dismissDialogOrActionBarProgress(activity);
            } catch (Exception e) {
	            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            }
        }
    }

}
