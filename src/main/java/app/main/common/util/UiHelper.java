package app.main.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import app.resources.StringResources;

/**
 * Screen helpers of the trip wizard.
 */
public final class UiHelper {

	/** Tells the user that the screen's data could not be loaded. */
	public static void showDataError(Activity activity) {
		Toast.makeText(activity, activity.getString(StringResources.generic_error), Toast.LENGTH_LONG).show();
	}

	/**
	 * Lets go of a closing screen's views: every drawable in the tree under view is detached from
	 * its view, so the bitmaps can be freed with the activity.
	 */
	public static void unbindView(View view, Activity activity) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindView(group.getChildAt(i), activity);
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
