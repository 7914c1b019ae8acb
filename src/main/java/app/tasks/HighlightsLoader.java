/*
 * Stores the paging and cache settings for the latest highlights load; the onLocalDatabase and
 * onServer overrides read them to start either a HomeHighlightsTask or a Volley
 * HomeHighlightsRequest. Both report to the same listener pair. Each start cancels the previous
 * task or request of its own kind, and cancelTasks stops both.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import app.places.list.AuthGuard;
import app.util.AppUtils;

import com.android.volley.Response;
import com.tordeno.Applic;
import com.tordeno.entity.HomeHighLights;

/**
 * Loads home highlights through a background task when the city is downloaded, or through a
 * Volley request when not.
 */
public class HighlightsLoader extends AuthGuard {

	public Activity activity;
	public HomeHighlightsRequest currentRequest = null;
	public HomeHighlightsTask currentTask;
	public Response.Listener<HomeHighLights> listener;
	public Response.ErrorListener errorListener;
	
	public int pageOffset, pageLimit;
	public long cacheTime;
	public boolean forceRefresh;
	
	public HighlightsLoader(Activity activity, Response.Listener<HomeHighLights> listener, Response.ErrorListener errorListener){
		super();
		
		this.listener = listener;
		this.errorListener = errorListener;
		this.activity = activity;
		
	}
	
	/**
	 * The fields are set before execute() because the overrides read them rather than taking
	 * arguments. An exception thrown by execute() is passed to handleError along with the error
	 * listener.
	 */
	public void loadHighlights(int pageOffset, int pageLimit, boolean forceRefresh, long cacheTime){
		this.pageOffset = pageOffset;
		this.pageLimit = pageLimit;
		this.forceRefresh = forceRefresh;
		this.cacheTime = cacheTime;
		try
		{
			execute();
		}
		catch (Exception e) {
			handleError(e, errorListener);
		}
	}
	
	@Override
	public void onLocalDatabase()
	{
		AppUtils.cancelTask(currentTask);
		currentTask = new HomeHighlightsTask(activity, listener, errorListener, pageOffset, pageLimit, cacheTime);
		// THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks instead of
		// queueing it on the serial default executor. forceRefresh is not passed to the task.
		currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onServer()
	{
		if (currentRequest != null)
			currentRequest.cancel();
		// Converts the long through its decimal text, so 3600L becomes 3600. A value outside int
		// range makes Integer.valueOf throw NumberFormatException.
		int tmCache = Integer.valueOf(cacheTime + "");
		final String url = ApiClient.getHighlightsUrl(pageOffset, pageLimit, forceRefresh, tmCache);
		currentRequest = new HomeHighlightsRequest(url, null, listener, errorListener);
		Applic.getInstance().addToRequestQueue(currentRequest);
	}

	public void cancelTasks() {
		AppUtils.cancelTask(currentTask);
		if (currentRequest != null)
			currentRequest.cancel();
	}
	
}
