/*
 * Builds a nightlife list in the background. In onPostExecute it orders the list and passes it to
 * a callback typed for generic resources, then dismisses the progress UI. The constructor opens
 * either a dialog or the action bar indicator. The finally block in onPostExecute closes it
 * whether or not the callback succeeds.
 */
package com.tordeno.core.database;

import android.app.Activity;

import com.tordeno.entity.ResourcesNightLifeVO;

import app.tasks.BaseAsyncTask;
import app.util.AppUtils;
import app.util.Callback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Task to load nightlife from db
 */

public class RequestNightLifeListDBTask extends BaseAsyncTask<Void, Void, List<ResourcesNightLifeVO>> {

    public Activity activity;
    public Callback2<List<GenericResourceOrm>> callback;

    public int cityId;

    public RequestNightLifeListDBTask(Activity activity, boolean showActionbarProgress, Callback2<List<GenericResourceOrm>> callback, int cityId) {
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
    public List<ResourcesNightLifeVO> doInBackground(Void... arg0) {

        List<ResourcesNightLifeVO> result = new ArrayList<ResourcesNightLifeVO>();

        return result;
    }

    @Override
    public void onPostExecute(List<ResourcesNightLifeVO> result) {

        try {
            if (result != null) {

                // Collections.sort is stable, so reversing first puts equal elements in reverse of
                // their original order. For example, [A1, B, A2] with A1 equal to A2 becomes [A2,
                // B, A1] and then [A2, A1, B].
                Collections.reverse(result);
                Collections.sort(result);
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
