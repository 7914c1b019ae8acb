package app.tasks;

import com.tordeno.Applic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.resources.StringResources;

/**
 * The server's base URL, the image and page URLs built on it, and the keys of the JSON envelope
 * that the server's answers use.
 */
public final class HttpHelper {

	/** System property that overrides the string resource tordeno_server. */
	public static final String SERVER_PROPERTY = "tordeno.server";

	public static final String statusKey = "status";
	public static final String dataKey = "data";
	public static final String errorKey = "error";
	public static final int statusSuccess = 1;
	public static final int statusFailure = 0;

	/**
	 * Sent verbatim as the value of the size query parameter.
	 */
	private static final String SIZE_SMALL = "128_128";
	private static final String SIZE_MEDIUM = "256_256";
	private static final String SIZE_LARGE = "650_475";

	private HttpHelper() {
	}

	/** The server's base URL, ending with a slash. */
	public static String baseUrl() {
		// The property is read on every call, so setting it at run time changes every URL built
		// after that.
		String url = System.getProperty(SERVER_PROPERTY);
		if (url == null) {
			url = Applic.getInstance().getString(StringResources.tordeno_server);
		}
		// The builders append paths with no leading slash. For example, "…/api" becomes "…/api/",
		// and "…/api/" is kept as is.
		return url.endsWith("/") ? url : url + "/";
	}

	public static String cityPhotoUrl(int cityId, int photoId, String size) {
		return baseUrl() + "images/city/" + cityId + "/" + photoId + "?size=" + size;
	}

	public static String cityPhotoUrlByFlag(int cityId, int imageId, boolean large) {
		return cityPhotoUrl(cityId, imageId, large ? SIZE_LARGE : SIZE_MEDIUM);
	}

	/** A place's photo, small. */
	public static String cityPhotoSmallUrl(int cityId, int imageId) {
		return resourcePhotoUrlSized(cityId, imageId, SIZE_SMALL);
	}

	public static String resourcePhotoUrl(int cityId, int imageId) {
		return resourcePhotoUrlSized(cityId, imageId, SIZE_MEDIUM);
	}

	public static String resourcePhotoUrlSized(int cityId, int photoId, String size) {
		return baseUrl() + "images/place/" + cityId + "/" + photoId + "?size=" + size;
	}

	public static String resourcePhotoLargeUrl(int cityId, int photoId) {
		return resourcePhotoUrlSized(cityId, photoId, SIZE_LARGE);
	}

	public static String facebookPictureUrl(String facebookId, int width, int height) {
		return baseUrl() + "graph/" + facebookId + "/picture?width=" + width + "&height=" + height;
	}

	public static String previewTripUrl(int tripId) {
		return baseUrl() + "trips/" + tripId + "/preview";
	}

	/** The whole stream as UTF-8 text. */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 only at the end of the stream. The stream is left open for the caller to
		// close.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		// The bytes are decoded once at the end, so a multi-byte UTF-8 character split across two
		// reads still comes out whole.
		return out.toString("UTF-8");
	}
}
