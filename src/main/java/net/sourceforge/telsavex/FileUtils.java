/*
 * Picks a per-app folder, external storage when mounted and the app cache otherwise, and copies
 * raw resources into it; getBaseFile names files under that folder and copyFromRaw streams a
 * resource there through copyFile.
 */
package net.sourceforge.telsavex;

import android.content.Context;
import android.os.Environment;

import com.telvadex.jingle.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static File getParentFile(Context aContext) {

		File base;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// On external storage the folder is SampleStudio/<app name>/Video.
			base = new File(Environment.getExternalStorageDirectory(),
					"SampleStudio/" + aContext.getString(R.string.app_name) + "/Video");
		} else {

			base = aContext.getCacheDir();
		}

		if (!base.exists()) {
			// The mkdirs result is not checked, so the folder may still be absent if creation
			// fails.
			base.mkdirs();
		}

		return base;
	}

	public static void deleteFile(String path) {
		try {
			new File(path).delete();
		} catch (Exception e) {
		}

	}

	public static File getBaseFile(Context aContext, String fileName) {
		File parentFile = getParentFile(aContext);
		File file = new File(parentFile.getPath() + "/" + fileName);
		return file;
	}

	public static void copyFromRaw(Context resourceContext, int binRID,
			String toFileName) {
		InputStream in = null;
		FileOutputStream fout = null;
		try {
			in = resourceContext.getResources().openRawResource(binRID);
			// Opening the output creates or empties the target; failures are printed and both
			// streams still close in finally.
			fout = new FileOutputStream(getBaseFile(resourceContext, toFileName));
			copyFile(in, fout);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}

			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {

				}
			}
		}
	}

	private static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
