// Stand-in for Google Play services' Status: the status code of a Play services call. The real
// one comes from the Play services library, which needs the Play services app on a device.
package com.google.android.gms.common.api;

public final class Status implements Result {
    /** CommonStatusCodes.SUCCESS */
    public static final int SUCCESS_CODE = 0;
    /** CommonStatusCodes.CANCELED */
    public static final int CANCELED_CODE = 16;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS_CODE;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", message=" + statusMessage + "}";
    }
}
