package app.core.common.tasks;

import android.content.Context;

import com.tordeno.Applic;

import app.tasks.HttpHelper;

/**
 * Image addresses of places that are known only by their image id.
 */
public final class ImageHelper {

	private ImageHelper() {
	}

	/**
	 * Address of a place image in the current city, at the server's medium size.
	 */
	public static String getImageUrl(Context context, int imageId) {
		return HttpHelper.resourcePhotoUrl(Applic.getCityId(), imageId);
	}
}
