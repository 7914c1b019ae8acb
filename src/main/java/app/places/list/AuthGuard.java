package app.places.list;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordeno.Applic;

import app.util.AppUtils;

/**
 * Runs one of two callbacks depending on the state reported by {@link Applic}.
 */
public abstract class AuthGuard {


    public abstract void onNotLoggedIn();

    public abstract void onLoggedIn();

    public void execute() {
        if (isLoggedOut())
            this.onNotLoggedIn();
        else
            this.onLoggedIn();
    }


    /**
     * True when the city is not loaded or has no data.
     */
    public static boolean isLoggedOut() {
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
