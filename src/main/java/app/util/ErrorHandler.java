/*
 * Maps exceptions to numeric error codes, logging a localized message and then the exception for
 * each, and shows the no-connection dialog for the codes that need it. Callers get a code from
 * handleException or toErrorCode and pass it to handleErrorCode; mapping and showing are separate
 * steps, so getting a code never shows any UI.
 */
package app.util;

import android.app.Activity;

import app.resources.StringResources;

import com.tordeno.Applic;

import java.io.FileNotFoundException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * Class for general error handling
 */
public class ErrorHandler {

    /**
     * Handle an exception and return its error code.
     */
    public static int handleException(Activity activity, Exception e) {
        // Only maps and logs; showing the dialog is left to handleErrorCode.
        return ErrorHandler.toErrorCode(e);
    }

    /**
     * Log an exception and get an error code based on it.
     */
    public static int toErrorCode(Exception e) {
        int errorCode;

        // Branches are tested in order and the first match wins; SocketTimeoutException is not a
        // SocketException, so it reaches its own branch and yields 13.
        if (e instanceof TimeoutException) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag,
                    Applic.getInstance().getApplicationContext().getString(StringResources.error_message_timeout));
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            errorCode = 11;
        } else if (e instanceof UnknownHostException) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag,
                    Applic.getInstance().getApplicationContext().getString(StringResources.error_message_connection_fail));
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            errorCode = 10;
        } else if (e instanceof SocketException) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag,
                    Applic.getInstance().getApplicationContext().getString(StringResources.error_message_connection_fail));
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            errorCode = 12;
        } else if (e instanceof SocketTimeoutException) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag,
                    Applic.getInstance().getApplicationContext().getString(StringResources.error_message_connection_fail));
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            errorCode = 13;
        } else if (e instanceof FileNotFoundException) {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag,
                    Applic.getInstance().getApplicationContext().getString(StringResources.error_message_connection_error));
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            errorCode = 14;
        } else {
            AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag,
                    Applic.getInstance().getApplicationContext().getString(StringResources.error_message_connection_error));
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            errorCode = 1;

        }
        return errorCode;

    }

    /**
     * Show the no-connection dialog for the known error codes.
     */
    public static void handleErrorCode(Activity activity, int errorCode) {

        boolean showDialog = false;
        // All six codes that toErrorCode can return (1 and 10 to 14) show the dialog; any other
        // value, such as 0, shows nothing.
        switch (errorCode) {
            case 10:
                showDialog = true;
                break;
            case 11:
                showDialog = true;
                break;
            case 12:
                showDialog = true;
                break;
            case 14:
                showDialog = true;
                break;
            case 13:
                showDialog = true;
                break;
            case 1:
                showDialog = true;
                break;
            default:
                showDialog = false;
                break;
        }

        if (showDialog) {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }
}
