/*
 * Produces a list of generic resources in the background. In onPostExecute it orders the list and
 * passes it to the callback, then dismisses any progress UI. Unlike the other list tasks, this
 * constructor creates no dialog or action bar indicator itself.
 */
package com.tordeno.core.database;

import android.app.Activity;

import app.tasks.BaseAsyncTask;
import app.util.AppUtils;
import app.util.Callback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Task to load favourite resources from db
 */

public class RequestResourcesFavouritesListDBTask extends BaseAsyncTask<Void, Void, List<GenericResourceOrm>> {

    public Activity activity;
    public Callback2<List<GenericResourceOrm>> callback;

    public int cityId;

    public RequestResourcesFavouritesListDBTask(Activity activity, boolean showActionbarProgress, Callback2<List<GenericResourceOrm>> callback, int cityId, boolean showError) {
        this.callback = callback;
        this.activity = activity;
        this.showActionbarProgress = showActionbarProgress;
        this.cityId = cityId;
        // showError is static on BaseAsyncTask, so this assignment applies to every task that
        // reads that field, not only this one.
        BaseAsyncTask.showError = showError;

    }

    @Override
    public List<GenericResourceOrm> doInBackground(Void... arg0) {

        List<GenericResourceOrm> result = new ArrayList<GenericResourceOrm>();

        return result;
    }

    @Override
    public void onPostExecute(List<GenericResourceOrm> result) {

        try {
            // Empty and null lists skip the reverse-and-sort step and reach the callback
            // unchanged. Reversing before the stable sort puts equal elements in reverse of their
            // original order.
            if (result != null && result.size() > 0) {

                Collections.reverse(result);
                Collections.sort(result);
            }

            callback.onResult(result);

        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);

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
