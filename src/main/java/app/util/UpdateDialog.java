package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.core.database.importdata.ImportServerDBData;
import com.tordeno.entity.UserVO;

import app.resources.StringResources;
import app.tasks.ZipDownloadTask;

/**
 * Offers to download the current city's content for offline use. On yes it downloads the city's
 * zip, imports it into the local database and reports "OK" (or "ERROR") to the activity, when
 * the activity implements Callback2<String>. No closes the dialog and nothing else happens.
 */
public class UpdateDialog extends AlertDialog {

    /**
     * Kept so the import step can show its progress dialog and report back to this activity after
     * the dialog is closed.
     */
    public final Activity activity;

    /**
     * Cancelable, so back or a tap outside closes the dialog the same way No does.
     */
    public UpdateDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(StringResources.dialog_download_content_title_begin);
        setMessage(activity.getString(StringResources.dialog_download_content_message_begin));
        setCancelable(true);
        setButton(BUTTON_POSITIVE, activity.getString(StringResources.generic_ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                download();
            }
        });
        // A null listener makes No only dismiss the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(StringResources.generic_cancel), (OnClickListener) null);
    }

    /**
     * Downloads the zip for the current city and user; the task shows its own progress dialog and
     * its error alert, and hands the unzipped folder on to import.
     */
    public final void download() {
        UserVO user = Applic.getInstance().getUserVO();
        // 0 is sent as the user id when nobody is signed in.
        int userId = user != null ? user.getId() : 0;
        Callback2<String> onDownloaded = new Callback2<String>() {
            @Override
            public void onResult(String folder) {
                importContent(folder);
            }
        };
        // The city id is read when OK is tapped, not when the dialog is built.
        new ZipDownloadTask(activity, false, onDownloaded, null, Applic.getCityId(), userId,
                activity.getString(StringResources.download_dialog_downloading_updates), true, true).execute();
    }

    /**
     * Imports offline.json and user.json from the folder off the main thread, under a progress
     * dialog, then tells the user and the activity how it went.
     */
    public final void importContent(final String folder) {
        // Shown before the task starts and hidden in onPostExecute whether the import worked or
        // not.
        final TripLoadingDialog progress = AppUtils.showProgressDialog(activity, false, false,
                activity.getString(StringResources.download_dialog_installing_updates));
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs on a background thread because the import writes the database and must not
                // block the UI.
                return new ImportServerDBData(activity).importData(folder);
            }

            @Override
            protected void onPostExecute(Boolean imported) {
                AppUtils.hideProgressDialog(activity, progress);
                Toast.makeText(activity, imported ? StringResources.download_dialog_installing_success
                        : StringResources.download_dialog_installing_updates_error, Toast.LENGTH_LONG).show();
                // An activity that does not implement Callback2 only gets the toast.
                if (activity instanceof Callback2) {
                    // Generic types are erased at run time, so a host whose Callback2 takes
                    // something other than String fails with ClassCastException when onResult
                    // runs.
                    @SuppressWarnings("unchecked")
                    Callback2<String> host = (Callback2<String>) activity;
                    host.onResult(imported ? "OK" : "ERROR");
                }
            }
        }.execute();
    }
}
