// Stand-in for Google Play services' Result: the answer of a Play services call. The real one
// comes from the Play services library, which needs the Play services app on a device.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
