// Stand-in for Google Play services' PendingResult: the pending answer of a Play services call.
// The real one comes from the Play services library, which needs the Play services app on a
// device. Stand-in answers are ready at once (see PendingResults).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** Waits for the result; a stand-in result is always ready. */
    public abstract R await();

    /** Calls the callback on the main thread with the result, as Play services does. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
