/*
 * Reports connectivity through the application's ConnectivityManager: the device counts as online
 * only when an active network exists and is connected. onReceive refreshes the shared
 * Applic.networkAvailable flag on every broadcast it gets. Two helpers show the same no-connection
 * text, as a dialog or as a long toast.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.tordeno.Applic;

import app.resources.StringResources;

/**
 * Whether the device is online, and the messages shown when it is not. As a receiver it keeps
 * Applic.networkAvailable current while registered for connectivity changes.
 */
public class NetworkChecker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's extras are ignored and the state is queried again.
		Applic.networkAvailable = isOnline();
	}

	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) Applic.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both make the result false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasActiveConnection() {
		return isOnline();
	}

	public static void showNoConnectionDialog(Activity activity) {
		// Nothing is shown for a null or finishing activity, since it can no longer host the
		// dialog.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(StringResources.generic_splash_no_connection)
				.setPositiveButton(StringResources.generic_ok, null)
				.show();
	}

	public static void showOfflineMessage(Activity activity) {
		if (activity != null) {
			Toast.makeText(activity, StringResources.generic_splash_no_connection, Toast.LENGTH_LONG).show();
		}
	}
}
