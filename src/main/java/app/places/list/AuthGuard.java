package app.places.list;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordeno.Applic;

import app.util.AppUtils;

/**
 * Runs one of two callbacks depending on the state reported by {@link Applic}: the server's when
 * the current city's content is not downloaded, the local database's when it is.
 */
public abstract class AuthGuard {


    public abstract void onServer();

    public abstract void onLocalDatabase();

    public void execute() {
        if (isCityNotDownloaded())
            this.onServer();
        else
            this.onLocalDatabase();
    }


    /**
     * True when the city is not loaded or has no data.
     */
    public static boolean isCityNotDownloaded() {
        return !Applic.isCityLoaded() || !Applic.hasCityData();
    }

    /**
     * Logs the exception and passes it on as a VolleyError that carries the original stack trace.
     */
    public void handleError(Exception e, Response.ErrorListener errorListener) {
        AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);

        VolleyError volleyError = new VolleyError();
        volleyError.setStackTrace(e.getStackTrace());

        errorListener.onErrorResponse(volleyError);
    }
}
