package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import app.resources.StringResources;

/**
 * Base of the app's background tasks: holds the progress UI (a dialog or the action bar's
 * indicator) and the error state that subclasses set and report.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Null until createDefaultDialog runs with an activity, so every use of it checks for null
	 * first.
	 */
	protected ProgressDialog dialog;
	/** 0 means no error. */
	protected int errorCode = 0;
	protected boolean showActionbarProgress;
	/**
	 * This is static, so one value is shared by every task of every subclass, not kept per task.
	 */
	protected static boolean showError;

	protected void createDefaultDialog(Activity activity) {
		createDefaultDialog(activity, true, true);
	}

	protected void createDefaultDialog(Activity activity, boolean cancelable) {
		createDefaultDialog(activity, cancelable, true);
	}

	/** Creates the progress dialog; cancelling it cancels the task. */
	protected void createDefaultDialog(Activity activity, boolean cancelable, boolean show) {
		if (activity == null) {
			return;
		}
		// Each call replaces the previous dialog without dismissing it.
		dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(StringResources.generic_loading));
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// cancel(true) also interrupts the worker thread. A cancelled task gets
				// onCancelled instead of onPostExecute, so the subclass's result handling does not
				// run.
				cancel(true);
			}
		});
		// Showing a dialog on a finishing activity throws BadTokenException, so in that case the
		// dialog is created but stays hidden.
		if (show && !activity.isFinishing()) {
			dialog.show();
		}
	}

	/** Shows the action bar's indicator; the dialog is created but not shown. */
	protected void initActionBarProgress(Activity activity) {
		createDefaultDialog(activity, true, false);
		if (activity instanceof AppCompatActivity) {
			((AppCompatActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
		}
	}

	/**
	 * This can be called more than once, or with no dialog at all, because it dismisses only a
	 * dialog that is showing.
	 */
	public void dismissDialogOrActionBarProgress(Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (activity instanceof AppCompatActivity) {
			((AppCompatActivity) activity).setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	protected void showServerErrorAlert(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(StringResources.generic_error)
				.setPositiveButton(StringResources.generic_ok, null)
				.show();
	}
}
