package app.util;

import com.tordeno.Applic;

import java.io.File;

/**
 * Where downloaded content is unpacked before it is imported.
 */
public final class TempDirService {

	private TempDirService() {
	}

	public static String getTempDirectory() {
		File dir = new File(Applic.getInstance().getCacheDir(), "download");
		// The result of mkdirs is ignored, so the path is returned even when the directory could
		// not be made.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
