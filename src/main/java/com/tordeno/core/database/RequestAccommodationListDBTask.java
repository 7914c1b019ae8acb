/*
 * Background task that hands an accommodation list to a callback when it finishes. The constructor
 * picks the progress indicator: a default dialog when showActionbarProgress is false, the
 * action-bar progress otherwise. onPostExecute sorts the result by its natural ordering, passes it
 * on, and dismisses the indicator in a finally block, so this happens even when sorting or the
 * callback throws.
 */
package com.tordeno.core.database;

import android.app.Activity;

import com.tordeno.entity.ResourcesAccommodationVO;

import app.tasks.BaseAsyncTask;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.Callback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestAccommodationListDBTask extends BaseAsyncTask<Void, Void, List<ResourcesAccommodationVO>> {

    public Callback2<List<GenericResourceOrm>> callback;
    public Activity activity;
    public int cityId;

    public RequestAccommodationListDBTask(Activity activity, boolean showActionbarProgress, Callback2<List<GenericResourceOrm>> callback, int cityId) {
        this.callback = callback;
        this.activity = activity;
        this.cityId = cityId;
        this.showActionbarProgress = showActionbarProgress;
        if (!showActionbarProgress) {
            this.createDefaultDialog(activity);
        } else {
            initActionBarProgress(activity);
        }
    }

    @Override
    public List<ResourcesAccommodationVO> doInBackground(Void... params) {
        List<ResourcesAccommodationVO> resourceList = new ArrayList<ResourcesAccommodationVO>();
        return resourceList;
    }

    @Override
    public void onPostExecute(List<ResourcesAccommodationVO> result) {
        try {
            if (result != null) {
                // Reversed first so that the stable sort keeps equal items in reversed order
                Collections.reverse(result);
                Collections.sort(result);
            }
            // The raw cast passes the same list object to a callback typed for GenericResourceOrm.
            // A null result reaches the callback as null.
            callback.onResult((List) result);
        } catch (Exception e) {
            AppUtils.logWithException(LogLevel.E, AppUtils.TAG, e.getMessage(), e);
            // A failure in sorting or in the callback is logged and the task is cancelled.
            cancel(true);
        } finally {
            try {
                // Nested try, so a failure while dismissing the indicator is only logged.
                dismissDialogOrActionBarProgress(activity);
            } catch (Exception e) {
                AppUtils.logWithException(LogLevel.E, AppUtils.TAG, e.getMessage(), e);
            }
        }
    }

}
