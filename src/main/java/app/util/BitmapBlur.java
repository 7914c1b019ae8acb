package app.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the profile header background.
 */
public final class BitmapBlur {

	/**
	 * A blurred copy of the bitmap: a box blur of the given radius, three times across and down,
	 * which comes close to a Gaussian blur. The source bitmap is left as it is.
	 */
	public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
		// The copy comes first so that even a radius below 1 returns a new mutable ARGB_8888
		// bitmap and never the source itself.
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] buffer = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
		// so the finished result is always in pixels.
		for (int pass = 0; pass < 3; pass++) {
			blurLines(pixels, buffer, width, height, radius, true);
			blurLines(buffer, pixels, width, height, radius, false);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Each pixel of every row (across) or column (down) becomes the mean of the 2 * radius + 1
	 * pixels around it, the edge pixel standing in for those beyond the edge.
	 */
	private static void blurLines(int[] in, int[] out, int width, int height, int radius, boolean across) {
		int lines = across ? height : width;
		int length = across ? width : height;
		int step = across ? 1 : width;
		// The window width, e.g. radius 2 gives 5 pixels, each weighing one fifth.
		int size = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = across ? line * width : line;
			int a = 0, r = 0, g = 0, b = 0;
			// Primes the sums for pixel 0, whose window reaches past the edge and so counts the
			// edge pixel more than once.
			for (int k = -radius; k <= radius; k++) {
				int p = in[start + clamp(k, length) * step];
				// The unsigned shift keeps alpha in 0..255; a signed shift would go negative for
				// alpha above 127.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				// Slides the window one pixel: drops the pixel at i - radius and adds the one at i
				// + radius + 1, both clamped to the line.
				int leaving = in[start + clamp(i - radius, length) * step];
				int entering = in[start + clamp(i + radius + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int index, int length) {
		return index < 0 ? 0 : (index >= length ? length - 1 : index);
	}
}
