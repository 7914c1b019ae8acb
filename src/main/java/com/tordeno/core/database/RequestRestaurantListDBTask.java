/*
 * Builds a restaurant list in the background, then reverses and sorts it by the elements' natural
 * ordering and hands it to a Callback2 of generic resources. The constructor shows a dialog or the
 * action bar indicator. onPostExecute's finally block dismisses it even if the callback throws,
 * after the task has been cancelled.
 */
package com.tordeno.core.database;

import android.app.Activity;

import com.tordeno.entity.ResourcesRestaurantVO;

import app.tasks.BaseAsyncTask;
import app.util.AppUtils;
import app.util.Callback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Task to load restaurants from db
 */

public class RequestRestaurantListDBTask extends BaseAsyncTask<Void, Void, List<ResourcesRestaurantVO>> {

    public Activity activity;
    public Callback2<List<GenericResourceOrm>> callback;

    public int cityId;

    public RequestRestaurantListDBTask(Activity activity, boolean showActionbarProgress, Callback2<List<GenericResourceOrm>> callback, int cityId) {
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
    public List<ResourcesRestaurantVO> doInBackground(Void... arg0) {

        List<ResourcesRestaurantVO> result = new ArrayList<ResourcesRestaurantVO>();

        return result;
    }

    @Override
    public void onPostExecute(List<ResourcesRestaurantVO> result) {

        try {
            // A null list goes to the callback as null. Otherwise the stable sort after the
            // reverse turns equal elements around. For example, [R1, R2, R3] that all compare
            // equal ends as [R3, R2, R1].
            if (result != null) {

                Collections.reverse(result);
                Collections.sort(result);
            }

            // the callback is typed for generic resources
            callback.onResult((List) result);

        } catch (Exception e) {
	        AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);

	        // Only reached when sorting or the callback throws; dismissal still follows in
	        // finally.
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
