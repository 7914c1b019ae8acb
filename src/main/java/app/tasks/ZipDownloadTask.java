/*
 * Downloads a zip archive for a resource id and type on a background thread and extracts it into
 * the temporary directory, returning the folder path or null. onPostExecute chooses between the
 * success callback, the fallback callback and error reporting based on showError, the result and
 * the errorCode set in doInBackground. It then dismisses the progress UI. With createDialog false
 * the constructor sets up neither a dialog nor action-bar progress.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.Callback2;
import app.util.ErrorHandler;
import app.util.TempDirService;

import java.io.InputStream;

public class ZipDownloadTask extends ProgressTask<Object, Void, String> {

	public Activity activity;
	
	public int resourceId;
	public int resourceType;
	
	public Callback2<String> successCallback;
	public Callback2<String> fallbackCallback;
	
	public ZipDownloadTask(Activity activity, boolean showActionbarProgress, Callback2<String> successCallback, Callback2<String> fallbackCallback, int resourceId, int resourceType, String progressMessage, boolean createDialog, boolean showError) {
		super();
		this.showError = showError;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
		this.fallbackCallback = fallbackCallback;
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.successCallback = successCallback;
		
		if (createDialog) {
			if (!showActionbarProgress) {
				createDefaultDialog(activity);
			} else {	
				initActionBarProgress(activity);
			}
		}
		
	}
	
	@Override
	public String doInBackground(Object... args) {
		errorCode = 0;
		String zipFolder = null;
		try {
			// Cancellation is checked only once, before the download. A cancel during the download
			// or the unzip does not stop it here, but onPostExecute then skips the callbacks.
			if (!isCancelled()) {
				AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!BAIXANDO ZIP...!!!");
				AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!BAIXANDO ZIP...!!!");
				AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!BAIXANDO ZIP...!!!");
				
				InputStream inputStream = ApiClient.downloadZip(resourceId, resourceType);
				
				AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!ZIP BAIXADO!!!");
				AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!ZIP BAIXADO!!!");
				AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!ZIP BAIXADO!!!");
				
				if (inputStream != null) {
					try {
						AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!INICIANDO UNZIP...!!!");
						AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!INICIANDO UNZIP...!!!");
						AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!INICIANDO UNZIP...!!!");
						
						// The returned path ends with "/".
						String folder = TempDirService.getTempDirectory() + "/";
						AppUtils.unzip(inputStream, folder);
						
						AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!UNZIP CONCLUIDO!!!");
						AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!UNZIP CONCLUIDO!!!");
						AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!UNZIP CONCLUIDO!!!");
						
						zipFolder = folder;
					} catch (Exception e) {
						// An unzip failure is only printed, leaving zipFolder null and errorCode
						// 0. With showError on, the user then sees the generic server error alert.
						e.printStackTrace();					
					}
				}				
			}
		} catch (Exception e) {
			// onPostExecute shows a download failure's error code through handleErrorCode when
			// showError is set.
			errorCode = ErrorHandler.handleException(activity, e);
		}
		
		return zipFolder;
	}
		
	@Override
	public void onPostExecute(String result) {
		try {
			AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!ENTROU NO ONPOSTEXECUTE!!!");
			AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!ENTROU NO ONPOSTEXECUTE!!!");
			AppUtils.log(LogLevel.W, AppUtils.logTag, "!!!ENTROU NO ONPOSTEXECUTE!!!");
			
			if (!isCancelled()) {
				// Without showError the result goes to a callback even when it is null.
				// successCallback is used first, and fallbackCallback only when successCallback is
				// null.
				if (!showError) {
					if (successCallback != null) {
						successCallback.onResult(result);
						
					} else {
						fallbackCallback.onResult(result);
					}				
					
				} else {
					// A null result with errorCode 0 comes from a null stream or a failed unzip.
					if (result == null) {
						if (errorCode > 0) {
							ErrorHandler.handleErrorCode(activity, errorCode);
							
						} else {
							this.showServerErrorAlert(activity);
						}
						
					} else {
						if (successCallback != null) {
							successCallback.onResult(result);
							
						} else {
							fallbackCallback.onResult(result);
						}
					}
				}
			}			
		
		} catch (Exception ex) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			this.cancel(true);
		
		} finally {
			try {
				// This also runs for cancelled tasks.
				this.dismissDialogOrActionBarProgress(activity);
			} catch(Exception e) {
				AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}		
	}
}
