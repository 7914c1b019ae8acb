// Stand-in for Google Play services' ResultCallback: receives the result of a PendingResult. The
// real one comes from the Play services library, which needs the Play services app on a device.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
