package app.place.details;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;

import com.android.volley.Response;
import app.places.list.AuthGuard;
import app.tasks.ApiClient;
import app.tasks.PlaceDetailsTask;
import app.tasks.ResourceDetailRequest;
import app.util.AppUtils;

/**
 * Loads the details of a resource, either with a background task or with a request
 * added to the application's request queue.
 */
public class ScheduleLoader extends AuthGuard {

    public Response.Listener<ResourceDetails> callback;
    public Response.ErrorListener listener;
    public GenericResourceOrm resourceOrm;
    public int pageIndex;
    public int pageSize;
    public boolean reload;
    public ResourceDetailRequest request;
    public PlaceDetailsTask task;
    public Activity activity;

    /**
     * The request starts out null so that cancel and onServer can tell whether a queued
     * request exists before cancelling it.
     */
    public ScheduleLoader(Activity activity) {
        this.request = null;
        this.activity = activity;
    }

    public void load(Response.Listener<ResourceDetails> callback, Response.ErrorListener listener, GenericResourceOrm resourceOrm, int pageIndex, int pageSize, boolean reload) {

        this.callback = callback;
        this.listener = listener;
        this.resourceOrm = resourceOrm;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.reload = reload;

        // execute decides which of onLocalDatabase or onServer runs; any exception it throws goes
        // to the listener through handleError instead of reaching the caller.
        try {
            execute();
        } catch (Exception ex) {
            handleError(ex, listener);
        }
    }

    @Override
    public void onLocalDatabase() {
        // Any earlier task is cancelled first, so repeated loads never leave two tasks delivering
        // to the same callback.
        AppUtils.cancelTask(this.task);

        // The task gets only the page index; pageSize and reload are used by the request path
        // alone.
        this.task = new PlaceDetailsTask(activity, callback, listener, this.resourceOrm, this.pageIndex);

        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onServer() {
        // An earlier request still in the queue is cancelled before being replaced, so only the
        // newest one reports back.
        if (this.request != null) {
            this.request.cancel();
        }

        String url = ApiClient.buildDetailsUrl(this.resourceOrm.getId(), this.pageIndex, this.pageSize, this.reload);

        this.request = new ResourceDetailRequest(
                true,
                url,
                null,
                this.callback,
                this.listener);

        Applic.getInstance().addToRequestQueue(this.request);
    }

    /**
     * Stops whichever path is active; both the task and the request may be null or already
     * finished.
     */
    public void cancel() {
        AppUtils.cancelTask(this.task);
        if (this.request != null) {
            this.request.cancel();
        }
    }
}
